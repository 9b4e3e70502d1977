/*
 * Covers a site's page-stat list, reached the way a user gets there: add a site in MainActivity,
 * open its summary and tap the page_stat tile. openPageStats stores the resulting activity in
 * page, and the list and count getters read it again on each access. Pages are created directly
 * through call on the site's page_stats path, and the list then reloads through pull-to-refresh or
 * an activity result handed back as AddPageStatActivity would return it. Tests cover row names,
 * status light colours, add-form checks, deletion after confirmation and the order of areas on the
 * detail screen.
 */
package com.pelvedex.devops

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PageStatTest {
    private lateinit var page: PageStatActivity
    private val list get() = page.findViewById<RecyclerView>(R.id.page_inspection_recycler)
    private val count get() = list.adapter!!.itemCount

    /** Adds a site through the app, opens its summary as Main does, taps the page_stat tile. */
    private fun openPageStats() {
        signUpFreshUser()
        val main = launch(MainActivity::class.java).get()
        main.findViewById<View>(R.id.add).performClick()
        // Main starts AddSiteActivity for a result, so this recorded intent serves both as the
        // launch intent and as the request answered later.
        val req = shadowOf(main).nextStartedActivityForResult.intent
        val add = launch(AddSiteActivity::class.java, req).get()
        add.findViewById<EditText>(R.id.add_web).setText("example.org")
        add.findViewById<View>(R.id.toolbar_button).performClick()
        idleUntil { add.isFinishing }
        // Handing AddSiteActivity's result code back to Main is what makes Main reload its site
        // list.
        shadowOf(main).receiveResult(req, shadowOf(add).resultCode, null)
        val sites = main.findViewById<RecyclerView>(R.id.main_recycler)
        idleUntil { sites.adapter!!.itemCount == 1 }
        // Earlier recorded starts are cleared so that the nextStartedActivity read below is the
        // one caused by tapping the site row.
        shadowOf(main).clearNextStartedActivities()
        sites.row(0).findViewById<View>(R.id.web_view).performClick()
        val summary = launch(SummaryActivity::class.java, shadowOf(main).nextStartedActivity).get()
        summary.findViewById<View>(R.id.page_stat).performClick()
        page = launch(PageStatActivity::class.java, shadowOf(summary).nextStartedActivity).get()
        // Lets the page's first load run, so tests that expect an empty list can assert a count of
        // zero.
        settle()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()


    /**
     * The siteId comes from the page's own intent, so the path always targets the site that was
     * opened.
     */
    private val pagesUrl get() = "sites/${page.intent.getStringExtra("siteId")}/page_stats"

    /** Adds pages (the stand-in gives the k-th one statuses 0, 1, 2) and pulls the list to refresh. */
    private fun addPagesAndPull(vararg names: String) {
        // Pages created this way do not appear in the list until the pull below reloads it.
        names.forEach { call(pagesUrl, JSONObject().put("name", it)) }
        val srl = page.findViewById<SwipeRefreshLayout>(R.id.page_inspection_SRL)
        pullToRefresh(srl)
        idleUntil { count == names.size }
    }

    @Test
    fun summaryTileOpensPageStatsAndPullRefreshShowsNamesAndLights() {
        openPageStats()
        assertEquals(0, count)
        addPagesAndPull("home", "cart", "pay")
        val rows = (0..2).map { list.row(it) }
        assertEquals(listOf("home", "cart", "pay"), rows.map { it.text(R.id.page_inspection_text) })
        // The expected colours run green, yellow, red in row order, matching statuses 0, 1 and 2
        // of the three pages.
        assertEquals(listOf("#00E4A6", "#FFE156", "#F9435F").map(Color::parseColor),
            rows.map { (it.findViewById<ImageView>(R.id.page_inspection_light).background as ColorDrawable).color })
        // Two reloads in flight: a row tapped before they answer still opens, and each page shows once.
        page.findViewById<View>(R.id.page_inspection_add).performClick()
        val req = shadowOf(page).nextStartedActivityForResult.intent
        repeat(2) { shadowOf(page).receiveResult(req, Activity.RESULT_OK, null) }
        rows[2].findViewById<View>(R.id.page_inspection_item).performClick()
        assertEquals(PageStatDetailActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        // settle lets both reloads answer; a count of 3 rather than 6 shows that the second reload
        // replaced the rows instead of adding to them.
        settle()
        assertEquals(3, count)
    }

    @Test
    fun addRequiresAllFieldsTogglesHttpsAndReloadsList() {
        openPageStats()
        page.findViewById<View>(R.id.toolbar_button).performClick()
        // The toolbar button also starts AddPageStatActivity; that start is only checked, and the
        // add button's request is the one used next.
        assertEquals(AddPageStatActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        page.findViewById<View>(R.id.page_inspection_add).performClick()
        val req = shadowOf(page).nextStartedActivityForResult.intent
        val add = launch(AddPageStatActivity::class.java, req).get()
        val save = add.findViewById<View>(R.id.toolbar_button)
        val fields = listOf(R.id.page_inspection_name, R.id.page_inspection_target_path,
            R.id.page_inspection_max_wait, R.id.page_inspection_expect_string).map { add.findViewById<EditText>(it) }
        val values = listOf("checkout", "/pay", "5", "Thanks")
        // The fourth field holds a single space, so a blank value counts as missing: save shows
        // the toast and the screen stays open.
        fields.forEachIndexed { i, f -> f.setText(if (i == 3) " " else values[i]) }
        save.performClick()
        assertEquals(add.getString(R.string.please_complete_the_blanks), toastText())
        assertFalse(add.isFinishing)
        val nike = add.findViewById<ImageView>(R.id.page_nike)
        // Each tap on page_nike flips the icon, bg_icon_7 then nike; the third tap below returns
        // it to bg_icon_7, and the saved is_https of false links that icon to HTTPS being off.
        val icons = (0..1).map { nike.performClick(); shadowOf(nike.drawable).createdFromResId }
        assertEquals(listOf(R.drawable.bg_icon_7, R.drawable.nike), icons)
        nike.performClick()
        fields[3].setText("Thanks")
        save.performClick()
        idleUntil { add.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
        shadowOf(page).receiveResult(req, Activity.RESULT_OK, null)
        idleUntil { count == 1 }
        assertEquals("checkout", list.row(0).text(R.id.page_inspection_text))
        val saved = call(pagesUrl).getJSONArray("data").getJSONObject(0)
        // max_wait is stored as the integer 5 parsed from the text "5", not as a string.
        assertEquals(listOf<Any>(false, "/pay", 5, "Thanks"), listOf("is_https", "target_path", "max_wait", "expect_string").map { saved.get(it) })
    }

    @Test
    fun longPressConfirmedDeletesPageAndReloads() {
        openPageStats()
        addPagesAndPull("home")
        list.row(0).performLongClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The confirmation dialog names the page it is about to delete.
        assertEquals("Delete home?", dialog.findViewById<TextView>(R.id.dialog_text).text.toString())
        dialog.findViewById<View>(R.id.dialog_yes).performClick()
        idleUntil { count == 0 }
        // Settling after the count reaches zero checks that no later reload brings the page back.
        settle()
        assertEquals(0, count)
    }

    @Test
    fun rowOpensDetailWithAbnormalAreasFirst() {
        openPageStats()
        addPagesAndPull("a", "b", "c")
        list.row(2).performClick()
        val detail = launch(PageStatDetailActivity::class.java, shadowOf(page).nextStartedActivity).get()
        val areas = detail.findViewById<RecyclerView>(R.id.page_inspection_detail_recycler)
        idleUntil { areas.adapter!!.itemCount == 8 }
        val rows = (0..7).map { areas.row(it) }
        // For the third page, Tokyo is the single abnormal area, and it sits at the top ahead of
        // the seven normal ones.
        assertEquals("Japan (Tokyo)", rows[0].text(R.id.page_inspection_area))
        assertEquals(listOf("Abnormal") + List(7) { "Normal" },
            rows.map { it.text(R.id.page_inspection_status) })
    }
}
