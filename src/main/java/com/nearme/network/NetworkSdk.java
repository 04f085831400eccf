/*
 * Builds the network stack from a Builder and keeps the chosen logger, reporter, debug flag,
 * serializer and cache config in static fields for global lookup. The Builder requires a context,
 * creates and starts a disk CacheManager, and collects options. build fills in any missing cache
 * store from that config unless a CacheProvider was set, then the constructor creates the
 * NetworkManager. Only the manager belongs to the instance, so building a second NetworkSdk
 * replaces every static value.
 */
package com.nearme.network;

import android.content.Context;

import com.nearme.cache.CacheManager;
import com.nearme.cache.DiskCache;
import com.nearme.network.cache.CacheStore;
import com.nearme.network.util2.NetLog;
import com.nearme.network.util2.StatReporter;

import java.util.Map;

public final class NetworkSdk {
	
	private static CacheManager config;
	
	private NetworkManager manager;
	
	private static boolean enabled; 
	
	private static Serializer serializer;
	
	/**
	 * Reached here only through Builder.build, which passes itself, so the null branch is not
	 * taken by the code shown.
	 */
	private NetworkSdk(Builder builder) throws Exception {
		if (builder != null) {
			NetLog.setLogger(builder.logger);
			StatReporter.setReporter(builder.validator);
			config = builder.config;
			enabled = builder.debug;
			serializer = builder.serializer;
			
			// A provider takes precedence: when one is set, the three stores collected in the
			// builder are ignored.
			if (builder.cacheProvider != null) {
				manager = new NetworkManager(builder.context, builder.cacheProvider);
			} else {
				manager = new NetworkManager(builder.context, builder.networkCache, builder.offlineCache, builder.certificateCache);
			}
		}
	}
	
	public static boolean isEnabled() {
		return enabled;
	}
	
	public static Serializer getSerializer() {
		return serializer;
	}
	
	public final NetworkManager getManager() {
		return manager;
	}
	
	public static CacheManager getConfig() {
		return config;
	}
	
	public static final class Builder {
		Context context;
		NetworkLogger logger;
		CacheValidator validator;
		boolean debug;
		Serializer serializer;
		CacheManager config;
		NetworkManager.CacheProvider cacheProvider;
		CacheStore networkCache;
		CacheStore offlineCache;
		CacheStore certificateCache;
		
		/**
		 * The disk CacheManager is created and started here, before any option is set, so build
		 * can later draw stores from it.
		 */
		public Builder(Context context) throws Exception {
			if (context == null) {
				throw new Exception("context cannot be null");
			}
			
			this.context = context;
			this.config = new CacheManager();
			config.init(this.context);
		}
		
		public final Builder setLogger(NetworkLogger logger) {
			this.logger = logger;
			
			return this;
		}
		
		public final Builder setValidator(CacheValidator validator) {
			this.validator = validator;
			
			return this;
		}
		
		public final Builder enableDebug() {
			this.debug = true;

			return this;
		}
		
		public final Builder setSerializer(Serializer serializer) {
			this.serializer = serializer;
			
			return this;
		}
		
		public final Builder setCacheProvider(NetworkManager.CacheProvider cacheProvider) {
			this.cacheProvider = cacheProvider;
			
			return this;
		}
		
		public final NetworkSdk build() throws Exception {
			// configErr is true only when there is no provider and at least one store is null.
			// Example: a null provider, networkCache set and the other two null gives true, so
			// only the offline and certificate stores are created. With a provider set it is false
			// whatever the stores hold.
			boolean configErr = (networkCache == null || offlineCache == null || certificateCache == null) && cacheProvider == null;
			if (configErr) {
				if (networkCache == null) {
					// Each missing store is backed by the disk cache of the same name ("network",
					// "offline" or "certificate"). It forwards put, the put with an expiry and get
					// unchanged.
					final DiskCache cache = config.getCache("network");
					networkCache = new CacheStore() {

						@Override
						public <K, V> void put(K key, V v) {
							cache.put(key, v);
						}
						
						@Override
						public <K> void put(K key, K v, int expiryDate) {
							cache.putWithLimit(key, v, expiryDate);
						}

						@SuppressWarnings("unchecked")
						@Override
						public <K, V> V get(K key) {
							return (V) cache.get(key);
						}
					};
				}
				
				if (offlineCache == null) {
					final DiskCache cache = config.getCache("offline");
					offlineCache = new CacheStore() {

						@Override
						public <K, V> void put(K key, V v) {
							cache.put(key, v);
						}
						
						@Override
						public <K> void put(K key, K v, int expiryDate) {
							cache.putWithLimit(key, v, expiryDate);
						}

						@SuppressWarnings("unchecked")
						@Override
						public <K, V> V get(K key) {
							return (V) cache.get(key);
						}
					};
				}
				
				if (certificateCache == null) {
					final DiskCache cache = config.getCache("certificate");
					certificateCache = new CacheStore() {

						@Override
						public <K, V> void put(K key, V v) {
							cache.put(key, v);
						}
						
						@Override
						public <K> void put(K key, K v, int expiryDate) {
							cache.putWithLimit(key, v, expiryDate);
						}

						@SuppressWarnings("unchecked")
						@Override
						public <K, V> V get(K key) {
							return (V) cache.get(key);
						}
					};
				}
				
			}
			

			// The store fields keep what build assigned, so the constructor sees filled-in stores
			// whenever no provider exists.
			return new NetworkSdk(this);
		}
		
	}
	
	/**
     * The network log interface for Network module.
     */
    public interface NetworkLogger {
		void logError(String TAG, String message);
		
		void logWarning(String TAG, String message);

		void logInfo(String TAG, String message);


		void logInfoIf(String TAG, String message, boolean debug);
    }
	
    public interface CacheValidator {
        boolean shouldUseCache(String event, String key, long level, Map<String, String> content);
    }
	
	/**
	 * The serialize interface for Network module.
	 */
    public interface Serializer {
		/**
		 * Serialize the giving object to byte array.
		 * @param obj object to serialize
		 * @return serialized object 
		 */
		<T> byte[] serialize(T obj);
		/**
		 * Deserialize the Byte array to object.
		 *  
		 * @param data data to be transformed
		 * @param classOfT The class of desired object
		 * @param def default value
		 * @return an object of type T from the bytes
		 */
	    <T> T deserialize(byte[] data, Class<T> classOfT, T def);
	}
}
