/*
 * Lists a site's pages, each row showing a name and a status light, and lets the user open, add,
 * refresh or long-press them. Three parallel lists of names, ids and statuses are kept here and
 * handed by reference to PageStatAdapter. loadPages refills them from sites/<id>/page_stats and
 * notifies the outer animation adapter. Long presses go through ItemActionHandler, which passes
 * loadPages to confirmDelete. Adding from the add row returns a result that triggers a reload, and
 * pull-to-refresh reloads after a short delay.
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
import android.view.animation.RotateAnimation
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
import com.pelvedex.devops.common.fetchData
import com.pelvedex.devops.common.setLevelBackground
import com.pelvedex.devops.common.setTransparentStatusBar
import com.pelvedex.devops.common.setupToolbar

class PageStatActivity : AppCompatActivity() {

    /**
     * Outermost adapter of the chain set on the RecyclerView. The wrappers read counts and rows
     * from PageStatAdapter, so notifying this one is enough.
     */
    private lateinit var animationAdapter: AlphaInAnimationAdapter

    private var siteId: String = ""
    /**
     * Parallel lists: index i of statuses, pageNames and pageIds describes the same row, and the
     * adapter reads them by position, so they are cleared and filled together.
     */
    private var statuses = ArrayList<Int>()
    private val pageNames = ArrayList<String>()
    private val pageIds = ArrayList<String>()

    /**
     * The no-argument constructor ties it to the looper of the creating thread, here the main
     * thread, so the refresh runnable runs on the UI thread.
     */
    private val handler = Handler()

    /**
     * Replaced on every pull-to-refresh; only the latest runnable is held.
     */
    private lateinit var mRunnable: Runnable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_page_inspection)
        setTransparentStatusBar(window)

        val toolbar = setupToolbar(this, R.string.page_status)
        val toolbarBtn = toolbar.findViewById<TextView>(R.id.toolbar_button)
        toolbarBtn.text = getString(R.string.edit)

        // Required extra; the non-null assertion throws if the starting intent lacks siteId.
        siteId = intent.getStringExtra("siteId")!!

        //开始转动
        val pageAnim = AnimationUtils.loadAnimation(this, R.anim.my_progress_dialog_anim)
        val pageRing = findViewById<ImageView>(R.id.page_ring_anim)
        pageRing.startAnimation(pageAnim)

        val rotateAnimation = RotateAnimation(0f, 30f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotateAnimation.duration = 1000
        rotateAnimation.fillAfter = true

        val recyclerView = findViewById<RecyclerView>(R.id.page_inspection_recycler)
        recyclerView.layoutManager = LinearLayoutManager(this)

        loadPages()

        // The adapter gets the same list objects that loadPages clears and refills, not copies, so
        // a notify is all it takes to show new data.
        val pageStatAdapter = PageStatAdapter(this, pageNames, siteId, pageIds, statuses, ItemActionHandler(this))
        // The alpha adapter wraps the scale-in one, which wraps PageStatAdapter, so rows fade and
        // scale in with an overshoot.
        val scaleInAdapter = ScaleInAnimationAdapter(pageStatAdapter)
        scaleInAdapter.setInterpolator(OvershootInterpolator())
        animationAdapter = AlphaInAnimationAdapter(scaleInAdapter)

        recyclerView.adapter = animationAdapter

        findViewById<LinearLayout>(R.id.page_inspection_add).setOnClickListener {
            val intent = Intent(this, AddPageStatActivity::class.java)
            intent.putExtra("siteId", siteId)
            // Request code 0 is the one matched in onActivityResult.
            startActivityForResult(intent, 0)
        }

        findViewById<SwipeRefreshLayout>(R.id.page_inspection_SRL).setOnRefreshListener {
            mRunnable = Runnable {
                loadPages()
                findViewById<SwipeRefreshLayout>(R.id.page_inspection_SRL).isRefreshing = false //取消动画
            }
            // The reload is posted 100 ms later, and the spinner is turned off as soon as
            // loadPages returns.
            handler.postDelayed(mRunnable, 100)
        }

        toolbarBtn.setOnClickListener {
            val intent = Intent(this, AddPageStatActivity::class.java)
            intent.putExtra("siteId", siteId)
            // Started without a request code, so coming back from this screen does not reach the
            // reload in onActivityResult.
            startActivity(intent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            0 -> {
                // Only a successful add reloads; a cancelled one leaves the list as it is.
                if (resultCode == Activity.RESULT_OK) {
                    loadPages()
                }
            }
        }
    }

    /**
     * Binds rows from the activity's parallel lists; activity, name, siteId, pageInspectionId and
     * onItemLongClick are internal so the row listeners can read them.
     */
    class PageStatAdapter(
            internal val activity: Activity,
            internal val name: ArrayList<String>,
            internal val siteId: String,
            internal val pageInspectionId: ArrayList<String>,
            private val status: ArrayList<Int>,
            internal val onItemLongClick: (Activity, String, String) -> Unit) : RecyclerView.Adapter<PageStatAdapter.PageStatViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageStatViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.page_inspection_recyclerview_item, parent, false)
            // The cast requires the item layout's root to be a ViewGroup, otherwise it throws a
            // ClassCastException.
            return PageStatViewHolder(view as ViewGroup)
        }

        override fun onBindViewHolder(holder: PageStatViewHolder, position: Int) {
            val constraintLayout = holder.mView
            val textView = constraintLayout.findViewById<TextView>(R.id.page_inspection_text)
            textView.text = name[position]
            val status = this.status[position]

            val light = constraintLayout.findViewById<ImageView>(R.id.page_inspection_light)
            setLevelBackground(status, light)

            val cardView = constraintLayout.findViewById<CardView>(R.id.page_inspection_item)
            // Fresh listeners are made on every bind, each holding the position just bound, so a
            // recycled card never keeps a listener for its previous row.
            cardView.setOnClickListener(ItemClickListener(this, position))
            cardView.setOnLongClickListener(ItemLongClickListener(this, position))
        }

        override fun getItemCount(): Int {
            // The count comes from name alone, so pageInspectionId and status must be at least as
            // long, or binding throws an IndexOutOfBoundsException.
            return name.size
        }

        inner class PageStatViewHolder(val mView: ViewGroup) : RecyclerView.ViewHolder(mView)
    }

    /**
     * The lists are cleared only in the callbacks, right before the adapter is notified, so the
     * rows shown stay bound to the lists until the answer arrives.
     */
    internal fun loadPages() {
        fetchData("sites/$siteId/page_stats", null, { array ->
            pageNames.clear()
            pageIds.clear()
            statuses.clear()
            // For example, an array of two objects yields two names, two ids and two statuses in
            // array order, and the list shows two rows.
            for (i in 0 until array.length()) {
                val json = array.getJSONObject(i)
                pageNames.add(json.getString("name"))
                pageIds.add(json.getString("id"))
                // getJSONObject throws a JSONException if an entry lacks a data object, while a
                // missing status inside it falls back to 1.
                val data = json.getJSONObject("data")
                statuses.add(data.optInt("status", 1))
            }
            // Notifying the outer adapter redraws every row from the refilled lists.
            animationAdapter.notifyDataSetChanged()
        }, {
            // With no pages the lists are emptied, and the refresh shows an empty list.
            pageNames.clear()
            pageIds.clear()
            statuses.clear()
            animationAdapter.notifyDataSetChanged()
        })
    }
}
