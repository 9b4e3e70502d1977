// Stand-in for MPAndroidChart's Description: the type of LineChart.setDescription (the app passes
// null); kept, not drawn.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
