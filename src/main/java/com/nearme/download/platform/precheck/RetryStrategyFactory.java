/*
 * Each getErrorHandler call returns a new RetryStrategy over the same ips list, so retry counters
 * are never shared between handlers.
 */
package com.nearme.download.platform.precheck;

import com.nearme.network.retry.ErrorHandler;
import com.nearme.network.retry.ErrorHandlerProvider;

import java.util.List;

public final class RetryStrategyFactory implements ErrorHandlerProvider {

    private List<String> ips;

    public RetryStrategyFactory(List<String> ips) {
        this.ips = ips;
    }

	@Override
	public final ErrorHandler getErrorHandler() {
		return new RetryStrategy(ips);
	}
}
