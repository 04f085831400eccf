/*
 * Fetches a server URL and a REST URL from the cloud config library and passes them to a listener.
 * The static setters are read inside init, so they must run before it. init maps the feedback area
 * code to a cloud region and hands the region, product id and device details to the library. It
 * then subscribes to the "swithUrl" item, and the listener gets the fetched URLs or "null" for
 * both on failure. destroyCloudControl acts on the handle that subscription returned.
 */
package com.customer.feedback.sdk.net;

import android.content.Context;

import com.customer.feedback.sdk.FeedbackHelper;
import com.customer.feedback.sdk.util.LogUtil;
import com.heytap.common.LogLevel;
import com.heytap.nearx.cloudconfig.a_2;
import com.heytap.nearx.cloudconfig.anotation.Config;
import com.heytap.nearx.cloudconfig.anotation.FieldIndex;
import com.heytap.nearx.cloudconfig.api.AreaCode;
import com.heytap.nearx.cloudconfig.observable.c;
import com.heytap.nearx.cloudconfig.observable.g;

import kotlin.jvm.functions.Function1;

public class CloudCtrl {
    private static final String TAG = "";
    private static boolean isDev = false;

    private static final long MODULE_ID = 151998664095834112L;
    private static final String PRODUCT_ID = "YOUR_PRODUCT_ID";
    private static final String Config_Code = "swithUrl";
    private com.heytap.nearx.cloudconfig.observable.a mDisposable;
    private a_2 cloudConfigCtrl;
    private AreaCode mCloudAreaCode;
    private Context mContext;
    private static String mPkgChannel = "1";
    private static String devCountryCode;

    public static void setPkgChannel(String pkgChannel) {
        mPkgChannel = pkgChannel;
    }

    /**
     * With dev true, countryCode replaces the feedback area code in the device details sent by
     * init.
     */
    public static void setDev(Boolean dev, String countryCode) {
        isDev = dev;
        devCountryCode = countryCode;
    }

    public CloudCtrl(Context context) {
        mContext = context;
    }

    public void init(final CloudCtrlListener listener) {
        LogUtil.d(TAG, "countryCode=" + FeedbackHelper.mAreaCode.toString());
        LogUtil.d(TAG, "mPkgChannel=" + mPkgChannel);
        // Only CN, VN, SG, FR and IN are mapped, with VN and SG both going to SEA. Any other code
        // keeps the previous value, which is null on a first call.
        switch (FeedbackHelper.mAreaCode) {
            case CN:
                mCloudAreaCode = AreaCode.CN;
                break;
            case VN:
            case SG:
                mCloudAreaCode = AreaCode.SEA;
                break;
            case FR:
                mCloudAreaCode = AreaCode.EU;
                break;
            case IN:
                mCloudAreaCode = AreaCode.SA;
                break;
            default:
                break;
        }

        a_2.a builder =
                new a_2.a()
                        .a(PRODUCT_ID)
                        .a(mCloudAreaCode)
                        .a(new com.heytap.nearx.cloudconfig.device.a(
                                mPkgChannel, FeedbackHelper.getAppVersion()
                                , isDev ? devCountryCode : FeedbackHelper.mAreaCode.toString()
                        ))
                        .a(CloudConfigQuery.class);
        // Verbose library logging is requested only when the feedback log is in debug mode.
        if (LogUtil.isDebugMode) {
            builder.a(LogLevel.LEVEL_VERBOSE);
        }
        cloudConfigCtrl = builder.a(mContext.getApplicationContext());

        mDisposable = cloudConfigCtrl.a(CloudConfigQuery.class)
                .getUrlEntity().b(g.d())
                .a(new Function1() {
                    @Override
                    public Object invoke(Object o) {
                        // Success path: the delivered value is cast to the entity declared by the
                        // query interface.
                        UrlEntity urlEntity = (UrlEntity) o;
                        LogUtil.d(TAG, urlEntity.serverUrl);
                        // With no listener, results are only logged.
                        if (listener != null) {
                            listener.setUrlContent(urlEntity.serverUrl,
                                    urlEntity.restUrl);
                        }
                        return null;
                    }
                }, new Function1() {
                    @Override
                    public Object invoke(Object o) {
                        Throwable e = (Throwable) o;
                        LogUtil.e(TAG, "cloudctrl has no return:" + e);
                        if (listener != null) {
                            // Literal "null" strings are passed, not null references, so listeners
                            // get non-null arguments.
                            listener.setUrlContent("null",
                                    "null");
                        }
                        return null;
                    }
                });
    }

    public void destroyCloudControl() {
        // Null until init has run, so calling this first does nothing.
        if (mDisposable != null) {
            mDisposable.a();
        }
    }

    /**
     * Binds the query to the "swithUrl" config code.
     */
    @Config(configCode = Config_Code, type = 1)
    interface CloudConfigQuery {

        c<UrlEntity> getUrlEntity();
    }

    public static class UrlEntity {
        /**
         * Field indexes tie serverUrl to position 1 and restUrl to position 2 of the config item.
         */
        @FieldIndex(index = 1)
        public String serverUrl;

        @FieldIndex(index = 2)
        public String restUrl;
    }

    public interface CloudCtrlListener {
        void setUrlContent(String serverUrl, String restUrl);
    }
}
