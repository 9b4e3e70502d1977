// Stand-in for MPAndroidChart's axis base: the axis members that setupLineChart sets on the X and
// left/right Y axes (colours, widths, grid lines, granularity, minimum, label count, formatter).
// This stand-in draws no labels, so the text settings and the formatter are only kept.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class AxisBase extends ComponentBase {
    private int gridColor = 0xFFCCCCCC, axisLineColor = 0xFF888888;
    private float gridLineWidth = 1f, axisLineWidth = 1f, granularity = 1f; // widths in dp
    private boolean drawGridLines = true, hasAxisMinimum;
    private float axisMinimum;
    private int labelCount = 6;
    private ValueFormatter valueFormatter;

    public int getGridColor() { return gridColor; }
    public void setGridColor(int color) { gridColor = color; }
    public float getGridLineWidth() { return gridLineWidth; }
    public void setGridLineWidth(float width) { gridLineWidth = width; }
    public boolean isDrawGridLinesEnabled() { return drawGridLines; }
    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }
    public int getAxisLineColor() { return axisLineColor; }
    public void setAxisLineColor(int color) { axisLineColor = color; }
    public float getAxisLineWidth() { return axisLineWidth; }
    public void setAxisLineWidth(float width) { axisLineWidth = width; }
    public float getGranularity() { return granularity; }
    public void setGranularity(float granularity) { this.granularity = granularity; }
    public boolean hasAxisMinimum() { return hasAxisMinimum; }
    public float getAxisMinimum() { return axisMinimum; }
    public void setAxisMinimum(float min) { axisMinimum = min; hasAxisMinimum = true; }
    /**
     * setLabelCount below has no upper cap in this stub; MPAndroidChart caps the count at 25.
     */
    public int getLabelCount() { return labelCount; }
    /** The number of horizontal grid lines; {@code force} is ignored. */
    public void setLabelCount(int count, boolean force) { labelCount = Math.max(2, count); }
    public ValueFormatter getValueFormatter() { return valueFormatter; }
    public void setValueFormatter(ValueFormatter f) { valueFormatter = f; }
}
