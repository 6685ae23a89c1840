/*
 * Draws three evenly spaced concentric rings in a 3 px blue stroke, centred in the view.
 */
package com.obvanex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The radar on the around page: rings around the phone. */
public class MyCirCle extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyCirCle(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.rgb(33, 150, 243));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rings sit at one, two and three thirds of half the shorter side, less 2 px so the
        // outer stroke stays inside; a 300 by 300 view gets radii 48, 98 and 148.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        for (int ring = 1; ring <= 3; ring++) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * ring / 3f - 2, paint);
        }
    }
}
