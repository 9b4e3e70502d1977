/*
 * Shows the per-area results of one health check and a line chart for the selected area. onCreate
 * reads the site and check ids from the launching Intent, sets up the period tabs and the list,
 * then requests the check's details. HealthCheckResponseHandler fills healthCheckList, sorts it
 * with AreaComparator, picks the first area and calls updateChartData, which requests graph points
 * and redraws the chart. The fields area, period and days hold the current selection and are
 * shared by the tab callback, the row-click callback and the response handler. Each new request
 * therefore reuses whichever of these the user did not just change.
 */
package com.pelvedex.devops

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.LineChart
import com.google.gson.GsonBuilder
import com.a.d.a_2 as HttpError
import com.a.f.g as ResponseCallback
import com.pelvedex.devops.common.*
import com.pelvedex.devops.models.ChartData
import org.json.JSONObject
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter
import java.util.Locale

class HealthCheckDetailActivity : AppCompatActivity() {
    lateinit private var siteId: String
    lateinit private var healthCheckId: String
    private lateinit var animationAdapter: AlphaInAnimationAdapter
    /**
     * dataValues and labels are cleared before each graph request and refilled by fillChartData;
     * the same instances are handed to setupLineChart.
     */
    private val dataValues = ArrayList<Double>()
    private val labels = ArrayList<String>()
    /**
     * The two drawables alternate by row position (position % 2) on unselected cards.
     */
    private var bgColors = arrayListOf(R.drawable.bg_recycler_line_1, R.drawable.bg_recycler_line_7)
    /**
     * Empty until the details response picks the fastest row, so a tab switched before then
     * requests the graph with an empty area.
     */
    private var area = ""
    /**
     * The defaults are 7 days by "day"; updateChartData overwrites both on every tab change, and
     * row clicks and the first load reuse them.
     */
    private var days = 7
    private var period = "day"
    private val darkColor = Color.parseColor("#2A294F")
    private val grayColor = Color.parseColor("#A1A0B2")
    private val gridBackgroundColor = Color.parseColor("#1000E4A6")
    private val accentColor = Color.parseColor("#2A294F")
    private val greenColorRes = R.color.green_1
    private val blueColorRes = R.color.blue_2
    private val whiteColorRes = R.color.whirte_1
    private val chartBackgroundRes = R.drawable.bg_chart2
    private val gson = GsonBuilder().create()
    private var chartData = ArrayList<ChartData>()

