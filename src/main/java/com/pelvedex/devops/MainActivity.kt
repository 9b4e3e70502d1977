/*
 * Main screen that lists the user's sites in an animated RecyclerView and shows the selected
 * site's score on a speedometer view. On creation it requests the current user. On success that
 * request binds a push alias, tags crash reports and then checks the login state, whose callback
 * stores the first good into GoodData.current; any failed check opens LoginActivity and finishes
 * this screen. loadSites refills the shared sites list in place, and SiteAdapter reads that same
 * list, so the adapter is notified only after the refill. selectedIndex is kept in step by the
 * adapter's radio callback and reset when it runs past the end of the list.
 */
package com.pelvedex.devops

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.a.d.a_2 as HttpError
import com.a.f.g as ResponseCallback
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.github.a.a.a.a.PointerIndicator
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.pelvedex.devops.common.*
import com.pelvedex.devops.models.GoodData
import com.pelvedex.devops.models.Site
import com.pelvedex.devops.models.User
import com.pelvedex.devops.widget.MyPointerSpeedometer
import io.sentry.Sentry
import io.sentry.event.UserBuilder
import java.io.StringWriter
import java.util.ArrayList
import kotlinx.android.synthetic.main.layout_main_activity.*
import org.json.JSONArray
import org.json.JSONObject

class MainActivity : AppCompatActivity() {

	private val gson = GsonBuilder().create()

	private var activity: Activity? = null
	/**
	 * The same list instance is handed to SiteAdapter, so loadSites clears and refills it instead
	 * of reassigning it; a new list would leave the adapter showing stale rows.
	 */
	private var sites: ArrayList<Site> = ArrayList()
	/**
	 * Index of the row whose score is shown; the adapter's radio callback updates it, and
	 * loadSites resets it to 0 when it is out of range.
	 */
	private var selectedIndex: Int = 0
	private lateinit var animationAdapter: AlphaInAnimationAdapter
	private lateinit var siteAdapter: SiteAdapter
	private val handler = Handler()
	private lateinit var mRunnable: Runnable

	/**
	 * Keys are domains whose favicon failed to load, marked by the adapter's iconError callback so
	 * later binds skip the request and keep the default icon.
	 */
	private val iconCache = mutableMapOf<Any, Any>()


	/**
	 * On a body with ok true, it copies title, price and id of the first entry in goods into
	 * GoodData.current, using the given defaults for missing keys. Any other body, null included,
	 * sends the user to login, while a network error only shows a toast.
	 */
	private class GoodDataCallback(private val activity:MainActivity) : ResponseCallback {
		override fun a(error: HttpError?) {
			activity.showToast(activity.getString(R.string.network_problem), false);
		}

		override fun a(ret : JSONObject?)
		{
			if (ret != null && ret.getBoolean("ok")) {
				val data : JSONArray = ret.getJSONArray("goods");
				GoodData.current.title = data.getJSONObject(0).optString("title", "123123")
				GoodData.current.price = data.getJSONObject(0).optInt("price", 99999)
				GoodData.current.goodid = data.getJSONObject(0).optString("id", "00000")
			} else {
				goToLogin(activity)
			}
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.layout_main_activity)
		setTransparentStatusBar(window)
		activity = this
		val mToolbar = setupToolbar(R.string.app_name, false)
		mToolbar.findViewById<ImageButton>(R.id.toolbar_button).setImageResource(R.drawable.icon_set)
		val mRecycler = findViewById<RecyclerView>(R.id.main_recycler)
		mRecycler.layoutManager = LinearLayoutManager(this)
		mToolbar.findViewById<ImageButton>(R.id.toolbar_button).setOnClickListener {
			openSettings(this@MainActivity)
		}

		// checkLoginState runs from this request's success path, so the login check only happens
		// after a user has been parsed.
		loadCurrentUser(this)
		checkForUpdate(false)
		// The adapter is wrapped in scale, then alpha animation, and notifications go to the outer
		// animationAdapter. The lambdas reload sites after a confirmed delete, mirror the radio
		// choice into selectedIndex and record failed icon domains in iconCache.
		val scaleInAnimAdapter = ScaleInAnimationAdapter(SiteAdapter(activity!!, sites, selectedIndex, iconCache, { activity, url, domain ->
			confirmDelete(activity, url, domain) {
				this@MainActivity.loadSites()
			}
		}, { selectedIndex = it }, { iconCache[it] = true }).also { siteAdapter = it })
		scaleInAnimAdapter.setInterpolator(OvershootInterpolator())
		animationAdapter = AlphaInAnimationAdapter(scaleInAnimAdapter)
		// animationAdapter already exists here, so loadSites can notify it even though it is
		// attached to the recycler on the next line.
		loadSites()
		mRecycler.adapter = animationAdapter

