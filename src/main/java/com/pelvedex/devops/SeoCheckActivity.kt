/*
 * Shows a site's SEO keywords with their rankings in a list and lets the user open a keyword's
 * detail, add one, delete one by long press, or pull to refresh. The activity owns three parallel
 * lists (keywords, ids, rankings), and the adapter holds those same list objects. Because the
 * adapter reads all three at one index, they must keep equal lengths. loadSeoList refills the
 * lists and notifies the outer animation wrapper. It runs on create, after a pull to refresh, when
 * the add screen returns RESULT_OK for request 0, and from the delete confirmation callback.
 */
package com.pelvedex.devops

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.ViewGroup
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
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter
import com.pelvedex.devops.common.confirmDelete
import com.pelvedex.devops.common.fetchData
import com.pelvedex.devops.common.setTransparentStatusBar
import com.pelvedex.devops.common.setupToolbar

class SeoCheckActivity : AppCompatActivity() {
    private var siteId = ""
    /**
     * Indexed in step with keywords and ids: -1 is shown as not ranked, -2 as no data, and any
     * other value as its number.
     */
    private val rankings = ArrayList<Int>()
    private val keywords = ArrayList<String>()
    private val ids = ArrayList<String>()
    private val handler = Handler()
    private lateinit var animationAdapter: AlphaInAnimationAdapter
    private lateinit var mRunnable: Runnable

    /**
     * The lists passed in are the activity's own instances, so after the activity refills them, a
     * notify is enough to show the new rows.
     */
    class SeoResultAdapter(private val activity: Activity, private val keyword: ArrayList<String>, private val ranking: ArrayList<Int>, private val id: ArrayList<String>, private val sitesId: String, private val onItemLongClick: (Activity, String, String) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        inner class ItemViewHolder(val mView: ViewGroup) : RecyclerView.ViewHolder(mView)


        override fun getItemCount(): Int = keyword.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val container = LayoutInflater.from(parent.context)
                    .inflate(R.layout.seo_check_recyclerview_item, parent, false) as ViewGroup
            return ItemViewHolder(container)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val container = (holder as ItemViewHolder).mView
            container.findViewById<TextView>(R.id.seo_check_text).text = keyword[position]
            val rank = container.findViewById<TextView>(R.id.seo_check_rank)
            val rankCode = ranking[position]
            // For example, a rankCode of 3 shows "3", and -1 shows the not_ranked string.
            rank.text = when (rankCode) {
                -1 -> activity.getString(R.string.not_ranked)
                -2 -> activity.getString(R.string.no_data)
                else -> rankCode.toString()
            }
            // Listeners are set again on every bind, so each one captures the position of the row
            // currently bound to this view.
            container.findViewById<CardView>(R.id.seo_check_cardView).setOnClickListener {
                val explainIntent = Intent(activity, SeoCheckDetailActivity::class.java)
                explainIntent.putExtra("siteId", sitesId)
                explainIntent.putExtra("id", id[position])
                explainIntent.putExtra("name", keyword[position])
                activity.startActivity(explainIntent)
            }
            container.findViewById<CardView>(R.id.seo_check_cardView).setOnLongClickListener { _ ->
                val url = "sites/$sitesId/seos/${id[position]}"
                val title = keyword[position]
                onItemLongClick(activity, url, title)
                true
            }
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_seo_check)
        setTransparentStatusBar(window)
        setupToolbar(this, R.string.seo_info)
        // The !! throws if the launching intent has no "siteId" extra, so this screen can't start
        // without one.
        siteId = intent.getStringExtra("siteId")!!
        // set progressBar
        val iconAnimation = AnimationUtils.loadAnimation(this, R.anim.my_progress_dialog_anim)
        findViewById<ImageView>(R.id.seo_ring_anim).startAnimation(iconAnimation)
        val seoRecycler = findViewById<RecyclerView>(R.id.seo_check_recycler)
        seoRecycler.layoutManager = LinearLayoutManager(this)
        // launch adapter
        val mAdapter: SeoResultAdapter = SeoResultAdapter(
                activity = this,
                keyword = keywords,
                ranking = rankings,
                id = ids,
                sitesId = siteId
        ) { activity, url, title ->
            confirmDelete(activity, url, title) {
                loadSeoList()
            }
        }
        // The scale-in wrapper gets its interpolator before being wrapped
        // again, and notifications go through the outer animationAdapter.
        val scaleInAdapter = ScaleInAnimationAdapter(mAdapter)
        scaleInAdapter.setInterpolator(OvershootInterpolator())
        animationAdapter = AlphaInAnimationAdapter(scaleInAdapter)
        seoRecycler.adapter = animationAdapter
        loadSeoList()
        findViewById<LinearLayout>(R.id.seo_check_add).setOnClickListener {
            val addSeoIntent = Intent(this, AddSeoCheckActivity::class.java)
            addSeoIntent.putExtra("siteId", siteId)
            addSeoIntent.putExtra("name", "")
            // Request code 0 is the only code that onActivityResult handles.
            startActivityForResult(addSeoIntent, 0)
        }
        findViewById<SwipeRefreshLayout>(R.id.seo_check_SRL).setOnRefreshListener {
            // Each pull replaces mRunnable and runs it 100 ms later. isRefreshing is cleared right
            // after loadSeoList is called, without waiting for its callbacks.
            mRunnable = Runnable {
                loadSeoList()
                findViewById<SwipeRefreshLayout>(R.id.seo_check_SRL).isRefreshing = false
            }
            handler.postDelayed(mRunnable, 100)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes, and any result other than RESULT_OK, leave the list untouched.
        when (requestCode) {
            0 -> {
                if (resultCode == Activity.RESULT_OK) {
                    loadSeoList()
                }
            }
        }
    }

    /**
     * Lists are emptied only when the answer arrives, so the rows shown stay bound to them until
     * then; an empty answer still notifies, leaving an empty list.
     */
    private fun loadSeoList() {
        fetchData("sites/$siteId/seos", null, { array ->
            keywords.clear()
            ids.clear()
            rankings.clear()
            // A zero-length array leaves all three lists empty.
            for (i in 0 until array.length()) {
                val seoInfo = array.getJSONObject(i)
                keywords.add(seoInfo.optString("keyword", getString(R.string.no_data)))
                ids.add(seoInfo.optString("id", getString(R.string.no_data)))
                // A "data" object without "ranking" yields -2, which the adapter shows as no data.
                rankings.add(seoInfo.getJSONObject("data").optInt("ranking", -2)) //-2代表无数据
            }
            animationAdapter.notifyDataSetChanged()
        }, {
            // On the failure path all three lists are emptied together, so the screen shows no
            // rows instead of stale ones.
            keywords.clear()
            ids.clear()
            rankings.clear()
            animationAdapter.notifyDataSetChanged()
        })
    }
}
