// View properties of layout layout_area_latency, as the synthetic-import plugin provided them.
package kotlinx.android.synthetic.main.layout_area_latency

import android.app.Activity
import android.view.View
import com.github.mikephil.charting.charts.LineChart
import com.pelvedex.devops.R

/**
 * Each read calls findViewById. This needs layout_area_latency as the content view, so cache the
 * views in loops.
 */
val Activity.view1: View get() = findViewById(R.id.view1)
val Activity.view2: View get() = findViewById(R.id.view2)
val Activity.view3: View get() = findViewById(R.id.view3)
val Activity.area_charts: LineChart get() = findViewById(R.id.area_charts)
