// Stand-in for MPAndroidChart's Legend: only the members this app calls (isEnabled/setEnabled,
// inherited). This stand-in chart never draws a legend.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