		findViewById<ImageView>(R.id.add).setOnClickListener{
			startActivityForResult(Intent(this@MainActivity,AddSiteActivity::class.java), 0)
		}
		findViewById<ImageView>(R.id.pay).setOnClickListener{
			startActivity(Intent(this@MainActivity,PaymentActivity::class.java))
		}
		val indicatorSize = dpToPx(240F, resources)
		// Width and height use the same pixel size, so the indicator stays square.
		val mIndicator = PointerIndicator(applicationContext, indicatorSize.toInt(), indicatorSize.toInt())
		score_view.setIndicator(mIndicator)
		score_view.setMyIndicator(mIndicator)
		score_view.setBackgroundResource(R.drawable.meter_circle_outer)
		score_view.scaleX = 0.9f
		score_view.scaleY = 0.9f
		score_view.setWithTremble(false)

		SRL.setOnRefreshListener {
			// The reload is posted 100 ms later on the handler, and the spinner is cleared as soon
			// as loadSites returns, not when its data arrives.
			mRunnable = Runnable {
				loadSites()
				SRL.isRefreshing = false
			}
			handler.postDelayed(mRunnable, 100)
		}
	}


	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Request code 0 comes from the add button and 2 from openSettings; an OK result on code 1
		// closes this screen.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			animationAdapter.notifyDataSetChanged()
			loadSites()
			showToast(this.getString(R.string.please_wait), true)
		}
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			finish()
		}
		if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
			loadCurrentUser(this)
		}
	}

	private fun loadCurrentUser(context: Context) {
		ApiClient.get("users/get_self", null, object : ResponseCallback {
			override fun a(error: HttpError?) {
				showToast(getString(R.string.network_problem), false);
			}

			override fun a(ret : JSONObject?) {
				if (ret != null && ret.getBoolean("ok")) {
					// User.current is replaced wholesale by the parsed self object before any of
					// its fields are read below.
					User.current = gson.fromJson(ret.getJSONObject("self").toString(), User::class.java)
					val userId : String? = User.current.id
					// The push alias is bound only for a non-empty id; a failed bind is ignored.
					if (!TextUtils.isEmpty(userId)) {
						val push = PushServiceFactory.getCloudPushService()
						push.addAlias(userId, object: CommonCallback {
							override fun onSuccess(s: String?) {
								Log.d("MainActivity", "Bound alias $userId")
							}
							override fun onFailed(s: String?, s1: String?) {
							}
						})
					}
					// Crash reports get the first non-null of mobile, email, username and id; for
					// example, a user with no mobile but an email is reported by email.
					val userAlias = User.current.mobile ?: User.current.email ?: User.current.username ?: User.current.id;
					// Attach the user to crash reports
					Sentry.getContext().user = UserBuilder().setUsername(userAlias).build()
					checkLoginState(this@MainActivity);
				} else {
					goToLogin(this@MainActivity)
				}
			}
		}, context)
	}

	private fun loadSites() {
		// The success handler parses data as a list of Site. The error handler empties the list
		// and zeroes the meter so no stale sites remain on screen.
		fetchData("sites", null, { data ->
			val type = object : TypeToken<List<Site>>() {}.type
			val sites = gson.fromJson<List<Site>>(data.toString(), type)
			val list = this.sites

			list.clear()
			list.addAll(sites)
			if (this.sites.isEmpty()) {
				score_view.b(0.0f)
			} else {
				// A selection past the end of a shorter list falls back to the first row, in the
				// adapter too.
				if (selectedIndex >= list.size) { selectedIndex = 0; siteAdapter.selected = 0 }
				// The selected site's status sets the meter colour before its score, which must be
				// non-null here, is shown.
				val status = this.sites[selectedIndex].data.status
				setScoreViewColor (status, score_view)
				score_view.b(this.sites[selectedIndex].data.score!!.toFloat())
			}
			animationAdapter.notifyDataSetChanged()
		}, { _ ->
			score_view.b(0.0f)
			this@MainActivity.sites.clear()
			this@MainActivity.animationAdapter.notifyDataSetChanged()
		})

	}

	/**
	 * Binds each Site to a row with its favicon, status light, domain and a radio that marks the
	 * selected row. A radio click updates the score view looked up in the host activity. A long
	 * press passes the site's path and domain to the delete callback, and a plain click opens
	 * SummaryActivity.
	 */
	class SiteAdapter(private val activity: Activity,
							  private val siteList: ArrayList<Site>,
							  var selected: Int,
							  private val iconMap: MutableMap<Any, Any>,
							  private val onItemLongClick: (activity: Activity, url: String, domain: String?) -> Unit,
							  private val radioClick: (Int) -> Unit,
							  private val iconError: (String) -> Unit) : RecyclerView.Adapter<SiteAdapter.SiteViewHolder>() {

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SiteViewHolder {
			val view = LayoutInflater.from(parent.context).inflate(R.layout.main_recyclerview_item, parent, false) as ViewGroup
			return SiteViewHolder(view)
		}

		override fun getItemCount(): Int {
			return siteList.size
		}

		override fun onBindViewHolder(holder: SiteViewHolder, position: Int) {
			val textView = holder.itemView.findViewById<TextView>(R.id.text)
			val iconLayout = holder.group

			val radioButton = iconLayout.findViewById<ImageButton>(R.id.btn_radio)
			val itemLayout = iconLayout.findViewById<LinearLayout>(R.id.web_view)
			val mScoreView = activity.findViewById<MyPointerSpeedometer>(R.id.score_view)
			val statusLight = iconLayout.findViewById<ImageView>(R.id.main_light);
			val imageView = iconLayout.findViewById<ImageView>(R.id.web_icon)
			val site = siteList[position]
			// The default icon is set first because a recycled row may still hold another site's
			// favicon; Glide replaces it only when a load succeeds.
			imageView.setImageResource(R.drawable.web_icon)
			if (iconMap.containsKey(site.domain!!)) {
				imageView.setImageResource(R.drawable.web_icon)
			} else if (site.favicon != null) {
				Glide.with(activity).load(site.favicon).listener(object : RequestListener<Drawable> {
					// Returning true tells Glide the failure is handled, so the default icon set
					// here stays. Reporting the domain makes the next bind skip the request.
					override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
						iconError(site.domain!!)
						imageView.setImageResource(R.drawable.web_icon)
						return true
					}

					override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
						return false
					}
				}).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView)
			}
			val status : Int = site.data.status;
			setLevelBackground(status, statusLight);
			textView.text = site.domain
			// Only the row equal to selected shows the filled radio; notifyDataSetChanged after a
			// click redraws the previously selected row as off.
			radioButton.setImageResource(if (selected == position) R.drawable.ic_radio_on else R.drawable.ic_radio_off)
			radioButton.setOnClickListener {
				selected = position
				radioClick(selected)
				val st = site.data.status
				setScoreViewColor( st, mScoreView)
				if (siteList.isEmpty()) {
					mScoreView.b(0.0f)
				} else {
					mScoreView.b(site.data.score!!.toFloat())
				}
				notifyDataSetChanged()
			}

			itemLayout.setOnLongClickListener {
				// The path is built from the id, so id 42 gives sites/42.
				onItemLongClick(activity,"sites/" + site.id!!, site.domain)
				true
			}

			itemLayout.setOnClickListener {
				val intent = Intent()
				val gson = GsonBuilder().create()
				val siteJson = StringWriter()
				// The site is serialised with Gson into the "site" extra for SummaryActivity.
				gson.toJson(site, siteJson)
				intent.putExtra("site", siteJson.toString())
				intent.setClass(activity, SummaryActivity::class.java)
				activity.startActivity(intent)
			}
		}

		inner class SiteViewHolder(val group: ViewGroup) : RecyclerView.ViewHolder(group)

	}
	/**
	 * These helpers take the activity as a parameter, so the nested GoodDataCallback, which holds
	 * no outer reference, can call them.
	 */
	companion object {

		fun openSettings(activity: MainActivity) {
			// Request code 2 makes onActivityResult reload the user when settings return OK.
			activity.startActivityForResult(Intent(activity, SettingsActivity::class.java), 2);
		}

		fun checkLoginState(activity: MainActivity){
			// The stored token is sent, or an empty string if none was saved.
			ApiClient.get("sessions/login_state", mapOf("token" to getPreferences(activity).getString("token", "")), GoodDataCallback(activity), activity);
		}

		fun goToLogin(activity: MainActivity) {
			activity.startActivity(Intent(activity, LoginActivity::class.java));
			// Finishing removes this screen, so pressing back from login does not return to it.
			activity.finish();
		}
		
	}
}
