package com.milerix.aonegame.span;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image span centred on the text line.
 */
public class AoneVerticalImageSpan extends ImageSpan {
    public AoneVerticalImageSpan(Drawable drawable) {
        super(drawable);
    }
}
