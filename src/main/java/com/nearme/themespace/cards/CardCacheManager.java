/*
 * Lets a screen take card data that was fetched earlier, either already loaded or still in flight,
 * instead of requesting it again. preloadCards loads the first page and records its progress in
 * lastLoadTime. It loads synchronously when called off the main thread and through the async
 * helper when called on it. fetchCards then hands out the cached layer once, parks the caller for
 * up to 1500 ms, or runs the caller's fallback. startLoader and tryLoader do the same job per card
 * type with TimedCardLoader, and tryRequest does it with PendingCardRequest for card types 0 and
 * 4. Wallpaper product list providers are kept in a static map behind weak references.
 */
package com.nearme.themespace.cards;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.nearme.network.error2.NetworkException;
import com.nearme.themespace.fragments.BaseProductFragment;
import com.nearme.themespace.fragments.SearchHomeFragment;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.RequestBuilder;
import com.nearme.themespace.network.ResponseListener;
import com.oppo.cdo.card.theme.dto.page.ViewLayerWrapDto;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CardCacheManager {
    /**
     * Plain HashMap shared by all callers; wallpaper entries use the key "wallpaper" plus an id
     * and hold a WeakReference.
     */
    public static final Map<String, Object> cache;
    
    /**
     * The provider is held weakly, so the map does not keep it alive; a null id or provider is
     * ignored, and a repeated id replaces the older entry.
     */
    public static void cacheWallpaper(String wallpaperId, ProductListProvider provider) {
        if (wallpaperId != null && provider != null) {
            cache.put("wallpaper" + wallpaperId, new WeakReference(provider));
        }
    }
    
    public static void preloadCards(String mainUrl, RequestBuilder.ResultTransformer resultTransformer) {
        // Skipped once fetchCards has marked the preload as skipped (lastLoadTime 1), or when the
        // URL is empty.
        if(lastLoadTime != 1 && !TextUtils.isEmpty(mainUrl)) {
            // The key always names page 0 with 10 items, e.g. "u" becomes "u#0#10", and fetchCards
            // compares its own URL and page against it.
            String key = new StringBuilder(mainUrl).append("#0#10").toString();
            lastRequestKey = key;
            // Recording the start time marks the load as running, which is what lets fetchCards
            // park a caller instead of falling back.
            lastLoadTime = System.currentTimeMillis();
            if (Looper.myLooper() != Looper.getMainLooper()) {
                ViewLayerWrapDto res = null;
                try {
                    res = HttpRequestHelper.fetchViewLayer(mainUrl);
                } catch(NetworkException exception) {
                    // On a network error res stays null and still goes through the transformer, so
                    // the empty-result branch below handles it.
                    exception.printStackTrace();
                }
                var transformedRes = (ViewLayerWrapDto) resultTransformer.transform(res);
                // Only a layer with at least one card counts as success; a null or empty result is
                // treated as failure.
                if(transformedRes != null && transformedRes.getCards() != null && transformedRes.getCards().size() > 0) {
                    // State is set before posting, so a fetchCards call that runs before the
                    // posted task finds cachedLayer directly.
                    lastLoadTime = Long.MAX_VALUE;
                    cachedLayer = transformedRes;
                    // The listener is read and both fields are cleared in the posted task, on the
                    // main thread where fetchCards sets them.
                    var handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            var resp = responseListener;
                            responseListener = null;
                            runnable = null;
                            if(resp != null) {
                                // The layer loaded here is delivered, even if cachedLayer was
                                // handed out meanwhile.
                                resp.onSuccess(transformedRes);
                            }
                        }
                    });
                } else {
                    // Recording failure makes later matching fetchCards calls run their fallback
                    // at once instead of parking.
                    lastLoadTime = Long.MIN_VALUE;
                    var handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            // The parked caller's fallback runs on the main thread, and its
                            // listener is dropped without being called.
                            var r = runnable;
                            responseListener = null;
                            runnable = null;
                            if(r != null) {
                                r.run();
                            }
                        }
                    });
                }
                return;
            } else {
                // Requests page 0 with 10 items, the same page the key names, and applies the
                // caller's transformer to the result.
                HttpRequestHelper.fetchPagedCards(null, mainUrl, 0, 10, new RequestBuilder(null) {
                    @Override
                    public final void onSuccess(Object result) {
                            ViewLayerWrapDto response = (ViewLayerWrapDto) result;
                            lastLoadTime = Long.MAX_VALUE;
                            cachedLayer = response;
                            // A parked caller gets the layer now, but cachedLayer stays set, so
                            // one later matching fetchCards can still take it.
                            if(responseListener != null) {
                                responseListener.onSuccess(cachedLayer);
                                responseListener = null;
                            }

                            // Once the caller has its data, its fallback must not run, so it is
                            // dropped.
                            runnable = null;
                    }

                    @Override
                    public final void onError(int errorCode) {
                        // Failure is recorded, and a parked caller, if any, falls back to its own
                        // load.
                        lastLoadTime = Long.MIN_VALUE;
                        responseListener = null;
                        if(runnable != null) {
                            runnable.run();
                            runnable = null;
                        }
                    }
                }.setTransformer(resultTransformer));
            }

        }
        
    }
    
    /**
     * Decides how a screen gets its first page. If no preload has started, the preload is marked
     * skipped and the fallback runs. If the URL and page match the preload key, the preload's
     * state decides. Any other request runs the fallback. fallbackRunnable must not be null on the
     * paths that run it.
     */
    public static void fetchCards(String mainUrl, int page, ResponseListener<ViewLayerWrapDto> listener, Runnable fallbackRunnable) {
        if(lastLoadTime == 0) {
            // Setting 1 makes every later preloadCards call return without loading.
            lastLoadTime = 1;
            fallbackRunnable.run();
        } else if(lastRequestKey != null && lastRequestKey.equals(new StringBuilder(mainUrl).append("#0#").append(page).toString())) {
            if(lastLoadTime != 0) {
                if(lastLoadTime != 1) {
                    if(cachedLayer != null) {
                        if(listener != null) {
                            // A PageLoadTask has its delay switched off for this immediate
                            // delivery and switched back on afterwards.
                            boolean isPageLoadTask = listener instanceof BaseProductFragment.PageLoadTask;
                            if(isPageLoadTask) {
                                ((BaseProductFragment.PageLoadTask)listener).setDelayEnabled(false);
                            }

                            listener.onSuccess(cachedLayer);
                            if(isPageLoadTask) {
                                ((BaseProductFragment.PageLoadTask)listener).setDelayEnabled(true);
                            }
                        }

                        // Cleared so the layer is handed out only once.
                        cachedLayer = null;
                        return;
                    }

                    // The preload is still running, so the caller is parked until a result arrives
                    // or 1500 ms pass.
                    if(lastLoadTime != -9223372036854775808L && lastLoadTime != 9223372036854775807L) {
                        // Only one caller can be parked at a time; a later parked call overwrites
                        // both fields.
                        responseListener = listener;
                        runnable = fallbackRunnable;
                        var handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                // If a result was delivered before the timer fires, both fields
                                // are already null and nothing runs.
                                responseListener = null;
                                if(runnable != null) {
                                    runnable.run();
                                }

                                runnable = null;
                            }
                        }, 1500);
                        return;
                    }
                    
                    // The preload failed or its layer was already handed out, so the fallback
                    // runs at once.
                    fallbackRunnable.run();
                    return;
                }
            }

            if(lastLoadTime == 0) {
                lastLoadTime = 1;
            }
            return;
        }
        fallbackRunnable.run();
    }
    
    /**
     * Lets a caller claim the pending request for card type 0 or 4; any other type, or no stored
     * request, gives false. True means the data was delivered (1) or the callback now waits (2).
     * The stored request is dropped once it reports delivered or no match (3).
     */
    public static boolean tryRequest(Handler handler, ProductDetailsInfo productRequest, String mainUrl, int cardType, PendingCardRequest.ResultCallback resultCallback) {
        if(cardType == 0) {
            // The field is read once into a local, so the check and the call use the same object
            // even if another thread clears the field meanwhile.
            var wr = wallpaperRequest;
            if(wr != null) {
                byte res = wr.resolveRequest(handler, productRequest, mainUrl, resultCallback);
                if(res == 3 || res == 1) {
                    synchronized (CardCacheManager.class) {
                        wallpaperRequest = null;
                    }
                }
                return res != 3;
            }
        } else if(4 == cardType) {
            PendingCardRequest r = altRequest;
            if(r != null) {
                var res = r.resolveRequest(handler, productRequest, mainUrl, resultCallback);
                if(res == 3 || res == 1) {
                    synchronized(CardCacheManager.class) {
                        altRequest = null;
                    }
                }

                return res != 3;
            }
        }
        
        return false;
    }

    
    /**
     * Keeps at most one TimedCardLoader for each of card types 1, 2, 3 and 5; other types do
     * nothing. A loader that is not expired is left alone, while an expired one is cancelled and
     * replaced. Only a newly created loader is passed to SearchHomeFragment.attachDataTransformer,
     * and that call happens outside the lock.
     */
    public static void startLoader(int cardType) {
        if(1 == cardType) {
            TimedCardLoader load;
            synchronized(CardCacheManager.class) {
                if(loaderType1 == null) {
                    loaderType1 = new TimedCardLoader(cardType);
                    load = loaderType1;
                } else {
                    if(!loaderType1.isExpired()) {
                        return;
                    }

                    // The old loader's tagged task is cancelled before the replacement takes its
                    // slot.
                    loaderType1.cancel();
                    loaderType1 = new TimedCardLoader(cardType);
                    load = loaderType1;

                }
            }

            SearchHomeFragment.attachDataTransformer(load);
            return;
        }

        if(2 == cardType) {
            TimedCardLoader load;
            synchronized(CardCacheManager.class) {
                if(loaderType2 == null) {
                    loaderType2 = new TimedCardLoader(cardType);
                    load = loaderType2;
                } else {
                    if(!loaderType2.isExpired()) {
                        return;
                    }

                    loaderType2.cancel();
                    loaderType2 = new TimedCardLoader(cardType);
                    load = loaderType2;

                }
            }

            SearchHomeFragment.attachDataTransformer(load);
            return;
        }

        if(3 == cardType) {
            TimedCardLoader load;
            synchronized(CardCacheManager.class) {
                if(loaderType3 == null) {
                    loaderType3 = new TimedCardLoader(cardType);
                    load = loaderType3;
                } else {
                    if(!loaderType3.isExpired()) {
                        return;
                    }

                    loaderType3.cancel();
                    loaderType3 = new TimedCardLoader(cardType);
                    load = loaderType3;

                }
            }

            SearchHomeFragment.attachDataTransformer(load);
            return;
        }

        if(5 == cardType) {
            TimedCardLoader load;
            synchronized(CardCacheManager.class) {
                if(loaderType5 == null) {
                    loaderType5 = new TimedCardLoader(cardType);
                    load = loaderType5;
                } else {
                    if(!loaderType5.isExpired()) {
                        return;
                    }

                    loaderType5.cancel();
                    loaderType5 = new TimedCardLoader(cardType);
                    load = loaderType5;

                }
            }

            SearchHomeFragment.attachDataTransformer(load);
        }
    }
    
    /**
     * Asks the loader for the given type to deliver or to wait. Gives false when the type is not
     * 1, 2, 3 or 5, when no loader exists, or when the loader reports nothing pending (3).
     */
    public static boolean tryLoader(Handler handler, int cardType, TimedCardLoader.LoadCallback loadCallback) {
        if(1 == cardType) {
            var load = loaderType1;
            if(load != null) {
                byte res = load.resolve(handler, loadCallback);
                if(res == 3 || res == 1) {
                    var lock = CardCacheManager.class;
                    synchronized(lock) {
                        // Cleared only if the slot still holds this loader, since startLoader may
                        // have put a new one there while resolve ran.
                        if(loaderType1 == load) {
                            loaderType1 = null;
                        }
                    }
                }

                return res != 3;
            }
        } else if(2 == cardType) {
            var load = loaderType2;
            if(load != null) {
                byte res = load.resolve(handler, loadCallback);
                if(res == 3 || res == 1) {
                   var lock = CardCacheManager.class;
                   synchronized(lock) {
                       if(loaderType2 == load) {
                           loaderType2 = null;
                       }
                   }
                }

                return res != 3;
            }
        } else if(3 == cardType) {
            var load = loaderType3;
            if(load != null) {
                byte res = load.resolve(handler, loadCallback);
                if(res == 3 || res == 1) {
                    var lock = CardCacheManager.class;
                    synchronized(lock) {
                        if(loaderType3 == load) {
                            loaderType3 = null;
                        }
                    }
                }

                return res != 3;
            }
        } else if(5 == cardType) {
            var load = loaderType5;
            if(load != null) {
                byte res = load.resolve(handler, loadCallback);
                if(res == 3 || res == 1) {
                    var lock = CardCacheManager.class;
                    synchronized(lock) {
                        if(loaderType5 == load) {
                            loaderType5 = null;
                        }
                    }
                }

                return res != 3;
            }
        }
        
        return false;
    }
    
    /**
     * Gives the provider while its weak reference is alive, otherwise null; a missing key also
     * gives null, and a value that is not a reference is returned as it is.
     */
    public static Object getCachedWallpaper(String wallpaperId) {
        String cacheKey = "wallpaper" + wallpaperId;
        Object cached = cache.get(cacheKey);
        return cached instanceof java.lang.ref.WeakReference ? ((java.lang.ref.WeakReference<?>) cached).get() : cached;
    }
    
    /**
     * Supplies the product list behind a cached wallpaper entry.
     */
    public interface ProductListProvider {
        ArrayList<ProductDetailsInfo> getProductList();
    }

    static {
        cache = new HashMap<String, Object>();
    }


    
    // 0 = not started, 1 = preload skipped, Long.MAX_VALUE = loaded, Long.MIN_VALUE = failed, otherwise the load start time
    private static long lastLoadTime;
    /**
     * Key of the latest preload, the URL plus "#0#10"; null until preloadCards runs.
     */
    private static String lastRequestKey;
    /**
     * Layer from a successful preload, waiting to be handed out once by fetchCards.
     */
    private static ViewLayerWrapDto cachedLayer;
    /**
     * Listener of the caller that fetchCards parked while the preload runs; null when no caller
     * waits.
     */
    private static ResponseListener<ViewLayerWrapDto> responseListener;
    /**
     * Fallback of the parked caller, run on failure or after the 1500 ms wait.
     */
    private static Runnable runnable;
    /**
     * Pending request that tryRequest consults for card type 0.
     */
    private static PendingCardRequest wallpaperRequest;
    /**
     * Pending request that tryRequest consults for card type 4.
     */
    private static PendingCardRequest altRequest;
    /**
     * One loader slot per card type; startLoader fills these slots, and tryLoader empties a slot
     * after delivery or no match.
     */
    private static TimedCardLoader loaderType1;
    private static TimedCardLoader loaderType2;
    private static TimedCardLoader loaderType3;
    private static TimedCardLoader loaderType5;

}
