/*
 * Base list adapter that packs a flat set of items into rows of several cells, three per row, or
 * two when the type is 4. getCount turns the subclass's getItemCount into a row count, and
 * getRealPos maps a row and a cell back to a flat item index. getView picks one of four row
 * builders by type; each returns null unless a subclass overrides it. The setters store the list
 * view, a position, a keyword and tracking codes in protected fields for subclasses to read.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvofen.support.widget.ColorInstallLoadProgress;
import com.calvofen.support.widget.ColorLoadingView;
import com.nearme.themespace.util.PhoneParamsUtils2;
import com.nearme.themespace.ui.MusicSpectraView;

public abstract class AbstractSlidingAdapter extends BaseAdapter {

    protected ListView mListView;
    /**
     * Stays -1 until setPos is called.
     */
    protected int mPos = -1;
    protected String mKeyword = "";
    protected int mStatType = 0;
    protected String mSourceCode;
    protected String mChildModuleCode;
    protected String mPushTitle;

    protected Context context;

    protected int type;

    public static final int COLUM_NUM_THEME = 3;
    
    public static final int COLUM_NUM_FONT = 2;
    
    public static final int COLUM_NUM_WALLPAPER = 3;

    public AbstractSlidingAdapter() {
    }

    /**
     * The type chosen here fixes both the column count used by getCount and getRealPos and the
     * builder used by getView.
     */
    public AbstractSlidingAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
        PhoneParamsUtils2.initScreenParam(context);
    }

    public void clear() {
    }

    @Override
    public int getCount() {

        int colum = COLUM_NUM_THEME;
        switch (type) {
        case 4:
            colum = COLUM_NUM_FONT;
            break;
        default:
            break;
        }
        // The cast to double keeps the division from truncating, so a partial last row still
        // counts. For example, 7 fonts (type 4) give ceil(7 / 2) = 4 rows, the last holding one
        // cell; zero items give zero rows.
        return (int) Math.ceil((double) getItemCount() / colum);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        View view = null;
        // Only types 1, 4 and 7 have their own builders; every other value falls through to
        // getOtherConverView.
        switch (type) {
        case 1:
            view = getWallpaperConverView(position, convertView, parent);
            break;
        case 4:
            view = getFontConvertView(position, convertView, parent);
            break;
        case 7:
            view = getRingConvertView(position, convertView, parent);
            break;
        default:
            view = getOtherConverView(position, convertView, parent);
            break;
        }
        return view;
    }

    public abstract int getItemCount();

    // 获取每行的第j个的真实位置
    protected int getRealPos(int i, int j) {

        int colum = COLUM_NUM_THEME;
        switch (type) {
        case 4:
            colum = COLUM_NUM_FONT;
            break;
        default:
            break;
        }
        // Row i, cell j: with type 4, row 2 cell 1 gives 2 * 2 + 1 = 5, and with three columns it
        // gives 7. The last row may be partial, so callers should check the result against
        // getItemCount.
        return colum * i + j;
    }

    protected View getOtherConverView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    protected View getWallpaperConverView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    protected View getFontConvertView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    protected View getRingConvertView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    /*
     * Class to hold the layout views.
     */
    protected class ViewHolderTheme {

        /**
         * One slot per cell, sized by the same column constant that getCount uses for theme rows.
         */
        public RelativeLayout[] items = new RelativeLayout[COLUM_NUM_THEME];

        public ViewHolderTheme() {
        }
    }

    protected class ViewHolderWallpaper {
        public RelativeLayout[] items = new RelativeLayout[COLUM_NUM_WALLPAPER];

        public ViewHolderWallpaper() {
        }
    }

    protected class ViewHolderFont {
        public RelativeLayout[] items = new RelativeLayout[COLUM_NUM_FONT];

        public ViewHolderFont() {
        }
    }

    /**
     * Static, so it can be created without an adapter instance, unlike the three inner holders
     * above.
     */
    public static class ViewHolderRing {

        public TextView nameView;

        public Button colorRingBtn;

        public TextView listenTimesView;

        public TextView introductionView;

        public RelativeLayout playBtn;

        public CheckBox playStatusBtn;

        public ImageView resTypeView;

        public ColorInstallLoadProgress downloadBtn;

        public ColorLoadingView progressBar;

        public MusicSpectraView musicSpectra;

    }

    public void setListView(ListView list) {
        this.mListView = list;
    }

    public void setPos(int pos) {
        mPos = pos;
    }

    /**
     * This type is the stat type kept in mStatType, not the adapter's own type field, which the
     * parameter shadows here.
     */
    public void setKeyWord(int type, String key) {
        this.mStatType = type;
        this.mKeyword = key;
    }
    public void setchildModuleCode(String code) {
        this.mChildModuleCode = code;
    }

    public void setPushTitle(String mPushTitle) {
        this.mPushTitle = mPushTitle;
    }

    public void setSourceCode(String sourceCode) {
        mSourceCode = sourceCode;
    }
}
