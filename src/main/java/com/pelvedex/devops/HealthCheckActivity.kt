/*
 * Lists a site's health checks, fetched from "sites/<siteId>/health_checks", and reloads them on
 * swipe-to-refresh, after the add screen returns OK, and after a delete is confirmed by long
 * press. The activity owns four parallel lists (names, ids, statuses, durations) and hands the
 * same list objects to the adapter. loadHealthChecks therefore refills them in place and then
 * notifies the outer animation wrapper. The adapter reads one index across all four lists, so they
 * must keep equal lengths. Tapping a row opens the detail screen for that check.
 */
package com.pelvedex.devops

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter
import com.pelvedex.devops.common.confirmDelete
import com.pelvedex.devops.common.fetchData
import com.pelvedex.devops.common.setLevelBackground
import com.pelvedex.devops.common.setTransparentStatusBar
import com.pelvedex.devops.common.setupToolbar
import org.jetbrains.anko.find

class HealthCheckActivity : AppCompatActivity() {
    private lateinit var animationAdapter: AlphaInAnimationAdapter
    private var healthCheckNames = ArrayList<String>()
    private val healthCheckIds = ArrayList<String>()
    private var siteId = ""
    /**
     * Status level per row, filled with 1 when the answer's data object has no "status".
     */
    private var statuses = ArrayList<Int>()
    /**
     * Duration per row in milliseconds; 0 means no duration came back and is shown as unchecked.
     */
    private var durations = ArrayList<Int>()
    private var handler = Handler()
    private lateinit var mRunnable: Runnable


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_health_check)
        setTransparentStatusBar(window)
        setupToolbar(this,R.string.health_check)
        // The "siteId" extra is required; without it !! throws before any request is made.
        siteId = intent.getStringExtra("siteId")!!

        val animation: Animation = AnimationUtils.loadAnimation(this, R.anim.my_progress_dialog_anim)
        find<ImageView>(R.id.health_check_ring).startAnimation(animation)


        val recyclerView: RecyclerView = find(R.id.health_check_recycler)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The answer callbacks call animationAdapter, which is only assigned further down, so they
        // must not run before that assignment.
        loadHealthChecks()
        // The lists are passed by reference, so clearing and refilling them in loadHealthChecks is
        // what the adapter sees. A long press goes to confirmDelete, which reloads the list when
        // it finishes.
        val adapter = HealthCheckAdapter(
            this,
            healthCheckNames,
            siteId,
            healthCheckIds,
            statuses,
            durations
        ) { activity, url, title ->
            confirmDelete(activity, url, title) { loadHealthChecks() }
        }
        val scaleInAnimatorAdapter = ScaleInAnimationAdapter(adapter)
        scaleInAnimatorAdapter.setInterpolator(OvershootInterpolator())
        // The alpha wrapper wraps the scale wrapper, which wraps the real adapter. Change
        // notifications are sent to this outermost wrapper.
        animationAdapter = AlphaInAnimationAdapter(scaleInAnimatorAdapter)
        recyclerView.adapter = animationAdapter
        find<LinearLayout>(R.id.health_check_add).setOnClickListener {
            val intent = Intent(this, AddHealthCheckActivity::class.java)
            intent.putExtra("siteId", siteId)
            intent.putExtra("healthId", "false")
            // Request code 0 matches the check in onActivityResult.
            startActivityForResult(intent, 0)
        }

        find<SwipeRefreshLayout>(R.id.health_check_SRL).setOnRefreshListener {
            // Each pull replaces mRunnable. After 100 ms it starts a reload and stops the spinner
            // at once, without waiting for the answer.
            mRunnable = Runnable {
                loadHealthChecks()
                find<SwipeRefreshLayout>(R.id.health_check_SRL).setRefreshing(false)
            }
            handler.postDelayed(mRunnable, 100)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed add leaves the current list as it is.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            loadHealthChecks()
        }
    }

    private fun loadHealthChecks() {
        // The four lists are cleared only when the answer arrives, right before the adapter is
        // refreshed; an empty answer leaves them empty and still refreshes the adapter.
        fetchData("sites/$siteId/health_checks", null, { res ->
            healthCheckNames.clear()
            healthCheckIds.clear()
            statuses.clear()
            durations.clear()
            val size = res.length()
            for (i in 0 until size) {
                // getString and getJSONObject throw if "name", "id" or "data" is missing. For
                // example, {"name":"api","id":"7","data":{"duration":120}} adds status 1 and
                // duration 120.
                val obj = res.getJSONObject(i)
                healthCheckNames.add(obj.getString("name"))
                healthCheckIds.add(obj.getString("id"))
                obj.getJSONObject("data").let { data ->
                    statuses.add(data.optInt("status", 1))
                    durations.add(data.optInt("duration", 0))
                }
            }
            animationAdapter.notifyDataSetChanged()
        }, {
            // On failure the lists are emptied, so rows from an earlier load disappear instead of
            // staying stale.
            healthCheckNames.clear()
            healthCheckIds.clear()
            statuses.clear()
            durations.clear()
            animationAdapter.notifyDataSetChanged()
        })
    }

    class HealthCheckAdapter(
        private val activity: Activity,
        private val name: ArrayList<String>,
        private val site_id: String,
        private val health_check_id: ArrayList<String>,
        private val status: ArrayList<Int>,
        private val duration: ArrayList<Int>,
        val onItemLongClick: (activity: Activity, url: String, title: String) -> Unit
    ) :
        RecyclerView.Adapter<HealthCheckAdapter.HealthCheckViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HealthCheckViewHolder {
            return HealthCheckViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.health_check_recyclerview_item, parent, false) as ViewGroup
            )
        }

        override fun onBindViewHolder(holder: HealthCheckViewHolder, position: Int) {
            holder.mView.find<TextView>(R.id.health_check_text).text = name[position]
            // A duration of 120 shows "120ms"; 0 shows the unchecked string.
            holder.mView.find<TextView>(R.id.duration_text).text = if (duration[position] != 0) {
                duration[position].toString() + "ms"
            } else {
                activity.getString(R.string.unchecked)
            }
            val status = status[position]
            // The status value picks the colour of the row's light.
            setLevelBackground(status, holder.mView.find(R.id.health_check_light))
            holder.mView.find<CardView>(R.id.health_check_item).apply {
                setOnClickListener {
                    val intent = Intent()
                    intent.putExtra("siteId", site_id)
                    // The bound position is captured at bind time and used again when the row is
                    // tapped.
                    intent.putExtra("health_check_id", health_check_id[position])
                    intent.putExtra("title", name[position])
                    intent.setClass(activity, HealthCheckDetailActivity::class.java)
                    activity.startActivity(intent)
                }
                // handle item delete
                setOnLongClickListener {
                    // The delete URL has the form "sites/5/health_checks/7", the list endpoint
                    // plus the check id. The check name is passed as the title.
                    onItemLongClick(
                        activity,
                        "sites/$site_id/health_checks/${health_check_id[position]}",
                        name[position]
                    )
                    // Returning true consumes the long press, so the click listener does not also
                    // fire.
                    return@setOnLongClickListener true
                }
            }
        }

        override fun getItemCount(): Int {
            // The row count comes from the names list alone, which relies on the other three lists
            // having the same length.
            return name.size
        }


        class HealthCheckViewHolder(val mView: ViewGroup) : RecyclerView.ViewHolder(mView)
    }
}
