/*
 * Subclass parameters share this bundle with the "target" entry, a serialized enum, and the
 * "product_key" entry set here, so reusing either key would overwrite it.
 */
package com.nearme.themespace.resourcemanager.apply.model;

import android.os.Bundle;

/**
 * 应用参数的透传包：按资源类型与资源 key 建立，子类在 bundle 中存放各自的参数
 */
public class ParamsBundle {

    protected final Bundle bundle = new Bundle();

    public ParamsBundle(ApplyParams.Target type, String productKey) {
        bundle.putSerializable("target", type);
        bundle.putString("product_key", productKey);
    }

}
