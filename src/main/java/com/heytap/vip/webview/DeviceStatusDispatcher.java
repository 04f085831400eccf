/*
 * Runs one SMS broadcast receiver shared by every waiting page, keyed by an integer the caller
 * supplies. regitserSms records the wanted code length and listener, and registers the receiver on
 * first use. unRegitserSms drops the entry and unregisters the receiver once no listener is left.
 * On each SMS the message parts are joined, and every listener with a positive length gets the
 * first standalone run of digits of exactly that length.
 */
package com.heytap.vip.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches incoming SMS while VIP pages wait for a verification code, and hands each waiting page
 * (keyed by its fragment's hash code) the first run of digits of the length it asked for.
 */
public final class DeviceStatusDispatcher {

    public interface SmsStatusListener {
        void onSmsCodeReceived(int hashCode, String smsCode);
    }

    /**
     * Volatile so that the double-checked lookup in getInstance sees a fully built instance.
     */
    private static volatile DeviceStatusDispatcher sInstance;

    private final Context mContext;
    private final Map<Integer, Integer> mSmsLengths = new HashMap<>();
    private final Map<Integer, SmsStatusListener> mSmsListeners = new HashMap<>();
    private BroadcastReceiver mSmsReceiver;

    private DeviceStatusDispatcher(Context context) {
        // Keeps the application context so the singleton does not hold an activity. The context of
        // the first getInstance call serves all later calls.
        mContext = context.getApplicationContext();
    }

    public static DeviceStatusDispatcher getInstance(Context context) {
        if (sInstance == null) {
            synchronized (DeviceStatusDispatcher.class) {
                if (sInstance == null) {
                    sInstance = new DeviceStatusDispatcher(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * A repeated key replaces the earlier length and listener. If registration throws, the
     * receiver is cleared and the next call tries again, while the entries stay in the maps.
     */
    public synchronized void regitserSms(int hashCode, int smsLength, SmsStatusListener listener) {
        mSmsLengths.put(hashCode, smsLength);
        mSmsListeners.put(hashCode, listener);
        if (mSmsReceiver == null) {
            mSmsReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    StringBuilder body = new StringBuilder();
                    // One SMS can arrive in several parts, and joining their bodies lets a code
                    // split across parts still match.
                    SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
                    if (messages != null) {
                        for (SmsMessage message : messages) {
                            if (message != null && message.getMessageBody() != null) {
                                body.append(message.getMessageBody());
                            }
                        }
                    }
                    dispatchSms(body.toString());
                }
            };
            try {
                mContext.registerReceiver(mSmsReceiver, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
            } catch (Exception e) {
                mSmsReceiver = null;
            }
        }
    }

    public synchronized void unRegitserSms(int hashCode) {
        mSmsLengths.remove(hashCode);
        mSmsListeners.remove(hashCode);
        if (mSmsListeners.isEmpty() && mSmsReceiver != null) {
            try {
                mContext.unregisterReceiver(mSmsReceiver);
            } catch (Exception ignore) {
            }
            mSmsReceiver = null;
        }
    }

    /**
     * Copies both maps under the lock and calls the listeners outside it, so a listener can
     * unregister itself during its call without a concurrent modification.
     */
    private void dispatchSms(String body) {
        Map<Integer, SmsStatusListener> listeners;
        Map<Integer, Integer> lengths;
        synchronized (this) {
            listeners = new HashMap<>(mSmsListeners);
            lengths = new HashMap<>(mSmsLengths);
        }
        for (Map.Entry<Integer, SmsStatusListener> entry : listeners.entrySet()) {
            Integer length = lengths.get(entry.getKey());
            if (length == null || length <= 0) {
                continue;
            }
            // The lookarounds reject digits next to the match, e.g. length 6 finds 123456 in "code
            // 123456." but nothing in "1234567".
            Matcher matcher = Pattern.compile("(?<!\\d)\\d{" + length + "}(?!\\d)").matcher(body);
            if (matcher.find()) {
                entry.getValue().onSmsCodeReceived(entry.getKey(), matcher.group());
            }
        }
    }
}
