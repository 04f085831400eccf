// Stand-in for the Vungle SDK (com.vungle:publisher-sdk-android, not served on Maven Central): an SDK error with its code.
package com.vungle.warren.error;

/**
 * Carries an error code and a fixed message chosen from it; a code outside the four named ones
 * reads "Vungle error" and the number.
 */
public class VungleException extends Exception {
    public static final int NO_SERVE = 1;
    public static final int VUNGLE_NOT_INTIALIZED = 9;
    public static final int AD_UNABLE_TO_PLAY = 10;
    public static final int INVALID_APP_ID = 12;

    private final int mExceptionCode;

    public VungleException(int code) {
        super(messageOf(code));
        mExceptionCode = code;
    }

    public int getExceptionCode() {
        return mExceptionCode;
    }

    private static String messageOf(int code) {
        switch (code) {
            case NO_SERVE:
                return "No advertisements are available for this placement";
            case VUNGLE_NOT_INTIALIZED:
                return "Vungle is not initialized";
            case AD_UNABLE_TO_PLAY:
                return "Unable to play the advertisement";
            case INVALID_APP_ID:
                return "The app id is invalid";
            default:
                return "Vungle error " + code;
        }
    }
}
