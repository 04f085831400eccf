package com.nearme.themespace.activities;

import com.nearme.platform.opensdk.pay.PayResponse;

/**
 * The screen side of a pay response: it settles the purchase the response tells of, and shows or
 * hides its loading dialog meanwhile.
 */
public interface IShowLoadingProgressListener {

    void onSuccess(PayResponse payResponse);

    void showLoadingProgressDialog();

    void dismissLoadingProgressDialog();
}
