/*
 * Inflates product_item_layout into this RelativeLayout and exposes its name, description, price,
 * discount and join-VIP views through getters, with setters for the three texts. It keeps no state
 * of its own and sets no listeners, so callers wire clicks through the returned buttons.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.nearme.themespace.R;

public class ProductItemLayout extends RelativeLayout {
    private TextView productNameView;
    private TextView productDescView;
    private TextView productPriceView;
    private AppCompatButton discountView;
    private AppCompatButton joinVipButton;

    public ProductItemLayout(Context context) {
        this(context, null);
    }

    /**
     * Inflating with this view as root attaches the layout's views, so findViewById finds them
     * right away.
     */
    public ProductItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.product_item_layout, this);
        discountView = (AppCompatButton) findViewById(R.id.discount);
        productNameView = (TextView) findViewById(R.id.product_name);
        productDescView = (TextView) findViewById(R.id.product_desc);
        productPriceView = (TextView) findViewById(R.id.product_price);

        joinVipButton = (AppCompatButton) findViewById(R.id.join_vip_btn);
    }

    /**
     * 获取开通VIP按钮
     * @return 开通VIP按钮
     */
    public AppCompatButton getJoinVipBtn() {
        return joinVipButton;
    }

    public TextView getProductName() {
        return productNameView;
    }

    public void setProductName(String name) {
        productNameView.setText(name);
    }

    public TextView getProductDesc() {
        return productDescView;
    }

    public void setProductDesc(String desc) {
        productDescView.setText(desc);
    }

    public AppCompatButton getDiscountView() {
        return discountView;
    }

    public TextView getProductPrice() {
        return productPriceView;
    }

    public void setProductPrice(String price) {
        productPriceView.setText(price);
    }
}
