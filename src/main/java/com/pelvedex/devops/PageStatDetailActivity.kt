/*
 * Shows the per-area status details of one page inspection for one site. onCreate reads the site
 * and inspection ids from the intent, binds a RecyclerView to DetailAdapter wrapped in scale-in
 * and alpha-in animation adapters, then requests the detail rows. The response fills pageStats,
 * which the adapter holds by reference, so the list is filled and sorted in place and the
 * outermost wrapper is notified instead of a new list being passed. Each row shows an area name, a
 * flag drawable looked up from the country code, a status label and a background taken in turn
 * from rowBackgrounds.
 */
package com.pelvedex.devops

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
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

class PageStatDetailActivity : AppCompatActivity() {
    /**
     * Orders stats by status, highest first, because rhs is compared before lhs; statuses 1, 3, 0
     * sort to 3, 1, 0.
     */
    private class StatusComparator : Comparator<PageStat> {
        override fun compare(lhs: PageStat, rhs: PageStat): Int {
            return compareValues(rhs.status, lhs.status)
        }
    }

    private var siteId = ""
    private var pageInspection = ""
    private var pageStats: MutableList<PageStat> = mutableListOf()
    /**
     * DetailAdapter wraps its index at 6, so this array must keep exactly six entries.
     */
    private val rowBackgrounds = arrayOf(
            R.drawable.bg_recycler_line_1,
            R.drawable.bg_recycler_line_2,
            R.drawable.bg_recycler_line_3,
            R.drawable.bg_recycler_line_4,
            R.drawable.bg_recycler_line_5,
            R.drawable.bg_recycler_line_6
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.layout_page_inspection_detail)

        setTransparentStatusBar(window)
        setupToolbar(this, R.string.details)


        // getStringExtra returns null if an extra is missing, and the !! on these non-null String
        // fields throws at this point.
        siteId = intent.getStringExtra("siteId")!!
        pageInspection = intent.getStringExtra("page_inspection")!!

        val recyclerView = findViewById<RecyclerView>(R.id.page_inspection_detail_recycler)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // detailAdapter receives the same pageStats list object that the fetch callback fills
        // later, so rows added there become visible after a notify.
        val detailAdapter = DetailAdapter(this, pageStats, rowBackgrounds)
        val scaleInAnimatorAdapter = ScaleInAnimationAdapter(detailAdapter)
        scaleInAnimatorAdapter.setInterpolator(OvershootInterpolator())
        val alphaInAnimationAdapter = AlphaInAnimationAdapter(scaleInAnimatorAdapter)
        recyclerView.adapter = alphaInAnimationAdapter

        // Each JSON object becomes a PageStat. A missing area or country falls back to the no_data
        // string, and a missing status falls back to 1, which is shown as normal.
        this.fetchData("sites/$siteId/page_stats/$pageInspection/details",null, { array ->
            (0 until array.length()).forEach {
                val item = array.getJSONObject(it)
                this.pageStats.add(PageStat(
                        item.optString("area_name",getString(R.string.no_data)),
                        item.optInt("status",1),
                        item.optString("country",getString(R.string.no_data))))
            }

            // Sorting happens after all rows are added and before the notify, so the refreshed
            // list already shows the sorted order.
            if(this.pageStats.size > 1) this.pageStats.sortWith(StatusComparator())

            // Notifying the outermost wrapper refreshes the whole chain down to detailAdapter.
            alphaInAnimationAdapter.notifyDataSetChanged()
        }, {
            // The other callback adds no rows and only refreshes the list.
            alphaInAnimationAdapter.notifyDataSetChanged()
        })
    }

    class DetailAdapter (private val activity: Activity,
                         private val pageStatList: MutableList<PageStat>,
                         private val rowColors: Array<Int>) : RecyclerView.Adapter<DetailAdapter.DetailViewHolder>() {
        /**
         * Index into rowColors. It advances on every onBindViewHolder call regardless of position
         * and wraps from 5 back to 0.
         */
        private var colorIndex = 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailViewHolder {
            val inflatedView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.page_inspection_detail_recyclerview_item, parent, false)

            // The cast requires the item layout's root to be a ViewGroup; DetailViewHolder keeps
            // it as container for the view lookups in onBindViewHolder.
            return DetailViewHolder(inflatedView as ViewGroup)
        }

        override fun getItemCount(): Int {
            return pageStatList.size
        }

        override fun onBindViewHolder(holder: DetailViewHolder, position: Int) {
            val itemView = holder.container
            val areaText = itemView.findViewById<TextView>(R.id.page_inspection_area)
            val statusText = itemView.findViewById<TextView>(R.id.page_inspection_status)
            val cardView = itemView.findViewById<CardView>(R.id.page_inspection_cardView)
            val flagImage = itemView.findViewById<ImageView>(R.id.page_inspection_flag)

            // A country "CN" gives the drawable name flag_cn. getIdentifier returns 0 when no
            // drawable has that name, for example for the no_data fallback.
            val imageId = activity.resources.getIdentifier("flag_" + pageStatList[position].country.toLowerCase(), "drawable", activity.packageName)
            flagImage.setImageResource(imageId)

            cardView.setBackgroundResource(this.rowColors[colorIndex])

            // cycle through the six row backgrounds
            colorIndex++
            if(colorIndex == 6) colorIndex = 0

            areaText.text = pageStatList[position].area

            val status = pageStatList[position].status

            // Statuses 0 and 1 both map to the normal label and every other value to abnormal.
            // With the descending sort, statuses above 1 appear first.
            statusText.text = when(status) {
                0 -> activity.getString(R.string.normal)
                1 -> activity.getString(R.string.normal)
                else -> activity.getString(R.string.abnormal)
            }
        }

        class DetailViewHolder (val container: ViewGroup) : RecyclerView.ViewHolder(container)
    }
}
