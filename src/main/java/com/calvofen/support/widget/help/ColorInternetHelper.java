package com.calvofen.support.widget.help;

/**
 * One word button of a {@link com.calvofen.support.widget.ColorInternetLabel}: its id, title and
 * text colour.
 */
public class ColorInternetHelper {

    private final int mId;
    private final String mTitle;
    private final int mTextColor;

    public ColorInternetHelper(int id, String title, int textColor) {
        mId = id;
        mTitle = title;
        mTextColor = textColor;
    }

    public int getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getTextColor() {
        return mTextColor;
    }
}
