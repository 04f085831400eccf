/*
 * Empty-state page for lists that shows a title, an optional summary, one of four images and an
 * optional action button. Callers pick a state with setStatus, or map an older code through
 * setLegacyStatus or convertStatusCode. Most states go through configure, which sets clickability,
 * title and image and hides the button, while the permission and WLAN-login states show the
 * button. Clicks on the button and on the rest of the page reach an OnBlankPageClickListener
 * through separate callbacks, and night mode only changes which drawables later image updates
 * pick.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nearme.common.util.AppUtil;
import com.nearme.themespace.R;
import com.nearme.themespace.support.ColorButton;

/**
 * 应用空白页，可作为只包含按钮与四种图片的 listview 的空白页展示。
 */
public class BlankButtonPage extends LinearLayout implements View.OnClickListener {

    private TextView titleText;
    private TextView summaryText;
    private ColorButton actionButton;
    private ImageView imageView;

    /**
     * 配置页面支持的图片类型
     */
    public enum ImageType {
        // 无网络图
        NO_NETWORK,

        // 搜索结果为空
        NO_SEARCH_RESULT,

        // 内容不存在情况
        NO_CONTENT,

        // 加载失败图
        LOAD_FAIL
    }

    /**
     * This is read only when an image is set, so enableNightMode must be called before setStatus
     * or configure to affect the image.
     */
    private boolean nightMode;
    private OnBlankPageClickListener pageListener;

    public BlankButtonPage(Context context) {
        super(context);
    }

