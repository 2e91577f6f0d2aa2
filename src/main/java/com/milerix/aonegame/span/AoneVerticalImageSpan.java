package com.milerix.aonegame.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/** An image span centred on the text line instead of sitting on the baseline. */
public class AoneVerticalImageSpan extends ImageSpan {

    public AoneVerticalImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        canvas.save();
        canvas.translate(x, (top + bottom - d.getBounds().height()) / 2f);
        d.draw(canvas);
        canvas.restore();
    }
}
