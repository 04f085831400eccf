/*
 * Draws a floating hint and either a bottom line or a stroked box for a Theme1EditText, and
 * animates both as the field gains text or focus or becomes disabled. The constructor reads styled
 * attributes, builds the background drawable for the chosen mode (0 none, 1 line, 2 box) and pads
 * the text down to leave room for the hint. draw, updateLayout and refreshState are the entry
 * points for drawing, layout and drawable-state changes. updateHintState moves the text helper's
 * expansion fraction between 0 and 1, and in box mode a HintDrawable cuts a gap in the outline
 * around the hint. In line mode, focus grows a colored line across the width, and losing focus
 * fades it out.
 */
package com.heytap.nearx.theme1.com.color.support.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import androidx.core.view.ViewCompat;

import com.heytap.nearx.theme1.com.color.support.util.ThemeUtil;
import com.brivozo.R;

public final class EditTextHintHelper {
   /**
    * When false, the hint never animates: expandHint pins the fraction at 0, and the text and
    * layout listeners blank the hint while the field has text. It stays true during construction
    * and takes the argument's value only at the end.
    */
   private boolean skipHint;
   private Paint linePaint;
   private Paint focusLinePaint;
   private int lineInset = 0;
   /**
    * Right end in pixels of the focus line in line mode, animated from 0 to the view width on
    * focus and read by draw.
    */
   int focusLineWidth;
   /**
    * True from the start of the grow animation until the fade begins, so repeated state changes do
    * not restart either animation.
    */
   boolean focusAnimating;
   ValueAnimator focusAnimator;
   /**
    * Alpha of the focus line paint: set to 255 on focus and animated to 0 when focus is lost.
    */
   int focusAlpha;
   private ValueAnimator unfocusAnimator;
   private int defaultStrokeColor;
   private int disabledStrokeColor;
   private GradientDrawable boxBackground;
   /**
    * 0 draws no background, 1 a line under the text, 2 a stroked box; the setter rebuilds only
    * when the value changes.
    */
   private int backgroundMode;
   private int strokeColor;
   /**
    * Reused rectangle for the outline cutout, refilled with the collapsed hint bounds on each
    * update.
    */
   private RectF expandedBounds = new RectF();
   private boolean hintEnabled;
   private boolean hintAnimationEnabled;
   private ColorStateList hintTextColors;
   private Interpolator hintInterpolator;
   private Interpolator focusInterpolator;
   private boolean hintFloating;
   private CharSequence hintText;
   private CharSequence collapsedHint;
   /**
    * Stroke color actually applied to the box. Only updateStrokeColor sets it, and only in mode 2;
    * while it is 0, applyBoxStyle skips setStroke.
    */
   private int currentStrokeColor;
   /**
    * Keeps the attribute stroke width, because resolveStrokeColor zeroes strokeWidth in line mode;
    * draw positions the line from this copy.
    */
   private int initialStrokeWidth;
   private int strokeWidth;
   private float cornerRadius;
   private float topLeftRadius;
   private float bottomLeftRadius;
   private float bottomRightRadius;
   private int cutoutPadding;
   private int linePaddingTop;
   private int linePaddingMiddle;
   private int rectPaddingTop;
   private int rectPaddingMiddle;
   private ColorStateList focusedStrokeColors;
   /**
    * -1 means the top padding is computed from the mode by getTopOffset.
    */
   private int paddingTopOverride;
   private HintDrawable.HintTextHelper textHelper;
   /**
    * True after collapseHint and false after expandHint, so updateHintState can skip a transition
    * already made unless forced.
    */
   private boolean hintCollapsed;
   private ValueAnimator hintAnimator;
   private int hintAnimDuration;
   private int focusAnimDuration;
   /**
    * Set while refreshState runs and cleared by a posted runnable, so calls arriving before the
    * next message loop pass are ignored.
    */
   private boolean animating;
   private boolean suppressed;
   private View.OnLayoutChangeListener layoutChangeListener;
   private TextWatcher textWatcher;
   Theme1EditText editText;

