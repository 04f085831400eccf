/*
 * Inflates or recycles a text list item and binds a TextComponentModel to it. The model's line and
 * letter spacing, margin and padding are applied first. Then come a background drawable with
 * per-corner radii, border and fill, followed by HTML text, weight, size, colour, alignment and
 * gravity. Weight handling depends on RomVersionUtil.getVersion: from 12 up, bold uses a medium
 * sans-serif typeface; below 12 it uses fake bold. A holder in the view tag carries the TextView
 * and LinearLayout across recycling.
 */
package com.nearme.themespace.model.component.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heytap.nearx.theme1.com.color.support.util.RomVersionUtil;
import com.nearme.themespace.R;
import com.nearme.themespace.model.viewmodel.ComponentModel;
import com.nearme.themespace.model.viewmodel.TextComponentModel;
import com.nearme.themespace.model.converter.ComponentConverter;
import com.nearme.themespace.model.component.base.ComponentViewFactory;
import com.nearme.themespace.util.ShapeDrawables;

public final class TextComponentViewFactory extends ComponentViewFactory {

    public TextComponentViewFactory(Context context, int width) {
        super(context, width);
    }

    @Override
    public final View createView(LayoutInflater inflater, View convertView,
                                 ViewGroup parent, ComponentModel model) {
        TextViewHolder holder;
        View view = convertView;
        // Inflates only when there is no convertView; a recycled view is expected to hold the
        // TextViewHolder set here.
        if (view == null) {
            holder = new TextViewHolder();
            view = inflater.inflate(R.layout.component_list_item_text, parent, false);
            holder.textView = (TextView) view.findViewById(R.id.component_text);
            holder.container = (LinearLayout) view.findViewById(R.id.component_container);
            view.setTag(holder);
        } else {
            holder = (TextViewHolder) view.getTag();
        }

        if (model != null && model instanceof TextComponentModel) {
            TextComponentModel m = (TextComponentModel) model;
            TextView textView = holder.textView;
            LinearLayout container = holder.container;
            if (m != null) {
                // Spacing failures are only printed, so binding continues with the previous
                // spacing.
                try {
                    // A spacing of 0 leaves whatever multiplier the view already has, including
                    // one from an earlier bind of a recycled view.
                    if (m.getLineSpacing() != 0) {
                        textView.setLineSpacing(0, m.getLineSpacing());
                    }
                    // setLetterSpacing needs API 21, so older devices keep the default letter
                    // spacing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        textView.setLetterSpacing(m.getLetterSpacing());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int[] mMargin = m.getMargin();
                // Margin indices 0 to 3 are top, right, bottom, left and become the container's
                // padding, as in the image factory.
                container.setPadding(mMargin[3], mMargin[0], mMargin[1], mMargin[2]);
                ComponentConverter.applyMarginLayout(container, m.getPadding(),
                        ViewGroup.LayoutParams.MATCH_PARENT);
                if (textView != null) {
                    // Each of the four scaled radii is duplicated into an x and y pair, so {8, 8,
                    // 0, 0} becomes {8, 8, 8, 8, 0, 0, 0, 0}; the model array must hold at least
                    // four values.
                    float[] radius = m.getScaledCornerRadius();
                    float[] radii = new float[8];
                    radii[0] = radii[1] = radius[0];
                    radii[2] = radii[3] = radius[1];
                    radii[4] = radii[5] = radius[2];
                    radii[6] = radii[7] = radius[3];
                    // setBackground exists from API 16; older releases get the same drawable
                    // through setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        container.setBackground(
                                ShapeDrawables.createCornerDrawable(radii, m.getBorderSize(),
                                        m.getBorderColor(), m.getBgColor()));
                    } else {
                        container.setBackgroundDrawable(
                                ShapeDrawables.createCornerDrawable(radii, m.getBorderSize(),
                                        m.getBorderColor(), m.getBgColor()));
                    }
                    // The model text is parsed as HTML, so tags in it become spans and entities
                    // are decoded.
                    textView.setText(Html.fromHtml(m.getText()));
                    TextPaint tp = textView.getPaint();
                    boolean bold = m.isBold();
                    // 只对于对气泡UI版本大于等于12的手机进行处理
                    if (tp != null) {
                        // On version 12 and up, fake bold is always turned off. Bold swaps in
                        // sans-serif-medium, and if creating it throws, the paint is left
                        // unbolded. Non-bold resets to the default typeface.
                        if (RomVersionUtil.getVersion() >= 12) {
                            if (bold) {
                                try {
                                    tp.setFakeBoldText(false);
                                    tp.setTypeface(Typeface
                                            .create("sans-serif-medium", Typeface.NORMAL));
                                } catch (Throwable e) {
                                    tp.setFakeBoldText(false);
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    tp.setFakeBoldText(false);
                                    tp.setTypeface(Typeface.defaultFromStyle(0));
                                } catch (Throwable t) {
                                    t.printStackTrace();
                                }
                            }
                        } else {
                            // Below version 12, fake bold follows the flag; only the non-bold case
                            // resets the typeface, so a bold item keeps whatever typeface the
                            // recycled view last had.
                            tp.setFakeBoldText(bold);
                            if (!bold) {
                                tp.setTypeface(Typeface.defaultFromStyle(0));
                            }
                        }
                    }
                    // The size is read as dip, not sp, so it does not follow the system font
                    // scale.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, m.getTextSize());
                    // -1 is treated as no colour and mapped to white.
                    if (m.getTextColor() != -1) {
                        textView.setTextColor(m.getTextColor());
                    } else {
                        textView.setTextColor(Color.WHITE);
                    }
                    // Alignment is set on the text and gravity on the container, so both take part
                    // in placing the text within the item.
                    textView.setTextAlignment(m.getTextAlignment());
                    container.setGravity(m.getGravity());
                }
            }
        }

        return view;
    }

    /**
     * Holds the views found at inflation for reuse when the item is recycled.
     */
    private static final class TextViewHolder {
        TextView textView;
        LinearLayout container;
    }
}
