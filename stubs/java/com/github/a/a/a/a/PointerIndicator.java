// Stand-in for SpeedView's PointerIndicator: the constructor MainActivity calls (Context, width,
// height) and the pointer line the gauge draws with it (length 0.4 of the smaller size).
package com.github.a.a.a.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class PointerIndicator {
    private final int width, height;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PointerIndicator(Context context, int width, int height) {
        this.width = width;
        this.height = height;
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Draws the pointer from (cx, cy) at {@code degree} (0 = 3 o'clock, clockwise). */
    public void draw(Canvas canvas, float cx, float cy, float degree, int color) {
        float size = Math.min(width, height), length = size * 0.4f, stroke = Math.max(2f, size / 40f);
        double rad = Math.toRadians(degree);
        paint.setColor(color);
        paint.setStrokeWidth(stroke);
        canvas.drawLine(cx, cy, cx + (float) Math.cos(rad) * length, cy + (float) Math.sin(rad) * length, paint);
        canvas.drawCircle(cx, cy, stroke * 1.5f, paint);
    }
}