    public BlankButtonPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleText = (TextView) findViewById(R.id.blank_page);
        summaryText = (TextView) findViewById(R.id.blank_page_summary);
        actionButton = (ColorButton) findViewById(R.id.blank_page_btn);
        // Registering the listener on the page itself makes it clickable; configure later
        // overrides that with its own clickable flag.
        setOnClickListener(this);
        actionButton.setOnClickListener(this);
        imageView = (ImageView) findViewById(R.id.error_img);
    }

    /**
     * 启用夜间模式
     */
    public final void enableNightMode() {
        nightMode = true;
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The button's id selects onButtonClick. A click on the page itself, the only other view
        // registered here, falls to the default branch and onPageClick.
        switch (id) {
            case R.id.blank_page_btn:
                if (pageListener != null) {
                    pageListener.onButtonClick();
                }
                break;

            default:
                if (pageListener != null) {
                    pageListener.onPageClick();
                }
                break;
        }
    }

    /**
     * Hides the image as a side effect, so configure calls it before setImageView; calling it
     * afterwards leaves the page without an image. It assumes imageView was found whenever
     * titleText was.
     */
    public void setMessage(int resId) {
        if(titleText != null) {
            titleText.setText(resId);
            imageView.setVisibility(GONE);
        }
    }

    /**
     * Makes the summary visible. Nothing in this class hides it again, so a summary stays on
     * screen across later status changes.
     */
    public void setSummary(int resId) {
        if (null != summaryText) {
            if (summaryText.getVisibility() != VISIBLE) {
                summaryText.setVisibility(VISIBLE);
            }
            summaryText.setText(resId);
        }
    }

    public void setSummary(String summary) {
        if (null != summaryText) {
            if (summaryText.getVisibility() != VISIBLE) {
                summaryText.setVisibility(VISIBLE);
            }
            summaryText.setText(summary);
        }
    }

    public void setMessage(String text) {
        if(titleText != null) {
            titleText.setText(text);
            imageView.setVisibility(GONE);
        }
    }

    public void setButtonText(int resId) {
        if(actionButton != null) {
            actionButton.setText(resId);
        }
    }

    public void setButtonText(CharSequence text) {
        if(actionButton != null) {
            actionButton.setText(text);
        }
    }

    /**
     * 设置按钮可见或隐藏。
     * @param visibility 是否可见
     */
    private void setActionButtonVisible(boolean visibility) {
        if(visibility) {
            actionButton.setVisibility(VISIBLE);
        } else {
            actionButton.setVisibility(GONE);
        }
    }

    /**
     * 设置空白页中各控件的点击事件监听器。该监听器会将按钮事件与空白区域点击事件分开监听。
     * @param l 空白页中各控件的监听器。
     */
    public void setOnBlankPageClickListener(OnBlankPageClickListener l) {
        pageListener = l;
    }

    /**
     * 按旧的状态码设置空白页状态，未知状态码不做处理
     */
    public final void setLegacyStatus(int code) {
        // Uses the same mapping as convertStatusCode (e.g. legacy 5 becomes status 4), except that
        // unknown codes such as 2 or 3 leave the page unchanged instead of falling back to 6.
        switch (code) {
            case 0:
                setStatus(6);
                break;
            case 1:
                setStatus(10);
                break;
            case 4:
                setStatus(2);
                break;
            case 5:
                setStatus(4);
                break;
            case 6:
                setStatus(8);
                break;
            case 7:
                setStatus(7);
                break;
            case 8:
                setStatus(1);
                break;
            case 9:
                setStatus(9);
                break;
            default:
                break;
        }
    }

    /**
     * 根据状态码设置提示文字、图片与按钮
     */
    public final void setStatus(int status) {
        // Statuses 4 and 18 set up the page directly and show the button. Every other listed
        // status goes through configure and hides it, and an unknown status leaves the current
        // state untouched.
        switch (status) {
            case 1:
                configure(true, R.string.net_no_connection, ImageType.NO_NETWORK);
                break;
            case 2:
                configure(false, R.string.no_content, ImageType.NO_CONTENT);
                break;
            case 3:
                configure(false, R.string.no_discount, ImageType.NO_CONTENT);
                break;
            case 4:
                // This class sets the button text only for status 18, so status 4 shows whatever
                // text the button last had.
                setClickable(true);
                setMessage(R.string.net_wlan_need_login);
                setImageView(ImageType.NO_NETWORK);
                setActionButtonVisible(true);
                break;
            case 5:
                configure(false, R.string.no_content, ImageType.NO_CONTENT);
                break;
            case 6:
                configure(true, R.string.page_view_error, ImageType.NO_CONTENT);
                break;
            case 7:
                configure(true, R.string.net_mobile_and_wlan_not_connect, ImageType.NO_NETWORK);
                break;
            case 8:
                configure(true, R.string.net_airplane_mode_on, ImageType.NO_NETWORK);
                break;
            case 9:
                configure(true, R.string.not_in_https_certificate_validity, ImageType.NO_NETWORK);
                break;
            case 10:
                configure(true, R.string.net_systime_error, ImageType.NO_CONTENT);
                break;
            case 11:
                configure(false, R.string.no_search_results, ImageType.NO_SEARCH_RESULT);
                break;
            case 12:
                configure(false, R.string.no_favorite_content, ImageType.NO_CONTENT);
                break;
            case 13:
                configure(false, R.string.no_purchased_content, ImageType.NO_CONTENT);
                break;
            case 14:
                // The ticket wording depends on AppUtil.isOversea at the moment the status is set.
                configure(false, AppUtil.isOversea() ? R.string.no_coupon_ticket_content
                        : R.string.no_ke_ticket_content, ImageType.NO_CONTENT);
                break;
            case 15:
                configure(false, AppUtil.isOversea() ? R.string.no_coupon_ticket_history_content
                        : R.string.no_ke_ticket_history_content, ImageType.NO_CONTENT);
                break;
            case 16:
                configure(true, R.string.login_tip_content, ImageType.NO_CONTENT);
                break;
            case 17:
                configure(true, R.string.no_details, ImageType.NO_CONTENT);
                break;
            case 18:
                setClickable(true);
                setMessage(R.string.tips_title_storage_permissions_not_granted);
                setSummary(R.string.tips_summary_storage_permissions_not_granted);
                setImageView(ImageType.NO_NETWORK);
                setActionButtonVisible(true);
                setButtonText(R.string.lbl_settings);
                // The image's own LayoutParams object, with its width set to WRAP_CONTENT, is
                // handed to the button, so both views then share that one object and width. The
                // cast requires the image's parent to be a LinearLayout.
                if (actionButton != null && imageView != null) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                        actionButton.setLayoutParams(layoutParams);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置空白页状态，图片由调用者指定。
     * @param clickable 是否可点击
     * @param message 页面提示的标题内容
     * @param type 展示的图片类型，类型详见 {@link ImageType}
     */
    public final void configure( boolean clickable, int message, ImageType type) {
        // Order matters: setMessage hides the image and setImageView shows it again.
        setClickable(clickable);
        setMessage(message);
        setImageView(type);
        setActionButtonVisible(false);
    }

    private void setImageView(ImageType type) {
        // With a null type, configure leaves the image hidden, since setMessage has already hidden
        // it.
        if(type == null) {
            return;
        }
        switch(type) {
            case LOAD_FAIL:
                imageView.setVisibility(VISIBLE);
                imageView.setImageDrawable(getResources().getDrawable(nightMode ? R.drawable.load_fail_night : R.drawable.load_fail));
                break;
            case NO_CONTENT:
                imageView.setVisibility(VISIBLE);
                imageView.setImageDrawable(getResources().getDrawable(nightMode ? R.drawable.no_content_night : R.drawable.no_content));
                break;
            case NO_NETWORK:
                imageView.setVisibility(VISIBLE);
                imageView.setImageDrawable(getResources().getDrawable(nightMode ? R.drawable.no_network_night : R.drawable.no_network));
                break;
            case NO_SEARCH_RESULT:
                imageView.setVisibility(VISIBLE);
                // The search-result image has no night variant, so night mode does not change it.
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.no_search_result));
                break;
            default:
                break;
        }

    }

    /**
     * 返回空白页描述文本 view
     * @return 返回空白页描述文本 view
     */
    public TextView getBlankPage() {
        // Returns the title TextView that setMessage fills.
        return titleText;
    }

    /**
     * Desc:页面支持的点击事件
     */
    public interface OnBlankPageClickListener {

        /**
         * 页面按钮点击
         */
        void onButtonClick();

        /**
         * 页面点击
         */
        void onPageClick();
    }

    /**
     * 将旧的状态码转换为空白页状态码
     */
    public static int convertStatusCode(int oldState) {
        // Legacy codes without a mapping, including 2 and 3, return 6, the page-error status. For
        // example, convertStatusCode(8) returns 1, the no-connection status.
        switch (oldState) {
            case 0:
                return 6;
            case 1:
                return 10;
            case 4:
                return 2;
            case 5:
                return 4;
            case 6:
                return 8;
            case 7:
                return 7;
            case 8:
                return 1;
            case 9:
                return 9;
            default:
                return 6;
        }
    }
}
