/*
 * Shows packet loss and latency per area for one site, fetched from the "sites/<siteId>/pings"
 * endpoint, with a search box that filters the list as the user types. onCreate reads siteId from
 * the launching intent and wraps LatencyAdapter in scale-in and alpha-in animation adapters. It
 * then fetches entries into items, which is the same list object the adapter holds as mSourceList,
 * sorts them by latency and refreshes the view. Text changes run the adapter's Filter, which
 * replaces the displayed list. Tapping a loss or latency value opens AreaLatencyActivity for that
 * area.
 */
package com.pelvedex.devops

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter

import com.pelvedex.devops.common.fetchData
import com.pelvedex.devops.common.setTransparentStatusBar
import com.pelvedex.devops.common.setupToolbar

import org.json.JSONArray

class GlobalLatencyActivity : AppCompatActivity() {

    /**
     * Set once in onCreate from the required "siteId" extra, then used both in the fetch path and
     * in the extras sent to the detail screen.
     */
    private var siteId = ""
    /**
     * Shared by reference with the adapter as mSourceList, so entries appended by the fetch
     * callback become visible after the next notify without being handed over again.
     */
    private val items = ArrayList<LatencyData>()
    class LatencyAdapter(private val activity: Activity, private val siteId:String, private val mSourceList:ArrayList<LatencyData>):RecyclerView.Adapter<RecyclerView.ViewHolder>(),
        Filterable {
        override fun getFilter(): Filter {
            return object: Filter() {
                override fun performFiltering(charSequence: CharSequence?): FilterResults {
                    // Matching is a case-insensitive substring test on either the display name or
                    // the area code, e.g. " TOK" becomes "tok" and matches an areaName of "Tokyo".
                    val q = charSequence.toString().trim().toLowerCase()
                    // An empty query returns the source list object itself rather than a copy, so
                    // clearing the search shows the live items list again.
                    val resultData = if (q.isEmpty()) mSourceList else mSourceList.filter {
                        it.areaName.toLowerCase().contains(q) || it.area.toLowerCase().contains(q)
                    }
                    // Only handed on here; data is assigned in publishResults, on the main thread.
                    val results = FilterResults()
                    results.values = resultData
                    return results
                }

                override fun publishResults(constraint: CharSequence?, filterResults: FilterResults?) {
                    // From here on, positions in onBindViewHolder and getItemCount index this
                    // filtered list, not mSourceList.
                    data = filterResults?.values as List<LatencyData>
                    notifyDataSetChanged()
                }
            }
        }

        inner class LatencyViewHolder(val mView: ViewGroup) : RecyclerView.ViewHolder(mView)

        // Starts as the same object as mSourceList; only publishResults replaces it.
        var data: List<LatencyData> = mSourceList

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
            val layout = LayoutInflater.from(parent.context).inflate(R.layout.global_latency_recyclerview_item, parent, false)
            return LatencyViewHolder(layout as ViewGroup)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val latencyHolder = holder as LatencyViewHolder
            latencyHolder.mView.findViewById<TextView>(R.id.guojia).text = data[position].areaName
            // Values are shown with fixed suffixes, e.g. loss 3 and latency 120 render as "3%" and
            // "120ms".
            latencyHolder.mView.findViewById<TextView>(R.id.diubao).text = "${data[position].loss}%"
            latencyHolder.mView.findViewById<TextView>(R.id.yanshi).text = "${data[position].latency}ms"
            // Flag drawables are looked up by name: flag_<lowercase country>
            latencyHolder.mView.findViewById<ImageView>(R.id.global_latency_flag).setImageResource(
                activity.resources.getIdentifier("flag_" + data[position].countryFlag.toLowerCase(), "drawable", activity.packageName)
            )
            // The gradient spans a fixed 150 by 200 pixel box, and CLAMP repeats the end colours
            // beyond it. The shader is set on the text paint, and invalidate makes the view redraw
            // with it.
            val lossShader = LinearGradient(0f, 0f, 150f, 200f,
                Color.parseColor("#F5A855"), Color.parseColor("#FD2250"), Shader.TileMode.CLAMP)
            latencyHolder.mView.findViewById<TextView>(R.id.diubao).paint.shader = lossShader
            latencyHolder.mView.findViewById<TextView>(R.id.diubao).invalidate()
            val latencyShader = LinearGradient(0f, 0f, 150f, 200f,
                Color.parseColor("#00F8AF"), Color.parseColor("#037FC5"), Shader.TileMode.CLAMP)
            latencyHolder.mView.findViewById<TextView>(R.id.yanshi).paint.shader = latencyShader
            latencyHolder.mView.findViewById<TextView>(R.id.yanshi).invalidate()
            // Sends the area code rather than the display name, together with type "loss" and the
            // site id, so the detail screen knows which metric to show.
            latencyHolder.mView.findViewById<TextView>(R.id.diubao).setOnClickListener {
                val intent = Intent().apply {
                    putExtra("area", this@LatencyAdapter.data[position].area)
                    putExtra("type", "loss")
                    putExtra("siteId", siteId)
                }
                intent.setClass(activity, AreaLatencyActivity::class.java)
                activity.startActivity(intent)
            }
            // Same as the loss listener but with type "latency".
            latencyHolder.mView.findViewById<TextView>(R.id.yanshi).setOnClickListener {
                Intent().apply {
                    putExtra("area", this@LatencyAdapter.data[position].area)
                    putExtra("type", "latency")
                    putExtra("siteId", siteId)
                }.also {
                    it.setClass(activity, AreaLatencyActivity::class.java)
                    activity.startActivity(it)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_global_latency)

        setTransparentStatusBar(window)

        setupToolbar(R.string.global_latency)

        // The !! makes the activity throw if it was started without a "siteId" extra.
        siteId = intent.getStringExtra("siteId")!!

        findViewById<RecyclerView>(R.id.latency_recycler).apply {
            layoutManager = LinearLayoutManager(context)
        }.also {
            // The unwrapped adapter is kept for filtering, while the outermost animation wrapper
            // is the one attached to the RecyclerView.
            val adapter = LatencyAdapter(this, siteId, items)
            val wrapAdapter = ScaleInAnimationAdapter(adapter).apply {
                setInterpolator(OvershootInterpolator())
            }
            val animationAdapter = AlphaInAnimationAdapter(wrapAdapter).apply {
                it.adapter = this
            }

            // Each array element becomes one LatencyData. Missing text fields fall back to the
            // no_data string and missing numbers fall back to 0.
            fetchData("sites/${siteId}/pings", null, { array: JSONArray ->
                array.run {
                    val len = length()
                    for (i in 0 until len) {
                        getJSONObject(i).let { j ->
                            val area = j.optString("area", this@GlobalLatencyActivity.getString(R.string.no_data))
                            val loss = j.optInt("loss", 0)
                            val latency = j.optInt("latency", 0)
                            val flag = j.optString("country", this@GlobalLatencyActivity.getString(R.string.no_data))
                            val areaName = j.optString("area_name", this@GlobalLatencyActivity.getString(R.string.no_data))
                            items.add(LatencyData(area, loss, latency, flag, areaName))
                        }
                    }
                    // Sorts ascending by latency in place, e.g. 120, 45, 80 becomes 45, 80, 120.
                    // Lists with zero or one entry are left as they are.
                    if (items.size > 1) {
                        items.sortBy {  it.latency }
                    }
                }
                // Notifying the outer wrapper signals the adapter the RecyclerView observes, so
                // the appended and sorted items are redrawn.
                animationAdapter.notifyDataSetChanged()
            })

            findViewById<EditText>(R.id.txtSearch).addTextChangedListener(object :TextWatcher {
                override fun afterTextChanged(s: Editable?) {

                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Each keystroke starts a filter pass. Android's Filter runs performFiltering
                    // off the main thread and delivers the result through publishResults on the
                    // main thread.
                    adapter.filter.filter(s.toString())
                }
            })

            // Tapping anywhere on the search card toggles the soft keyboard and moves focus into
            // the search field.
            findViewById<CardView>(R.id.search_cardView).setOnClickListener {
                (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
                findViewById<EditText>(R.id.txtSearch).requestFocus()
            }
        }
    }
}
