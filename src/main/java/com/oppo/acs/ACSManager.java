package com.oppo.acs;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.oppo.acs.ad.ICarouselAd;
import com.oppo.acs.ad.IInlineBannerAd;
import com.oppo.acs.ad.ISplashAd;
import com.oppo.acs.adtask.AdManager2;
import com.ixtavio.acs.core.params.INetExecutor2;
import com.ixtavio.acs.core.params.ThreadPoolParams2;
import com.oppo.acs.entity.AdEntity;
import com.oppo.acs.entity.AdStatEntity;
import com.oppo.acs.util.AcsUtils;
import com.oppo.acs.util.Logger;
import com.oppo.acs.listener.IAdDataListener;
import com.oppo.acs.listener.IAdEntityFilter;
import com.oppo.acs.listener.IAdExitListener;
import com.oppo.acs.st.STManager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Entry point of the ACS SDK.
 */

public final class ACSManager {
	/**
	 * Set once by the first getInstance call; the process then holds one ACSManager for its
	 * lifetime.
	 */
	private static volatile ACSManager instance = null;

	private static final String LOG_TAG = ACSManager.class.getSimpleName();

	/**
	 * Values callers can pass as the brand argument of init; init itself does not check it.
	 */
	public static final String BRAND_OF_OPPO = "OPPO";
	public static final String BRAND_OF_REALME = "REALME";
	public static final String BRAND_OF_ONEPLUS = "ONEPLUS";

	/**
	 * Upper bound on how long exit waits for stop before reporting.
	 */
	private static final long WAIT_TIMEOUT_MS = 1000;

	/**
	 * Zero-length arrays used only as monitors; exitLock is shared by every exit call, so one stop
	 * can wake the waiter of another exit.
	 */
	private static final byte[] instanceLock = new byte[0];
	private static final byte[] exitLock = new byte[0];

	private ACSConfig config;

	/**
	 * Set by pause and cleared by resume; while true, a delayed or resumed start does nothing.
	 */
	private boolean isProcessBackground;
	private long initTime;
	private long lastInitTime;
	private Handler handler;

	private Context context;
	private AdManager2 controller;

	/**
	 * Local lookups pass isRealtime false with a null config; realtime ones pass true with the
	 * caller's config.
	 */
	private AdEntity loadAdEntity(String pId, boolean isRealtime, ACSConfig acsConfig, IAdEntityFilter iAdEntityFilter) {
		return controller.getFilteredAdEntity(pId, isRealtime, acsConfig, iAdEntityFilter);
	}

	private LinkedHashMap<String, AdEntity> loadAdEntities(List<String> pIdList, boolean isRealtime, ACSConfig acsConfig, IAdEntityFilter iAdEntityFilter) {
		// An empty list never reaches the controller and yields null, not an empty map; list
		// callers must handle null.
		if (pIdList.size() > 0) {
			return controller.getFilteredAdEntities(pIdList, isRealtime, acsConfig, iAdEntityFilter);
		}

		return null;
	}

	private ACSManager(Context context) {
		this.context = null;
		this.controller = null;
		this.isProcessBackground = false;
		this.handler = null;
		this.lastInitTime = 0;
		this.initTime = 0;

		this.context = context;
		this.controller = AdManager2.getInstance(this.context);
		this.isProcessBackground = false;
		// A Handler built without a Looper argument binds to the calling thread's Looper, so the
		// first getInstance call must come from a thread that has one, such as the main thread, or
		// construction throws.
		this.handler = new Handler();
	}

	/**
	 * Initializes the controller with the given config, unless the process is
	 * in the background.
	 * 
	 * @param acsConfig
	 *            The param of ACS SDK.
	 */
	private synchronized void startInitIfNecessary3(ACSConfig acsConfig) {
		if (acsConfig == null) {
			throw new NullPointerException("acsConfig is null.");
		}
		Logger.i(LOG_TAG, "startInitIfNecessary()!!!," + "isProcessBackground=" + isProcessBackground);
		// In the background the start is skipped and lastInitTime is left unchanged, so the next
		// resume past the interval tries again.
		if (!isProcessBackground && controller != null) {
			Logger.i(LOG_TAG, "startInitIfNecessary initing");
			controller.init(acsConfig);
			lastInitTime = System.currentTimeMillis();
			Logger.i(LOG_TAG, "set mLastCallInitTime=" + lastInitTime);
		}
	}

