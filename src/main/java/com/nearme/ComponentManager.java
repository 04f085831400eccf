/*
 * Creates, initializes and hands out the app's shared components by string name, and also acts as
 * the network SDK's cache provider, logger, serializer and cache validator. getComponent checks a
 * concurrent map first. A miss on "cdostat" is routed to the host application context; any other
 * miss is created under the instance lock by createComponent, and initComponent then inits the
 * component, registers it with the host and stores it. The "netengine" component builds a
 * NetworkSdk wired back to this object, so its cache, log and validation callbacks pull the
 * "cache", "log" and "cdostat" components through the same lookup. Per-component flag digits mark
 * creations in progress so that re-entrant lookups get logged.
 */
package com.nearme;

import android.content.Context;
import android.util.Log;

import com.nearme.common.util.AppUtil;
import com.nearme.imageloader.GlideImageLoader;
import com.nearme.log.LogImpl;
import com.nearme.network.NetworkManager;
import com.nearme.network.NetworkSdk;
import com.nearme.network.cache.CacheStore;
import com.nearme.network.engine2.NetworkComponent;
import com.nearme.cache.memory.DefaultCacheComponent;
import com.nearme.event.EventManager;
import com.nearme.scheduling.SchedulerModule;
import com.nearme.scheduling.TransactionModule;
import com.nearme.serial.holder.SerializerHolder;
import com.nearme.storage.SharedPrefsStorage;
import com.nearme.stat.StatRecorder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ComponentManager implements ComponentProvider, NetworkManager.CacheProvider, NetworkSdk.NetworkLogger, NetworkSdk.Serializer, NetworkSdk.CacheValidator {

    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a partly constructed manager.
     */
    private static volatile ComponentManager instance;
    /**
     * Keyed by each component's own getName(). It is read without the lock on the fast path of
     * getComponent and written only in initComponent.
     */
    private final Map<String, Component> components = new ConcurrentHashMap<>();
    // One hex digit per component, set while that component is being created, to detect recursive lookups.
    private int initFlags = 0;
    /**
     * Bit 1 is set while the host is asked for "cdostat", so a lookup of it that re-enters from
     * inside that call gets logged.
     */
    private int cdoStatFlags = 0;
    /**
     * The context from the first getInstance call. It is passed to every component's init and used
     * to build the image loader and the network SDK.
     */
    private Context context;
    /**
     * These three fields are filled lazily by their getters. A null lookup leaves the field null,
     * so the next call tries again.
     */
    private Component cacheComponent = null;
    private Component logComponent = null;
    private StatRecorder statComponent;

    private ComponentManager(Context context) {
        this.context = context;
    }

    /**
     * Double-checked singleton. Only the context of the very first call is kept; the context
     * argument of later calls is ignored.
     */
    public static ComponentManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ComponentManager.class) {
                if (instance == null) {
                    instance = new ComponentManager(context);
                }
            }
        }
        return instance;
    }

    private StatRecorder getStatComponent() {
        if (statComponent == null) {
            synchronized (this) {
                if (statComponent == null) {
                    statComponent = (StatRecorder) getComponent("cdostat");
                }
            }
        }
        return statComponent;
    }

    private DefaultCacheComponent getCacheComponent() {
        if (cacheComponent == null) {
            synchronized (this) {
                if (cacheComponent == null) {
                    cacheComponent = getComponent("cache");
                }
            }
        }
        // The "cache" component created by createComponent is a DefaultCacheComponent, whose
        // getName also returns "cache", so the cast matches what is stored.
        return (DefaultCacheComponent) cacheComponent;
    }

    private LogImpl getLogComponent() {
        if (logComponent == null) {
            synchronized (this) {
                if (logComponent == null) {
                    logComponent = getComponent("log");
                }
            }
        }
        return (LogImpl) logComponent;
    }

    /**
     * Returns the registered component, or null for an unknown name. A map hit returns without
     * locking. A miss for any name other than "cdostat" is checked again under the lock, so two
     * threads can never both create the same component.
     */
    @Override
    public final Component getComponent(String component) {
        Component ret = components.get(component);
        if (ret == null) {
            // 判断是否需要从宿主app统计组件中获取.
            if ("cdostat".equals(component)) {
                Context appContext = AppUtil.getAppContext();
                if (appContext instanceof ComponentProvider) {
                    synchronized (this) {
                        // This check only logs a deep loop; the host call still goes ahead.
                        if ((cdoStatFlags & 1) != 0) {
                            logDeepLoop(component);
                        }
                        this.cdoStatFlags |= 1;
                        try {
                            ret = ((ComponentProvider) appContext).getComponent(component);
                        } finally {
                            // Clearing the marker in finally keeps it from sticking when the host
                            // lookup throws.
                            cdoStatFlags = cdoStatFlags & 0x11111110;
                        }
                    }
                }
                return ret;
            }
        } else {
            return ret;
        }

        // Another thread may have created the component between the lock-free miss and taking the
        // lock, so the map is read again before creating.
        synchronized (this) {
            if (ret == null) {
                ret = components.get(component);
            }

            if (ret == null) {
                ret = createComponent(component);
            }
        }

        return ret;
    }

    /**
     * Builds one of eight known names; any other name yields null. Java monitors are reentrant, so
     * a component whose init looks up another component on the same thread enters this method
     * again. The flag set before construction turns a second entry for the same name into a logged
     * deep loop instead of a silent recursion. finally clears the flag even when construction
     * throws.
     */
    private synchronized Component createComponent(String component) {
        Component ret = null;
        if ("log".equals(component)) {
            if ((initFlags & 1) != 0) {
                logDeepLoop(component);
            }
            initFlags |= 1;
            try {
                LogImpl logger = new LogImpl();
                ret = initComponent(logger);
            } finally {
                initFlags = initFlags & 0x11111110;
            }
        } else if ("cache".equals(component)) {
            if ((initFlags & 0x10) != 0) {
                logDeepLoop(component);
            }
            initFlags |= 0x10;
            try {
                DefaultCacheComponent cache = new DefaultCacheComponent();
                ret = initComponent(cache);
            } finally {
                initFlags = initFlags & 0x11111101;
            }
        } else if ("netengine".equals(component)) {
            if ((initFlags & 0x100) != 0) {
                logDeepLoop(component);
            }
            initFlags |= 0x100;
            try {
                // buildHttpClient wires the SDK's callbacks back to this manager, and any builder
                // failure surfaces here as an IllegalStateException.
                NetworkComponent
                        cacheComponent = new NetworkComponent(buildHttpClient(context).getManager());
                ret = initComponent(cacheComponent);
            } finally {
                initFlags = initFlags & 0x11111011;
            }
        } else if ("imageloader".equals(component)) {
            if ((initFlags & 0x1000) != 0) {
                logDeepLoop(component);
            }
            initFlags |= 0x1000;
            try {
                GlideImageLoader loader = new GlideImageLoader(context);
                ret = initComponent(loader);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                initFlags = initFlags & 0x11110111;
            }
        } else if ("event".equals(component)) {
            if ((initFlags & 0x10000) != 0) {
                logDeepLoop(component);
            }
            initFlags |= 0x10000;
            try {
                EventManager eventManager = new EventManager();
                ret = initComponent(eventManager);
            } finally {
                initFlags = initFlags & 0x11101111;
            }
        } else if ("scheduler".equals(component)) {
            if ((initFlags & 0x100000) != 0) {
                logDeepLoop(component);
            }
            initFlags |= 0x100000;
            try {
                SchedulerModule schedulerModule = new SchedulerModule();
                ret = initComponent(schedulerModule);
            } finally {
                initFlags = initFlags & 0x11011111;
            }
        } else if ("transaction".equals(component)) {
            if ((initFlags & 0x1000000) != 0) {
                logDeepLoop(component);
            }
            initFlags |= 0x1000000;
            try {
                TransactionModule transactionModule = new TransactionModule();
                ret = initComponent(transactionModule);
            } finally {
                initFlags = initFlags & 0x10111111;
            }
        } else if ("sharepref".equals(component)) {
            if ((initFlags & 0x10000000) != 0) {
                logDeepLoop(component);
            }
            initFlags |= 0x10000000;
            try {
                SharedPrefsStorage sharedPrefsStorage = new SharedPrefsStorage();
                ret = initComponent(sharedPrefsStorage);
            } finally {
                initFlags = initFlags & 0x1111111;
            }
        }
        return ret;
    }

    /**
     * The component is initialized before it is registered and put in the map, so a lock-free
     * reader never gets an uninitialized one. The map key is the component's getName(), which has
     * to equal the requested name; otherwise every lookup misses and creates a new instance.
     */
    private synchronized Component initComponent(Component component) {
        component.init(context);
        registerComponent(component);
        components.put(component.getName(), component);
        return component;
    }

    /**
     * Rethrows a builder failure as an IllegalStateException that keeps the original cause.
     */
    private NetworkSdk buildHttpClient(Context context) {
        NetworkSdk networkSdk = null;
        try {
            networkSdk = new NetworkSdk.Builder(context).setCacheProvider(this).setLogger(this).enableDebug().setSerializer(this).setValidator(this).build();
        } catch (Exception e) {
            throw new IllegalStateException("NetworkSdk build failed", e);
        }
        return networkSdk;
    }

    /**
     * Prefers the log component and falls back to android.util.Log when that component cannot be
     * obtained.
     */
    private void logDeepLoop(String component) {
        LogImpl logComponent = getLogComponent();
        if (logComponent != null) {
            logComponent.logDebug("ComponentInit", "getServiceComponent deepLoop:" + component);
        } else {
            Log.e("ComponentInit", "getServiceComponent deepLoop:" + component);
        }

    }

    /**
     * Forwards to the host application context when it implements ComponentProvider; otherwise
     * does nothing.
     */
    @Override
    public final void registerComponent(Component component) {
        Context appContext = AppUtil.getAppContext();
        if (appContext instanceof ComponentProvider) {
            ((ComponentProvider) appContext).registerComponent(component);
        }

    }

    /**
     * All three cache tiers are views over the single "cache" component, built by NetworkComponent
     * helpers. The first network cache request may therefore create that component.
     */
    @Override
    public final CacheStore getPrimaryCache() {
        return NetworkComponent.networkStorage(getCacheComponent());
    }

    @Override
    public final CacheStore getSecondaryCache() {
        return NetworkComponent.offlineStorage(getCacheComponent());
    }

    @Override
    public final CacheStore getTertiaryCache() {
        return NetworkComponent.certificateStorage(getCacheComponent());
    }

    /**
     * Both serialization callbacks delegate to the serializer held by SerializerHolder.
     */
    @Override
    public final <T> byte[] serialize(T object) {
        return SerializerHolder.getSerializer().serialize(object);
    }

    @Override
    public final <T> T deserialize(byte[] source, Class<T> clazz, T defValue) {
        return SerializerHolder.getSerializer().deserialize(source, clazz, defValue);
    }

    /**
     * Each logging callback forwards to the "log" component and drops the message when that
     * component is unavailable.
     */
    @Override
    public final void logInfo(String tag, String message) {
        if (getLogComponent() != null) {
            getLogComponent().verbose(tag, message);
        }
    }

    @Override
    public final void logError(String tag, String errLog) {
        if (getLogComponent() != null) {
            getLogComponent().logInfo(tag, errLog);
        }
    }

    @Override
    public final void logWarning(String tag, String message) {
        if (getLogComponent() != null) {
            getLogComponent().logWarn(tag, message);
        }
    }

    @Override
    public final void logInfoIf(String tag, String name, boolean flag) {
        if (getLogComponent() != null) {
            getLogComponent().printLog(tag, name, flag);
        }
    }

    /**
     * Records the request with the stat component when one is available. The result is true in
     * every case, so this validator never refuses a cache.
     */
    @Override
    public final boolean shouldUseCache(String type, String originUrl, long mCacheTimeout, Map<String, String> headers) {
        if (getStatComponent() != null) {
            getStatComponent().record(type, originUrl, mCacheTimeout, headers);
        }
        return true;
    }
}
