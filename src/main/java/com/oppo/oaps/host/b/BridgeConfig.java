/*
 * Holds the bridge's app credentials, launch listener, logger, task runner and context, which are
 * filled in through the nested Builder and read back through getters. The constructor takes only
 * the context, and build copies each remaining builder field into a new instance, so builder
 * changes made after build do not reach a config that is already built.
 */
package com.oppo.oaps.host.b;

import android.content.Context;

import com.oppo.oaps.host.b.a.BridgeMarker;
import com.oppo.oaps.host.b.a.Dispatcher;
import com.oppo.oaps.host.b.a.LaunchHandler;
import com.oppo.oaps.host.b.a.Logger;
import com.oppo.oaps.host.b.a.TaskRunner;
import com.oppo.oaps.host.b.a.ThreadPolicy;

public final class BridgeConfig {

	String appKey;
	String appSecret;
	LaunchHandler listener;
	Context context;
	BridgeMarker marker;
	
	Dispatcher dispatcher;
	ThreadPolicy policy;
	Logger logger;
	TaskRunner taskRunner;
	
	/**
	 * Private, so instances come only from Builder.build.
	 */
	private BridgeConfig(Context context){
		this.context = context;
	}

	/**
	 * Each setter returns the builder for chaining, and any value that is never set stays null in
	 * the built config.
	 */
	public static final class Builder {

		String appKey;
		String appSecret;
		LaunchHandler listener;
		BridgeMarker marker;
		Dispatcher dispatcher;
		ThreadPolicy policy;
		Logger logger;
		TaskRunner taskRunner;
		Context context;
		
		public Builder(Context context){
			this.context = context;
		}
		
		public Builder setLogger(Logger logger) {
            this.logger = logger;
            return this;
        }
		
		public Builder setTaskRunner(TaskRunner runner) {
            this.taskRunner = runner;
            return this;
        }
		
		/**
		 * The key and secret are set together, so a second call replaces both.
		 */
		public Builder setAppCredentials(String appKey, String appSecret) {
			this.appKey = appKey;
			this.appSecret = appSecret;
			return this;
		}
		
		public Builder setListener(LaunchHandler listener) {
			this.listener = listener;
			return this;
		}
		
		/**
		 * Each call creates a new config, so one builder can produce several configs, each holding
		 * the values current at that call.
		 */
		public BridgeConfig build() {
			
			BridgeConfig config = new BridgeConfig(context);
			config.logger = logger;
			config.taskRunner = taskRunner;
			config.appKey = appKey;
			config.appSecret = appSecret;
			config.listener = listener;
			config.marker = marker;
			config.policy = policy;
			config.dispatcher = dispatcher;
			return config;
		}
	}

	public TaskRunner getTaskRunner() {
		return taskRunner;
	}

	public Logger getLogger() {
		return logger;
	}

	public Context getContext() {
		return context;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public LaunchHandler getListener() {
		return listener;
	}

	public BridgeMarker getMarker() {
		return marker;
	}

	public ThreadPolicy getPolicy() {
		return policy;
	}

	public Dispatcher getDispatcher() {
		return dispatcher;
	}
	
	
}
