/*
 * Process-wide holder of the bridge configuration: a lazily created singleton that configure fills
 * from a BridgeConfig and that the dispatcher and provider read through its getters. The logger,
 * task runner and dispatcher getters create defaults on first use, so they never return null, even
 * before configure. The other getters return null until configured.
 */
package com.oppo.oaps.host;

import android.content.Context;

import com.oppo.oaps.host.b.BridgeConfig;
import com.oppo.oaps.host.b.a.BridgeMarker;
import com.oppo.oaps.host.b.a.Dispatcher;
import com.oppo.oaps.host.b.a.LaunchHandler;
import com.oppo.oaps.host.b.a.Logger;
import com.oppo.oaps.host.b.a.TaskRunner;
import com.oppo.oaps.host.b.a.ThreadPolicy;

public class OapsManager {

	private LaunchHandler interceptor;
	private Context context;
	/**
	 * Package-visible so same-package code can reach it directly; getRequestQueue is the path that
	 * supplies a default.
	 */
	Dispatcher requestQueue;
	private TaskRunner ctaPolicy;
	private BridgeMarker sessionStore;
	private ThreadPolicy verifier;
	private Logger logger;
	private String appId;
	private String appSecret;
	private static OapsManager instance;

	private OapsManager() {

	}

	/**
	 * Double-checked creation so that concurrent first calls end up sharing one instance.
	 */
	public static OapsManager getInstance() {
		if (instance == null) {
			synchronized (OapsManager.class) {
				if (instance == null) {
					instance = new OapsManager();
				}
			}
		}
		return instance;
	}

	/**
	 * A null config is ignored and keeps the earlier settings; otherwise every field is replaced,
	 * even with nulls the config returns, which the lazy getters then back-fill.
	 */
	public final void configure(BridgeConfig config) {
		if (config != null) {
			this.context = config.getContext();
			this.logger = config.getLogger();
			this.ctaPolicy = config.getTaskRunner();
			this.appId = config.getAppKey();
			this.appSecret = config.getAppSecret();
			this.interceptor = config.getListener();
			this.sessionStore = config.getMarker();
			this.verifier = config.getPolicy();
			this.requestQueue = config.getDispatcher();
		}
	}

	public final Logger getLogger() {
		if (logger == null) {
			logger = new Logger.AndroidLogger();
		}
		return logger;
	}

	public final Context getContext() {
		return context;
	}

	public final TaskRunner getCtaPolicy() {
		if (ctaPolicy == null) {
			ctaPolicy = new TaskRunner.MainThreadRunner();
		}
		return ctaPolicy;
	}

	public final String getAppId() {
		return appId;
	}

	public final String getAppSecret() {
		return appSecret;
	}

	public final LaunchHandler getInterceptor() {
		return interceptor;
	}

	public final ThreadPolicy getVerifier() {
		return verifier;
	}

	public final Dispatcher getRequestQueue() {
		if (this.requestQueue == null) {
			this.requestQueue = new Dispatcher.DefaultDispatcher();
		}
		return requestQueue;
	}

}
