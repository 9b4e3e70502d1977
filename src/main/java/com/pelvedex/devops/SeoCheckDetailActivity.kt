/*
 * Shows one SEO check's search-engine rankings and a ranking-history chart for a site, identified
 * by the name, siteId and id extras that the launching Intent must carry. onCreate sends the
 * details request. ResponseHandler merges the reply into rankings, sorts the engines best rank
 * first, fills engineList and the three rank slots through showRankings, and selects the first
 * engine. Tapping a slot or changing the period tab updates engine, period or dayCount and calls
 * loadGraph, which fetches the graph endpoint and redraws through updateChart.
 */
package com.pelvedex.devops

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.a.d.a_2 as HttpError
import com.a.f.g as ResponseCallback
import com.github.mikephil.charting.charts.LineChart
import com.google.gson.GsonBuilder
import com.pelvedex.devops.common.*
import com.pelvedex.devops.models.ChartData
import org.json.JSONObject

class SeoCheckDetailActivity : AppCompatActivity() {
    /**
     * dayCount and period start as 7 and "day" and are replaced by the values bindRadioTabs passes
     * when a tab is chosen; both feed computeChartOffset, and period is also sent as the "by"
     * parameter.
     */
    private var dayCount = 7
    private var period = "day"
    private var engine = ""
    private var checkId = ""
    private var siteId = ""
    var itemName = ""
    private val darkColor = Color.parseColor("#2A294F")
    private val labelColor = Color.parseColor("#A1A0B2")
    /**
     * The alpha byte 0x10 keeps the grid background faint against the dark chart.
     */
    private val gridBackgroundColor = Color.parseColor("#1000E4A6")
    private val axisColor = Color.parseColor("#2A294F")

    /**
     * Unlike the parsed ARGB ints above, these three and chartBackground are resource IDs;
     * setupLineChart receives both kinds.
     */
    private val redColor = R.color.red_3
    private val whiteColor = R.color.whirte_1
    private val yellowColor = R.color.yellow_1

    private val chartBackground = R.drawable.bg_chart4
    private val chartValues = ArrayList<Double>()
    private val chartLabels = ArrayList<String>()
    private val gson = GsonBuilder().create()
    private var chartData: ArrayList<ChartData> = ArrayList()
    private val engineList = ArrayList<String>()
    /**
     * Every engine starts at -2, shown as "no data", so an engine missing from the details reply
     * still gets a slot and sorts last.
     */
    private val rankings = mutableMapOf("google" to -2, "baidu" to -2, "bing" to -2)

