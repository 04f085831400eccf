/*
 * Reads the Theme1EditText styled attributes once in applyAttributes, then pushes text size,
 * colors, collapsed-hint style, padding, underline paints and cursor drawable onto the edit text
 * and its getUiAndHintUtil() helper. applyAttributes must run first, because it stores the edit
 * text that setStrokeColor, applyDisabledStyle and resetHintLayout dereference. The two Paint
 * objects are kept for reuse: later calls change them and pass the same instances back to the
 * helper. Background mode 2 skips all styling and leaves hintColorEnabled false, so setStrokeColor
 * and applyDisabledStyle then do nothing.
 */
package com.heytap.nearx.theme.styles;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.heytap.nearx.theme1.com.color.support.util.ThemeUtil;
import com.heytap.nearx.theme1.com.color.support.widget.Theme1EditText;
import com.brivozo.R;

import java.lang.reflect.Field;

public final class EditTextHintHelper {
   /**
    * The unfocused entry comes first and the focused one second, so every color array built
    * against this list must use the same order.
    */
   int[][] stateList = new int[][]{{-android.R.attr.state_focused}, {android.R.attr.state_focused}};
   private int disabledStrokeColor;
   /**
    * Underline paint for the unfocused or disabled line, drawn at half of strokeWidth and dashed
    * when the view is disabled.
    */
   private Paint disabledPaint = new Paint();
   private Theme1EditText editText;
   private boolean hintColorEnabled;
   /**
    * -1 means no requestPaddingTop was given, so top padding falls back to
    * getUiAndHintUtil().getTopOffset().
    */
   private int paddingTop = -1;
   /**
    * Focused underline paint at the full strokeWidth; setStrokeColor recolors it.
    */
   private Paint strokePaint = new Paint();
   private int strokeColor;
   /**
    * The default of 3 is kept only in background mode 2; otherwise the attribute value or 2dp
    * replaces it.
    */
   private int strokeWidth = 3;
   private boolean topHintEnabled;

