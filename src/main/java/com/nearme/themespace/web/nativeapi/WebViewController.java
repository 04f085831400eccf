/*
 * Carries out the page's requests on its hosting screen: closing the Activity, showing progress,
 * title and errors, sending shake events back to the page, and letting the user choose an image
 * for upload. The chooser spreads across two calls that share fileCallback and capturedImagePath.
 * openFileChooser starts the pick or capture, and the host must forward the Activity's result to
 * onActivityResult, which reports the Uri. Shake detection has a wanted state, shakeActive, kept
 * apart from the lifecycle calls pauseShake and resumeShake.
 */
package com.nearme.themespace.web.nativeapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.heytap.nearx.theme1.color.support.v7.app.ColorAlertDialog;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.web.ShakeDetector;
import com.nearme.themespace.web.WebPageView;
import com.nearme.themespace.web.WebViewConfig;
import com.nearme.webplus.FileCallback;
import com.nearme.webplus.util.WebPlusUtils;
import com.brivozo.theme.NearAlertDialog;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

public final class WebViewController {

    /**
     * Request codes that onActivityResult uses to tell a gallery pick from a camera capture.
     */
    private static final int FILE_CHOOSE_PICK = 16;
    private static final int FILE_CHOOSE_CAPTURE = 17;

    private final WeakReference<Activity> activityRef;
    private final Context appContext;
    final WebPageView webViewHost;
    final WebViewConfig webConfig;
    private ShakeDetector shakeDetector;
    /**
     * Records whether the page asked for shakes, so resumeShake restarts detection only in that
     * case.
     */
    private boolean shakeActive = false;
    private FileCallback fileCallback;
    private String capturedImagePath;

    public WebViewController(Activity activity, WebPageView webPageView, WebViewConfig webViewConfig) {
        activityRef = new WeakReference<>(activity);
        appContext = activity.getApplicationContext();
        webViewHost = webPageView;
        webConfig = webViewConfig;

        // Each detected shake is sent back into the page by calling JSBridge.onShake() on the
        // host's WebView.
        shakeDetector = new ShakeDetector(appContext);
        shakeDetector.setOnShakeListener(new ShakeDetector.OnShakeListener() {

            @Override
            public final void onShake() {
                if (null != webViewHost && null != webViewHost.getWebView()) {
                    webViewHost.getWebView().loadUrl("javascript:JSBridge.onShake()");
                }
            }

        });
    }

    public final void finish() {
        Activity activity = activityRef.get();
        if (null != activity) {
            activity.finish();
        }
    }

    /**
     * Applies only in loading mode 2. The percentage is read from "id", so a missing id sets the
     * progress to 0.
     */
    public final void updateProgress(final JSONObject paramsObject) {
        if (webConfig.modeValue == 2) {
            int progress = JsonParams.getIntId(paramsObject);
            webViewHost.setLoadingProgress(progress);
        }
    }

    /**
     * Applies only when the page's own title is in use. The check guards only against a null
     * message, because a missing "id" gives "" and sets an empty title.
     */
    public final void setTitle(final JSONObject paramsObject) {
        if (webConfig.useH5Title) {
            String title = JsonParams.getId(paramsObject);
            if (null != title) {
                webViewHost.setTitleText(title);
            }
        }
    }

    /**
     * The no-data view is shown at once. The retry listener is then set up on the main thread with
     * the failed URL, id and the FileCallback taken from "target".
     */
    public final void showError(final JSONObject paramsObject) {
        webViewHost.showNoData(true);
        final String url = JsonParams.getUrl(paramsObject);
        final String id = JsonParams.getId(paramsObject);
        final FileCallback callback = (FileCallback) JsonParams.getTarget(paramsObject);
        WebPlusUtils.postToMainThread(new Runnable() {

            @Override
            public final void run() {
                webViewHost.initPageViewOnRetryClickListener(url, id, callback);
            }
        });
    }

    public final void startShake() {
        shakeActive = true;
        shakeDetector.start();
    }

    public final void stopShake() {
        shakeActive = false;
        shakeDetector.stop();
    }

    /**
     * Lifecycle counterpart of pauseShake. It leaves shakeActive alone, so a page that asked for
     * shakes gets them back after resuming.
     */
    public final void resumeShake() {
        if (shakeActive) {
            shakeDetector.start();
        }
    }

    public final void pauseShake() {
        shakeDetector.stop();
    }

    /**
     * If the Activity is gone it returns without ever calling the callback. Otherwise the callback
     * is stored before the dialog, so every later path can report to it.
     */
    public final void openFileChooser(final JSONObject jsonObject) {
        final Activity activity = activityRef.get();
        if (null == activity) {
            return;
        }

        fileCallback = (FileCallback) JsonParams.getTarget(jsonObject);
        ColorAlertDialog.ColorAlertDialogBuilder builder = new NearAlertDialog.NearAlertDialogBuilder(activity);
        builder.setMessage(R.string.title_pick_picture);
        builder.setItems(R.array.dialog_options_pick_picture, new DialogInterface.OnClickListener() {

            @Override
            public final void onClick(final DialogInterface dialog, final int which) {
                // Item 0 picks an existing image. Every other item captures a new one with the
                // camera.
                if (which == 0) {
                    // 选择已有照片
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    try {
                        activity.startActivityForResult(intent, FILE_CHOOSE_PICK);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        if (fileCallback != null) {
                            fileCallback.onResult(null);
                        }
                    }
                } else {
                    // 拍摄新照片
                    File targetFile = ThemePaths.createH5ChoosePicFile();
                    // The target path is remembered so onActivityResult can check whether the
                    // camera actually wrote the file.
                    capturedImagePath = targetFile.getAbsolutePath();
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(targetFile));
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                    try {
                        activity.startActivityForResult(intent, FILE_CHOOSE_CAPTURE);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        // Cleared when no camera app exists, so a later capture result cannot
                        // report this file.
                        capturedImagePath = null;
                        if (fileCallback != null) {
                            fileCallback.onResult(null);
                        }
                    }
                }
            }
        });
        // Dismissing the dialog reports null, so the page's chooser is still answered.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // 取消了选择, 通知WebView
                if (fileCallback != null) {
                    fileCallback.onResult(null);
                    capturedImagePath = null;
                }
            }
        });
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Does nothing unless openFileChooser stored a callback. Unknown request codes are ignored.
     */
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (null == fileCallback) {
            return;
        }

        try {
            // A pick reports the returned Uri only for RESULT_OK with data, and null otherwise.
            // The page gets an answer either way.
            if (requestCode == FILE_CHOOSE_PICK) {
                Uri uri = null;
                if (data != null && resultCode == Activity.RESULT_OK) {
                    uri = data.getData();
                }
                // 有回应, 即视为用户没有取消选择, 无论选择是否有效都要回应WebView
                fileCallback.onResult(uri);
            } else if (requestCode == FILE_CHOOSE_CAPTURE) {
                // A capture is judged by whether the file exists, not by resultCode. The path is
                // then cleared so the same file is not reported twice.
                if (!TextUtils.isEmpty(capturedImagePath)) {
                    File targetFile = new File(capturedImagePath);
                    if (targetFile.exists()) {
                        Uri uri = Uri.fromFile(targetFile);
                        fileCallback.onResult(uri);
                    } else {
                        // 未拍摄, 即未选择
                        fileCallback.onResult(null);
                    }
                    capturedImagePath = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
