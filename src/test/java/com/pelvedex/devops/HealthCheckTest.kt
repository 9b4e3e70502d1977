/*
 * SiteScreenTest collects helpers for site screen tests: a fresh account with numbered sites,
 * activities opened with a siteId extra, and readers for rows, texts, drawables, backgrounds and
 * chart values. HealthCheckTest creates health checks through the service, then checks
 * HealthCheckActivity's list, AddHealthCheckActivity in add and edit mode, deletion and the detail
 * screen's area list and chart. Each list is read only after idleUntil sees the expected row
 * count, since loading is asynchronous.
 */
package com.pelvedex.devops

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.github.mikephil.charting.charts.LineChart
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Helpers of HealthCheckTest and SeoRankingSslTest. */
abstract class SiteScreenTest {
    /** Posts through the app's own client; the answer's `data`. */
    protected fun post(path: String, body: JSONObject): JSONObject = call(path, body).getJSONObject("data")

    /** A fresh account with [n] sites (the k-th has the k-th site profile). */
    protected fun freshSites(n: Int): List<String> {
        signUpFreshUser()
        // Sites are named s1.example.org onward and their ids come back in creation order.
        return (1..n).map { post("sites", JSONObject().put("domain", "s$it.example.org")).getString("id") }
    }
    /**
     * The last id is the n-th site, so freshSite(2) gives a site with the second profile.
     */
    protected fun freshSite(n: Int = 1) = freshSites(n).last()

    /**
     * The intent carries only the siteId extra.
     */
    protected fun <T : Activity> open(cls: Class<T>, site: String) = launch(cls, Intent().putExtra("siteId", site)).get()
    /** The activity that [this] started last, launched with its intent. */
    protected fun <T : Activity> Activity.follow(cls: Class<T>) = launch(cls, shadowOf(this).nextStartedActivity).get()
    protected fun RecyclerView.count() = adapter!!.itemCount
    protected fun RecyclerView.at(i: Int, id: Int): View = row(i).findViewById(id)
    protected fun RecyclerView.texts(id: Int) = (0 until count()).map { (at(it, id) as TextView).text.toString() }
    protected fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    protected fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    protected fun Activity.type(id: Int, s: String) = findViewById<EditText>(id).setText(s)
    protected fun Activity.res(id: Int) = shadowOf(findViewById<ImageView>(id).drawable).createdFromResId
    /** A background's colour, or the resource it came from. */
    protected fun View.bg() = background.let { (it as? ColorDrawable)?.color ?: shadowOf(it).createdFromResId }
    protected fun Activity.bg(id: Int) = findViewById<View>(id).bg()
    /**
     * The y values of the chart's first data set; it needs chart data loaded.
     */
    protected fun LineChart.values() = data.dataSets[0].values.map { it.y }
    protected fun confirmDialog() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_yes).performClick()

}

@RunWith(RobolectricTestRunner::class)
class HealthCheckTest : SiteScreenTest() {
    private val switches = listOf(R.id.render_switch, R.id.http_switch, R.id.match_switch)
    /**
     * Checked states in render, http, match order, as compared in the edit test.
     */
    private fun Activity.switches() = switches.map { findViewById<Switch>(it).isChecked }

    /**
     * The name, target_path "/" and expect_string "ok" are put into more, overriding any same keys
     * the caller set there.
     */
    private fun check(site: String, name: String, more: JSONObject = JSONObject()) =
        post("sites/$site/health_checks", more.put("name", name).put("target_path", "/").put("expect_string", "ok"))

    private fun list(site: String, n: Int): Pair<HealthCheckActivity, RecyclerView> {
        val list = open(HealthCheckActivity::class.java, site)
        val recycler = list.findViewById<RecyclerView>(R.id.health_check_recycler)
        idleUntil { recycler.count() == n }
        return list to recycler
    }

    /**
     * Needs exactly one check on the site; opens the detail for row 0.
     */
    private fun detail(site: String): HealthCheckDetailActivity {
        val (list, recycler) = list(site, 1)
        recycler.row(0).performClick()
        return list.follow(HealthCheckDetailActivity::class.java)
    }