    /**
     * Parallel lists: position i in each belongs to the same on-screen slot, which showRankings
     * fills in sorted engine order.
     */
    private val engineViews = arrayListOf(R.id.engine1, R.id.engine2, R.id.engine3)
    private val rankingViews = arrayListOf(R.id.ranking1, R.id.ranking2, R.id.ranking3)
    private val engineIconViews = arrayListOf(R.id.seo_engine1, R.id.seo_engine2, R.id.seo_engine3)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_seo_check_detail)
        setTransparentStatusBar(window)
        val toolbar = setupToolbar(this, R.string.details)
        val btnEdit = toolbar.findViewById<TextView>(R.id.toolbar_button)
        btnEdit.text = getString(R.string.edit)

        // The !! calls throw if the launching Intent lacks name, siteId or id.
        itemName = intent.getStringExtra("name")!!
        val toolbarTitle = toolbar.findViewById<TextView>(R.id.toolbar_title)
        toolbarTitle.text = itemName
        siteId = intent.getStringExtra("siteId")!!
        checkId = intent.getStringExtra("id")!!

        // The rank slots and engineList stay empty until this response arrives, so a tap on a slot
        // before then has no engine to pick and is ignored.
        ApiClient.get("sites/$siteId/seos/${checkId}/details", null, ResponseHandler(this), this)
        // Animates the first slot, which matches the engine showRankings makes current: the first
        // key of the sorted map.
        findViewById<LinearLayout>(R.id.seo_rank1).startAnimation(createScaleAnimation())
        val rankViews = arrayOf(
            findViewById<LinearLayout>(R.id.seo_rank1),
            findViewById<LinearLayout>(R.id.seo_rank2),
            findViewById<LinearLayout>(R.id.seo_rank3)
        )

        // Slot n picks engineList[n], which follows the sorted ranking order, so slot 1 holds the
        // best-ranked engine.
        findViewById<LinearLayout>(R.id.seo_rank1).setOnClickListener {
            engine = engineList.getOrNull(0) ?: return@setOnClickListener
            loadGraph()
            highlightSelected(rankViews, findViewById<LinearLayout>(R.id.seo_rank1))
        }

        findViewById<LinearLayout>(R.id.seo_rank2).setOnClickListener {
            engine = engineList.getOrNull(1) ?: return@setOnClickListener
            loadGraph()
            highlightSelected(rankViews, findViewById<LinearLayout>(R.id.seo_rank2))
        }

        findViewById<LinearLayout>(R.id.seo_rank3).setOnClickListener {
            engine = engineList.getOrNull(2) ?: return@setOnClickListener
            loadGraph()
            highlightSelected(rankViews, findViewById<LinearLayout>(R.id.seo_rank3))
        }

        btnEdit.setOnClickListener {
            val editIntent = Intent(this, AddSeoCheckActivity::class.java)
            editIntent.putExtra("siteId", siteId)
            editIntent.putExtra("name", itemName)
            editIntent.putExtra("id", checkId)
            startActivity(editIntent)
        }

        val view1 = findViewById<View>(R.id.seo_view1)
        val view2 = findViewById<View>(R.id.seo_view2)
        val view3 = findViewById<View>(R.id.seo_view3)
        // The callback receives the tab's period string and day count; both are stored before
        // loadGraph so the request and the offset use the new period.
        bindRadioTabs(
            R.id.seo_group,
            view1,
            view2,
            view3,
            R.id.seo_day,
            R.id.seo_sevenDay,
            R.id.seo_thirtyDay,
            { selectedPeriod, selectedDayCount ->
                period = selectedPeriod
                dayCount = selectedDayCount
                loadGraph()
            }
        )
    }

    /**
     * Clears the series before the asynchronous fetch, so the new engine's or period's points are
     * not appended to the old ones.
     */
    private fun loadGraph() {
        chartValues.clear()
        chartLabels.clear()
        val params = mapOf(
            "engine" to engine,
            "by" to period,
        )

        // Success and empty replies run the same steps, so an empty reply still goes through
        // fillChartData and updateChart and replaces the previous series.
        fetchData(
            url = "sites/$siteId/seos/${checkId}/details/graph",
            params = params,
            callback = { data ->
                val offset = computeChartOffset(dayCount, period, data)
                fillChartData(gson, data, offset, chartValues, chartLabels, chartData, dayCount)
                updateChart()
            },
            onEmpty = { data ->
                val offset = computeChartOffset(dayCount, period, data)
                fillChartData(gson, data, offset, chartValues, chartLabels, chartData, dayCount)
                updateChart()
            }
        )
    }

    /**
     * Nested, not inner, so it reaches the activity only through the reference it holds; the first
     * a handles the parsed reply, the second only shows a network toast.
     */
    private class ResponseHandler(private val activity: SeoCheckDetailActivity) : ResponseCallback {
        override fun a(response: JSONObject?) {
            if (response != null && response.getBoolean("ok")) {
                // A null or empty data array shows a no-data toast but still falls through to
                // sorting, so the slots show the -2 defaults.
                if (!response.isNull("data") && response.getJSONArray("data").length() != 0) {
                    val jsonData = response.getJSONArray("data")
                    for (i in 0 until jsonData.length()) {
                        val obj = jsonData.getJSONObject(i)
                        val engine = obj.optString("engine", null)
                        // optInt defaults to -2, so an entry without a ranking reads as "no data".
                        activity.rankings[engine] = obj.optInt("ranking", -2)
                    }
                } else {
                    showToast(activity, activity.getString(R.string.no_data), false)
                }
                // Example: google 5, baidu -1, bing 3 sorts to bing, google, baidu; sortedWith is
                // stable and toMap keeps list order, so engines tied at the end keep their google,
                // baidu, bing seeding order.
                val rankingMap = activity.rankings.toList().sortedWith(RankingComparator()).toMap()
                // engineList is appended in this order, so its indices match the slot positions
                // used by the click listeners.
                rankingMap.keys.forEach { activity.engineList.add(it) }
                activity.showRankings(rankingMap)
            } else {
                showToast(activity, activity.getString(R.string.unknown_error), false)
            }
        }

        override fun a(error: HttpError) {
            showToast(activity, activity.getString(R.string.network_problem), false)
        }

        // Orders by ranking ascending; "no data" (-2) and "not ranked" (-1) go last
        private class RankingComparator : Comparator<Pair<String, Int>> {
            override fun compare(o1: Pair<String, Int>, o2: Pair<String, Int>): Int {
                // -2 and -1 both become Int.MAX_VALUE, so they tie with each other and sort after
                // every real rank.
                val rank1 = if (o1.second == -2 || o1.second == -1) Int.MAX_VALUE else o1.second
                val rank2 = if (o2.second == -2 || o2.second == -1) Int.MAX_VALUE else o2.second
                return compareValues(rank1, rank2)
            }
        }
    }

    /**
     * Writes entry i into slot i; any key other than the three known names falls back to the
     * Google label and icon.
     */
    private fun showRankings(result: Map<String, Int>) {
        var i = 0
        for (entry in result) {
            val engineName = findViewById<TextView>(engineViews[i])
            engineName.text = when (entry.key) {
                "google" -> "Google"
                "baidu" -> "Baidu"
                "bing" -> "Bing"
                else -> "Google"
            }

            val ranking = findViewById<TextView>(rankingViews[i])
            // Only -2 and -1 get text labels; any other value is shown as the rank number itself.
            ranking.text = when (entry.value) {
                -2 -> getString(R.string.no_data)
                -1 -> getString(R.string.not_ranked)
                else -> entry.value.toString()
            }

            val icon = findViewById<ImageView>(engineIconViews[i])
            icon.setImageResource(
                when (entry.key) {
                    "google" -> R.drawable.google
                    "baidu" -> R.drawable.baidu
                    "bing" -> R.drawable.bing
                    else -> R.drawable.google
                }
            )
            i += 1
        }
        // rankings is seeded with three keys, so result is not empty here; its first key is the
        // best-ranked engine, matching the slot animated in onCreate.
        engine = result.keys.first()
        loadGraph()
    }

    private fun updateChart() {
        // Set before setupLineChart so an empty series shows the localized no-data string.
        findViewById<LineChart>(R.id.seoCharts).noDataText = getString(R.string.no_data)

        setupLineChart(
            findViewById(R.id.seoCharts),
            darkColor,
            labelColor,
            whiteColor,
            axisColor,
            gridBackgroundColor,
            yellowColor,
            redColor,
            chartBackground,
            chartValues,
            chartLabels,
            period,
            true,
            {
                // The block's argument is inverted and given exactly six labels; the true flag
                // forces that count with even spacing.
                it.isInverted = true
                it.setLabelCount(6, true)
            }
        )
    }

}
