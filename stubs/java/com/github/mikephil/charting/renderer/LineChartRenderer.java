// Stand-in for MPAndroidChart's data renderer: holds the paint the chart strokes its lines with
// (the app sets a gradient shader on getPaintRender()).
package com.github.mikephil.charting.renderer;

import android.graphics.Paint;

public class LineChartRenderer {
    private final Paint paintRender = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Takes no arguments in this stub, unlike MPAndroidChart, whose LineChartRenderer needs the
     * chart, animator and viewport handler.
     */
    public LineChartRenderer() { paintRender.setStyle(Paint.Style.STROKE); }
    public Paint getPaintRender() { return paintRender; }
}
