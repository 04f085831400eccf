/*
 * Base for every list card holder. A subclass builds its view in createView, says in matches which
 * card model it can show, and may read the DTO in onBindData before the view exists. CardFactory2
 * creates a subclass by reflection, fills rootView, basePadding and cardData, and then calls
 * setCornerStyle; bind needs all of these before it can do anything. Each bind resets the padding
 * on rootView: it starts from the layout's own padding and adds one of six dp inset arrays, chosen
 * by the card's sub-index, plus a top spacing from CardFactory.mergeCost.
 */
package com.nearme.themespace.cards;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.exposure.ExposureData;
import com.nearme.themespace.util.DensityUtil;
import com.oppo.cdo.card.theme.dto.CardDto;

public abstract class BaseCard {
    /**
     * Each array holds dp insets in left, top, right, bottom order, as applyPadding reads them;
     * PADDING_5_12, for example, adds 5 dp on top and 12 dp at the bottom.
     */
    protected static final int[] PADDING_20 = new int[]{0, 0, 0, 20};
    protected static final int[] PADDING_13 = new int[]{0, 0, 0, 13};
    protected static final int[] PADDING_5_12 = new int[]{0, 5, 0, 12};
    protected static final int[] PADDING_14 = new int[]{0, 0, 0, 14};
    protected static final int[] PADDING_TOP_16 = new int[]{0, 16, 0, 0};
    protected static final int[] PADDING_TOP_5 = new int[]{0, 5, 0, 0};
    protected static final int[] PADDING_15 = new int[]{0, 0, 0, 15};
    protected static final int[] PADDING_TOP_10 = new int[]{0, 10, 0, 0};
    protected static final int[] PADDING_TOP_20 = new int[]{0, 20, 0, 0};
    protected static final int[] PADDING_NONE = new int[]{0, 0, 0, 0};
    /**
     * rootView and basePadding are package-private and set by CardFactory2 right after createView.
     * basePadding holds the inflated view's own pixel padding, so each bind adds insets to that
     * fixed base and they never pile up on a reused view.
     */
    View rootView;
    int[] basePadding;
    /**
     * Holds the six inset arrays that applyInsets picks from. When the card is built through
     * CardFactory2, this object exists before setCornerStyle copies into it.
     */
    protected CardLayoutParams cardData;
    protected String title;

    public BaseCard() {
    }

    public abstract View createView(LayoutInflater inflater, ViewGroup parent);

    public abstract boolean matches(com.nearme.themespace.cards.types.BaseCard card);

    /**
     * CardFactory2 calls this with the adapter extras and the raw DTO before createView, so a
     * subclass can shape its layout from the data; the DTO is null when only the view type is
     * known.
     */
    protected void onBindData(Bundle index, CardDto data) {
    }

    public ExposureData getExtraInfo() {
        return null;
    }

    /**
     * A subclass that overrides this should call super, so the padding is set again for the new
     * card instead of keeping whatever the previous card left on the view.
     */
    public void bind(com.nearme.themespace.cards.types.BaseCard dto, CardManager holder, Bundle extras) {
        applyInsets(dto);
    }

    /**
     * The binding entry of the RecyclerView card stack (CardAdapter with BizManager): the card binds
     * with the stack's card helpers, as in the list stack.
     */
    public void bindCard(com.nearme.themespace.cards.types.BaseCard dto, BizManager bizManager, Bundle extras) {
        bind(dto, bizManager.cardManager, extras);
    }

