/*
 * Draws a bitmap scaled to fill a content area above a menu strip, then paints a mirrored copy of
 * it into that strip, fading out downward. setImage stores the bitmap and builds a shader that
 * mirrors it vertically. onLayout works out the content size. onDraw scales and centres the image
 * with one matrix, draws it, and gives the shader the same matrix so the reflection starts at the
 * drawn image's bottom edge.
 */
package com.nearme.themespace.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;

public class NewBannerMirrorGradientView extends View 
{
	/**
	 * Sizes in pixels stay -1 until onLayout or setImage fills them in.
	 */
	private int contentWidth = -1;
	private int contentHeight = -1;
	private int menuHeight = -1;
	private int imageWidth = -1;
	private int imageHeight = -1;
    private Paint mPaint = new Paint();
    private Bitmap image = null;
    private Matrix matrix = null;
    private BitmapShader mShader = null;
    
    public NewBannerMirrorGradientView(Context context) {
        this(context, null);
    }

    public NewBannerMirrorGradientView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewBannerMirrorGradientView(Context context, AttributeSet attrs,
            int defStyle) 
    {
        super(context, attrs, defStyle);
        // Height of the reflection strip, which onLayout takes out of the content height.
        menuHeight = getResources().getDimensionPixelSize(R.dimen.content_header_menu_container_height);		
    }

     @SuppressLint("DrawAllocation")
	@Override
     protected void onDraw(Canvas canvas)
     {  
         if (image != null)
         {    
             float scale = 1;
             float left = 0f;
             float top = 0f;
             if (imageWidth * contentHeight > contentWidth * imageHeight)
             {
                 scale = (contentHeight * 1f) / imageHeight;
                 float alignWidth = scale * imageWidth;
                 left = (contentWidth - alignWidth) / 2.0f;
             }
             else
             {
                 scale = (contentWidth * 1f) / imageWidth;
                 float alignHeight = scale * imageHeight;
                 top = (contentHeight - alignHeight) / 2.0f;
             }
             
             if (matrix != null)
             {
                 matrix.reset();
             }
             else
             {
                 matrix = new Matrix();
             }

             matrix.setScale(scale, scale);
			// Outside ColorOS mode the vertical offset becomes -54 unless it already rounds to 54
			// in magnitude.
			if (!ThemeApp.isColorOsMode && Math.abs(Math.round(top)) != 54) {
				top = -54;
			}
			matrix.postTranslate(Math.round(left), Math.round(top));
             
             if ((canvas != null) && (mShader != null) && (matrix != null))
             {
            	 canvas.drawBitmap(image, matrix, mPaint);
            	 
                 // The vertical MIRROR tile mode repeats the bitmap flipped past its bottom edge,
                 // so with the same matrix the pixels below the image reflect it.
                 mShader.setLocalMatrix(matrix);
                 
                 LinearGradient linearGradient = new LinearGradient(0, contentHeight, 0, contentHeight + menuHeight, 0xFF000000, 0x00000000, 
                		 Shader.TileMode.CLAMP);
                 // DST_IN keeps the mirrored pixels with the gradient's alpha: opaque at
                 // contentHeight and fully clear menuHeight pixels lower.
                 ComposeShader composeShader = new ComposeShader(mShader, linearGradient, new PorterDuffXfermode(PorterDuff.Mode.DST_IN));   
                 
                 mPaint.setShader(composeShader);
                 
                 canvas.drawRect(0, contentHeight, getWidth(), getHeight(), mPaint);
             }                         
         }       
     }
     
     @Override
     protected void onLayout (boolean changed, int left, int top, int right,
             int bottom)
     {
         super.onLayout(changed, left, top, right, bottom);
         
         contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
         // The strip below contentHeight is left for the reflection.
         contentHeight = getHeight() - getPaddingTop() - getPaddingBottom() - menuHeight;
     }
     
     public void setImage(Bitmap bitmap)
     {
         // A null bitmap is ignored, so the previous image and shader stay.
         if (bitmap != null)
         {
             image = bitmap;

             imageWidth = image.getWidth();
             imageHeight = image.getHeight();             
             // The shader clamps horizontally and mirrors vertically to make the reflection.
             mShader = new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.MIRROR);           
         }
     }
}
