/*
 * Rewrites a product's encrypted key-info file with a fresh pay status, VIP type, discount flag
 * and master id. A waiting dialog is shown in onPreExecute, the work runs in doInBackground, and
 * onPostExecute delivers the result. The background step loads the key file, decrypts its hash
 * with CipherUtils, checks the product id and file hash, updates the fields, re-encrypts and
 * writes the file back, returning 0 on success or a negative code that tells which check or step
 * failed. The result goes to the constructor's callback and to any callback registered through
 * addCallback for the same product id.
 */
package com.nearme.themespace.resourcemanager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.download.DownloadAsyncTask;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.ui.WaitingDialog;
import com.nearme.themespace.util.TSpaceLog;

import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class UpdateKeyInfoTask extends DownloadAsyncTask {

    /**
     * Callbacks registered by product id and held weakly, so a waiting task does not keep its
     * listener reachable; a second addCallback for the same id replaces the first. The map is a
     * plain HashMap with no locking.
     */
    private static Map<String, WeakReference<ResultCallback>> pendingCallbacks = new HashMap<String, WeakReference<ResultCallback>>();

    /**
     * Product ids with a task in flight; onPostExecute removes its own id while holding the list's
     * lock, and this class never adds ids itself.
     */
    static final ArrayList<String> runningProductIds = new ArrayList<String>();

    private Context context;
    private String productId;
    private int productType;
    private long masterId;
    private int payStatus = -1;
    private int resourceVipType;
    private boolean isVipDiscountZero;
    private String onlineId;
    private String onlineHash;
    private ResultCallback callback;
    private WaitingDialog progressDialog = null;

    public static void addCallback(String productId, ResultCallback callback) {
        // An empty id or a null callback is ignored without any log entry.
        if (TextUtils.isEmpty(productId) || callback == null) {
            return;
        }
        pendingCallbacks.put(productId, new WeakReference<ResultCallback>(callback));
        TSpaceLog.logToFile("UpdateKeyInfoTask", "append, productId = " + productId);
    }

    public UpdateKeyInfoTask(Context context, String productId, long masterId, int productType,
            int payStatus,
            String onlineHash, String onlineId,
            ResultCallback callback, int resourceVipType, boolean isVipDiscountZero) {
        this.callback = callback;
        this.context = context;
        this.productId = productId;
        this.masterId = masterId;
        this.payStatus = payStatus;
        this.onlineHash = onlineHash;
        this.onlineId = onlineId;
        this.productType = productType;
        this.resourceVipType = resourceVipType;
        this.isVipDiscountZero = isVipDiscountZero;
        TSpaceLog.logDebug("UpdateKeyInfoTask",
                "UpdateKeyInfoTask, productId = " + productId + ", masterId = " + masterId
                        + ", payStatus = " + payStatus + ", responsePackageName = " + onlineId);
        TSpaceLog.writeToFile(
                "UpdateKeyInfoTask2, productId = " + productId + ", masterId = " + masterId
                        + ", payStatus = " + payStatus);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        progressDialog = new WaitingDialog(context);
        progressDialog.show();
    }

    @Override
    protected final Object doInBackground() {
        return updatePayStatusIntoKeyInfo();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // updatePayStatusIntoKeyInfo always returns an Integer, so this cast holds.
        Integer res = (Integer) result;
        super.onPostExecute(res);

        if (callback != null) {
            // The constructor's callback is called before the registered one.
            callback.onResult(res);
        }
        WeakReference<ResultCallback> callbackRef = pendingCallbacks.get(productId);

        // A callback whose referent was collected is skipped; the map entry is removed only after
        // a call was delivered.
        if (callbackRef != null && callbackRef.get() != null) {
            callbackRef.get().onResult(res);
            pendingCallbacks.remove(productId);
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // The id is released last, after the callbacks run and the dialog is dismissed.
        synchronized (runningProductIds) {
            runningProductIds.remove(productId);
        }
    }

    private Integer updatePayStatusIntoKeyInfo() {
        try {
            LocalProductInfo info = ProductCache.getInstance().findByPackageAndType(productId,
                    productType);
            KeyInfo keyInfo = ResourceUtil.getKeyInfo(productId, productType, info);
            // -2: the stored key file names a different product; a null key info or id throws and
            // ends in -4.
            if (!keyInfo.getProductId().equals(productId)) {
                return -2;
            }

            String ciphertext = CipherUtils.decrypt(context, keyInfo.getHash());

            KeyInfo.Ciphertext cipherTextObj = JSON.parseObject(ciphertext, KeyInfo.Ciphertext.class);

            // -3: the decrypted payload names a different product than the one requested.
            if (!cipherTextObj.getProductId().equals(productId)) {
                return -3;
            }

            TSpaceLog.logDebug(
                    "UpdateKeyInfoTask",
                    "UpdateKeyInfoTask. encrytedStatus = "
                            + cipherTextObj.getEncryptedThemeInfo() + ", fileHash = "
                            + cipherTextObj.getFileMD5() + ", onlineHash = " + onlineHash
                            + ", id = " + productId + ", onlineId = " + onlineId);

            // A pending local update relaxes the hash check below and lets the stored hash be
            // replaced with the online one.
            boolean isKeyJsonNeedUpdate = false;
            if (info != null && info.needsUpdate()) {
                isKeyJsonNeedUpdate = true;
            }

            // -5 only when the payload is flagged encrypted (value 1), an online hash was given,
            // it differs from the stored file MD5 ignoring case, and no update is pending.
            // Example: stored "ab12" and online "AB12" count as equal and pass.
            if (cipherTextObj.getEncryptedThemeInfo() == 1 && !TextUtils.isEmpty(onlineHash)
                    && !onlineHash.equalsIgnoreCase(cipherTextObj.getFileMD5())
                    && !isKeyJsonNeedUpdate) {

                TSpaceLog.logToFile("UpdateKeyInfoTask", "mResponseFileMD5 = "
                        + onlineHash + ", dbMD5 = " + cipherTextObj.getFileMD5());
                return -5;
            }

            // -6: a non-empty online id that differs from the payload's product id, ignoring case;
            // an empty online id skips this check.
            if (!TextUtils.isEmpty(onlineId) && !onlineId.equalsIgnoreCase(cipherTextObj.getProductId())) {
                return -6;
            }

            cipherTextObj.setPayStatus(payStatus);

            cipherTextObj.setIsVipDiscountZero(isVipDiscountZero);
            cipherTextObj.setResourceVipType(resourceVipType);
            cipherTextObj.setMasterId(masterId);

            // Only with an update pending and a non-empty online hash is the stored MD5 replaced,
            // so the hash check passes against this hash next time.
            if (isKeyJsonNeedUpdate && !TextUtils.isEmpty(onlineHash)) {
                cipherTextObj.setFileMD5(onlineHash);
            }
            String ciphertextNew = JSON.toJSONString(cipherTextObj);
            String encrypedNew = CipherUtils.encrypt(context, ciphertextNew);

            keyInfo.setProductId(productId);
            keyInfo.setHash(encrypedNew);
            // The path comes from keyInfo's product id, which was just set to productId.
            ResourceUtil.writeStringToFile(
                    ResourceUtil.getKeyFilePath(keyInfo.getProductId(), productType, info),
                    ResourceUtil.formatJson(JSON.toJSONString(keyInfo)));

            return 0;
        } catch (FileNotFoundException e) {
            TSpaceLog.logToFile("UpdateKeyInfoTask",
                    "updatePayStatusIntoKeyInfo, keyFile not found. fnofe = " + e
                            + ", mProductId = " + productId);
            TSpaceLog.writeToFile(
                    "updatePayStatusIntoKeyInfo, FileNotFoundException e = " + e
                            + ", mProductId = " + productId);
            return -1;
        } catch (Throwable t) {
            TSpaceLog.logToFile("UpdateKeyInfoTask",
                    "updatePayStatusIntoKeyInfo, Throwable t = " + t + ", mProductId = "
                            + productId);
            TSpaceLog.writeToFile(
                    "updatePayStatusIntoKeyInfo, Throwable t = " + t + ", mProductId = "
                            + productId);
            return -4;
        }
    }

    /**
     * Receives 0 on success or one of the negative codes, on the thread that runs onPostExecute.
     */
    public interface ResultCallback {
        void onResult(int resultCode);
    }
}