    /**
     * The sub-index picks the inset set: 1 left, 2 right, 3 bottom, 4 start gaps, 11 top, and any
     * other value end gaps. CardListAdapter sets the index to the previous card's type, and
     * mergeCost combines it with this card's type to give the spacing.
     */
    private void applyInsets(com.nearme.themespace.cards.types.BaseCard dto) {
        int index = dto.getIndex();
        int paddingIndex = dto.getSubIndex();
        boolean isFirst = dto.isExposed();
        int type = dto.getType();
        type = CardFactory.mergeCost(type, index);

        switch (paddingIndex) {
            case 1:
                applyPadding(cardData.getLeftInsets(), isFirst, type);
                break;
            case 2:
                applyPadding(cardData.getRightInsets(), isFirst, type);
                break;
            case 3:
                applyPadding(cardData.getBottomInsets(), isFirst, type);
                break;
            case 4:
                applyPadding(cardData.getStartGaps(), isFirst, type);
                break;
            case 11:
                applyPadding(cardData.getTopInsets(), isFirst, type);
                break;
            default:
                applyPadding(cardData.getEndGaps(), isFirst, type);
                break;
        }
        // title is overwritten on every bind, so a reused holder never keeps the previous card's
        // extra info.
        title = dto.getExtInfo();
    }


    /**
     * Does nothing until CardFactory2 has filled basePadding and rootView. Each side is the base
     * pixels plus the dp inset in pixels, and the top side also adds the spacing, alone when first
     * is true. Example: a base top of 8 px, inset {0,5,0,12}, spacing 0 and first false give a top
     * of 8 px plus 5 dp and a bottom of the base plus 12 dp.
     */
    private void applyPadding(int[] padding, boolean first, int spacing) {

        if (basePadding == null || padding == null || rootView == null) {
            return;
        }

        rootView.setPadding(
                basePadding[0] + DensityUtil.dpToPx(
                        (double) padding[0]),//PADDING[0]
                basePadding[1] + DensityUtil.dpToPx(
                        first ? (double) spacing : (padding[1] + spacing)),//PADDING[1]
                basePadding[2] + DensityUtil.dpToPx(
                        (double) padding[2]),//PADDING[2]
                basePadding[3] + DensityUtil.dpToPx(
                        (double) padding[3]));//PADDING[3]
    }

    // 默认各位置均不加额外间距
    protected void setCornerStyle() {
        CardLayoutParams.Builder builder = new CardLayoutParams.Builder();
        builder.leftInsets = PADDING_NONE;
        builder.topInsets = PADDING_NONE;
        builder.rightInsets = PADDING_NONE;
        builder.bottomInsets = PADDING_NONE;
        builder.startGaps = PADDING_NONE;
        builder.endGaps = PADDING_NONE;
        cardData.copyFrom(builder);
    }


    /**
     * corners holds dp radii in top-left, top-right, bottom-left, bottom-right order and needs at
     * least four entries. GradientDrawable wants eight values (an x then a y for each corner) in
     * top-left, top-right, bottom-right, bottom-left order, hence the swapped indices. A null
     * array leaves the view untouched.
     */
    protected static void setRoundCorners(ImageView thumb, float[] corners) {
        if (corners == null) {
            return;
        }
        float rx1 = DensityUtil.dpToPx(corners[0]);
        float rx2 = DensityUtil.dpToPx(corners[0]);
        float rx3 = DensityUtil.dpToPx(corners[1]);
        float rx4 = DensityUtil.dpToPx(corners[1]);
        float rx5 = DensityUtil.dpToPx(corners[3]);
        float rx6 = DensityUtil.dpToPx(corners[3]);
        float rx7 = DensityUtil.dpToPx(corners[2]);
        float rx8 = DensityUtil.dpToPx(corners[2]);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(new float[]{rx1, rx2, rx3, rx4, rx5, rx6, rx7, rx8});
        drawable.setStroke(1, ThemeApp.appContext.getResources().getColor(R.color.image_bg_line));

        // From API 23 the outline is drawn as a foreground over the image. Before that it sits
        // behind the image, and the 1 px padding leaves the 1 px stroke visible around the
        // picture.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            thumb.setForeground(drawable);
        } else {
            thumb.setPadding(1, 1, 1, 1);
            thumb.setBackground(drawable);
        }

        // Opting out of force dark stops the system from recoloring the outline in dark mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            thumb.setForceDarkAllowed(false);
        }
    }

}
