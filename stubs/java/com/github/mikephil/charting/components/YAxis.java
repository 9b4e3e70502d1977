// Stand-in for MPAndroidChart's YAxis: only the members this app calls (isInverted/setInverted,
// plus the AxisBase setters). An inverted axis plots smaller values higher.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private boolean inverted;

    public boolean isInverted() { return inverted; }
    public void setInverted(boolean inverted) { this.inverted = inverted; }
}
