/*
 * Detail-page background that switches between a custom image layer and a plain colour mask,
 * driven by extension parameters, and repaints the active layer when the colour manager reports a
 * change. The constructor inflates both layers and registers with the colour manager for the
 * current page tag. applyExtParams picks a layer, pushes a light or dark colour set into that
 * manager and records the choice in page statistics. onColorsChanged reads the manager's mode back
 * and recolours the matching layer, while updateFreeState sets the flag that blocks light-mode
 * recolouring.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.nearme.themespace.R;
import com.nearme.themespace.activities.AbsDetailActivity;
import com.nearme.themespace.activities.BaseActivity;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.resourcemanager.theme.ThemeUtilities;
import com.nearme.themespace.services.FontDataLoadService;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.util.ArtExtUtil;
import com.nearme.themespace.util.FontDetailColorManager;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.UrlUtil;
import com.oppo.cdo.card.theme.dto.constant.ExtConstants;

import java.util.Map;

public class DetailBkgView extends RelativeLayout implements FontDetailColorManager.ColorChangeListener {
    /*自定义背景*/
    private DetailCustomBkgView customBkgView;
    private DetailNormalMask normalMask;
    /*数据管理器  用于detail 白底和黑底切换时的颜色*/
    private com.nearme.themespace.util.FontDetailColorManager bkgManager;

    /**
     * Set only by updateFreeState; when true, light-mode colour changes leave the normal mask
     * background as it is.
     */
    private boolean isFreeOrTrial;

    public DetailBkgView(Context context) {
        this(context, null);
    }

    public DetailBkgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailBkgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.detail_bkg_layout, this, true);

        customBkgView = (DetailCustomBkgView) findViewById(R.id.bkg_cutom);
        normalMask = (DetailNormalMask) findViewById(R.id.bkg_mask_normal);

        // The manager is looked up by the activity's page tag, or by an empty tag when the context
        // is not an AbsDetailActivity.
        bkgManager = com.nearme.themespace.util.FontDetailColorManager.getInstance(
                getContext() instanceof AbsDetailActivity  ? ((AbsDetailActivity) getContext()).getPageTag() : "");
        // A null manager leaves this view unregistered, and applyExtParams then hides the whole
        // view.
        if (bkgManager != null) {
            bkgManager.addChangeListener(this);
        }
    }

    /**
     * 根据扩展参数切换自定义背景或默认背景
     * @param ext
     * @param pageStatInfo
     */
    public final void applyExtParams(Map<String, Object> ext, StatParams pageStatInfo) {
        String url = ArtExtUtil.getBkgImageUrl(ext);
        // Falls back to the plain mask when the background URL does not parse or there is no
        // colour manager to drive it.
        if (UrlUtil.parseUrl(url) == null || bkgManager==null) {
            if(bkgManager != null){
                setVisibility(View.VISIBLE);
                normalMask.setVisibility(View.VISIBLE);
                customBkgView.setVisibility(View.INVISIBLE);
                // Light mode leaves the three dark-mode colours empty and passes the dark, light
                // and background colours from ext instead.
                bkgManager.applyColors(
                        com.nearme.themespace.util.FontDetailColorManager.ColorMode.MODE_LIGHT,
                        "", "", "",
                        getExtColor(ext, ExtConstants.DARK_RGB),
                        getExtColor(ext, ExtConstants.LIGHT_RGB),
                        ArtExtUtil.getBkgColor(ext));
                if (getContext() instanceof AbsDetailActivity) {
                    BaseActivity.setStatusTextColor(getContext(), true);
                }
                if (pageStatInfo != null) pageStatInfo.putExtra("custom_bkg", "0");
            }else{
                // INVISIBLE rather than GONE, so the view keeps its layout space while drawing
                // nothing.
                setVisibility(View.INVISIBLE);
            }
            return;
        }
        setVisibility(View.VISIBLE);
        normalMask.setVisibility(View.INVISIBLE);
        customBkgView.setVisibility(VISIBLE);
        // The custom layer is made visible before the load starts; the bitmap arrives later
        // through DetailCustomBkgView's load callback.
        customBkgView.loadImage(url);

        // Mirror of the light branch: highlight, mask and button colours are set and the last
        // three are empty.
        bkgManager.applyColors(
                com.nearme.themespace.util.FontDetailColorManager.ColorMode.MODE_DARK,
                getExtColor(ext, ExtConstants.HIGH_LIGHT_RGB),
                getExtColor(ext, ExtConstants.MASK_RGB),
                getExtColor(ext, ExtConstants.BUTTON_RGB),
                "", "", "");

        // The status text flag is the opposite of the light branch: false here, true there.
        if (getContext() instanceof AbsDetailActivity) {
            BaseActivity.setStatusTextColor(getContext(), false);
        }
        if (pageStatInfo != null) pageStatInfo.putExtra("custom_bkg", "1");
    }

    /**
     * 读取扩展参数中的颜色值，不存在时返回空串
     */
    private static String getExtColor(Map<String, Object> ext, String key) {
        // Only String values count: a null map, a missing key or a value of another type such as
        // an Integer all give the empty string.
        Object value;
        if (ext != null && (value = ext.get(key)) instanceof String) {
            TSpaceLog.logDebug("ExtUtil", key + "=" + value.toString());
            return (String) value;
        }
        return "";
    }

    /**
     * 颜色值变化
     */
    @Override
    public final void onColorsChanged() {
        // Dark mode recolours the custom image masks with colorPrimaryAlt, light mode recolours
        // the plain mask with colorBaseAlt, and any other mode or a null manager does nothing.
        if (bkgManager != null && bkgManager.mode == com.nearme.themespace.util.FontDetailColorManager.ColorMode.MODE_DARK) {
            customBkgView.setMaskView(bkgManager.colorPrimaryAlt);
        } else if (bkgManager != null
                && bkgManager.mode == com.nearme.themespace.util.FontDetailColorManager.ColorMode.MODE_LIGHT) {
            /*浅色模式 免费或试用时不替换背景*/

            if(!isFreeOrTrial) normalMask.setBkg(bkgManager.colorBaseAlt);
        }
    }

    /**
     * 是否是免费（试用）产品，
     * 白色背景时，全局变量会影响是否用动态色进行替换
     */
    public final void updateFreeState(ProductDetailsInfo info,int resType) {
        // The flag is set for theme resources (resType 0) that are system themes or in trial, and
        // for font resources (resType 4) in trial; a null info or any other resType clears it.
        // onColorsChanged reads it later, so it must be set before the colour change it should
        // affect.
        if (info != null && resType==0 && ThemeUtilities.isSystemTheme(info.localPath)) {
            isFreeOrTrial = true;
        } else if (info != null && resType==0 && com.nearme.themespace.resourcemanager.ResourceUtil.isInTrial(getContext(), info)) {
            isFreeOrTrial = true;
        } else if (info != null && resType==4 && FontDataLoadService.isFontInTrial(getContext(), info.packageName)) {
            isFreeOrTrial = true;
        }else {
            isFreeOrTrial = false;
        }
    }
}
