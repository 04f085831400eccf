/*
 * Holds a product id and hash pair, plus Ciphertext, a fastjson record of master id, product id,
 * order numbers and a paid flag. Two static helpers start an UpdatePayInfoTask, one for a pay
 * status and one for a pay status with an order number. Each passes a callback that only writes
 * the result code to the log, so callers learn nothing of the outcome.
 */
package com.nearme.themespace.resourcemanager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.nearme.themespace.util.TSpaceLog;

import java.util.List;

public class PayInfo {
    private static String TAG = "PayInfo";

    /**
     * Integer codes 0, 1 and 2. They are non-final, so reads pick up their current values at run
     * time rather than constants inlined by the compiler.
     */
    public static int TRAIL = 0;
    public static int NO_ACCOUNT_PAY = 1;
    public static int ACCOUNT_PAY = 2;

    @JSONField(ordinal = 1)
    private String productId;
    @JSONField(ordinal = 2)
    private String hash;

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

    public static class Ciphertext {
        @JSONField(ordinal = 1)
        private long masterId;
        @JSONField(ordinal = 2)
        private String productId;
        @JSONField(ordinal = 3)
        private List<String> orderNums;
        @JSONField(ordinal = 4)
        private boolean hasPaid;

        public long getMasterId() {
            return masterId;
        }

        public void setMasterId(long masterId) {
            this.masterId = masterId;
        }

        public List<String> getOrderNums() {
            return orderNums;
        }

        public void setOrderNums(List<String> orderNums) {
            this.orderNums = orderNums;
        }

        public final boolean isHasPaid() {
            return hasPaid;
        }

        public void setHasPaid(boolean hasPaid) {
            this.hasPaid = hasPaid;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        /**
         * Returns true only when orderNum is non-empty and appears in the order list by exact
         * string match. With the list ["A1"], "A1" gives true and "a1" gives false. A null list
         * gives false.
         */
        public final boolean isOrderNoAccountPay(String orderNum) {
            if (TextUtils.isEmpty(orderNum)) {
                TSpaceLog.logToFile(TAG, "isOrderNoAccountPay,orderNum is invalid");
                return false;
            }
            List<String> orderNumList = getOrderNums();
            if (orderNumList != null) {
                return orderNumList.contains(orderNum);
            }
            return false;
        }
    }

    public static void updatePayStatus(Context c, String productId, int payStatus) {
        // Returns as soon as the task is started; the result only reaches the log.
        new UpdatePayInfoTask(c, productId, payStatus, new UpdateKeyInfoTask.ResultCallback() {
            @Override
            public final void onResult(int result) {
                TSpaceLog.logToFile(TAG, "handleResult,result code is " + result + ",when update pay status");
            }
        }).executeTask(new String[0]);
    }

    public static void updateOrderNum(Context c, String productId, int payStatus, String orderNum) {
        // Uses the constructor overload that also takes orderNum. As with updatePayStatus, the
        // outcome only reaches the log.
        new UpdatePayInfoTask(c, productId, orderNum, payStatus, new UpdateKeyInfoTask.ResultCallback() {
            @Override
            public final void onResult(int result) {
                TSpaceLog.logToFile(TAG, "handleResult,result code is " + result + ",when update orderNum");
            }
        }).executeTask(new String[0]);
    }
}