    @Test
    fun listShowsNameDurationAndLightAndPullToRefreshReloads() {
        val site = freshSite()
        check(site, "home") // a site's first check is measured, its second not yet
        // The list is loaded while "home" is the only check, so "api" appears only after a reload.
        val (list, recycler) = list(site, 1)
        check(site, "api")
        val home = recycler.at(0, R.id.health_check_item)
        list.click(R.id.health_check_add) // a return from the add screen reloads too
        // The add screen's result is delivered by hand; Robolectric does not route it.
        shadowOf(list).receiveResult(shadowOf(list).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        home.performClick() // before that reload answers
        // The old row still opens its detail with its title while the reload is pending.
        assertEquals("home", shadowOf(list).nextStartedActivity.getStringExtra("title"))
        pullToRefresh(list.findViewById(R.id.health_check_SRL))
        idleUntil { recycler.count() == 2 }
        assertEquals(listOf("home", "api"), recycler.texts(R.id.health_check_text))
        val durations = recycler.texts(R.id.duration_text)
        // A measured check shows a positive whole number of milliseconds, such as "35ms".
        assertTrue(durations[0].matches(Regex("[1-9]\\d*ms")))
        assertEquals(list.getString(R.string.unchecked), durations[1])
        // The measured check's light is the same green as LIGHTS[0] in DashboardTest, the
        // unchecked one the yellow of LIGHTS[1].
        assertEquals(listOf("#00E4A6", "#FFE156").map(Color::parseColor),
            (0..1).map { recycler.at(it, R.id.health_check_light).bg() })
    }

    @Test
    fun addNeedsEveryBlankIncludingTheCodeThenPostsAndTheListReloads() {
        val site = freshSite()
        val (list, recycler) = list(site, 0)
        list.click(R.id.health_check_add)
        val started = shadowOf(list).nextStartedActivityForResult
        val add = launch(AddHealthCheckActivity::class.java, started.intent).get()
        add.type(R.id.health_check_name, "api")
        add.type(R.id.health_check_target_path, "/up")
        add.type(R.id.health_check_expect_string, "up")
        // Every other field is filled, so only the missing HTTP code causes the toast.
        add.click(R.id.toolbar_button) // no code
        assertEquals(add.getString(R.string.please_complete_the_blanks), toastText())
        add.type(R.id.health_check_expect_http_code, "204")
        add.type(R.id.max_wait_time_edit, "15")
        switches.forEach { add.click(it) } // render on, https off, partial match
        add.click(R.id.toolbar_button)
        idleUntil { add.isFinishing }
        shadowOf(list).receiveResult(started.intent, shadowOf(add).resultCode, null)
        idleUntil { recycler.count() == 1 }
        assertEquals(listOf("api"), recycler.texts(R.id.health_check_text))
        // The max wait typed in the form reaches the service.
        assertEquals(15, call("sites/$site/health_checks").getJSONArray("data").getJSONObject(0).getInt("max_wait"))
    }

    @Test
    fun editFromTheDetailFillsTheFormAndTheServiceKeepsTheEdit() {
        val site = freshSite()
        // The check starts with non-default render, https and rule values, to see the form load
        // and keep them.
        check(site, "home", JSONObject().put("render", true).put("is_https", false).put("rule", "partial_match"))
        val detail = detail(site)
        detail.click(R.id.toolbar_button)
        val intent = shadowOf(detail).nextStartedActivity
        val edit = launch(AddHealthCheckActivity::class.java, intent).get()
        // The form fills in asynchronously, so the test waits for the name before typing.
        idleUntil { edit.text(R.id.health_check_name) == "home" }
        edit.type(R.id.health_check_name, "home page")
        edit.type(R.id.health_check_expect_http_code, "301")
        edit.type(R.id.max_wait_time_edit, "7")
        edit.type(R.id.health_check_target_path, "/index")
        edit.click(R.id.toolbar_button)
        idleUntil { edit.isFinishing }
        // Launching the same intent again reloads the check, so the fields show what the service
        // stored.
        val again = launch(AddHealthCheckActivity::class.java, intent).get()
        idleUntil { again.text(R.id.health_check_name) == "home page" }
        assertEquals(listOf("301", "7", "/index"), listOf(R.id.health_check_expect_http_code, R.id.max_wait_time_edit,
            R.id.health_check_target_path).map { again.text(it) })
        // The switches were never touched, so render stays on, https off, and the partial_match
        // rule leaves the match switch off.
        assertEquals(listOf(true, false, false), again.switches())
    }

    @Test
    fun longPressDeletesAfterTheConfirmDialog() {
        val site = freshSite()
        check(site, "a"); check(site, "b")
        val (_, recycler) = list(site, 2)
        // Long-pressing "a" and confirming removes it, leaving "b".
        recycler.row(0).performLongClick()
        confirmDialog()
        idleUntil { recycler.count() == 1 }
        assertEquals(listOf("b"), recycler.texts(R.id.health_check_text))
    }

    @Test
    fun detailListsAreasFastestFirstAndChartsTheSelectedOne() {
        val site = freshSite()
        check(site, "home")
        val detail = detail(site)
        val recycler = detail.findViewById<RecyclerView>(R.id.health_check_detail_recycler)
        val chart = detail.findViewById<LineChart>(R.id.health_check_charts)
        // The detail screen lists eight areas and needs chart data before reading.
        idleUntil { recycler.count() == 8 && chart.data != null }
        val ms = recycler.texts(R.id.health_check_detail_duration).map { it.removeSuffix("ms").toInt() }
        // Durations are listed in ascending order.
        assertEquals(ms.sorted(), ms)
        // An area's graph scatters within 20 % around its duration.
        fun chartOf(i: Int) = chart.values().all { it in ms[i] * 0.8f - 1..ms[i] * 1.2f + 1 }
        // A selected row has the bg_color_line2 background.
        fun selected(i: Int) = recycler.at(i, R.id.health_check_linear).bg() == R.drawable.bg_color_line2
        // Row 0 is selected first and its chart has 7 points.
        assertTrue(chartOf(0) && selected(0) && chart.values().size == 7)
        recycler.at(7, R.id.health_check_linear).performClick()
        idleUntil { chartOf(7) }
        assertTrue(selected(7) && !selected(0))
        // After healthcheck_day is tapped the same area's chart has 24 points.
        detail.click(R.id.healthcheck_day)
        idleUntil { chart.values().size == 24 }
        assertTrue(chartOf(7))
    }
}
