// Stand-in for MPAndroidChart's LineChart: only the members this app calls. A plain View that keeps
// its LineData and draws the grid background, grid and axis lines, the border and each data set as
// a line (straight or cubic, with its fill) scaled to the values' min/max; with no data, the
// no-data text centred. No labels, legend, description, circles, value texts or animation.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;

public class LineChart extends View {
    private LineData data;
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private final LineChartRenderer renderer = new LineChartRenderer();
    private Description description = new Description();
    private String noDataText = "No chart data available";
    private int gridBackgroundColor = Color.TRANSPARENT, borderColor = Color.BLACK;
    private boolean drawBorders;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public LineData getData() { return data; }
    public void setData(LineData data) { this.data = data; invalidate(); }
    public Legend getLegend() { return legend; }
    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public LineChartRenderer getRenderer() { return renderer; }
    public Description getDescription() { return description; }
    public void setDescription(Description d) { description = d; }
    public String getNoDataText() { return noDataText; }
    public void setNoDataText(String t) { noDataText = t; invalidate(); }
    public void setGridBackgroundColor(int color) { gridBackgroundColor = color; invalidate(); }
    public void setDrawBorders(boolean b) { drawBorders = b; invalidate(); }
    public void setBorderColor(int color) { borderColor = color; invalidate(); }
    /**
     * Ignored here; in MPAndroidChart this turns pinch zoom along the Y axis on or off.
     */
    public void setScaleYEnabled(boolean b) {}
    /**
     * Only redraws here, while MPAndroidChart animates the lines in over the given milliseconds.
     */
    public void animateXY(int durationX, int durationY) { invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas); // View.draw has drawn the view's background before this
        float d = getResources().getDisplayMetrics().density;
        RectF c = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        if (data != null) for (LineDataSet s : data.getDataSets()) for (Entry e : s.getValues()) {
            minX = Math.min(minX, e.getX()); maxX = Math.max(maxX, e.getX());
            minY = Math.min(minY, e.getY()); maxY = Math.max(maxY, e.getY());
        }
        paint.setStyle(Paint.Style.FILL);
        if (minX > maxX) { // no entries
            paint.setColor(Color.GRAY);
            paint.setTextSize(12 * d);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText == null ? "" : noDataText, c.centerX(), c.centerY(), paint);
            return;
        }
        // Only a left-axis minimum widens the range here; MPAndroidChart also applies an axis
        // maximum and, by default, 10% spacing above and below the values.
        if (axisLeft.hasAxisMinimum()) minY = Math.min(minY, axisLeft.getAxisMinimum());
        if (maxY == minY) maxY = minY + 1;
        if (maxX == minX) maxX = minX + 1;
        boolean inverted = axisLeft.isInverted();
        c.inset(4 * d, 4 * d);
        paint.setColor(gridBackgroundColor);
        canvas.drawRect(c, paint);

        paint.setStyle(Paint.Style.STROKE);
        int n = axisLeft.getLabelCount();
        if (axisLeft.isEnabled()) {
            if (axisLeft.isDrawGridLinesEnabled()) for (int i = 0; i < n; i++) {
                // Grid lines are spread evenly from top to bottom here, whereas MPAndroidChart
                // places them at rounded label values.
                float y = c.top + c.height() * i / (n - 1);
                line(canvas, c.left, y, c.right, y, axisLeft.getGridColor(), axisLeft.getGridLineWidth() * d);
            }
            line(canvas, c.left, c.top, c.left, c.bottom, axisLeft.getAxisLineColor(), axisLeft.getAxisLineWidth() * d);
        }
        if (xAxis.isEnabled()) {
            float step = xAxis.getGranularity() > 0 ? xAxis.getGranularity() : 1;
            if (xAxis.isDrawGridLinesEnabled()) for (float v = minX; v <= maxX + step / 1000; v += step) {
                float x = c.left + (v - minX) / (maxX - minX) * c.width();
                line(canvas, x, c.top, x, c.bottom, xAxis.getGridColor(), xAxis.getGridLineWidth() * d);
            }
            float y = xAxis.getPosition() == XAxis.XAxisPosition.TOP ? c.top : c.bottom;
            line(canvas, c.left, y, c.right, y, xAxis.getAxisLineColor(), xAxis.getAxisLineWidth() * d);
        }
        if (drawBorders) {
            paint.setColor(borderColor);
            paint.setStrokeWidth(d);
            canvas.drawRect(c, paint);
        }

        for (LineDataSet s : data.getDataSets()) {
            int count = s.getEntryCount();
            if (count == 0) continue;
            Path path = new Path();
            float px = 0, py = 0, firstX = 0;
            // Cubic segments here put both control points halfway between neighbours, at the two
            // points' own heights; MPAndroidChart derives them from the neighbouring points and
            // the set's cubic intensity.
            for (int i = 0; i < count; i++) {
                Entry e = s.getEntryForIndex(i);
                float x = c.left + (e.getX() - minX) / (maxX - minX) * c.width();
                float f = (e.getY() - minY) / (maxY - minY) * c.height();
                float y = inverted ? c.top + f : c.bottom - f;
                if (i == 0) { path.moveTo(x, y); firstX = x; }
                else if (s.getMode() == LineDataSet.Mode.CUBIC_BEZIER) path.cubicTo((px + x) / 2, py, (px + x) / 2, y, x, y);
                else path.lineTo(x, y);
                px = x; py = y;
            }
            if (s.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                float base = inverted ? c.top : c.bottom;
                fill.lineTo(px, base);
                fill.lineTo(firstX, base);
                fill.close();
                if (s.getFillDrawable() != null) {
                    canvas.save();
                    canvas.clipPath(fill);
                    s.getFillDrawable().setBounds((int) c.left, (int) c.top, (int) c.right, (int) c.bottom);
                    s.getFillDrawable().draw(canvas);
                    canvas.restore();
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    // MPAndroidChart fills with the set's own fill colour at its fill alpha (85 by
                    // default); this stub uses the line colour with alpha 0x55 instead.
                    paint.setColor((s.getColor() & 0xFFFFFF) | 0x55000000);
                    canvas.drawPath(fill, paint);
                }
            }
            Paint lp = renderer.getPaintRender(); // keeps any shader the app set on it
            lp.setStyle(Paint.Style.STROKE);
            lp.setColor(s.getColor());
            lp.setStrokeWidth(s.getLineWidth() * d);
            canvas.drawPath(path, lp);
        }
    }

    private void line(Canvas canvas, float x0, float y0, float x1, float y1, int color, float width) {
        paint.setColor(color);
        paint.setStrokeWidth(width);
        canvas.drawLine(x0, y0, x1, y1, paint);
    }
}
