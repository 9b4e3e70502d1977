/*
 * Robolectric tests of MainActivity's site list, score gauge, adding and deleting sites, and the
 * summary screen a row opens. Each test signs up a fresh account and adds sites through the app's
 * own client, so every row's status, score and ranking is fixed by its position; colours are
 * compared with LIGHTS, indexed by status.
 */
package com.pelvedex.devops

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.pelvedex.devops.common.getPreferences
import com.pelvedex.devops.models.GoodData
import com.pelvedex.devops.models.User
import com.pelvedex.devops.widget.MyPointerSpeedometer
import io.sentry.Sentry
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    companion object {
        /**
         * toInt keeps each ARGB bit pattern, so 0xFF00E4A6, too large for a positive Int, becomes
         * the negative colour int that ColorDrawable.color returns.
         */
        val LIGHTS = listOf(0xFF00E4A6, 0xFFFFE156, 0xFFF9435F).map { it.toInt() }

        /** Adds sites through the app's client; the k-th site of an account takes the stand-in's k-th profile. */
        fun addSites(vararg domains: String): List<String> =
            domains.map { call("sites", JSONObject().put("domain", it)).getJSONObject("data").getString("id") }

        /**
         * True once any custom toast with that string in toast_text has been shown.
         */
        fun toasted(res: Int) = ShadowToast.showedCustomToast(RuntimeEnvironment.getApplication().getString(res), R.id.toast_text)
    }

    private lateinit var main: MainActivity
    private val recycler get() = main.findViewById<RecyclerView>(R.id.main_recycler)
    private val gauge get() = main.findViewById<MyPointerSpeedometer>(R.id.score_view)

    /**
     * A count of zero holds before the list even loads, so an empty list also waits for the
     * no_data toast.
     */
    private fun openMain(rows: Int) {
        main = launch(MainActivity::class.java).get()
        idleUntil { recycler.adapter!!.itemCount == rows && (rows > 0 || toasted(R.string.no_data)) }
    }

    private fun row(i: Int): View = recycler.row(i)

    private fun <T : View> row(i: Int, id: Int) = row(i).findViewById<T>(id)
    /**
     * Fails with a cast error if the light's background is not a plain colour.
     */
    private fun light(v: View) = (v.background as ColorDrawable).color
    private fun res(v: ImageView) = v.drawable?.let { shadowOf(it).createdFromResId }

    @Test
    fun dashboardLoadsUserGoodsAndSitesWithGaugeRadioAndRefresh() {
        val name = signUpFreshUser()
        addSites("a.org", "b.org", "c.org") // statuses 0, 1, 2; b.org's favicon answers 404
        // GoodData.current is one shared object, so clearing title lets the test wait for this
        // load rather than an earlier one.
        GoodData.current.title = null
        openMain(3)
        idleUntil { GoodData.current.title != null }
        // Data-class equality compares title, price and goodid together.
        assertEquals(GoodData("Pro plan (1 month)", 1999, "pro-month"), GoodData.current)
        assertTrue(PushServiceFactory.getCloudPushService().aliases.contains(User.current.id!!))
        assertEquals(name, Sentry.getContext().user.username)
        for (i in 0..2) {
            assertEquals("abc"[i] + ".org", row<TextView>(i, R.id.text).text.toString())
            assertEquals(LIGHTS[i], light(row(i, R.id.main_light)))
            // The first row starts selected.
            assertEquals(if (i == 0) R.drawable.ic_radio_on else R.drawable.ic_radio_off, res(row(i, R.id.btn_radio)))
        }
        // The gauge shows the selected site's score and colour: 92 and LIGHTS[0] for a.org.
        assertEquals(92f, gauge.speed, 0.1f)
        assertEquals(LIGHTS[0], gauge.speedometerColor)
        // b.org's favicon fails, so its icon falls back to web_icon.
        idleUntil { res(row(1, R.id.web_icon)) == R.drawable.web_icon }

        row<View>(2, R.id.btn_radio).performClick()
        // Selecting c.org moves the gauge to 27 and its status colour.
        assertEquals(27f, gauge.speed, 0.1f)
        assertEquals(LIGHTS[2], gauge.speedometerColor)
        assertEquals(R.drawable.ic_radio_off, res(row(0, R.id.btn_radio)))
        assertEquals(R.drawable.ic_radio_on, res(row(2, R.id.btn_radio)))

        addSites("d.org")
        val srl = main.findViewById<SwipeRefreshLayout>(R.id.SRL)
        pullToRefresh(srl)
        idleUntil { recycler.adapter!!.itemCount == 4 }
        assertEquals("d.org", row<TextView>(3, R.id.text).text.toString())
        // After the refresh adds d.org the selection stays on c.org, so the gauge still reads 27.
        assertEquals(27f, gauge.speed, 0.1f)
    }

    @Test
    fun refusedTokenSendsUserToLogin() {
        StandIn.start()
        RuntimeEnvironment.getApplication().getPreferences().edit().putString("token", "refused").commit()
        // With the token "refused" stored, MainActivity finishes and opens LoginActivity.
        main = launch(MainActivity::class.java).get()
        idleUntil { main.isFinishing }
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun addSiteAsksForDomainThenMainReloads() {
        signUpFreshUser()
        openMain(0)
        main.findViewById<ImageView>(R.id.add).performClick()
        val request = shadowOf(main).nextStartedActivityForResult
        val add = launch(AddSiteActivity::class.java, request.intent).get()
        val save = add.findViewById<TextView>(R.id.toolbar_button)
        // The first save, with the field blank, must only toast.
        save.performClick()
        assertTrue(toasted(R.string.please_complete_the_blanks))
        add.findViewById<EditText>(R.id.add_web).setText("example.org")
        save.performClick()
        idleUntil { add.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
        // Robolectric does not pass a result between separately launched activities, so it is
        // delivered to main by hand.
        shadowOf(main).receiveResult(request.intent, shadowOf(add).resultCode, shadowOf(add).resultIntent)
        idleUntil { recycler.adapter!!.itemCount == 1 }
        // The reload also shows the please_wait toast, and the new site, the first of its account,
        // gets the 92 score.
        assertTrue(toasted(R.string.please_wait))
        assertEquals("example.org", row<TextView>(0, R.id.text).text.toString())
        assertEquals(92f, gauge.speed, 0.1f)
    }

    @Test
    fun longPressAsksThenDeletesSelectionFallsBackAndEmptyListZeroesGauge() {
        signUpFreshUser()
        addSites("a.org", "b.org", "c.org")
        openMain(3)
        // c.org is selected and then offered for deletion, but "no" only dismisses the dialog.
        row<View>(2, R.id.btn_radio).performClick()
        row<View>(2, R.id.web_view).performLongClick()
        val no = ShadowDialog.getLatestDialog()
        no.findViewById<Button>(R.id.dialog_no).performClick()
        assertFalse(no.isShowing)
        // Each pass deletes the last row: c.org first, then b.org, then a.org; on the last pass
        // the empty list is awaited through the no_data toast.
        for (left in 2 downTo 0) {
            row<View>(left, R.id.web_view).performLongClick()
            ShadowDialog.getLatestDialog().findViewById<Button>(R.id.dialog_yes).performClick()
            idleUntil { recycler.adapter!!.itemCount == left && (left > 0 || toasted(R.string.no_data)) }
            // Deleting the selected c.org moves the selection back to row 0, so the gauge returns
            // to a.org's 92.
            if (left == 2) {
                assertEquals(92f, gauge.speed, 0.1f)
                assertEquals(R.drawable.ic_radio_on, res(row(0, R.id.btn_radio)))
                assertEquals(R.drawable.ic_radio_off, res(row(1, R.id.btn_radio)))
            }
        }
        assertTrue(toasted(R.string.delete_success))
        // With no sites left the gauge reads 0.
        assertEquals(0f, gauge.speed, 0.01f)
    }

    @Test
    fun rowOpensSummaryWithLightsRankingAndTiles() {
        signUpFreshUser()
        val ids = addSites("a.org", "b.org", "c.org") // ranks 1520, -1, none; health and SSL statuses 0, 1, 2
        openMain(3)
        // a.org ranks 1520, b.org's rank -1 shows no_record and c.org's missing rank shows
        // pending.
        val ranks = listOf("1520", main.getString(R.string.no_record), main.getString(R.string.pending))
        lateinit var summary: SummaryActivity
        for (i in 0..2) {
            row(i).performClick()
            summary = launch(SummaryActivity::class.java, shadowOf(main).nextStartedActivity).get()
            assertEquals("abc"[i] + ".org", summary.findViewById<TextView>(R.id.toolbar_title).text.toString())
            assertEquals(LIGHTS[i], light(summary.findViewById(R.id.health_light)))
            assertEquals(LIGHTS[i], light(summary.findViewById(R.id.SSL_light)))
            assertEquals(ranks[i], summary.findViewById<TextView>(R.id.summary_ranking).text.toString())
        }
        // summary is c.org's, left from the last loop pass, so each tile must pass ids[2] as
        // siteId.
        mapOf(R.id.global_latency to GlobalLatencyActivity::class, R.id.global_resolving to GlobalResolvingActivity::class,
            R.id.health_check to HealthCheckActivity::class, R.id.ranking to RankingActivity::class,
            R.id.seo_check to SeoCheckActivity::class, R.id.SSL to SSLActivity::class, R.id.page_stat to PageStatActivity::class
        ).forEach { (tile, cls) ->
            summary.findViewById<View>(tile).performClick()
            val next = shadowOf(summary).nextStartedActivity
            assertEquals(cls.java.name, next.component!!.className)
            assertEquals(ids[2], next.getStringExtra("siteId"))
        }
    }
}
