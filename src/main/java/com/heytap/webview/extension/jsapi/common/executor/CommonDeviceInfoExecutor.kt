/*
 * Answers the device_info call with a success response carrying the default locale's language and
 * country, the default time zone's short name, and the Android release, brand and model. The
 * values are read anew on each call, so a locale or time-zone change shows up on the next request.
 * The fragment and arguments are not used.
 */
package com.heytap.webview.extension.jsapi.common.executor

import android.os.Build
import com.heytap.webview.extension.jsapi.IJsApiCallback
import com.heytap.webview.extension.jsapi.IJsApiExecutor
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface
import com.heytap.webview.extension.jsapi.JsApi
import com.heytap.webview.extension.jsapi.JsApiObject
import com.heytap.webview.extension.protocol.JsApiResponse
import com.heytap.webview.extension.protocol.JsApiResponseBuilder
import java.util.Locale
import java.util.TimeZone

@JsApi(
    method = "device_info"
)
class CommonDeviceInfoExecutor : IJsApiExecutor {

    override fun execute(
        fragment: IJsApiFragmentInterface,
        apiArguments: JsApiObject,
        callback: IJsApiCallback
    ) {
        val language = Locale.getDefault().language
        val country = Locale.getDefault().country
        // Passing false selects the standard-time name even while daylight saving is in effect,
        // and SHORT asks for the abbreviated form rather than the full zone name.
        val timezone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)
        val systemVersion = Build.VERSION.RELEASE
        val brand = Build.BRAND
        val model = Build.MODEL

        val result = JsApiResponseBuilder.newBuilder()
            .setCode(JsApiResponse.SUCCESS.code())
            .setMessage(JsApiResponse.SUCCESS.message())
            .addResult(RESULT_KEY_LANGUAGE, language)
            .addResult(RESULT_KEY_TIMEZONE, timezone)
            .addResult(RESULT_KEY_COUNTRY, country)
            .addResult(RESULT_KEY_SYSTEM_VERSION, systemVersion)
            .addResult(RESULT_KEY_BRAND, brand)
            .addResult(RESULT_KEY_MODEL, model)
            .build()
        callback.invoke(result)
    }

    /**
     * Keys of the result entries; pages read the values under these names, so renaming one changes
     * the response that scripts see.
     */
    companion object {
        const val RESULT_KEY_LANGUAGE = "language"
        const val RESULT_KEY_TIMEZONE = "time_zone"
        const val RESULT_KEY_COUNTRY = "country"
        const val RESULT_KEY_SYSTEM_VERSION = "system_version"
        const val RESULT_KEY_BRAND = "brand"
        const val RESULT_KEY_MODEL = "model"
    }
}
