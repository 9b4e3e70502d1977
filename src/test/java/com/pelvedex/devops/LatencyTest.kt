/*
 * Drives the global latency, area latency and global resolving screens under Robolectric, each
 * test starting from a newly signed-up account with one site. The site helper returns a launch
 * intent that carries that site's siteId. The rows helper lays a RecyclerView out large enough for
 * every holder to exist, then reads one TextView per row. Tests poll with idleUntil until the
 * asynchronous loads land, and the area tests read the y values of the LineChart's first data set.
 */
package com.pelvedex.devops

import android.content.Intent
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.LineChart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LatencyTest {

    /** A fresh account's first site (profile 0: no extra loss, latency factor 1). */
    private fun site(extras: Intent = Intent()): Intent {
        // Sign-up has to come before addSites so the site belongs to the new account; the siteId
        // is the first id that addSites returns.
        signUpFreshUser()
        return extras.putExtra("siteId", DashboardTest.addSites("a.org")[0])
    }

    private fun rows(r: RecyclerView, id: Int): List<String> {
        // Measuring and laying out at 1080 by 4000 pixels leaves room for all eight rows, so
        // findViewHolderForAdapterPosition returns a holder for every index instead of null for
        // offscreen rows.
        r.measure(0, 0); r.layout(0, 0, 1080, 4000)
        return (0 until r.adapter!!.itemCount).map { r.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(id).text.toString() }
    }

    private fun search(field: EditText, r: RecyclerView, id: Int, text: String, expect: List<String>) {
        field.setText(text)
        // Contents are compared only when one row is expected; for more rows only the count is
        // checked, which is why a cleared search passes eight empty strings as a list of the right
        // size.
        idleUntil { rows(r, id).let { it.size == expect.size && (expect.size > 1 || it == expect) } }
    }

    @Test
    fun globalLatencyListsSortedRowsFiltersAndOpensArea() {
        val intent = site()
        val a = launch(GlobalLatencyActivity::class.java, intent).get()
        val r = a.findViewById<RecyclerView>(R.id.latency_recycler)
        idleUntil { r.adapter!!.itemCount == 8 }
        assertEquals(listOf("US East (Virginia)", "United Kingdom (London)", "Germany (Frankfurt)", "Japan (Tokyo)",
            "Singapore", "China East (Shanghai)", "Australia (Sydney)", "Brazil (Sao Paulo)"), rows(r, R.id.guojia))
        // The diubao column is not in order (6% comes before 3%), while the yanshi column checked
        // next must be ascending, so the rows are ordered by yanshi.
        assertEquals(listOf("0%", "0%", "0%", "1%", "2%", "6%", "3%", "9%"), rows(r, R.id.diubao))
        val ms = rows(r, R.id.yanshi).map { it.removeSuffix("ms").toInt() }
        assertEquals(ms.sorted(), ms)
        val flag = { i: Int -> r.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<ImageView>(R.id.global_latency_flag).drawable }
        (0 until 8).forEach { assertNotNull(flag(it)) } // flag_us, flag_gb, ... flag_br

        val field = a.findViewById<EditText>(R.id.txtSearch)
        search(field, r, R.id.guojia, "TOKYO", listOf("Japan (Tokyo)"))
        // "gb-" is not part of any display name, so this match shows that the filter also checks
        // each row's area code.
        search(field, r, R.id.guojia, "gb-", listOf("United Kingdom (London)")) // by area
        search(field, r, R.id.guojia, "", List(8) { "" })

        listOf(R.id.diubao to "loss", R.id.yanshi to "latency").forEach { (id, type) ->
            r.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<TextView>(id).performClick()
            // nextStartedActivity removes the intent it returns, so the second loop pass sees only
            // the start caused by its own click.
            val next = shadowOf(a).nextStartedActivity
            assertEquals(AreaLatencyActivity::class.java.name, next.component!!.className)
            assertEquals(listOf("jp-east", type, intent.getStringExtra("siteId")),
                listOf("area", "type", "siteId").map { next.getStringExtra(it) })
        }
    }

    private fun openArea(area: String): AreaLatencyActivity =
        launch(AreaLatencyActivity::class.java, site(Intent().putExtra("area", area).putExtra("type", "loss"))).get()

    /**
     * Stays null until the chart has data, which lets idleUntil poll it; after that it gives the
     * first data set's y values in entry order.
     */
    private fun points(a: AreaLatencyActivity) = a.findViewById<LineChart>(R.id.area_charts).data?.dataSets?.get(0)
        ?.let { s -> (0 until s.entryCount).map { s.getEntryForIndex(it).y } }

    @Test
    fun areaChartSwitchesRangeAndType() {
        val a = openArea("jp-east")
        idleUntil { points(a)?.size == 7 }
        val week = points(a)!!
        val typeText = a.findViewById<TextView>(R.id.type_text)
        assertEquals(a.getString(R.string.loss_unit), typeText.text.toString())
        // Each tab click waits for its point count: 24 for day, 30 for thirty days, 7 for seven
        // days.
        val tab = { id: Int, n: Int -> a.findViewById<TextView>(id).performClick(); idleUntil { points(a)?.size == n } }
        tab(R.id.area_day, 24)
        tab(R.id.area_thirtyDay, 30)
        // The seven-day points must equal the last seven of the thirty-day points, and switching
        // back must reproduce them exactly.
        assertEquals(week, points(a)!!.takeLast(7))
        tab(R.id.area_sevenDay, 7)
        assertEquals(week, points(a))

        val toggle = a.findViewById<TextView>(R.id.toolbar_button)
        toggle.performClick()
        // The toggle switches the type to latency, and its own label then names the other type,
        // loss.
        idleUntil { typeText.text.toString() == a.getString(R.string.latency_unit) }
        assertEquals(a.getString(R.string.loss), toggle.text.toString())
        assertEquals(7, points(a)!!.size)
        // Loss values here stay in single-digit percentages, so every point above 50 shows the
        // chart switched series.
        assertTrue(points(a)!!.all { it > 50 }) // latency around 128 ms, not loss
    }

    @Test
    fun areaWithoutPointsShowsZeros() {
        // An area with no stored points still gets a non-empty series of zeros instead of a chart
        // without data.
        val a = openArea("nowhere")
        idleUntil { points(a) != null }
        assertTrue(points(a)!!.isNotEmpty() && points(a)!!.all { it == 0f })
    }

    @Test
    fun globalResolvingListsIpsFiltersAndFocusesSearch() {
        val a = launch(GlobalResolvingActivity::class.java, site()).get()
        val r = a.findViewById<RecyclerView>(R.id.global_resolving_recycler)
        idleUntil { r.adapter!!.itemCount == 8 }
        assertEquals("US East (Virginia)", rows(r, R.id.area)[0])
        // Only the address prefix is fixed, so any last octet passes.
        assertTrue(rows(r, R.id.ip)[0].startsWith("203.0.113."))
        val field = a.findViewById<EditText>(R.id.txtSearch_resolving)
        // "JP" matches through the country code, and both "sing" here and "TOKYO" above differ in
        // case from the display names, so matching ignores case.
        search(field, r, R.id.area, "JP", listOf("Japan (Tokyo)")) // by country
        search(field, r, R.id.area, "sing", listOf("Singapore"))
        search(field, r, R.id.area, "", List(8) { "" })
        // Tapping the search card must move focus into the search field.
        a.findViewById<CardView>(R.id.search_cardView_resolving).performClick()
        assertTrue(field.isFocused)
    }
}
