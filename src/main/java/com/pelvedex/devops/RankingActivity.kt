/*
 * Shows a site's global and national rank with a country flag, and plots the selected rank's
 * history on a line chart. onCreate reads the site id from the intent, requests the current ranks
 * once, then loads the chart through updateChart. Two cards switch rankType between global_rank
 * and national_rank and restyle which rank looks selected, while the radio tabs change the period
 * and day count. updateChart clears the shared dataValues and labels lists, requests the graph for
 * the current rankType and period, refills the lists and hands the activity to drawChart.
 */
package com.pelvedex.devops

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import com.github.mikephil.charting.charts.LineChart
import com.google.gson.GsonBuilder
import com.pelvedex.devops.ResourceIds.Id as ViewIds
import com.pelvedex.devops.common.bindRadioTabs
import com.pelvedex.devops.common.computeChartOffset
import com.pelvedex.devops.common.fetchData
import com.pelvedex.devops.common.fillChartData
import com.pelvedex.devops.common.setTransparentStatusBar
import com.pelvedex.devops.common.setupLineChart
import com.pelvedex.devops.common.setupToolbar
import com.pelvedex.devops.models.ChartData

class RankingActivity: AppCompatActivity() {

    /**
     * Y values and X labels for the chart, cleared at the start of every updateChart and refilled
     * by fillChartData before drawChart reads them.
     */
    private val dataValues = ArrayList<Double>()
    private val labels = ArrayList<String>()
    /**
     * Filled from the intent in onCreate; every request URL embeds it, so it must be set before
     * the first updateChart.
     */
    private var siteId: String = ""
    /**
     * Sent as the graph request's field parameter; the card handlers change it before calling
     * updateChart.
     */
    private var rankType: String = "global_rank"
    /**
     * Last period and day count passed to updateChart, kept so card clicks redraw with the tab
     * currently chosen.
     */
    private var period: String = "day"
    private var days: Int = 7
    private val primaryColor = Color.parseColor("#2A294F")
    private val secondaryColor = Color.parseColor("#A1A0B2")
    /**
     * ARGB with alpha 0x10, so the grid background draws at about 6% opacity (16/255).
     */
    private val gridBackgroundColor = Color.parseColor("#1000E4A6")
    private val axisColor = Color.parseColor("#2A294F")
    /**
     * These three hold color resource ids, and chartBackground a drawable id, rather than parsed
     * ARGB ints like the colors above.
     */
    private val highlightColor = R.color.red_2
    private val accentColor = R.color.blue_3
    private val whiteColor = R.color.whirte_1
    private val chartBackground = R.drawable.bg_chart3
    private val gson = GsonBuilder().create()
    /**
     * Passed to fillChartData along with the two lists; nothing else in this class touches it.
     */
    private var chartData = ArrayList<ChartData>()
    /**
     * Set from the rankings response and used only to look up the flag drawable.
     */
    private var countryCode = ""

    private object FlagResolver {

        /**
         * Builds a drawable name from the lowercased code, so "DE" gives flag_de; getIdentifier
         * returns 0 when no drawable has that name.
         */
        fun resolveFlagId(context: Context, flag: String): Int =
            context.resources.getIdentifier(
                "flag_${flag.lowercase()}",
                "drawable",
                context.packageName
            )
    }

