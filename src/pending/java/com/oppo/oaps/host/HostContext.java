/*
 * Holds the host components supplied by a HostConfig in one process-wide instance, created on
 * first getInstance under a class lock. init copies every component from the config. Logger,
 * session and executor getters fall back to built-in defaults, so they never return null. The
 * context, app id, secret, config reader and intent handler stay null until init runs with a
 * config that supplies them.
 */
package com.oppo.oaps.host;

import android.content.Context;

import com.oppo.oaps.host.config.HostConfig;
import com.oppo.oaps.host.config.component.BridgeSession;
import com.oppo.oaps.host.config.component.ConfigReader;
import com.oppo.oaps.host.config.component.IntentHandler;
import com.oppo.oaps.host.config.component.Logger;
import com.oppo.oaps.host.config.component.StatsReporter;
import com.oppo.oaps.host.config.component.TaskExecutor;

public class HostContext
{

  private static HostContext instance;

  private Logger    logger;
  private ConfigReader    configReader;
  private Context context;
  private BridgeSession ctaChecker;
  private StatsReporter  statsReporter;
  private IntentHandler bridgeConfig;
  /**
   * Package-private, unlike the other fields, so same-package code can read or set it directly and
   * skip the default in getTaskExecutor.
   */
  TaskExecutor         taskExecutor;
  private String       appId;
  private String       appSecret;

  private HostContext()
  {
  }

  public static HostContext getInstance()
  {
    if(instance == null)
    {
      synchronized(HostContext.class)
      {
        if(instance == null)
        {
          instance = new HostContext();
        }
      }
    }
    return instance;
  }

  /**
   * A null config is ignored. A later call overwrites every field, including defaults cached by
   * the getters, and can set fields back to null.
   */
  public final void init(HostConfig config)
  {
    if(config != null)
    {
      this.context = config.getContext();
      this.logger = config.getLogger();
      this.ctaChecker = config.getCtaChecker();
      this.appId = config.getAppId();
      this.appSecret = config.getAppSecret();
      this.configReader = config.getConfigReader();
      this.statsReporter = config.getStatsReporter();
      this.bridgeConfig = config.getBridgeConfig();
      this.taskExecutor = config.getTaskExecutor();
    }
  }

  /**
   * The default is stored in the field, so later calls return the same logger until init replaces
   * it.
   */
  public final Logger getLogger()
  {
    if(logger == null)
    {
      logger = new Logger.DefaultLogger();
    }
    return logger;
  }

  public final Context getContext()
  {
    return context;
  }

  /**
   * Because a default is substituted here, BridgeDispatcher.dispatch receives a non-null session
   * from this getter.
   */
  public final BridgeSession getCtaChecker() {
    if(ctaChecker == null) {
      ctaChecker = new BridgeSession.DefaultSession();
    }
    return ctaChecker;
  }

  public final String getAppId() {
    return appId;
  }

  public final String getAppSecret() {
    return appSecret;
  }

  public final ConfigReader getConfigReader() {
    return configReader;
  }

  public final IntentHandler getBridgeConfig() {
    return bridgeConfig;
  }

  public final TaskExecutor getTaskExecutor() {
    if(taskExecutor == null)
    {
      taskExecutor = new TaskExecutor.DefaultExecutor();
    }
    return taskExecutor;
  }

}
