/*
 * Loads one site's list of entries from the "sites/{siteId}/pings" endpoint and shows each entry's
 * area, IP address and country flag in an animated list that a search box can narrow. onCreate
 * reads the site id from the intent and creates the adapter over the shared resolvingList. It then
 * wraps that adapter in scale and fade animation adapters and starts the fetch, whose callback
 * appends to the list and refreshes the outer wrapper. Typing in the search field runs the
 * adapter's filter, which swaps the adapter's visible items while resolvingList stays whole.
 */
package com.pelvedex.devops

import android.app.Activity
import android.content.Context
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

class GlobalResolvingActivity : AppCompatActivity() {

    private var siteId: String = ""
    /**
     * Passed to the adapter as colors and picked by position % 6, so the row at position 6 gets
     * the first background again.
     */
    private val lineBackgrounds = arrayOf(R.drawable.bg_recycler_line_1, R.drawable.bg_recycler_line_2, R.drawable.bg_recycler_line_3, R.drawable.bg_recycler_line_4, R.drawable.bg_recycler_line_5, R.drawable.bg_recycler_line_6)
    /**
     * The adapter keeps this same list object as sourceList and as its first items. Entries the
     * fetch callback appends later therefore show up without handing the adapter a new list.
     */
    private val resolvingList = ArrayList<ResolvingData>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_global_resolving)
        setTransparentStatusBar(this.window)

        setupToolbar(this, R.string.global_dns)
        // The !! makes the "siteId" extra a precondition: without it, onCreate throws here.
        siteId = intent.getStringExtra("siteId")!!

        val resolvingRecycler = findViewById<RecyclerView>(R.id.global_resolving_recycler)
        resolvingRecycler.layoutManager = LinearLayoutManager(this)

        val adapter = ResolvingAdapter(this, lineBackgrounds, resolvingList)

        // The alpha adapter wraps the scale adapter, which wraps the real adapter, so new rows
        // both fade and scale in with an overshoot. Only the outermost wrapper is attached to the
        // RecyclerView.
        val animAdapter = ScaleInAnimationAdapter(adapter)
        animAdapter.setInterpolator(OvershootInterpolator())

        val alphaAnimAdapter = AlphaInAnimationAdapter(animAdapter)
        resolvingRecycler.adapter = alphaAnimAdapter

        fetchData("sites/${siteId}/pings", null, { resolvingJsonArray ->

            for (i in 0 until resolvingJsonArray.length()) {
                // A missing field falls back to the no_data text. For example, an object holding
                // only "ip" gets that text as both its area and its country.
                val area = resolvingJsonArray.getJSONObject(i).optString("area_name", getString(R.string.no_data))
                val ip = resolvingJsonArray.getJSONObject(i).optString("ip", getString(R.string.no_data))
                val country = resolvingJsonArray.getJSONObject(i).optString("country", getString(R.string.no_data))

                resolvingList.add(ResolvingData(area, ip, country))
            }
            // Notifies through the attached outer wrapper, because that is the adapter the
            // RecyclerView observes.
            alphaAnimAdapter.notifyDataSetChanged()
        })

        findViewById<EditText>(R.id.txtSearch_resolving).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Android's Filter runs performFiltering on a worker thread and publishResults on
                // the main thread, so each keystroke narrows the list asynchronously.
                adapter.filter.filter(s.toString())
            }
        })

        findViewById<CardView>(R.id.search_cardView_resolving).setOnClickListener {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Toggling the soft keyboard and then focusing the field lets a tap anywhere on the
            // card start typing into the search box.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
            findViewById<EditText>(R.id.txtSearch_resolving).requestFocus()
        }

    }

    class ResolvingAdapter(private val activity: Activity, private val colors: Array<Int>, private val sourceList: ArrayList<ResolvingData>) : RecyclerView.Adapter<ResolvingAdapter.ViewHolder>(), Filterable {
        /**
         * Starts as sourceList itself. Filtering replaces it with either sourceList again, for an
         * empty search, or a new filtered list, so clearing the search restores every row.
         */
        var items: List<ResolvingData> = sourceList

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.global_resolving_recyclerview_item, parent, false) as ViewGroup
            return ViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val areaTV = holder.rootView.findViewById<TextView>(R.id.area)
            val ipTV = holder.rootView.findViewById<TextView>(R.id.ip)
            val lineCardView = holder.rootView.findViewById<CardView>(R.id.cardView)
            val flagIV = holder.rootView.findViewById<ImageView>(R.id.global_resolving_flag)

            val res = activity.resources
            // Looks up the flag drawable by name from the lower-cased country, so a country of
            // "US" resolves to the drawable flag_us.
            val flagDrawable = res.getIdentifier("flag_${items[position].country.toLowerCase()}", "drawable", activity.packageName)
            flagIV.setImageResource(flagDrawable)

            // Cycle through the six line backgrounds by row, so a row rebound after scrolling keeps
            // its background.
            lineCardView.setBackgroundResource(colors[position % 6])

            // Reads from items rather than sourceList, so positions follow the current filter.
            areaTV.text = items[position].area
            ipTV.text = items[position].ip
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun getFilter(): Filter {
            return object : Filter() {
                override fun performFiltering(constraint: CharSequence?): FilterResults {
                    // The search is trimmed and lower-cased. For example, " Tok " becomes "tok",
                    // which matches an area of "Tokyo" because the fields are lower-cased before
                    // the contains check.
                    val charSearch = constraint.toString().trim().toLowerCase()
                    val filtered = if (charSearch.isEmpty()) sourceList
                    else sourceList.filter {
                        it.country.toLowerCase().contains(charSearch) || it.area.toLowerCase().contains(charSearch)
                    }

                    // The filtered list is only handed on here; publishResults assigns it on the main
                    // thread before notifying.
                    return FilterResults().apply { values = filtered }
                }
                override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                    items = results?.values as List<ResolvingData>
                    notifyDataSetChanged()
                }
            }
        }

        /**
         * Holds only the root view; the child views are looked up again on every bind.
         */
        inner class ViewHolder(val rootView: ViewGroup) : RecyclerView.ViewHolder(rootView)
    }
}
