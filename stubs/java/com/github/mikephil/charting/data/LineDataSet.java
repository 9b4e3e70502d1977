// Stand-in for MPAndroidChart's LineDataSet: only the members this app calls (line width, circle
// radius, mode, fill drawable, draw flags), plus the entry getters and colour the chart draws with.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LineDataSet {
    public enum Mode { LINEAR, CUBIC_BEZIER }

    private final List<Entry> values;
    private int color = 0xFF5AB4F0;
    private float lineWidth = 1f, circleRadius = 4f; // dp
    private Mode mode = Mode.LINEAR;
    private Drawable fillDrawable;
    private boolean drawFilled;

    public LineDataSet(List<Entry> values, String label) {
        this.values = values == null ? new ArrayList<>() : values;
    }

    /**
     * Read-only in this stub; MPAndroidChart returns the set's own list, which callers can change.
     */
    public List<Entry> getValues() { return Collections.unmodifiableList(values); }
    public int getEntryCount() { return values.size(); }
    public Entry getEntryForIndex(int i) { return values.get(i); }
    public int getColor() { return color; }
    public float getLineWidth() { return lineWidth; }
    public void setLineWidth(float width) { lineWidth = width; }
    public float getCircleRadius() { return circleRadius; }
    public void setCircleRadius(float radius) { circleRadius = radius; }
    public Mode getMode() { return mode; }
    public void setMode(Mode mode) { this.mode = mode; }
    public Drawable getFillDrawable() { return fillDrawable; }
    public void setFillDrawable(Drawable d) { fillDrawable = d; }
    public boolean isDrawFilledEnabled() { return drawFilled; }
    public void setDrawFilled(boolean b) { drawFilled = b; }
    // The chart stand-in draws no circles or value texts, so these have nothing to switch.
    public void setDrawCircles(boolean b) {}
    public void setDrawCircleHole(boolean b) {}
    public void setDrawValues(boolean b) {}
}
