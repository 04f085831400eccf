/*
 * Parcelable order record holding status, order and product IDs, receipt, and the cost, callback,
 * order number and warning page returned when an order is placed. writeToParcel and CREATOR move
 * all eight fields in one shared order.
 */
package com.nearme.themespace.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单信息类
 *
 */
public class PurchaseInfo implements Parcelable {
    public int status;
    public String orderId;
    public String productId;
    public String receipt;

    /**
     * 下单返回的订单：金额、回调地址、订单号与购买提示页地址（大屏在网页中支付时使用）
     */
    public int mPurchaseCost;
    public String mCallback;
    public String mOrderNum;
    public String mPurchaseWarning;

    /**
     * Fields in a fixed order; CREATOR reads them in the same order, so a new field must be added
     * at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(orderId);
        dest.writeString(productId);
        dest.writeString(receipt);
        dest.writeInt(mPurchaseCost);
        dest.writeString(mCallback);
        dest.writeString(mOrderNum);
        dest.writeString(mPurchaseWarning);
    }

    /**
     * Returns 0 because only ints and strings are written, never file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PurchaseInfo> CREATOR = new Creator<PurchaseInfo>() {

        @Override
        public PurchaseInfo[] newArray(int size) {
            return new PurchaseInfo[size];
        }

        @Override
        public PurchaseInfo createFromParcel(Parcel source) {
            // Reads one int, three strings, one int, then three strings, as written; any mismatch
            // would shift every later field.
            PurchaseInfo info = new PurchaseInfo();
            info.status = source.readInt();
            info.orderId = source.readString();
            info.productId = source.readString();
            info.receipt = source.readString();
            info.mPurchaseCost = source.readInt();
            info.mCallback = source.readString();
            info.mOrderNum = source.readString();
            info.mPurchaseWarning = source.readString();
            return info;
        }
    };

}
