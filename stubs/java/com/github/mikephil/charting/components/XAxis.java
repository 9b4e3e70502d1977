// Stand-in for MPAndroidChart's XAxis: only the members this app calls (position, plus the
// AxisBase setters); the axis line is drawn at the bottom (BOTTOM) or top (TOP) of the plot.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition position = XAxisPosition.TOP;

    public XAxisPosition getPosition() { return position; }
    public void setPosition(XAxisPosition position) { this.position = position; }
}
