/*
 * Turns the splash-screen configuration from the server into a stored record, and later into the
 * screen a tap on the splash should open. getSplashScreen asks HttpRequestHelper for the current
 * splash. Its callback copies the response into a SplashScreenInfo, saves it through
 * SplashScreenTableHelper and starts DownloadPicTask for the picture, or wipes the table when
 * there is nothing valid to show. handleSplashScreen takes a stored SplashScreenInfo, picks one of
 * the private intent builders by pushType and starts the activity that builder returns.
 */
package com.nearme.themespace.activities;

import android.content.Context;
import android.content.Intent;

import com.nearme.themespace.db.SplashScreenTableHelper;
import com.nearme.themespace.model.ProductDetilsInfo;
import com.nearme.themespace.model.SplashScreenInfo;
import com.nearme.themespace.net.HttpRequestHelper;
import com.nearme.themespace.net.HttpUrlHelper;
import com.nearme.themespace.net.ServerClient;
import com.nearme.themespace.protocol.response.SplashScreenResponseProtocol;
import com.nearme.themespace.util.LogUtils;

public class SplashScreenUtil
{
    private static final String TAG = "SplashScreenUtil";

    /**
     * These values are matched against SplashScreenInfo.pushType in handleSplashScreen.
     * SPLASH_NO_INFO (0) has no case there, so a splash of that kind opens nothing.
     */
    private static final int SPLASH_NO_INFO = 0;
    private static final int SPLASH_SINGLE_RESOURCE = 1;
    private static final int SPLASH_OLD_TOPIC = 2;
    private static final int SPLASH_RESOURCE_CATEGORY = 3;
    private static final int SPLASH_WEB_LINK = 4;
    private static final int SPLASH_NEW_TOPIC = 5;
    
    /**
     * Opens PrefectureActivity with rescId as the prefecture id. Unlike getTopicIntent, it adds no
     * keyword, no stat_type and no FLAG_ACTIVITY_CLEAR_TOP.
     */
    private static Intent getNewTopicIntent(Context context, SplashScreenInfo splashScreenInfo) {
       Intent intent = new Intent(context, PrefectureActivity.class);
       // Every builder here tags its intent with the fixed source code 25000 and with the splash
       // id as child module code, so the opened screen is given the splash as the origin of the
       // visit.
       intent.putExtra("sourcecode", String.valueOf(25000));
       intent.putExtra("child_module_code", String.valueOf(splashScreenInfo.splashId));
       intent.putExtra("prefecture_id", (int)splashScreenInfo.rescId);
       return intent;
    }
    
    /**
     * Describes one resource as a ProductDetilsInfo. AbstractDetailActivity.getDetailClass picks
     * the detail screen from rescType, so the same splash data opens a different activity for each
     * resource kind.
     */
    private static Intent getProductIntent(Context context, SplashScreenInfo splashScreenInfo) {
        Intent intent = new Intent();
        ProductDetilsInfo info = new ProductDetilsInfo();
        info.type = splashScreenInfo.rescType;
        intent.setClass(context, AbstractDetailActivity.getDetailClass(info.type));
        info.sourceCode = String.valueOf(25000);
        info.childModuleCode = String.valueOf(splashScreenInfo.splashId);
        info.masterId = splashScreenInfo.rescId;
        info.name = splashScreenInfo.desc;
        intent.putExtra("resource_type", splashScreenInfo.rescType);
        intent.putExtra("product_info", info);
        intent.putExtra("is_from_online", true);
        // FLAG_ACTIVITY_CLEAR_TOP brings back an existing instance of the target activity and
        // finishes the activities above it, instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
     }
    
    private static Intent getTopicIntent(Context context, SplashScreenInfo splashScreenInfo) {
        Intent intent = new Intent();
        intent.setClass(context, PrefectureActivity.class);
        intent.putExtra("prefecture_id", (int)splashScreenInfo.rescId);
        intent.putExtra("sourcecode", String.valueOf(25000));
        intent.putExtra("child_module_code",String.valueOf(splashScreenInfo.splashId));
        // A null desc becomes an empty string, so the keyword extra is never null.
        intent.putExtra("keyword", splashScreenInfo.desc == null ?"":splashScreenInfo.desc);
        intent.putExtra("stat_type", 3);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }
    