    private val healthCheckList = mutableListOf<HealthCheckData>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_health_check_detail)
        setTransparentStatusBar(window)
        val healthCheckTitle = intent.getStringExtra("title")
        // Both ids are required extras; the !! throws if the launching Intent lacks either one.
        siteId = intent.getStringExtra("siteId")!!
        healthCheckId = intent.getStringExtra("health_check_id")!!
        val toolbar = setupToolbar(R.string.details)
        val title = toolbar.findViewById<TextView>(R.id.toolbar_title)
        title.text = healthCheckTitle
        val toolbarButton = toolbar.findViewById<TextView>(R.id.toolbar_button)
        toolbarButton.text = getString(R.string.edit)
        val healthCheckView1 = findViewById<View>(R.id.health_check_view1)
        val healthCheckView2 = findViewById<View>(R.id.health_check_view2)
        val healthCheckView3 = findViewById<View>(R.id.health_check_view3)
        // Each tab passes its period string and day count; these replace period and days and the
        // graph is refetched for the current area.
        bindRadioTabs(R.id.health_check_group, healthCheckView1, healthCheckView2, healthCheckView3, R.id.healthcheck_day, R.id.healthcheck_sevenDay, R.id.healthcheck_thirtyDay) { selectedPeriod, selectedDays ->
            updateChartData(this, selectedPeriod, selectedDays)
        }
        val view = findViewById<RecyclerView>(R.id.health_check_detail_recycler)
        view.layoutManager = LinearLayoutManager(this)
        // A row click passes that row's area, and the chart is refetched with period and days
        // unchanged.
        val healthCheckAdapter = HealthCheckAdapter(this, healthCheckList, bgColors, createScaleAnimation()) {
            area = it
            updateChartData(this, period, days)
        }
        // The adapter is wrapped twice, scale-in with overshoot and then alpha-in; updateChart
        // notifies the outer animationAdapter.
        val scaleInAnimatorAdapter = ScaleInAnimationAdapter(healthCheckAdapter)
        scaleInAnimatorAdapter.setInterpolator(OvershootInterpolator())
        animationAdapter = AlphaInAnimationAdapter(scaleInAnimatorAdapter)
        view.adapter = animationAdapter
        // The handler appends to healthCheckList without clearing it, so this request is made once
        // per onCreate.
        val healthCheckUrl = "sites/$siteId/health_checks/$healthCheckId/details"
        ApiClient.get(healthCheckUrl, null,HealthCheckResponseHandler(this),this)

        // The edit screen gets the same check id, but under the key "healthId" rather than
        // "health_check_id".
        toolbarButton.setOnClickListener {
            val intent = Intent(this, AddHealthCheckActivity::class.java)
            intent.putExtra("siteId", siteId)
            intent.putExtra("healthId", healthCheckId)
            startActivity(intent)
        }


    }

    /**
     * Stores the chosen period and days on the activity before requesting, so later row clicks
     * reuse them. It clears the old points so the chart is rebuilt only from the new response. For
     * example, choosing a tab while area is "x" sends area=x and by=<that tab's period> to the
     * details/graph endpoint.
     */
    private fun updateChartData(activity: HealthCheckDetailActivity, selectedPeriod: String, selectedDays: Int) {

        activity.period = selectedPeriod
        activity.days = selectedDays
        val baseParams = mapOf("area" to activity.area,"by" to selectedPeriod)
        activity.dataValues.clear()
        activity.labels.clear()
        val endpoint = "sites/${activity.siteId}/health_checks/${activity.healthCheckId}/details/graph"

        // The callback gets the returned array; computeChartOffset derives an offset from it and
        // the selection, and fillChartData fills dataValues and labels before the redraw.
        activity.fetchData(endpoint, baseParams, { array ->
            val offset = computeChartOffset(selectedDays, selectedPeriod, array)
            fillChartData(activity.gson,array, offset, activity.dataValues, activity.labels, activity.chartData, selectedDays)
            updateChart(activity)
            })}

    /**
     * Redraws from dataValues, labels and period, then notifies the list so the rows rebind and
     * the highlight follows the stored selectedPosition.
     */
    private fun updateChart(activity: HealthCheckDetailActivity) {
        val healthCheckChart = activity.findViewById<LineChart>(R.id.health_check_charts)
        healthCheckChart.setNoDataText(activity.getString(R.string.no_data))
        activity.setupLineChart(healthCheckChart, activity.darkColor, activity.grayColor, activity.whiteColorRes, activity.accentColor, activity.gridBackgroundColor, activity.greenColorRes, activity.blueColorRes, activity.chartBackgroundRes, activity.dataValues, activity.labels, activity.period, false){ }
        activity.animationAdapter.notifyDataSetChanged()
    }


    /**
     * A false "ok" or a network error only shows a toast; the list stays empty and no graph
     * request is made.
     */
    inner class HealthCheckResponseHandler(private val activity: HealthCheckDetailActivity) : ResponseCallback {
        override fun a(response: JSONObject?) {
            if (response!!.getBoolean("ok")) {
                // JSONArray.isNull is also true for an empty array. That case shows the no-data
                // toast but still reaches updateChartData with an empty area.
                if (response.getJSONArray("data").isNull(0)) {
                    showToast(activity, activity.getString(R.string.no_data), false)
                } else {
                    val data = response.getJSONArray("data")
                    for (i in 0..<data.length()) {
                        val item = data.getJSONObject(i)
                        activity.healthCheckList.add(
                            HealthCheckData(
                                area = item.optString("area", activity.getString(R.string.no_data)),
                                country = item.optString("country",activity.getString(R.string.no_data)),
                                duration = item.optInt("duration",0),
                                areaName = item.optString("area_name",activity.getString(R.string.no_data))
                            )
                        )
                    }
                }
                // Fastest areas first; the first one is selected for the chart
                if (activity.healthCheckList.size > 1) {
                    activity.healthCheckList.sortWith(
                        AreaComparator())
                }
                if (activity.healthCheckList.isNotEmpty()) {
                    // The adapter highlights position 0 by default, which matches this first
                    // sorted row.
                    activity.area = activity.healthCheckList[0].area
                }
                updateChartData(activity, activity.period, activity.days)

            } else {
                showToast(activity, activity.getString(R.string.unknown_error), false)
            }
        }

        override fun a(error: HttpError?) {
            showToast(activity, activity.getString(R.string.network_problem), false)
        }
    }
    /**
     * Sorts ascending by duration in ms; for example, 120, 45, 300 become 45, 120, 300. sortWith
     * is stable, so equal durations keep their response order.
     */
    class AreaComparator : Comparator<HealthCheckData> {
        override fun compare(a: HealthCheckData, b: HealthCheckData): Int {
            return compareValues(a.duration, b.duration)
        }
    }


     /**
      * Binds HealthCheckData rows from the list reference it is given, so rows the activity
      * appends appear on the next notify. Row clicks are reported through onItemClick as an area
      * string.
      */
     class HealthCheckAdapter(
        private val activity: Activity,
        private val healthCheckData: List<HealthCheckData>,
        private val bgColor: ArrayList<Int>,
        private val animation: Animation,
        private val onItemClick: (String) -> Unit
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Index of the highlighted row; it starts at 0, the first sorted area that the activity
         * charts.
         */
        var selectedPosition = 0
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val container = LayoutInflater.from(parent.context).inflate(
                R.layout.health_check_detail_recycler_item,
                parent,
                false
            ) as ViewGroup
            return HealthCheckViewHolder(container)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val healthCheckViewHolder = holder as HealthCheckViewHolder
            val v = healthCheckViewHolder.mView
            v.findViewById<TextView>(R.id.health_check_detail_area).text = healthCheckData[position].areaName
            // Shows the duration as an integer followed by "ms", e.g. 45 becomes "45ms".
            v.findViewById<TextView>(R.id.health_check_detail_duration).text = "${healthCheckData[position].duration}ms"
            val flag = v.findViewById<ImageView>(R.id.health_check_detail_flag)
            // The flag drawable is looked up by name from the lowercased country code, e.g. "DE"
            // gives flag_de. getIdentifier returns 0 when no drawable has that name.
            flag.setImageResource(
                activity.resources.getIdentifier(
                    "flag_${
                        healthCheckData[position].country.lowercase(
                            Locale.getDefault()
                        )
                    }", "drawable", activity.packageName
                )
            )
            val cardView = v.findViewById<CardView>(R.id.health_check_cardView)
            cardView.setBackgroundResource(bgColor[position % 2])
            val linearLayout = v.findViewById<LinearLayout>(R.id.health_check_linear)
            // The click stores the position captured when the row was bound. The highlight moves
            // only when the adapter is next notified, which updateChart does after the graph
            // response.
            linearLayout.setOnClickListener {
                onItemClick(healthCheckData[position].area)
                selectedPosition = position
            }
            // Only the selected row replays the scale animation, and it does so on every bind of
            // that row.
            if (selectedPosition == position) {
                v.startAnimation(animation)
            }
            // The selected row gets bg_color_line2 on both the card and the inner layout. Other
            // rows take the bgColor entry that alternates by position on the card, so a rebind
            // keeps it, and bg_item on the layout.
            cardView.setBackgroundResource(if(selectedPosition == position) R.drawable.bg_color_line2 else bgColor[position % 2])
            linearLayout.setBackgroundResource(if(selectedPosition != position) R.drawable.bg_item else R.drawable.bg_color_line2)
        }

        override fun getItemCount(): Int {
            return healthCheckData.size
        }

        inner class HealthCheckViewHolder(val mView: ViewGroup) : RecyclerView.ViewHolder(mView)
    }

}