    companion object {
        /**
         * The gradient runs from (0,0) to (150,200) in the text's pixel space; CLAMP extends the
         * end colors past that span, so longer text keeps the second color.
         */
        fun createTitleGradient(): LinearGradient {
            return LinearGradient(
                0f, 0f, 150f, 200f,
                Color.parseColor("#DF125E"),
                Color.parseColor("#2340D5"),
                Shader.TileMode.CLAMP
            )
        }

        /**
         * Both stops share one color, so the text draws solid #565A7D, matching the title color
         * the handlers give the unselected card.
         */
        fun createSubtleGradient(): LinearGradient {
            return LinearGradient(
                0f, 0f, 150f, 200f,
                Color.parseColor("#565A7D"),
                Color.parseColor("#565A7D"),
                Shader.TileMode.CLAMP
            )
        }

        /**
         * The format step inverts the Y axis, so smaller values plot higher. setLabelCount with
         * force=true draws exactly 6 evenly spaced labels.
         */
        fun drawChart(activity: RankingActivity) {
            // The same chart view is fetched twice; the no-data text is set first so an empty
            // dataset shows the no_data string.
            activity.findViewById<LineChart>(ViewIds.ranking_charts)
                .setNoDataText(activity.getString(R.string.no_data))
            activity.findViewById<LineChart>(ViewIds.ranking_charts).apply {
                // The companion object reads the activity's private fields directly, which Kotlin
                // allows for an enclosing class.
                activity.setupLineChart(
                    charts = this,
                    axisLineColor = activity.primaryColor,
                    textColor = activity.secondaryColor,
                    gridColor = activity.whiteColor,
                    borderColor = activity.axisColor,
                    gridBackgroundColor = activity.gridBackgroundColor,
                    gradientStart = activity.highlightColor,
                    gradientEnd = activity.accentColor,
                    fillDrawable = activity.chartBackground,
                    data = activity.dataValues,
                    dataX = activity.labels,
                    by = activity.period,
                    hideZeros = false,
                    format = { axis ->
                        axis.isInverted = true
                        axis.setLabelCount(6, true)
                    }
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_ranking)
        setTransparentStatusBar(window)

        setupToolbar(this, R.string.ranking)

        // The !! throws if the intent lacks siteId, so the activity cannot start without it; it
        // must be set before the requests below.
        siteId = intent.getStringExtra("siteId")!!
        // Only the first array element is read; missing rank fields default to 0, and any rank of
        // 0 or below shows the not_ranked string instead of a number.
        fetchData(
            url = "sites/$siteId/rankings",
            params = null,
            callback = { result ->
                val globalRank = result.getJSONObject(0).optInt("global_rank", 0)
                val nationalRank = result.getJSONObject(0).optInt("national_rank", 0)
                countryCode = result.getJSONObject(0).optString("country_code", "")

                findViewById<ImageView>(ViewIds.ranking_icon2).apply {
                    setImageResource(FlagResolver.resolveFlagId(this@RankingActivity, countryCode))
                }
                findViewById<TextView>(ViewIds.ranking_text1).text =
                    if (globalRank <= 0) getString(R.string.not_ranked) else globalRank.toString()
                findViewById<TextView>(ViewIds.ranking_text2).text =
                    if (nationalRank <= 0) getString(R.string.not_ranked) else nationalRank.toString()
            },
            onEmpty = {
                findViewById<TextView>(ViewIds.ranking_text1).text = getString(R.string.no_data)
                findViewById<TextView>(ViewIds.ranking_text2).text = getString(R.string.no_data)
            }
        )
        // The first chart uses the field defaults: global_rank, the day period and 7 days.
        updateChart(period, days)

        findViewById<TextView>(ViewIds.ranking_text1).apply {
            // Changing the paint's shader does not redraw the view by itself, hence invalidate();
            // the global rank starts styled as selected.
            paint.shader = createTitleGradient()
            invalidate()
        }
        // Marks the global card selected. rankType switches before updateChart so the request uses
        // it, the global text gets the bright gradient and a white title, and the national flag
        // dims to half opacity with its text and title muted.
        findViewById<CardView>(ViewIds.ranking_cardView1).setOnClickListener {
            rankType = "global_rank"
            updateChart(period, days)
            findViewById<TextView>(ViewIds.ranking_text1).apply {
                paint.shader = createTitleGradient()
                invalidate()
            }
            findViewById<ImageView>(ViewIds.ranking_icon1).setImageResource(R.drawable.bg_icon_8)
            findViewById<TextView>(ViewIds.ranking_title1).setTextColor(Color.WHITE)
            findViewById<ImageView>(ViewIds.ranking_icon2).apply {
                alpha = 0.5f
            }
            findViewById<TextView>(ViewIds.ranking_text2).apply {
                paint.shader = createSubtleGradient()
                invalidate()
            }
            findViewById<TextView>(ViewIds.ranking_title2).setTextColor(Color.parseColor("#565A7D"))
        }

        // Mirrors the handler above for the national card: the flag returns to full opacity, and
        // the global card's icon, text and title are muted.
        findViewById<CardView>(ViewIds.ranking_cardView2).setOnClickListener {
            rankType = "national_rank"
            updateChart(period, days)
            findViewById<TextView>(ViewIds.ranking_text2).apply {
                paint.shader = createTitleGradient()
                invalidate()
            }
            findViewById<ImageView>(ViewIds.ranking_icon2).apply {
                alpha = 1.0f
            }
            findViewById<TextView>(ViewIds.ranking_title2).setTextColor(Color.WHITE)
            findViewById<ImageView>(ViewIds.ranking_icon1).setImageDrawable(getDrawable(R.drawable.bg_icon_9))
            findViewById<TextView>(ViewIds.ranking_text1).apply {
                paint.shader = createSubtleGradient()
                invalidate()
            }
            findViewById<TextView>(ViewIds.ranking_title1).setTextColor(Color.parseColor("#565A7D"))
        }

        // Each tab id pairs with a view, and updateChart is the handler, so a tab change goes
        // through the same request path and keeps the current rankType.
        bindRadioTabs(
            R.id.ranking_group,
            findViewById(ViewIds.ranking_view1),
            findViewById(ViewIds.ranking_view2),
            findViewById(ViewIds.ranking_view3),
            R.id.ranking_day,
            R.id.ranking_sevenDay,
            R.id.ranking_thirtyDay,
            ::updateChart
        )
    }

    private fun updateChart(newPeriod: String, newDays: Int) {
        // The lists are emptied before the request, so they stay empty until the response arrives;
        // the request uses the new period together with whatever rankType the cards last set.
        dataValues.clear()
        labels.clear()
        period = newPeriod
        days = newDays
        val params = mapOf(
            "field" to rankType,
            "by" to newPeriod
        )
        fetchData(
            url = "sites/$siteId/rankings/graph",
            params = params,
            callback = { result ->
                val offset = computeChartOffset(newDays, newPeriod, result)
                fillChartData(gson, result, offset, dataValues, labels, chartData, newDays)
                drawChart(this)
            },
            onEmpty = { result ->
                val offset = computeChartOffset(newDays, newPeriod, result)
                fillChartData(gson, result, offset, dataValues, labels, chartData, newDays)
                drawChart(this)
            }
        )
    }
}