    /**
     * Sends a category splash to the list screen of that resource kind. rescType 1 and 4 both open
     * ThemeMainActivity, with page_type 1 and 2. Any other value, for example 3, returns null, and
     * the caller then starts nothing.
     */
    private static Intent getResourceIntent(Context context, SplashScreenInfo splashScreenInfo) {
        Intent intent = new Intent();
        switch (splashScreenInfo.rescType) {
            case 1:
                intent.setClass(context, ThemeMainActivity.class);
                intent.putExtra("page_type", 1);
                break;
            case 2:
                intent.setClass(context, LockOnlineListActivity.class);
                break;
            case 4:
                intent.setClass(context, ThemeMainActivity.class);
                intent.putExtra("page_type", 2);
                break;
            case 6:
                intent.setClass(context, LivepaperOnlineActivity.class);
                break;    
            default:
                return null;
        }
        intent.putExtra("sourcecode", String.valueOf(25000));
        intent.putExtra("child_module_code", String.valueOf(splashScreenInfo.splashId));
        return intent;
    }
    
    private static Intent getWebIntent(Context context, SplashScreenInfo splashScreenInfo) {
        Intent intent = new Intent();
        intent.setClass(context, WebViewActivity.class);
        intent.putExtra("url", splashScreenInfo.webUrl);
        intent.putExtra("sourcecode", String.valueOf(25000));
        intent.putExtra("child_module_code", String.valueOf(splashScreenInfo.splashId));
        return intent;
    }
    
    /**
     * Runs asynchronously. The result comes back through the ExcuteFinish callback, which both
     * stores and clears splash data in SplashScreenTableHelper.
     */
    public static void getSplashScreen(final Context context){
        HttpRequestHelper helper = new HttpRequestHelper(context);
        
        helper.getSplashScreen(new ServerClient.ExcuteFinish() {

            @Override
            public void finish(Object object) {
                // A null result counts as "no splash". Stored entries are deleted so an old splash
                // is not shown again.
                if(object == null){
                    SplashScreenTableHelper.deleteAll(context);
                    LogUtils.DMLogW(TAG, "getSplashScreen finish parameter is null");
                    return;
                }
                SplashScreenResponseProtocol.SplashScreenResponse response = ((SplashScreenResponseProtocol.SplashScreenResponse)object);
                SplashScreenInfo info = new SplashScreenInfo();
                info.splashId = response.getId();
                info.desc = response.getDesc();
                info.pushType = response.getPushType();
                info.picUrl =  response.getPicUrl();
                // A relative picture path is made absolute: "/img/a.jpg" becomes
                // HttpUrlHelper.FsUrl + "/img/a.jpg". URLs that already start with "http" (this
                // also covers "https") are kept as they are.
                if(!info.picUrl.startsWith("http")){
                    info.picUrl = HttpUrlHelper.FsUrl + info.picUrl;
                }
                info.showTime = response.getShowTime();
                info.startTime = response.getStartTime();
                info.endTime = response.getEndTime();
                info.rescId = response.getRescId();
                info.rescType = response.getRescType();
                info.webUrl = response.getWebUrl();
                LogUtils.DMLogD(TAG, "getSplashScreen finish info.picUrl= " + info.picUrl);
                // The entry is stored and its picture downloaded only when both startTime and
                // endTime are non-zero. If either one is 0, the table is cleared instead.
                if(info.startTime != 0 && info.endTime != 0){
                    SplashScreenTableHelper.add(context, info);
                    new DownloadPicTask(context, info.picUrl).execute();
                }else{
                    SplashScreenTableHelper.deleteAll(context);
                    LogUtils.DMLogW(TAG, "getSplashScreen startTime or enTime equals 0");
                }
            }

            @Override
            public void onFailed(int netState) {
               // A network failure only logs. Whatever splash was stored earlier stays in the
               // table.
               LogUtils.DMLogW(TAG, " getSplashScreen onFailed netState= " + netState);
            }
            
        });
    }

    /**
     * Does nothing for a null info. Builders that can return null are null-checked before
     * startActivity, while the others are started directly.
     */
    public static void handleSplashScreen(final Context context, SplashScreenInfo splashScreenInfo) {
        if (splashScreenInfo == null) {
            return;
        }
        switch(splashScreenInfo.pushType) {
            case SPLASH_SINGLE_RESOURCE:{
               Intent intent = getProductIntent(context, splashScreenInfo);
               if(intent != null) {
                   context.startActivity(intent);
               }
               break;
            }
            case SPLASH_OLD_TOPIC : {
               Intent intent = getTopicIntent(context,splashScreenInfo);
               context.startActivity(intent);
               break;
            }
            case SPLASH_NEW_TOPIC : {
                Intent intent = getNewTopicIntent(context,splashScreenInfo);
                context.startActivity(intent);
                break;
             }
            case SPLASH_RESOURCE_CATEGORY:{
                 Intent intent = getResourceIntent(context, splashScreenInfo);
                 if(intent != null) {
                     context.startActivity(intent);
                 }
                 break;
             }
            case SPLASH_WEB_LINK : {
               Intent intent = getWebIntent(context, splashScreenInfo);
               context.startActivity(intent);
               break;
            }
            default:
                break;
        }
    }
}
