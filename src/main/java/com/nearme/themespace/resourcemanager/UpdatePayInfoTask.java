/*
 * Updates a product's encrypted pay-info file in one of two modes: mode 1 marks the product as
 * paid, mode 2 appends an order number, and the constructor chosen fixes the mode. doInBackground
 * checks pay permission, loads and decrypts the pay info through ResourceUtil, checks the product
 * id in both the wrapper and the decrypted payload, applies the change, re-encrypts with
 * CipherUtils and writes a new PayInfo file. onPostExecute reports the code, dismisses the waiting
 * dialog and removes the id from the list that matches the mode.
 */
package com.nearme.themespace.resourcemanager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.nearme.themespace.download.DownloadAsyncTask;
import com.nearme.themespace.pay.PayUtils;
import com.nearme.themespace.ui.WaitingDialog;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.TSpaceLog;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public final class UpdatePayInfoTask extends DownloadAsyncTask {
    /**
     * Ids of running paid-mode tasks; onPostExecute removes its id while holding the list's lock.
     */
    public static final ArrayList<String> paidProductIds = new ArrayList<String>();
    /**
     * Ids of running order-mode tasks, cleared the same way.
     */
    public static final ArrayList<String> orderProductIds = new ArrayList<String>();
    private String productId;
    private String orderNum;
    private Context context;
    private UpdateKeyInfoTask.ResultCallback callback;
    private int resourceType;
    private int updateType;
    private boolean hasPaid;
    private WaitingDialog progressDialog = null;

    public UpdatePayInfoTask(Context context, String productId, int resourceType,
            UpdateKeyInfoTask.ResultCallback callback) {
        this.callback = callback;
        this.context = context;
        this.productId = productId;
        // Paid mode always records true.
        this.hasPaid = true;
        this.resourceType = resourceType;
        this.updateType = 1;
    }

    public UpdatePayInfoTask(Context context, String productId, String orderNum, int resourceType,
            UpdateKeyInfoTask.ResultCallback callback) {
        this.callback = callback;
        this.context = context;
        this.productId = productId;
        this.orderNum = orderNum;
        // hasPaid stays false here, but only mode 1 reads it.
        this.updateType = 2;
        this.resourceType = resourceType;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        progressDialog = new WaitingDialog(context);
        progressDialog.show();
    }

    @Override
    protected final Object doInBackground() {
        return updatePayInfo();
    }

    @Override
    protected final void onPostExecute(Object result) {
        Integer res = (Integer) result;
        super.onPostExecute(res);

        if (callback != null) {
            callback.onResult(res);
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // Any mode other than 1 clears from orderProductIds; the constructors only ever set 1 or
        // 2.
        if (updateType == 1) {
            synchronized (paidProductIds) {
                paidProductIds.remove(productId);
            }
        } else {
            synchronized (orderProductIds) {
                orderProductIds.remove(productId);
            }
        }
    }

    private Integer updatePayInfo() {
        try {
            if (updateType == 2
                    && TextUtils.isEmpty(orderNum)) {
                // 内部逻辑错误,这里理论不会出现
                return -10;
            }
            // Checked before any file is read, so -9 means nothing was read or written.
            boolean isAllowed = PayUtils
                    .isPayAllowed(context, productId, resourceType);
            if (!isAllowed) {
                return -9;
            }
            TSpaceLog.logToFile("UpdatePayInfoTask", "doInBackground,mProductId = "
                    + productId + ",mUpdateType = " + updateType);
            PayInfo payInfo = ResourceUtil.getPayInfo(productId, resourceType);
            // Checked in order: -5 no pay info, -8 empty id, -2 different id; testing for an empty
            // id first keeps equals from seeing null.
            if (payInfo == null) {
                return -5;
            }

            if (StringUtil.isEmpty(payInfo.getProductId())) {
                return -8;
            }

            if (!payInfo.getProductId().equals(productId)) {
                return -2;
            }

            PayInfo.Ciphertext payInfoCiphertext = ResourceUtil
                    .getPayInfoCiphertextFromInfo(context, payInfo, productId);

            // Same pattern for the decrypted payload: -6 none, -7 empty id, -3 different id.
            if (payInfoCiphertext == null) {
                return -6;
            }

            String productIdInPayInfo = payInfoCiphertext.getProductId();
            if (StringUtil.isEmpty(productIdInPayInfo)) {
                return -7;
            }
            // productId不一致
            if (!productIdInPayInfo.equals(productId)) {
                return -3;
            }

            // 设置内容
            if (updateType == 1) {
                payInfoCiphertext.setHasPaid(hasPaid);
            } else if (updateType == 2) {
                List<String> orderNums = payInfoCiphertext.getOrderNums();
                // A missing list starts empty; duplicates are not checked, so the same order
                // number added twice is stored twice.
                if (orderNums == null) {
                    orderNums = new ArrayList<String>();
                }
                orderNums.add(orderNum);
                payInfoCiphertext.setOrderNums(orderNums);
            }

            String ciphertextNew = JSON.toJSONString(payInfoCiphertext);
            String encrypedNew = CipherUtils.encrypt(context, ciphertextNew);

            // The new wrapper has only the product id and hash set, so no other field of the old
            // wrapper is copied over.
            PayInfo payInfoNew = new PayInfo();
            payInfoNew.setProductId(productId);
            payInfoNew.setHash(encrypedNew);
            ResourceUtil.writeJsonPayInfoToFile(
                    ResourceUtil.getPayInfoFilePath(productId, resourceType),
                    ResourceUtil.formatJson(JSON.toJSONString(payInfoNew)));

            return 0;
        } catch (FileNotFoundException e) {
            TSpaceLog.logToFile("UpdatePayInfoTask",
                    "doInBackground, PayInfoFile not found. fnofe = " + e
                            + ", mProductId = " + productId);
            return -1;
        } catch (Exception e) {
            TSpaceLog.logToFile("UpdatePayInfoTask",
                    "doInBackground, Exception e = " + e.toString() + ", mProductId = "
                            + productId);
            return -4;
        }
    }
}
