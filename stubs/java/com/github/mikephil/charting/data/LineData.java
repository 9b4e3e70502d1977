// Stand-in for MPAndroidChart's LineData: the data sets a LineChart shows (constructor and
// getDataSets(), the members this app calls).
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LineData {
    private final List<LineDataSet> dataSets;

    public LineData(LineDataSet... sets) { dataSets = new ArrayList<>(Arrays.asList(sets)); }
    public List<LineDataSet> getDataSets() { return dataSets; }
}
