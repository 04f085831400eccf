package com.nearme.themespace.util.palette;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

/** The colours of {@link Palette} under the name these callers use, told to added listeners. */
public class ColorPalette extends Palette {

    public interface PaletteListener {
        void onGenerated(ColorPalette palette);
    }

    private ColorPalette(Bitmap bitmap) {
        super(bitmap);
    }

    public static ColorPalette from(Bitmap bitmap) {
        return new ColorPalette(bitmap);
    }

    /** Finds the colours off the main thread and tells the listener on it. */
    public void addListener(final PaletteListener listener) {
        generate(new OnGeneratedListener() {
            @Override
            public void onGenerated(@NonNull Palette palette) {
                listener.onGenerated(ColorPalette.this);
            }
        });
    }
}