   /**
    * Every TypedArray obtained here is recycled on both branches; the stored editText reference is
    * what the other methods depend on.
    */
   public final void applyAttributes(Theme1EditText editText, Context context, AttributeSet attrs, int defStyleAttr) {
      this.editText = editText;
      TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Theme1EditText, defStyleAttr, 0);
      // Read before the mode check, so resetHintLayout still honors it in background mode 2.
      this.paddingTop = (int)array.getDimension(R.styleable.Theme1EditText_requestPaddingTop, -1.0F);
      // In mode 2 only the editText reference and paddingTop are kept, and the view stays
      // unstyled.
      if (array.getInt(R.styleable.Theme1EditText_colorBackgroundMode, 0) == 2) {
         array.recycle();
      } else {
         this.hintColorEnabled = array.getBoolean(R.styleable.Theme1EditText_colorHintEnabled, false);
         this.topHintEnabled = array.getBoolean(R.styleable.Theme1EditText_enableTopHint, true);
         // When the attribute is absent, the color is resolved from the theme's colorPrimaryColor
         // attribute.
         this.strokeColor = array.getColor(R.styleable.Theme1EditText_colorStrokeColor, ThemeUtil.resolveColor(context, R.attr.colorPrimaryColor, 0));
         // 2dp at density 3.0 gives 6px.
         this.strokeWidth = array.getDimensionPixelOffset(R.styleable.Theme1EditText_colorStrokeWidth, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0F, editText.getResources().getDisplayMetrics()));
         // textSize, textColor and the four paddings are each read from their own one-element
         // TypedArray at index 0.
         TypedArray styledAttrs = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize});
         // Pixels, so the resolved size is not scaled again; the default is 17sp.
         editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)styledAttrs.getDimensionPixelSize(0, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17.0F, editText.getResources().getDisplayMetrics())));
         styledAttrs.recycle();
         // An explicit hintcolor wins; otherwise edittext_hintcolor covers the unfocused state and
         // edittext_hintcolor_press the focused one.
         if (array.hasValue(R.styleable.Theme1EditText_hintcolor)) {
            editText.setHintTextColor(array.getColorStateList(R.styleable.Theme1EditText_hintcolor));
         } else {
            editText.setHintTextColor(new ColorStateList(this.stateList, new int[]{context.getResources().getColor(R.color.edittext_hintcolor), context.getResources().getColor(R.color.edittext_hintcolor_press)}));
         }

         styledAttrs = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor});
         editText.setTextColor(styledAttrs.getColor(0, context.getResources().getColor(R.color.toolbar_titletextcolor)));
         styledAttrs.recycle();
         // 13sp at a scaled density of 3.0 gives 39px.
         int collapsedTextSize = array.getDimensionPixelSize(R.styleable.Theme1EditText_collapsedTextSize, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13.0F, editText.getResources().getDisplayMetrics()));
         // The collapsed hint reuses colorStrokeColor as a state list; without it, both states
         // fall back to edittext_hintcolor.
         ColorStateList collapsedTextColor = array.getColorStateList(R.styleable.Theme1EditText_colorStrokeColor);
         if (collapsedTextColor == null) {
            collapsedTextColor = new ColorStateList(this.stateList, new int[]{context.getResources().getColor(R.color.edittext_hintcolor), context.getResources().getColor(R.color.edittext_hintcolor)});
         }

         editText.setCollapsedHintStyle(collapsedTextSize, collapsedTextColor);
         // Padding and line setup happen only when colorHintEnabled is set; the top-hint branch
         // uses fixed values, and the other branch takes XML paddings with 24dp/3dp defaults.
         if (this.hintColorEnabled) {
            if (this.topHintEnabled) {
               editText.getUiAndHintUtil().setLinePaddingTop((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0F, editText.getResources().getDisplayMetrics()));
               // At density 3.0 this gives 72px start and end, 6px bottom and an 18px line
               // padding; the top comes from requestPaddingTop or the helper's top offset.
               editText.setPaddingRelative((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0F, editText.getResources().getDisplayMetrics()), this.paddingTop != -1 ? this.paddingTop : editText.getUiAndHintUtil().getTopOffset(), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0F, editText.getResources().getDisplayMetrics()), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0F, editText.getResources().getDisplayMetrics()));
            } else {
               styledAttrs = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.paddingStart});
               float startPadding = styledAttrs.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0F, editText.getResources().getDisplayMetrics()));
               styledAttrs.recycle();
               styledAttrs = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.paddingTop});
               float topPadding = styledAttrs.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0F, editText.getResources().getDisplayMetrics()));
               styledAttrs.recycle();
               styledAttrs = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.paddingEnd});
               float endPadding = styledAttrs.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0F, editText.getResources().getDisplayMetrics()));
               styledAttrs.recycle();
               styledAttrs = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.paddingBottom});
               float bottomPadding = styledAttrs.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0F, editText.getResources().getDisplayMetrics()));
               styledAttrs.recycle();
               editText.getUiAndHintUtil().setLinePaddingTop((int)topPadding);
               editText.setPaddingRelative((int)startPadding, this.paddingTop != -1 ? this.paddingTop : editText.getUiAndHintUtil().getTopOffset(), (int)endPadding, (int)bottomPadding);
               // With no top hint, the collapsed hint text becomes the ordinary hint and the top
               // hint is cleared.
               editText.setHint(editText.getUiAndHintUtil().getCollapsedHint());
               editText.setTopHint("");
            }
         }

         editText.getUiAndHintUtil().refreshState();
         // 0x1F000000: translucent black for the default underline
         this.disabledStrokeColor = 520093696;
         this.disabledPaint.setColor(this.disabledStrokeColor);
         // The shift halves the width, rounding down: a 6px stroke gives 3px, and 7px also gives
         // 3px.
         this.disabledPaint.setStrokeWidth((float)(this.strokeWidth >> 1));
         if (!editText.isEnabled()) {
            // Dashes are 10px on and 5px off, added only if the view is already disabled here; no
            // method in this class removes them.
            this.disabledPaint.setPathEffect(new DashPathEffect(new float[]{10.0F, 5.0F}, 0.0F));
         }

         this.strokePaint.setColor(this.strokeColor);
         this.strokePaint.setStrokeWidth((float)this.strokeWidth);
         editText.getUiAndHintUtil().setLinePaint(this.disabledPaint);
         editText.getUiAndHintUtil().setFocusLinePaint(this.strokePaint);
         if (this.hintColorEnabled) {
            // Matches the 24dp side padding applied above.
            editText.getUiAndHintUtil().setLineInset((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0F, context.getResources().getDisplayMetrics()));
         }

         if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            // setTextCursorDrawable(int) exists from API 29, the first level above P.
            editText.setTextCursorDrawable(R.drawable.cursor_default);
         } else {
            // setTextCursorDrawable is unavailable here, so set the hidden field directly
            try {
               Field cursorField = TextView.class.getDeclaredField("mCursorDrawableRes");
               cursorField.setAccessible(true);
               cursorField.set(editText, R.drawable.cursor_default);
            } catch (Exception e) {
            }
         }

         // array stays open through every collapsed-hint and flag read and is released only here.
         array.recycle();
      }
   }

   /**
    * Has an effect only when colorHintEnabled is set; the changed Paint is passed back to the
    * helper.
    */
   public final void setStrokeColor(int color) {
      if (this.hintColorEnabled) {
         this.strokePaint.setColor(color);
         this.editText.getUiAndHintUtil().setFocusLinePaint(this.strokePaint);
      }
   }

   /**
    * Adds the dash only when hintColorEnabled is set and the view is disabled at call time; it
    * never clears it.
    */
   public final void applyDisabledStyle() {
      if (this.hintColorEnabled) {
         if (!this.editText.isEnabled()) {
            this.disabledPaint.setPathEffect(new DashPathEffect(new float[]{10.0F, 5.0F}, 0.0F));
            this.editText.getUiAndHintUtil().setLinePaint(this.disabledPaint);
         }

      }
   }

   /**
    * Unlike applyAttributes, this sets the 24dp line inset regardless of hintColorEnabled, and the
    * no-top-hint branch uses fixed 24dp/3dp paddings instead of the XML values.
    */
   public final void resetHintLayout() {
      this.editText.getUiAndHintUtil().setLineInset((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0F, this.editText.getResources().getDisplayMetrics()));
      if (this.topHintEnabled) {
         this.editText.getUiAndHintUtil().setLinePaddingTop((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0F, this.editText.getResources().getDisplayMetrics()));
         this.editText.setPaddingRelative((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0F, this.editText.getResources().getDisplayMetrics()), this.paddingTop != -1 ? this.paddingTop : this.editText.getUiAndHintUtil().getTopOffset(), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0F, this.editText.getResources().getDisplayMetrics()), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0F, this.editText.getResources().getDisplayMetrics()));
      } else {
         float startPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0F, this.editText.getResources().getDisplayMetrics());
         float topPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0F, this.editText.getResources().getDisplayMetrics());
         float endPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0F, this.editText.getResources().getDisplayMetrics());
         float bottomPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0F, this.editText.getResources().getDisplayMetrics());
         this.editText.getUiAndHintUtil().setLinePaddingTop((int)topPadding);
         this.editText.setPaddingRelative((int)startPadding, this.paddingTop != -1 ? this.paddingTop : this.editText.getUiAndHintUtil().getTopOffset(), (int)endPadding, (int)bottomPadding);
         this.editText.setHint(this.editText.getUiAndHintUtil().getCollapsedHint());
         this.editText.setTopHint("");
      }

   }
}
