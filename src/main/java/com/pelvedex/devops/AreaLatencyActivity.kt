/*
 * Shows a line chart of loss or latency for one area of one site, loaded from the site's ping
 * graph endpoint. onCreate reads area, type and siteId from the intent and then calls updateData.
 * updateData clears the shared values and labels lists, fetches new data and refills them via
 * fillChartData. It then calls refreshTypeViews, which restyles the screen and rebuilds the chart
 * from those same lists. The toolbar button flips type between "loss" and "latency", the radio
 * tabs change the grouping and day count, and both paths go back through updateData.
 */
package com.pelvedex.devops

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.data.LineDataSet
import com.google.gson.GsonBuilder
import com.pelvedex.devops.common.bindRadioTabs
import com.pelvedex.devops.common.computeChartOffset
import com.pelvedex.devops.common.fetchData
import com.pelvedex.devops.common.fillChartData
import com.pelvedex.devops.common.setTransparentStatusBar
import com.pelvedex.devops.common.setupLineChart
import com.pelvedex.devops.common.setupToolbar
import com.pelvedex.devops.models.ChartData
import kotlinx.android.synthetic.main.layout_area_latency.*

class AreaLatencyActivity : AppCompatActivity() {

    // Read from the intent in onCreate, where each extra is required; type also changes whenever
    // the toolbar button is tapped.
    private var area = ""
    private var type = ""
    private var siteId = ""
    // Last selected range and grouping, starting at 7 and "day"; updateData stores each new pick,
    // so a type toggle reloads the same range.
    private var days = 7
    private var groupBy = "day"

    // These are resource ids, unlike the parsed color ints further down; setupLineChart receives
    // both kinds.
    private val blueColor = R.color.blue_2
    private val redColor = R.color.red_1

    private lateinit var typeText: TextView
    private lateinit var toolbarButton: TextView
    private lateinit var typeIcon: ImageView

    private val gson = GsonBuilder().create()

    private var chartData = ArrayList<ChartData>()
    // The same list instances are filled by fillChartData and read by setupLineChart, so they are
    // cleared and refilled rather than replaced.
    private var values = ArrayList<Double>()
    private var labels = ArrayList<String>()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_area_latency)
        setTransparentStatusBar(window)
        typeText = findViewById(R.id.type_text)
        toolbarButton = findViewById(R.id.toolbar_button)
        typeIcon = findViewById(R.id.type_icon)

        intent.let {
            area = it.getStringExtra("area")!!
            type = it.getStringExtra("type")!!
            siteId = it.getStringExtra("siteId")!!
        }

        setupToolbar(R.string.loss_latency)
        updateData(groupBy, days)

        // Switch between the loss and latency views
        toolbarButton.setOnClickListener {
            // Example: while "loss" is shown, a tap sets type to "latency" and the reload sends
            // field=latency.
            type = if (type == "loss") {
                "latency"
            } else {
                "loss"
            }
            updateData(groupBy, days)
        }

        // The callback receives the group and day count of the picked tab and reloads with them.
        bindRadioTabs(
            R.id.group,
            view1,
            view2,
            view3,
            R.id.area_day,
            R.id.area_sevenDay,
            R.id.area_thirtyDay
        ) { group, day ->
            updateData(group, day)
        }

    }

    // Rebuilds the chart from the current values and labels, so it runs only after fillChartData
    // has filled them.
    private fun setupChart() {
        area_charts.setNoDataText(getString(R.string.no_data))
        setupLineChart(
            area_charts,
            darkColor,
            greyColor,
            whiteColor,
            axisColor,
            gridBackgroundColor,
            redColor,
            blueColor,
            chartBackground,
            values,
            labels,
            groupBy,
            false
        ) { }
    }

    private val darkColor = Color.parseColor("#2A294F")
    private val greyColor = Color.parseColor("#A1A0B2")
    private val gridBackgroundColor = Color.parseColor("#1000E4A6")
    private val axisColor = Color.parseColor("#2A294F")
    private val whiteColor = R.color.whirte_1
    private val chartBackground = R.drawable.bg_chart1

    fun updateData(by: String, day: Int) {

        // Cleared before the request so points from the previous range never mix with the new
        // response.
        values.clear()
        labels.clear()
        groupBy = by
        days = day

        // type is sent as the field, so the same endpoint serves both loss and latency.
        val params = mapOf(
            "field" to type,
            "area" to area,
            "by" to by
        )

        fetchData(
            "sites/$siteId/pings/graph",
            params,
            { array ->
                val offset = computeChartOffset(day, by, array)
                fillChartData(gson, array, offset, values, labels, chartData, day)
                refreshTypeViews()
            },
            { array ->
                val offset = computeChartOffset(day, by, array)
                fillChartData(gson, array, offset, values, labels, chartData, day)
                refreshTypeViews()
            }
        )
    }

    // Restyles the header, chart and tab lines for the current type
    private fun refreshTypeViews() {
        // The toolbar button text names the other type, the one a tap switches to.
        when (type) {
            "loss" -> {
                toolbarButton.text = getString(R.string.latency)
                typeIcon.setImageResource(R.drawable.bg_icon_1)
                typeText.text = getString(R.string.loss_unit)
                setupChart(); view1.setBackgroundResource(R.drawable.bg_color_line1)
                view2.setBackgroundResource(R.drawable.bg_color_line1)
                view3.setBackgroundResource(R.drawable.bg_color_line1)
            }
            "latency" -> {
                toolbarButton.text = getString(R.string.loss)
                typeIcon.setImageResource(R.drawable.bg_icon_2)
                typeText.text = getString(R.string.latency_unit)
                setupChart()
                // setupChart has just run, so the renderer and dataset read here belong to the
                // freshly built chart data.
                val renderer = area_charts.renderer
                val paintRender = renderer.paintRender
                // Vertical gradient from the top of the chart to its current height.
                val shader = LinearGradient(
                    0f, 0f, 0f, area_charts.height.toFloat(),
                    ContextCompat.getColor(this, R.color.green_1),
                    ContextCompat.getColor(this, R.color.blue_2),
                    Shader.TileMode.REPEAT
                )
                paintRender.setShader(shader)
                area_charts.invalidate()
                val drawable = ContextCompat.getDrawable(this, R.drawable.bg_chart2)
                val data = area_charts.data
                // If the chart has no data or its first dataset is not a LineDataSet, the fill and
                // mode steps are skipped.
                val dataSet = data?.dataSets?.firstOrNull() as? LineDataSet
                dataSet?.setFillDrawable(drawable)
                dataSet?.setMode(LineDataSet.Mode.LINEAR)

                area_charts.setGridBackgroundColor(Color.parseColor("#1000E4A6"))

                view1.setBackgroundResource(R.drawable.bg_color_line2)
                view2.setBackgroundResource(R.drawable.bg_color_line2)
                view3.setBackgroundResource(R.drawable.bg_color_line2)
            }
        }
    }
}
