/*
 * Holds a product id and hash pair stored via fastjson, together with Ciphertext, a record of
 * master id, device id, payment, VIP and file-hash state for a product. The static updateKeyInfo
 * starts an UpdateKeyInfoTask for a product, but only when no task for that id is already running.
 * It guards this with the task's shared runningProductIds set and locks on that set for the check.
 */
package com.nearme.themespace.resourcemanager;

import android.content.Context;

import com.alibaba.fastjson.annotation.JSONField;
import com.nearme.themespace.activities.DiyDecorationActivity;
import com.nearme.themespace.util.TSpaceLog;

import java.util.ArrayList;

public class KeyInfo {
    private static final String TAG = "KeyInfo";

    @JSONField(ordinal = 1)
    private String productId;
    @JSONField(ordinal = 2)
    private String hash;

    public KeyInfo() {
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    /**
     * The membership check and the add happen inside one synchronized block, so two concurrent
     * calls for the same id cannot both start a task. This method only adds ids, and a product
     * stays blocked here as long as its id remains in the set.
     */
    public static void updateKeyInfo(Context c, String productId, long masterId, int engineType, int payStatus,
                                     String onlineId, String onlineHash,
                                     int resourceVipType, boolean isVipDiscountZero,
                                     UpdateKeyInfoTask.ResultCallback callback) {
        synchronized (UpdateKeyInfoTask.runningProductIds) {
            if (UpdateKeyInfoTask.runningProductIds.contains(productId)) {
                TSpaceLog.logToFile(TAG, "updateKeyInfo, in updating... productId = " + productId);

                // On the duplicate path, only a DiyDecorationActivity caller gets its callback
                // queued onto the running task. Any other caller's callback is never invoked by
                // this call.
                if (c instanceof DiyDecorationActivity) {// 专门为DIY特殊处理
                    UpdateKeyInfoTask.addCallback(productId, callback);
                }
                return;
            } else {
                UpdateKeyInfoTask.runningProductIds.add(productId);
            }
        }

        // Built outside the lock so the set is held only for the check. Note that onlineHash is
        // passed ahead of onlineId, the reverse of this method's parameter order.
        new UpdateKeyInfoTask(c, productId, masterId, engineType, payStatus,
                onlineHash, onlineId, callback, resourceVipType, isVipDiscountZero).executeTask(new String[0]);
    }

    /**
     * Per-product state serialized via fastjson in ordinal order. The explicit names on IMEI and
     * encryptedThemeInfo fix their JSON keys regardless of the accessor names.
     */
    public static class Ciphertext {
        @JSONField(ordinal = 1)
        private long masterId;
        @JSONField(ordinal = 2)
        private String productId;
        @JSONField(ordinal = 3, name = "IMEI")
        private String IMEI;
        @JSONField(ordinal = 4)
        private int payStatus;
        /**
         * The JSON key is "encrytedStatus" spelled exactly as written here. Renaming the key would
         * stop existing stored data from mapping onto this field.
         */
        @JSONField(ordinal = 5, name = "encrytedStatus")
        private int encryptedThemeInfo = 0;
        @JSONField(ordinal = 6)
        private String fileMD5;
        /**
         * Starts as an empty list, so a freshly built Ciphertext serializes an empty array unless
         * setHashArray replaces it.
         */
        @JSONField(ordinal = 7)
        private ArrayList<String> hashArray = new ArrayList<String>();
        @JSONField(ordinal = 8)
        private int resourceVipType;
        @JSONField(ordinal = 9)
        private boolean isVipDiscountZero;

        public long getMasterId() {
            return masterId;
        }

        public void setMasterId(long masterId) {
            this.masterId = masterId;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getIMEI() {
            return IMEI;
        }

        public void setIMEI(String IMEI) {
            this.IMEI = IMEI;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(int payStatus) {
            this.payStatus = payStatus;
        }

        public int getEncryptedThemeInfo() {
            return encryptedThemeInfo;
        }

        public void setEncryptedThemeInfo(int encryptedThemeInfo) {
            this.encryptedThemeInfo = encryptedThemeInfo;
        }

        public int getResourceVipType() {
            return resourceVipType;
        }

        public void setResourceVipType(int resourceVipType) {
            this.resourceVipType = resourceVipType;
        }


        public String getFileMD5() {
            return fileMD5;
        }

        public void setFileMD5(String fileMD5) {
            this.fileMD5 = fileMD5;
        }

        public ArrayList<String> getHashArray() {
            return hashArray;
        }

        public void setHashArray(ArrayList<String> hashArray) {
            this.hashArray = hashArray;
        }


        /**
         * The accessor is named getIsVipDiscountZero, not isVipDiscountZero, and its setter
         * follows the same pattern.
         */
        public boolean getIsVipDiscountZero() {
            return isVipDiscountZero;
        }

        public void setIsVipDiscountZero(boolean isVipDiscountZero) {
            this.isVipDiscountZero = isVipDiscountZero;
        }
    }
}