	/**
	 * Gets single instance of the ACS SDK. <br/>
	 * Before you use any other methods call this method.
	 * 
	 * @param context
	 *            Any context; its application context is used.
	 * @return The ACS SDK object.
	 */
	public static ACSManager getInstance(Context context) {
		if (context == null) {
			throw new NullPointerException("context is null.");
		}
		// The outer check skips the lock once the instance exists; the inner check keeps two
		// racing first calls from building two managers. Later calls ignore the context they pass.
		if (instance == null) {
			synchronized (instanceLock) {
				if (instance == null) {
					// Only the application context is kept, so the singleton never holds an
					// Activity.
					Context applicationContext = context.getApplicationContext();
					instance = new ACSManager(applicationContext);
				}
			}
		}
		return instance;
	}

	/**
	 * Enable output debug log.
	 */
	public final void enableDebugLog() {
		controller.start();
	}

	/**
	 * ACS SDK exit.
	 * 
	 * @param iAdExitListener
	 *            The result of exit.
	 */
	public final void exit(final IAdExitListener iAdExitListener) {
		if (iAdExitListener == null) {
			throw new NullPointerException("iAdExitListener is null.");
		}
		// stop runs on its own thread; the finally makes it notify even when stop throws.
		final boolean[] stopped = new boolean[1];
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					controller.stop();
				} finally {
					synchronized (exitLock) {
						stopped[0] = true;
						exitLock.notify();
					}
				}

			}
		}).start();

		new Thread(new Runnable() {

			@Override
			public void run() {
				synchronized (exitLock) {
					try {
						// The waiter gives up after WAIT_TIMEOUT_MS. A stop that ends early wakes
						// it, or skips the wait when it ended first, and the finally runs on
						// timeout or interrupt too, so onExit is always called, and always with true.
						if (!stopped[0]) {
							exitLock.wait(WAIT_TIMEOUT_MS);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					} finally {
						iAdExitListener.onExit(true);
					}
				}

			}
		}).start();
	}

	/**
	 * Get ACS SDK version.
	 * 
	 * @return The SDK version.
	 */
	public final String getSdkVersion() {
		return controller.getVersion();
	}


	/**
	 * Get Thread pool params
	 */
	public final ThreadPoolParams2 getThreadPoolParams() {
		return controller.getThreadPoolParams();
	}

	/**
	 * Initialize the ACS SDK. <br/>
	 * The initialization itself starts 15000 ms after this call.
	 * 
	 * @param acsConfig
	 *            The param of ACS SDK.
	 * @param brand the device brand
	 */
	public final void init(ACSConfig acsConfig, String brand) {
		if (acsConfig == null) {
			throw new NullPointerException("acsConfig is null.");
		}
		// Stored at once and without a check, unlike config, which is only used after the delay;
		// null is accepted.
		AcsUtils.brand = brand;
		this.config = acsConfig;
		// Each init call posts its own delayed run, so calling init twice starts the controller
		// twice, 15000 ms after each call.
		this.handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Reads the config field when the delay ends, not when init was called, so a
				// second init within 15000 ms changes the config used by both posted runs.
				startInitIfNecessary3(config);
			}
		}, 15000);

		// Taken when the run is posted, not when it runs; resume compares against this to stay
		// clear of the pending delayed start.
		initTime = System.currentTimeMillis();
		Logger.i(LOG_TAG, "mInitTime=" + initTime);
	}

	/**
	 * whether release server.
	 * 
	 * @return whether release server.
	 */
	public final boolean isReleaseServer() {
		return controller.isEnabled();
	}

	/**
	 * Get data of advertisement in local.
	 * 
	 * @param pId
	 *            The placement id of the advertisement.
	 * @return The Ad entity .
	 * 
	 */
	public final AdEntity obtainAdData(String pId) {
		if (AcsUtils.isEmpty(pId)) {
			throw new NullPointerException("pId is null.");
		}

		return loadAdEntity(pId, false, null, null);
	}

	/**
	 * Get data of advertisement in local.
	 *
	 * @param pId
	 *            The placement id of the advertisement.
	 * @param iAdEntityFilter
	 *            The filter of advertisement. you can customize filtering.
	 * @return The Ad entity .
	 *
	 */
	public final AdEntity obtainAdData(String pId,IAdEntityFilter iAdEntityFilter) {
		if (AcsUtils.isEmpty(pId)) {
			throw new NullPointerException("pId is null.");
		}

		return loadAdEntity(pId, false, null, iAdEntityFilter);
	}

	/**
	 * Get data of advertisements in local.
	 * 
	 * @param pIdList
	 *            The placement id list of the advertisement.
	 * @return Map of the Ad entities, or null if the list is empty.
	 * 
	 */
	public final LinkedHashMap<String, AdEntity> obtainAdData(List<String> pIdList) {
		if (pIdList == null) {
			throw new NullPointerException("pidList is null.");
		}

		return loadAdEntities(pIdList, false, null, null);
	}

	/**
	 * Get data of advertisements in local.
	 *
	 * @param pIdList
	 *            The placement id list of the advertisement.
	 * @param iAdEntityFilter
	 *            The filter of advertisement. you can customize filtering.
	 * @return Map of the Ad entities, or null if the list is empty.
	 *
	 */
	public final LinkedHashMap<String, AdEntity> obtainAdData(List<String> pIdList,IAdEntityFilter iAdEntityFilter) {
		if (pIdList == null) {
			throw new NullPointerException("pidList is null.");
		}

		return loadAdEntities(pIdList, false, null, iAdEntityFilter);
	}

	/**
	 * get data of advertisement in online model
	 * 
	 * @param pId
	 *            The placement id of the advertisement.
	 * @param acsConfig
	 *            The param of ACS SDK.
	 * @param timeout
	 *            waiting time.
	 * @return The Ad entity .
	 * @throws Exception
	 *             if timeout is not positive
	 */
	public final AdEntity obtainAdDataOnline(String pId, ACSConfig acsConfig, long timeout) throws Exception {
		if (AcsUtils.isEmpty(pId) || acsConfig == null) {
			throw new NullPointerException("pId or acsConfig is null.");
		}

		if (timeout <= 0) {
			throw new Exception("timeOut can't <= 0,must > 0.");
		}

		return controller.getTimedAdEntity(pId, acsConfig, timeout, null);
	}

	/**
	 * get data of advertisement in online model
	 *
	 * @param pId
	 *            The placement id of the advertisement.
	 * @param acsConfig
	 *            The param of ACS SDK.
	 * @param timeout
	 *            waiting time.
	 * @param  iAdEntityFilter
	 *            The filter of advertisement. you can customize filtering.
	 * @return The Ad entity .
	 * @throws Exception
	 *             if timeout is not positive
	 */
	public final AdEntity obtainAdDataOnline(String pId, ACSConfig acsConfig, long timeout,IAdEntityFilter iAdEntityFilter) throws Exception {
		// Unlike the realtime overloads, this one rejects a null filter.
		if (AcsUtils.isEmpty(pId) || acsConfig == null || iAdEntityFilter == null) {
			throw new NullPointerException("pId or acsConfig or iAdEntityFilter is null.");
		}

		if (timeout <= 0) {
			throw new Exception("timeOut can't <= 0,must > 0.");
		}

		return controller.getTimedAdEntity(pId, acsConfig, timeout,iAdEntityFilter);
	}

	/**
	 * Get data of advertisement in online model.
	 * 
	 * @param pId
	 *            The placement id of the advertisement.
	 * @param acsConfig
	 *            The param of ACS SDK.
	 * @param timeout
	 *            waiting time.
	 * @param iAdDataListener
	 *            Get Ad entity result.
	 * @throws Exception
	 *             if timeout is not positive
	 */
	public final void obtainAdDataOnline(final String pId, final ACSConfig acsConfig, final long timeout, final IAdDataListener iAdDataListener) throws Exception {
		if (AcsUtils.isEmpty(pId) || acsConfig == null || iAdDataListener == null) {
			throw new NullPointerException("pId or acsConfig or iAdDataListener is null.");
		}

		if (timeout <= 0) {
			throw new Exception("timeOut can't <= 0,must > 0.");
		}

		// The listener is called on this new thread, not on the caller's thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				AdEntity timedAdEntity = null;
				try {
					timedAdEntity = controller.getTimedAdEntity(pId, acsConfig, timeout, null);
				} catch (Exception ex) {
					Logger.e(LOG_TAG, "", ex);
				} finally {
					// the listener is called exactly once, with null on failure
					iAdDataListener.onLoadAdData(pId, timedAdEntity);
				}
			}
		}, "acs_thread_obtainAdDataOnline").start();

	}

	/**
	 * Get data of advertisement in online model.
	 *
	 * @param pId
	 *            The placement id of the advertisement.
	 * @param acsConfig
	 *            The param of ACS SDK.
	 * @param timeout
	 *            waiting time.
	 * @param iAdDataListener
	 *            Get Ad entity result.
	 * @param iAdEntityFilter
	 *            The filter of advertisement. you can customize filtering.
	 * @throws Exception
	 *             if timeout is not positive
	 */
	public final void obtainAdDataOnline(final String pId, final ACSConfig acsConfig, final long timeout, final IAdDataListener iAdDataListener,final IAdEntityFilter iAdEntityFilter) throws Exception {
		if (AcsUtils.isEmpty(pId) || acsConfig == null || iAdEntityFilter == null || iAdDataListener == null) {
			throw new NullPointerException("pId or acsConfig or iAdEntityFilter or iAdDataListener is null.");
		}

		if (timeout <= 0) {
			throw new Exception("timeOut can't <= 0,must > 0.");
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				AdEntity timedAdEntity = null;
				try {
					timedAdEntity = controller.getTimedAdEntity(pId, acsConfig, timeout, iAdEntityFilter);
				} catch (Exception ex) {
					Logger.e(LOG_TAG, "", ex);
				} finally {
					// the listener is called exactly once, with null on failure
					iAdDataListener.onLoadAdData(pId, timedAdEntity);
				}
			}
		}, "acs_thread_obtainAdDataOnline").start();

	}

	/**
	 * Get data of advertisement in realtime model.
	 * 
	 * @param pId
	 *            The placement id of the advertisement.
	 * @param acsConfig
	 *            The param of ACS SDK.
	 * @return The Ad entity .
	 */
	public final AdEntity obtainAdDataRealtime(String pId, ACSConfig acsConfig) {
		if (AcsUtils.isEmpty(pId) || acsConfig == null) {
			throw new NullPointerException("pId or acsConfig is null.");
		}

		return loadAdEntity(pId, true, acsConfig, null);
	}

	/**
	 * Get data of advertisement in realtime model.
	 *
	 * @param pId
	 *            The placement id of the advertisement.
	 * @param acsConfig
	 *            The param of ACS SDK.
	 * @param iAdEntityFilter
	 *            The filter of advertisement. you can customize filtering.
	 * @return The Ad entity .
	 */
	public final AdEntity obtainAdDataRealtime(String pId, ACSConfig acsConfig,IAdEntityFilter iAdEntityFilter) {
		// A null filter is accepted here and passed through as is.
		if (AcsUtils.isEmpty(pId) || acsConfig == null) {
			throw new NullPointerException("pId or acsConfig is null.");
		}

		return loadAdEntity(pId, true, acsConfig, iAdEntityFilter);
	}

	/**
	 * Get data of advertisements in realtime model.
	 * 
	 * @param pIdList
	 *            The placement id of the advertisement.
	 * @param acsConfig
	 *            The param of ACS SDK.
	 * @return Map of the Ad entities, or null if the list is empty.
	 */
	public final LinkedHashMap<String, AdEntity> obtainAdDataRealtime(List<String> pIdList, ACSConfig acsConfig) {
		if (pIdList == null || acsConfig == null) {
			throw new NullPointerException("pidList or acsConfig is null.");
		}

		return loadAdEntities(pIdList, true, acsConfig, null);
	}

	/**
	 * Get data of advertisements in realtime model.
	 *
	 * @param pIdList
	 *            The placement id of the advertisement.
	 * @param acsConfig
	 *            The param of ACS SDK.
	 * @param iAdEntityFilter
	 *            The filter of advertisement. you can customize filtering.
	 * @return Map of the Ad entities, or null if the list is empty.
	 */
	public final LinkedHashMap<String, AdEntity> obtainAdDataRealtime(List<String> pIdList, ACSConfig acsConfig,IAdEntityFilter iAdEntityFilter) {
		if (pIdList == null || acsConfig == null) {
			throw new NullPointerException("pidList or acsConfig is null.");
		}

		return loadAdEntities(pIdList, true, acsConfig, iAdEntityFilter);
	}

	/**
	 * Get data of advertisement in realtime model.
	 * 
	 * @param pId
	 *            The placement id of the advertisement.
	 * @param acsConfig
	 *            The param of ACS SDK.
	 * @param iAdDataListener
	 *            Get Ad entity result.
	 */
	public final void obtainAdDataRealtime(final String pId, final ACSConfig acsConfig, final IAdDataListener iAdDataListener) {
		if (iAdDataListener == null || AcsUtils.isEmpty(pId) || acsConfig == null) {
			throw new NullPointerException("pId or iAdDataListener or acsConfig is null.");
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				AdEntity adEntity = null;
				// There is no catch here: if the lookup throws, the listener still gets null, then
				// the exception ends this thread.
				try {
					adEntity = loadAdEntity(pId, true, acsConfig, null);
				} finally {
					iAdDataListener.onLoadAdData(pId, adEntity);
				}

			}
		}).start();

	}

	/**
	 * Get data of advertisement in realtime model.
	 *
	 * @param pId
	 *            The placement id of the advertisement.
	 * @param acsConfig
	 *            The param of ACS SDK.
	 * @param iAdDataListener
	 *            Get Ad entity result.
	 * @param iAdEntityFilter
	 *            The filter of advertisement. you can customize filtering.
	 */
	public final void obtainAdDataRealtime(final String pId, final ACSConfig acsConfig, final IAdDataListener iAdDataListener, final IAdEntityFilter iAdEntityFilter) {
		if (iAdDataListener == null || AcsUtils.isEmpty(pId) || acsConfig == null) {
			throw new NullPointerException("pId or iAdDataListener or acsConfig is null.");
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				AdEntity adEntity = null;
				try {
					adEntity = loadAdEntity(pId, true, acsConfig, iAdEntityFilter);
				} finally {
					iAdDataListener.onLoadAdData(pId, adEntity);
				}

			}
		}).start();

	}

	/**
	 * Get data of advertisements in realtime model.
	 * 
	 * @param pIdList
	 *            The placement id of the advertisement.
	 * @param acsConfig
	 *            The param of ACS SDK.
	 * @param iAdDataListener
	 *            Get Ad entity result.
	 */
	public final void obtainAdDataRealtime(final List<String> pIdList, final ACSConfig acsConfig, final IAdDataListener iAdDataListener) {
		if (iAdDataListener == null || pIdList == null || acsConfig == null) {
			throw new NullPointerException("pIdList or iAdDataListener or acsConfig is null.");
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				LinkedHashMap<String, AdEntity> adEntities = null;
				try {
					adEntities = loadAdEntities(pIdList, true, acsConfig, null);
				} finally {
					iAdDataListener.onLoadAdData(adEntities);
				}
			}
		}).start();

	}

	/**
	 * Get data of advertisements in realtime model.
	 *
	 * @param pIdList
	 *            The placement id of the advertisement.
	 * @param acsConfig
	 *            The param of ACS SDK.
	 * @param iAdDataListener
	 *            Get Ad entity result.
	 * @param iAdEntityFilter
	 *            The filter of advertisement. you can customize filtering.
	 */
	public final void obtainAdDataRealtime(final List<String> pIdList, final ACSConfig acsConfig, final IAdDataListener iAdDataListener,final IAdEntityFilter iAdEntityFilter) {
		if (iAdDataListener == null || pIdList == null || acsConfig == null) {
			throw new NullPointerException("pIdList or iAdDataListener or acsConfig is null.");
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				LinkedHashMap<String, AdEntity> adEntities = null;
				try {
					adEntities = loadAdEntities(pIdList, true, acsConfig, iAdEntityFilter);
				} finally {
					iAdDataListener.onLoadAdData(adEntities);
				}
			}
		}).start();

	}

	/**
	 * Get a carousel advertising agency.
	 * 
	 * @param pIdList
	 *            advertising page ID.
	 * @param acsConfig
	 *            The param of ACS SDK.
	 * @return carousel Ad ICarouselAd.
	 */
	public final ICarouselAd obtainCarouselAd(List<String> pIdList, ACSConfig acsConfig) {
		if (pIdList == null || acsConfig == null) {
			throw new NullPointerException("pIdList or acsConfig is null.");
		}

		return controller.getCarouselAd(pIdList, acsConfig);
	}

	/**
	 * Get a Inline Banner advertising agency.
	 * 
	 * @param pId
	 *            advertising Id.
	 * @param acsConfig
	 *            The param of ACS SDK.
	 * @return inline banner Ad IInlineBannerAd.
	 */
	public final IInlineBannerAd obtainInlineBannerAd(String pId, ACSConfig acsConfig) {
		if (AcsUtils.isEmpty(pId) || acsConfig == null) {
			throw new NullPointerException("pId or acsConfig is null.");
		}

		return controller.getInlineBannerAd(pId, acsConfig);
	}

	/**
	 * Get data of operation in local.
	 * 
	 * @param pId
	 *            advertising Id.
	 * @return operation entity.
	 */
	public final AdEntity obtainOperationData(String pId) {
		if (AcsUtils.isEmpty(pId)) {
			throw new NullPointerException("pId is null.");
		}

		return controller.getAdEntity(pId);
	}

	/**
	 * Get data of operations in local.
	 * 
	 * @param pidList
	 *            advertising list
	 * @return map of operation entities.
	 */
	public final LinkedHashMap<String, AdEntity> obtainOperationData(List<String> pidList) {
		if (pidList == null) {
			throw new NullPointerException("pidList is null.");
		}

		return controller.getAdEntities(pidList);

	}

	/**
	 * Get a splash screen advertising agency.
	 * 
	 * @param pId
	 *            advertising Id.
	 * @param acsConfig
	 *            The param of ACS SDK.
	 * @return splash screen Ad ISplashAd.
	 */
	public final ISplashAd obtainSplashAd(String pId, ACSConfig acsConfig) {
		if (AcsUtils.isEmpty(pId) || acsConfig == null) {
			throw new NullPointerException("pId or acsConfig is null.");
		}

		return controller.getSplashAd(pId, acsConfig);
	}

	/**
	 * Reports the statistic event of an advertisement.
	 * 
	 * @param adStEntity
	 *            The statistical.
	 */
	public final void onEvent(AdStatEntity adStEntity) {
		if (adStEntity == null) {
			throw new NullPointerException("adStEntity is null");
		}

		Logger.i(LOG_TAG, "onEvent=" + adStEntity);
		controller.reportShow(adStEntity);
	}

	/**
	 * Pauses statistics and marks the process as in background.
	 */
	public final void pause(Context context) {
		Logger.i(LOG_TAG, "pause()!!!");
		// Statistics are paused before the flag is set; resume does the reverse order.
		STManager.getInstance().pause(context);
		isProcessBackground = true;
	}

	/**
	 * Resumes statistics, marks the process as in foreground and starts a new
	 * initialization once 15000 ms passed since init and the init interval is over.
	 */
	public final void resume(Context context) {
		Logger.i(LOG_TAG, "resume()!!!nowTime=" + System.currentTimeMillis() + "," + "mLastCallInitTime=" + lastInitTime);
		STManager.getInstance().resume(context);
		isProcessBackground = false;
		// 15 * 1000 matches the delay posted by init. If init was never called, config is still
		// null and nothing starts.
		if (null != config && System.currentTimeMillis() - initTime > (15 * 1000)) {
			// The interval is multiplied by 1000 to compare with milliseconds: an interval of 60
			// needs 60000 ms since the last start. lastInitTime stays 0 until a start runs, so the
			// first check always passes.
			if (System.currentTimeMillis() - lastInitTime > (AcsUtils.getInitInterval() * 1000)) {
				startInitIfNecessary3(config);
			} else {
				Logger.w(LOG_TAG, "not match init interval=" + AcsUtils.getInitInterval()
					+ "\t" + "min.");
			}
		} else {
			Logger.w(LOG_TAG, "must after init " + (15 * 1000) + "ms.");
		}
	}

	/**
	 * If you not use system http architecture,you can set your own architecture to replace system architecture;
	 * @param iNetExecutor the network executor to use
	 */
	public final void setINetExecutor(INetExecutor2 iNetExecutor) {
		if (iNetExecutor == null) {
			throw new NullPointerException("iNetExecutor is null.");
		}

		controller.setNetExecutor(iNetExecutor);
	}

	/**
	 * If you don't use system thread then you can set customize thread pool.
	 * @param executorService the thread pool to use
	 */
	public final void setThreadPoolExecutor(ExecutorService executorService) {
		if (executorService == null) {
			throw new NullPointerException("executorService is null.");
		}

		controller.setExecutorService(executorService);
	}

	/**
	 * it's used to set All Screen on the given activity.
	 * @param activity the activity to change
	 */
	public final void setWindowFeatureAllScreen(Activity activity) {
		if (activity == null) {
			throw new NullPointerException("activity is null.");
		}

		// Using the flag as its own mask changes only the fullscreen bit and leaves the other
		// window flags as they are.
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * it's used to set the window format of the given activity to translucent.
	 * @param activity the activity to change
	 */
	public final void setWindowFeatureFormat(Activity activity) {
		if (activity == null) {
			throw new NullPointerException("activity is null.");
		}

		activity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
	}

	/**
	 * The function must be called before activity.setContentView(int layoutResID).
	 * it's used to set No title.
	 * @param activity the activity to change
	 */
	public final void setWindowFeatureNoTitle(Activity activity) {
		if (activity == null) {
			throw new NullPointerException("activity is null.");
		}

		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * Reports a click of the advertisement; does nothing if an argument is empty.
	 * @param pId advertisement event.
	 * @param clickUrl click skip url.
	 */
	public final void triggerClickAction(String pId, String clickUrl) {
		// Unlike the other entry points, empty input is ignored rather than thrown.
		if (AcsUtils.isEmpty(pId) || AcsUtils.isEmpty(clickUrl)) {
			return;
		}
		controller.reportEvent(pId, clickUrl);
	}

	/**
	 * Triggers the given monitor link urls; does nothing if the list is null or empty.
	 * @param monitorLinkUrls the urls to trigger
	 */
	public final void triggerMonitorLinkUrl(List<String> monitorLinkUrls) {
		// Only a non-empty list reaches the controller; null and empty are ignored.
		if (monitorLinkUrls != null && monitorLinkUrls.size() > 0) {
			controller.preloadAds(monitorLinkUrls);
		}
	}

}
