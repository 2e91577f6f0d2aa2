package com.milerix.aonegame.span;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/** An image span for a pay icon. */
public class AoneVerticalImageSpan extends ImageSpan {

    public AoneVerticalImageSpan(Drawable drawable) {
        super(drawable);
    }
}
