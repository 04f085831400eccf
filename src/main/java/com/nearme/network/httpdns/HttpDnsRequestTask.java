/*
 * Base task that runs its request on a NetworkManager the subclass supplies through nextSequence.
 * It reports through the task listener: code 1 with the result when that is non-null, otherwise
 * code 0 with a null error. Subclasses must set request; if it stays null, the task reports the
 * error without calling nextSequence.
 */
package com.nearme.network.httpdns;

import com.nearme.host.Task;
import com.nearme.network.NetworkManager;
import com.nearme.network.request2.ParsedRequest;

public abstract class HttpDnsRequestTask<T> extends Task<T> {

    protected ParsedRequest request;

    public HttpDnsRequestTask(int priority) {
        super(0, priority);
    }

    @Override
    protected T execute() {
        T result = null;
        if (request != null) {
            try {
                NetworkManager manager = nextSequence();
                // Any Throwable from nextSequence or execute is printed and ends in the error
                // notification.
                result = (T) manager.execute(request);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        if (result != null) {
            notifyResult(result, 1);
        } else {
            notifyError(0, null);
        }

        return result;

    }

    public abstract NetworkManager nextSequence();
}
