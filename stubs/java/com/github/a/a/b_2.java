// Stand-in for SpeedView's gauge base class (com.github.a.a.b_2 in the shrunk build the app was
// written against): only the members this app calls (b(float) "speed to", the colour setters,
// setIndicator, setWithTremble) plus getSpeed(). Draws an arc in the speedometer colour over
// 0..100, the pointer at the current speed and the speed as text. No animation, unit or tremble.
package com.github.a.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import com.github.a.a.a.a.PointerIndicator;

public class b_2 extends View {
    private float speed;
    private int speedometerColor = 0xFF00E4A6, speedTextColor = 0xFF000000, unitTextColor;
    private PointerIndicator indicator;
    private boolean withTremble = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public b_2(Context context, AttributeSet attrs) { super(context, attrs); }

    /** "Speed to": keeps the speed, clamped to 0..100, and redraws. */
    public void b(float speed) { this.speed = Math.max(0f, Math.min(100f, speed)); invalidate(); }
    public float getSpeed() { return speed; }
    public int getSpeedometerColor() { return speedometerColor; }
    public void setSpeedometerColor(int color) { speedometerColor = color; invalidate(); }
    public void setSpeedTextColor(int color) { speedTextColor = color; invalidate(); }
    public void setUnitTextColor(int color) { unitTextColor = color; }
    public void setIndicator(PointerIndicator indicator) { this.indicator = indicator; invalidate(); }
    /**
     * Only stored in this stub; in SpeedView tremble jiggles the needle around the speed.
     */
    public void setWithTremble(boolean withTremble) { this.withTremble = withTremble; }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight(), h = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(w, h), stroke = Math.max(2f, size / 16f), r = size / 2 - stroke / 2;
        float cx = getPaddingLeft() + w / 2, cy = getPaddingTop() + h / 2;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(speedometerColor);
        canvas.drawArc(cx - r, cy - r, cx + r, cy + r, 135f, 270f, false, paint);
        // The pointer, with the indicator (one sized to the gauge if none is set).
        PointerIndicator p = indicator != null ? indicator : new PointerIndicator(getContext(), (int) size, (int) size);
        p.draw(canvas, cx, cy, 135f + 270f * speed / 100f, speedometerColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(speedTextColor);
        paint.setTextSize(Math.max(8f, size / 6f));
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.valueOf(Math.round(speed)), cx, cy + r * 0.7f, paint);
    }
}