   /**
    * Installs the text watcher and layout listener on the edit text. Durations stay 0 and skipHint
    * stays true until the last lines, so the initial state is applied without animation and
    * through the normal expand path.
    */
   public EditTextHintHelper(Theme1EditText text, AttributeSet attrs, int defStyleAttr, boolean skipHint) {
      this.strokeWidth = 3;
      this.skipHint = true;
      this.hintAnimDuration = 0;
      this.focusAnimDuration = 0;
      this.paddingTopOverride = -1;
      this.lineInset = 0;
      // Acts only when skipHint is false: after each layout, the hint is blanked if the field has
      // text and restored from hintText if it is empty.
      this.layoutChangeListener = new View.OnLayoutChangeListener() {
         public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if(!EditTextHintHelper.this.skipHint) {
               if(EditTextHintHelper.this.editText.getText() != null && EditTextHintHelper.this.editText.getText().length() > 0) {
                  EditTextHintHelper.this.textHelper.setText("");
               } else {
                  EditTextHintHelper.this.textHelper.setText(EditTextHintHelper.this.hintText);
               }
            }

         }
      };
      this.textWatcher = new TextWatcher() {
         public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
         }

         // Applies the same rule as the layout listener to every text change, using the new
         // sequence.
         public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            if(!EditTextHintHelper.this.skipHint) {
               if(sequence != null && sequence.length() > 0) {
                  EditTextHintHelper.this.textHelper.setText("");
               } else {
                  EditTextHintHelper.this.textHelper.setText(EditTextHintHelper.this.hintText);
               }
            }

         }

         public void afterTextChanged(Editable editable) {
         }
      };
      this.editText = text;
      this.textHelper = new HintDrawable.HintTextHelper(text);
      Context context = text.getContext();
      this.textHelper.setTextSizeInterpolator(new LinearInterpolator());
      this.textHelper.setPositionInterpolator(new LinearInterpolator());
      this.textHelper.setCollapsedTextGravity(8388659);
      // Lollipop and later get eased curves; earlier versions have no PathInterpolator and use
      // linear motion.
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         this.hintInterpolator = new PathInterpolator(0.3F, 0.0F, 0.1F, 1.0F);
         this.focusInterpolator = new PathInterpolator(0.0F, 0.0F, 0.1F, 1.0F);
      } else {
         this.hintInterpolator = new LinearInterpolator();
         this.focusInterpolator = new LinearInterpolator();
      }

      // Unset attributes fall back to the line-mode hint style.
      TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Theme1EditText, defStyleAttr, R.style.Widget_ColorSupport_EditText_HintAnim_Line);
      this.paddingTopOverride = (int)array.getDimension(R.styleable.Theme1EditText_requestPaddingTop, -1.0F);
      this.hintEnabled = array.getBoolean(R.styleable.Theme1EditText_colorHintEnabled, false);
      // With a floating hint, the native background is removed so only this helper's line or box
      // shows.
      if(this.hintEnabled) {
         text.setBackgroundDrawable((Drawable)null);
      }

      // Must run after hintEnabled is read, because setHintText ignores calls while the hint is
      // disabled.
      this.setHintText(array.getText(R.styleable.Theme1EditText_android_hint));
      this.hintAnimationEnabled = array.getBoolean(R.styleable.Theme1EditText_colorHintAnimationEnabled, true);
      this.rectPaddingTop = array.getDimensionPixelOffset(R.styleable.Theme1EditText_rectModePaddingTop, 0);
      this.topLeftRadius = this.cornerRadius = array.getDimension(R.styleable.Theme1EditText_cornerRadius, 0.0F);
      this.bottomRightRadius = this.bottomLeftRadius = this.topLeftRadius;
      this.strokeColor = array.getColor(R.styleable.Theme1EditText_colorStrokeColor, ThemeUtil.resolveColor(context, R.attr.colorPrimaryColor, 0));
      this.strokeWidth = array.getDimensionPixelOffset(R.styleable.Theme1EditText_colorStrokeWidth, 0);
      this.initialStrokeWidth = this.strokeWidth;
      this.cutoutPadding = context.getResources().getDimensionPixelOffset(R.dimen.color_textinput_label_cutout_padding);
      this.linePaddingTop = context.getResources().getDimensionPixelOffset(R.dimen.color_textinput_line_padding_top);
      this.linePaddingMiddle = context.getResources().getDimensionPixelOffset(R.dimen.color_textinput_line_padding_middle);
      this.rectPaddingMiddle = context.getResources().getDimensionPixelOffset(R.dimen.color_textinput_rect_padding_middle);
      // The field starts at 0, so mode 0 changes nothing here; updateBackground below runs for
      // every mode.
      int mode = array.getInt(R.styleable.Theme1EditText_colorBackgroundMode, 0);
      this.setBackgroundMode(mode);

      // textColorHint seeds both color lists, but setStrokeColors just below replaces
      // focusedStrokeColors with the collapsed color the text helper reports.
      if(array.hasValue(R.styleable.Theme1EditText_android_textColorHint)) {
         this.hintTextColors = this.focusedStrokeColors = array.getColorStateList(R.styleable.Theme1EditText_android_textColorHint);
      }

      this.defaultStrokeColor = context.getResources().getColor(R.color.color_textinput_stroke_color_default);
      this.disabledStrokeColor = context.getResources().getColor(R.color.color_textinput_stroke_color_disabled);
      this.setStrokeColors(array.getDimensionPixelSize(R.styleable.Theme1EditText_collapsedTextSize, 0), array.getColorStateList(R.styleable.Theme1EditText_colorStrokeColor));
      if(mode == 2) {
         Typeface.create("sans-serif-medium", 0);
         this.textHelper.useMediumTypeface();
      }

      array.recycle();
      // The base line uses the default stroke color and the focus line uses the accent stroke
      // color, both at the attribute stroke width.
      this.linePaint = new Paint();
      this.linePaint.setColor(this.defaultStrokeColor);
      this.linePaint.setStrokeWidth((float)this.strokeWidth);
      this.focusLinePaint = new Paint();
      this.focusLinePaint.setColor(this.strokeColor);
      this.focusLinePaint.setStrokeWidth((float)this.strokeWidth);
      this.updateBackground();
      this.textHelper.setExpandedTextSize(text.getTextSize());
      int gravity = text.getGravity();
      // collapsed hint keeps the horizontal gravity but sits at the top
      this.textHelper.setCollapsedTextGravity(gravity & -113 | 48);
      this.textHelper.setExpandedTextGravity(gravity);
      // Without textColorHint in the attributes, the edit text's own hint colors are used.
      if(this.hintTextColors == null) {
         this.hintTextColors = text.getHintTextColors();
      }

      if(this.hintEnabled) {
         // Clears the native hint so only the text helper draws it.
         text.setHint((CharSequence)null);
         if(TextUtils.isEmpty(this.hintText)) {
            this.collapsedHint = this.getCollapsedHint();
            text.setTopHint(this.collapsedHint);
            text.setHint((CharSequence)null);
         }

         this.hintFloating = true;
      }

      // force applies the state even though hintCollapsed still holds its initial false.
      this.updateHintState(false, true);
      this.applyPadding();
      // From here on, state changes use the real skipHint and animate over 200 ms for the hint and
      // 250 ms for the focus line.
      this.skipHint = skipHint;
      this.hintAnimDuration = 200;
      this.focusAnimDuration = 250;
      text.addTextChangedListener(this.textWatcher);
      text.addOnLayoutChangeListener(this.layoutChangeListener);
   }

   public void setLinePaddingTop(int linePaddingTop) {
      this.linePaddingTop = linePaddingTop;
   }

   /**
    * Re-reads the text size and hint colors from the edit text after they change; updateHintState
    * later pushes the same list to the collapsed color.
    */
   public void refreshHintColors() {
      this.textHelper.setExpandedTextSize(this.editText.getTextSize());
      this.hintTextColors = this.editText.getHintTextColors();
      this.textHelper.setExpandedTextColor(this.editText.getHintTextColors());
   }

   /**
    * The drawable must exist before it is sized, because updateBoxBounds does nothing without one.
    */
   private void updateBackground() {
      this.ensureBoxDrawable();
      this.updateBoxBounds();
   }

   /**
    * Mode 2 with the hint enabled needs a HintDrawable so the outline can be cut around the hint.
    * Otherwise an existing drawable is kept, and a GradientDrawable is created only when none
    * exists.
    */
   private void ensureBoxDrawable() {
      if(this.backgroundMode == 0) {
         this.boxBackground = null;
      } else if(this.backgroundMode == 2 && this.hintEnabled && !(this.boxBackground instanceof HintDrawable)) {
         this.boxBackground = new HintDrawable();
      } else if(this.boxBackground == null) {
         this.boxBackground = new GradientDrawable();
      }
   }

   /**
    * Null for any mode other than 1 or 2.
    */
   private Drawable getBoxDrawable() {
      return this.backgroundMode != 1 && this.backgroundMode != 2?null:this.boxBackground;
   }

   /**
    * Replaces only the top padding. Left and right are swapped under RTL because
    * setPaddingRelative takes start and end: in RTL, left 8 and right 16 give start 16 and end 8.
    */
   private void applyPadding() {
      int top = this.paddingTopOverride == -1?this.getTopOffset():this.paddingTopOverride;
      int start = this.isRtl()?this.editText.getPaddingRight():this.editText.getPaddingLeft();
      int end = this.isRtl()?this.editText.getPaddingLeft():this.editText.getPaddingRight();
      ViewCompat.setPaddingRelative(this.editText, start, top, end, this.editText.getPaddingBottom());
   }

   /**
    * Top padding that clears the hint. In mode 1, linePaddingTop 8, collapsed size 14 and
    * linePaddingMiddle 4 give 26. In mode 2, rectPaddingTop 10 and collapsed height 20 give 20.
    */
   public int getTopOffset() {
      switch(this.backgroundMode) {
      case 1:
         return this.linePaddingTop + (int)this.textHelper.getCollapsedTextSize() + this.linePaddingMiddle;
      case 2:
         return this.rectPaddingTop + (int)(this.textHelper.getCollapsedTextHeight() / 2.0F);
      default:
         return 0;
      }
   }

   /**
    * Always false before API 17, where views have no layout direction.
    */
   private boolean isRtl() {
      boolean rtl = false;
      if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
         if(this.editText.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            rtl = true;
         } else {
            rtl = false;
         }
      }

      return rtl;
   }

   /**
    * Paints the hint, box and lines before callSuperDraw, so the edit text's content lands on top.
    * With the hint disabled, only callSuperDraw runs.
    */
   public void draw(Canvas canvas) {
      if(this.hintEnabled) {
         int saveCount = canvas.save();
         // Offsets the scroll so the hint, box and lines stay in place while the text scrolls.
         canvas.translate((float)this.editText.getScrollX(), (float)this.editText.getScrollY());
         this.textHelper.draw(canvas);
         if(this.boxBackground != null && this.backgroundMode == 2) {
            if(this.editText.getScrollX() != 0) {
               this.updateBoxBounds();
            }

            this.boxBackground.draw(canvas);
         }

         if(this.backgroundMode == 1) {
            // Centers the line on the bottom edge: a stroke width of 3 gives 1.5 + 0.5, truncated
            // to 2, so the line runs at height minus 2.
            int lineY = (int)((double)((float)this.initialStrokeWidth / 2.0F) + 0.5D);
            lineY = this.editText.getHeight() - lineY;
            // The full-width base line is drawn first, and the focus line over it runs from the
            // inset to focusLineWidth minus the inset, faded by focusAlpha.
            canvas.drawLine((float)(0 + this.lineInset), (float)lineY, (float)(this.editText.getWidth() - this.lineInset), (float)lineY, this.linePaint);
            this.focusLinePaint.setAlpha(this.focusAlpha);
            float startX = (float)(0 + this.lineInset);
            canvas.drawLine(startX, (float)lineY, (float)(this.focusLineWidth - this.lineInset), (float)lineY, this.focusLinePaint);
         }

         canvas.restoreToCount(saveCount);
      }

      this.editText.callSuperDraw(canvas);
   }

   public void setLineInset(int lineInset) {
      this.lineInset = lineInset;
   }

   public void setFocusLinePaint(Paint paint) {
      this.focusLinePaint = paint;
   }

   public void setLinePaint(Paint paint) {
      this.linePaint = paint;
   }

   /**
    * Recolors the hint for the current state, then collapses it when the field is empty and either
    * disabled or unfocused, and expands it otherwise. Without force, a transition already recorded
    * in hintCollapsed is skipped, so the animation does not restart on every state change.
    */
   private void updateHintState(boolean animate, boolean force) {
      boolean enabled = this.editText.isEnabled();
      boolean hasText;
      if(!TextUtils.isEmpty(this.editText.getText())) {
         hasText = true;
      } else {
         hasText = false;
      }

      if(this.hintTextColors != null) {
         this.textHelper.setCollapsedTextColor(this.hintTextColors);
         this.textHelper.setExpandedTextColor(this.hintTextColors);
      }

      // Disabled overrides both colors; focus overrides only the collapsed color.
      if(!enabled) {
         this.textHelper.setCollapsedTextColor(ColorStateList.valueOf(this.disabledStrokeColor));
         this.textHelper.setExpandedTextColor(ColorStateList.valueOf(this.disabledStrokeColor));
      } else if(this.editText.hasFocus() && this.focusedStrokeColors != null) {
         this.textHelper.setCollapsedTextColor(this.focusedStrokeColors);
      }

      if(!hasText && (!this.editText.isEnabled() || !this.editText.hasFocus())) {
         if(force || !this.hintCollapsed) {
            this.collapseHint(animate);
         }
      } else if(force || this.hintCollapsed) {
         this.expandHint(animate);
      }

   }

   /**
    * Ignored while the hint is disabled or the text is unchanged; the cutout is refreshed only
    * while the hint is expanded.
    */
   public void setHintText(CharSequence hintText) {
      if(this.hintEnabled && !TextUtils.equals(hintText, this.hintText)) {
         this.hintText = hintText;
         this.textHelper.setText(hintText);
         if(!this.hintCollapsed) {
            this.updateHintBounds();
         }
      }

   }

   public CharSequence getCollapsedHint() {
      return this.hintEnabled?this.hintText:null;
   }

   /**
    * Switching off hands a non-empty hint back to the edit text as its native hint. Switching on
    * removes the native background, moves the native hint to the top hint when no hint text is
    * set, and clears the native hint.
    */
   public void setHintEnabled(boolean hintEnabled) {
      if(hintEnabled != this.hintEnabled) {
         this.hintEnabled = hintEnabled;
         if(!this.hintEnabled) {
            this.hintFloating = false;
            if(!TextUtils.isEmpty(this.hintText) && TextUtils.isEmpty(this.getCollapsedHint())) {
               this.editText.setHint(this.hintText);
            }

            this.setHintText((CharSequence)null);
         } else {
            this.editText.setBackgroundDrawable((Drawable)null);

            CharSequence hint = this.editText.getHint();
            if(!TextUtils.isEmpty(hint)) {
               if(TextUtils.isEmpty(this.hintText)) {
                  this.editText.setTopHint(hint);
               }

               this.editText.setHint((CharSequence)null);
            }

            this.hintFloating = true;
         }
      }

   }

   /**
    * Applies the collapsed size and colors to the text helper, stores the helper's resulting
    * collapsed color list as focusedStrokeColors, then reapplies the hint state without forcing or
    * animating.
    */
   public void setStrokeColors(int collapsedTextSize, ColorStateList colors) {
      this.textHelper.setCollapsedTextAppearance(collapsedTextSize, colors);
      this.focusedStrokeColors = this.textHelper.getCollapsedTextColor();
      this.updateHintState(false, false);
   }

   /**
    * Waits until the view is laid out, since getRight is 0 before then. The box spans the full
    * view below the mode's top offset, and its stroke and corners are reapplied.
    */
   private void updateBoxBounds() {
      if(this.backgroundMode != 0 && this.boxBackground != null && this.editText.getRight() != 0) {
         int top = this.getBoxTopOffset();
         int width = this.editText.getWidth();
         int height = this.editText.getHeight();
         this.boxBackground.setBounds(0, top, width, height);
         this.applyBoxStyle();
      }

   }

   /**
    * In mode 2 the box top sits half the collapsed hint height down, so the outline passes through
    * the middle of the floating hint.
    */
   private int getBoxTopOffset() {
      switch(this.backgroundMode) {
      case 1:
         return this.linePaddingTop;
      case 2:
         return (int)(this.textHelper.getCollapsedTextHeight() / 2.0F);
      default:
         return 0;
      }
   }

   public void setBackgroundMode(int backgroundMode) {
      if(backgroundMode != this.backgroundMode) {
         this.backgroundMode = backgroundMode;
         this.updateBackground();
      }

   }

   public void setStrokeColor(int strokeColor) {
      if(this.strokeColor != strokeColor) {
         this.strokeColor = strokeColor;
         this.updateStrokeColor();
      }

   }

   public int getStrokeColor() {
      return this.strokeColor;
   }

   /**
    * Eight values as x and y pairs for top-left, top-right, bottom-right and bottom-left, the
    * order GradientDrawable.setCornerRadii takes; top-right uses cornerRadius.
    */
   private float[] getCornerRadii() {
      return new float[]{this.topLeftRadius, this.topLeftRadius, this.cornerRadius, this.cornerRadius, this.bottomRightRadius, this.bottomRightRadius, this.bottomLeftRadius, this.bottomLeftRadius};
   }

   public int getHintHalfHeight() {
      return this.hintEnabled?(int)(this.textHelper.getCollapsedTextHeight() / 2.0F):0;
   }

   /**
    * Bounds of the line or box drawable in modes 1 and 2, and null in mode 0.
    */
   public Rect getBoxBounds() {
      switch(this.backgroundMode) {
      case 1:
      case 2:
         return this.getBoxDrawable().getBounds();
      default:
         return null;
      }
   }

   /**
    * Line mode sets the box stroke width to 0 because draw paints its lines separately. Box mode
    * with no stroke color yet picks one from focusedStrokeColors for the current drawable state.
    */
   private void resolveStrokeColor() {
      switch(this.backgroundMode) {
      case 1:
         this.strokeWidth = 0;
         break;
      case 2:
         if(this.strokeColor == 0) {
            this.strokeColor = this.focusedStrokeColors.getColorForState(this.editText.getDrawableState(), this.focusedStrokeColors.getDefaultColor());
         }
      default:
         break;
      }

   }

   /**
    * The stroke is set only when the current color is nonzero; corners are applied every time, and
    * the view is invalidated to show the change.
    */
   private void applyBoxStyle() {
      if(this.boxBackground != null) {
         this.resolveStrokeColor();
         if(this.strokeWidth >= 0 && this.currentStrokeColor != 0) {
            this.boxBackground.setStroke(this.strokeWidth, this.currentStrokeColor);
         }

         this.boxBackground.setCornerRadii(this.getCornerRadii());

         this.editText.invalidate();
      }

   }

   /**
    * Recomputes padding, box bounds and both hint positions. Expanded bounds are the
    * compound-padded content area. Collapsed bounds start at the box top in mode 1, half a hint
    * height above it in mode 2 (collapsed height 20 gives box top 10 and hint top 0), and at the
    * top padding in mode 0.
    */
   protected final void updateLayout() {
      if(this.hintEnabled) {
         if(this.boxBackground != null) {
            this.updateBoxBounds();
         }

         this.applyPadding();
         int left = this.editText.getCompoundPaddingLeft();
         int right = this.editText.getWidth() - this.editText.getCompoundPaddingRight();
         int top;
         switch(this.backgroundMode) {
         case 1:
            top = this.getBoxDrawable().getBounds().top;
            break;
         case 2:
            top = this.getBoxDrawable().getBounds().top - this.getHintHalfHeight();
            break;
         default:
            top = this.editText.getPaddingTop();
         }

         this.textHelper.setExpandedBounds(left, this.editText.getCompoundPaddingTop(), right, this.editText.getHeight() - this.editText.getCompoundPaddingBottom());
         this.textHelper.setCollapsedBounds(left, top, right, this.editText.getHeight() - this.editText.getCompoundPaddingBottom());
         this.textHelper.recalculate();
         // The cutout follows the new hint position only while the hint is expanded.
         if(this.hasFloatingHint() && !this.hintCollapsed) {
            this.updateHintBounds();
         }
      }

   }

   /**
    * Cancels a running hint animation so two animators never drive the fraction at once. With
    * skipHint true it moves the fraction to 1, animated when allowed; with skipHint false it pins
    * the fraction at 0. It then marks the hint expanded and cuts the outline.
    */
   private void expandHint(boolean animate) {
      if(this.hintAnimator != null && this.hintAnimator.isRunning()) {
         this.hintAnimator.cancel();
      }

      if(this.skipHint) {
         if(animate && this.hintAnimationEnabled) {
            this.animateHint(1.0F);
         } else {
            this.textHelper.setExpansionFraction(1.0F);
         }
      } else {
         this.textHelper.setExpansionFraction(0.0F);
      }

      this.hintCollapsed = false;
      if(this.hasFloatingHint()) {
         this.updateHintBounds();
      }

   }

   /**
    * True only when the hint is on, has text and the box is a HintDrawable; this also guards the
    * casts in the cutout methods.
    */
   private boolean hasFloatingHint() {
      return this.hintEnabled && !TextUtils.isEmpty(this.hintText) && this.boxBackground instanceof HintDrawable;
   }

   /**
    * The cutout is the collapsed hint bounds grown by cutoutPadding on every side: with padding 4,
    * left 10 and right 60 become 6 and 64.
    */
   private void updateHintBounds() {
      if(this.hasFloatingHint()) {
         RectF bounds = this.expandedBounds;
         this.textHelper.getCollapsedTextBounds(bounds);
         this.applyCutoutPadding(bounds);
         ((HintDrawable)this.boxBackground).setCutout(bounds);
      }
   }

   private void clearHintAnimation() {
      if(this.hasFloatingHint()) {
         ((HintDrawable)this.boxBackground).removeCutout();
      }

   }

   private void applyCutoutPadding(RectF bounds) {
      bounds.left -= (float)this.cutoutPadding;
      bounds.top -= (float)this.cutoutPadding;
      bounds.right += (float)this.cutoutPadding;
      bounds.bottom += (float)this.cutoutPadding;
   }

   /**
    * Handles a drawable state change. Without the hint it only forwards the change to the
    * superclass. With the hint, it runs at most once per message loop pass, not while suppressed
    * and not in a finishing activity. It forwards the change, updates the hint (animated only once
    * laid out and enabled), runs the line-mode focus animations, refreshes box bounds and stroke
    * color, and passes the state to the text helper, invalidating if that changed its look.
    */
   public final void refreshState() {
      if(!this.hintEnabled) {
         this.editText.callSuperDrawableStateChanged();
      } else if(!this.animating && !this.suppressed && (!(this.editText.getContext() instanceof Activity) || !((Activity)this.editText.getContext()).isFinishing())) {
         this.animating = true;
         this.editText.callSuperDrawableStateChanged();
         int[] drawableState = this.editText.getDrawableState();
         boolean laidOut = ViewCompat.isLaidOut(this.editText);
         boolean stateChanged = false;
         this.updateHintState(laidOut && this.editText.isEnabled(), false);
         if(this.backgroundMode == 1) {
            if(this.editText.isEnabled()) {
               if(this.editText.hasFocus()) {
                  if(!this.focusAnimating) {
                     // The grow animator is created once and reused; each update stores the new
                     // line end and redraws.
                     if(this.focusAnimator == null) {
                        this.focusAnimator = new ValueAnimator();
                        this.focusAnimator.setInterpolator(this.focusInterpolator);
                        this.focusAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                           public void onAnimationUpdate(ValueAnimator animator) {
                              EditTextHintHelper.this.focusLineWidth = ((Integer)animator.getAnimatedValue()).intValue();
                              EditTextHintHelper.this.editText.invalidate();
                           }
                        });
                     }

                     this.focusAnimator.setDuration((long)this.focusAnimDuration);
                     // Restores full opacity in case an earlier fade left the line at 0.
                     this.focusAlpha = 255;
                     // Before the view is measured its width is 0, so the start is posted and
                     // reads the width later.
                     if(this.editText.getWidth() == 0) {
                        this.editText.post(new Runnable() {
                           public void run() {
                              EditTextHintHelper.this.focusAnimator.setIntValues(new int[]{0, EditTextHintHelper.this.editText.getWidth()});
                              EditTextHintHelper.this.focusAnimator.start();
                              EditTextHintHelper.this.focusAnimating = true;
                           }
                        });
                     } else {
                        this.focusAnimator.setIntValues(new int[]{0, this.editText.getWidth()});
                        this.focusAnimator.start();
                        this.focusAnimating = true;
                     }
                  }
               } else if(this.focusAnimating) {
                  if(this.unfocusAnimator == null) {
                     this.unfocusAnimator = new ValueAnimator();
                     this.unfocusAnimator.setInterpolator(this.focusInterpolator);
                     this.unfocusAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        public void onAnimationUpdate(ValueAnimator animator) {
                           EditTextHintHelper.this.focusAlpha = ((Integer)animator.getAnimatedValue()).intValue();
                           EditTextHintHelper.this.editText.invalidate();
                        }
                     });
                  }

                  this.unfocusAnimator.setDuration((long)this.focusAnimDuration);
                  this.unfocusAnimator.setIntValues(new int[]{255, 0});
                  this.unfocusAnimator.start();
                  this.focusAnimating = false;
               }
            } else {
               // A disabled field shows no focus line.
               this.focusLineWidth = 0;
            }
         }

         this.updateBoxBounds();
         this.updateStrokeColor();

         if(this.textHelper != null) {
            stateChanged = false | this.textHelper.setState(drawableState);
         }

         if(stateChanged) {
            this.editText.invalidate();
         }

         // Clears the guard on the next message loop pass, so later state changes in this pass are
         // dropped.
         this.editText.post(new Runnable() {
            public void run() {
               EditTextHintHelper.this.animating = false;
            }
         });
      }

   }

   /**
    * While true, refreshState does nothing for an enabled hint, not even forwarding to the
    * superclass.
    */
   public void setSuppressed(boolean suppressed) {
      this.suppressed = suppressed;
   }

   /**
    * Only box mode picks a stroke color: the disabled color when disabled, strokeColor when
    * focused, and the default otherwise; it then reapplies the box style.
    */
   private void updateStrokeColor() {
      if(this.boxBackground != null && this.backgroundMode != 0) {
         if(this.backgroundMode == 2) {
            if(!this.editText.isEnabled()) {
               this.currentStrokeColor = this.disabledStrokeColor;
            } else if(this.editText.hasFocus()) {
               this.currentStrokeColor = this.strokeColor;
            } else {
               this.currentStrokeColor = this.defaultStrokeColor;
            }

            this.applyBoxStyle();
         }
      }

   }

   /**
    * Cancels a running hint animation, moves the fraction to 0, removes an existing outline cutout
    * and marks the hint collapsed.
    */
   private void collapseHint(boolean animate) {
      if(this.hintAnimator != null && this.hintAnimator.isRunning()) {
         this.hintAnimator.cancel();
      }

      if(animate && this.hintAnimationEnabled) {
         this.animateHint(0.0F);
      } else {
         this.textHelper.setExpansionFraction(0.0F);
      }

      if(this.hasFloatingHint() && ((HintDrawable)this.boxBackground).hasCutout()) {
         this.clearHintAnimation();
      }

      this.hintCollapsed = true;
   }

   /**
    * Starts from the current fraction, so an interrupted animation continues from where it
    * stopped, and does nothing when already at the target. A single animator is created lazily and
    * reused.
    */
   private void animateHint(float target) {
      if(this.textHelper.getExpansionFraction() != target) {
         if(this.hintAnimator == null) {
            this.hintAnimator = new ValueAnimator();
            this.hintAnimator.setInterpolator(this.hintInterpolator);
            this.hintAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
               public void onAnimationUpdate(ValueAnimator animator) {
                  EditTextHintHelper.this.textHelper.setExpansionFraction(((Float)animator.getAnimatedValue()).floatValue());
               }
            });
         }

         this.hintAnimator.setDuration((long)this.hintAnimDuration);
         this.hintAnimator.setFloatValues(new float[]{this.textHelper.getExpansionFraction(), target});
         this.hintAnimator.start();
      }

   }

   public void setHintAnimationEnabled(boolean hintAnimationEnabled) {
      this.hintAnimationEnabled = hintAnimationEnabled;
   }
}
