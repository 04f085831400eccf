package com.heytap.vip.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

/**
 * The member name plate in its plain style: avatar, name, member icons, sign-in button, the
 * signed-out remind lines and the bottom entrances, from vip_name_plate_view1.
 */
public class VIPNamePlateView1 extends BaseVIPNamePlateView {

    public VIPNamePlateView1(Context context) {
        this(context, null);
    }

    public VIPNamePlateView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.vip_name_plate_view1, this, true);
    }
}
