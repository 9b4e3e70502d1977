/*
 * Tests the SEO keyword list and detail screens, the ranking screen and the SSL certificate
 * screen, using helpers from SiteScreenTest. Each test begins with freshSite or freshSites, and
 * the server data a site or keyword gets depends on its order, as the comments beside the helpers
 * record. seoList posts keywords and opens the list, waiting for one row per keyword; seoDetail
 * then taps the last keyword and follows it into the detail screen. Charts are checked by point
 * count and value range after each tab or card click.
 */
package com.pelvedex.devops

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.LineChart
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat

@RunWith(RobolectricTestRunner::class)
class SeoRankingSslTest : SiteScreenTest() {
    // A site's keywords in order: google 3, baidu unranked, bing 8; all unranked;
    // baidu 15, google 27, bing absent; no data yet.
    private fun seoList(site: String, vararg keywords: String): Pair<SeoCheckActivity, RecyclerView> {
        // Keywords are posted before the list opens, so its first load already includes them.
        keywords.forEach { post("sites/$site/seos", JSONObject().put("keyword", it)) }
        val list = open(SeoCheckActivity::class.java, site)
        val recycler = list.findViewById<RecyclerView>(R.id.seo_check_recycler)
        idleUntil { recycler.count() == keywords.size }
        return list to recycler
    }

    private fun seoDetail(site: String, vararg keywords: String): SeoCheckDetailActivity {
        val (list, recycler) = seoList(site, *keywords)
        // Tapping the last row picks the data case that matches the keyword count: one keyword
        // gives the Google 3 case, three give the Baidu 15 case with no Bing data.
        recycler.row(keywords.size - 1).performClick()
        return list.follow(SeoCheckDetailActivity::class.java)
    }

    private fun SeoCheckDetailActivity.slots() =
        listOf(R.id.engine1, R.id.ranking1, R.id.engine2, R.id.ranking2, R.id.engine3, R.id.ranking3).map { text(it) }

    @Test
    fun seoListShowsRanksAddsAndDeletesKeywordsAndRefreshes() {
        val site = freshSite()
        val (list, recycler) = seoList(site, "a", "b", "c")
        // Each row shows the keyword's best rank across engines: 3 from Google 3 and Bing 8, not
        // ranked when no engine ranks it, and 15 from Baidu 15 and Google 27.
        assertEquals(listOf("3", list.getString(R.string.not_ranked), "15"), recycler.texts(R.id.seo_check_rank))
        list.click(R.id.seo_check_add)
        val started = shadowOf(list).nextStartedActivityForResult
        val add = launch(AddSeoCheckActivity::class.java, started.intent).get()
        add.click(R.id.toolbar_button)
        assertEquals(add.getString(R.string.please_complete_the_blanks), toastText())
        add.type(R.id.add_keyword, "d")
        add.click(R.id.toolbar_button)
        idleUntil { add.isFinishing }
        // The first row's card is taken before the reloads, so the click below lands on a view
        // from the old list.
        val first = recycler.at(0, R.id.seo_check_cardView)
        repeat(2) { shadowOf(list).receiveResult(started.intent, shadowOf(add).resultCode, null) }
        first.performClick() // before the two reloads answer
        assertEquals("a", shadowOf(list).nextStartedActivity.getStringExtra("name"))
        settle()
        // Exactly four rows after settling shows that the two reloads replaced the list; the new
        // keyword "d" falls in the no-data case.
        assertEquals(4, recycler.count())
        assertEquals(list.getString(R.string.no_data), recycler.texts(R.id.seo_check_rank)[3])
        recycler.row(0).performLongClick()
        // Confirming the long-press dialog deletes the first keyword, "a".
        confirmDialog()
        idleUntil { recycler.count() == 3 }
        assertEquals(listOf("b", "c", "d"), recycler.texts(R.id.seo_check_text))
        post("sites/$site/seos", JSONObject().put("keyword", "e"))
        // "e" exists only on the server until the pull reloads the list.
        pullToRefresh(list.findViewById(R.id.seo_check_SRL))
        idleUntil { recycler.count() == 4 }
    }

    @Test
    fun seoDetailOrdersEnginesSwitchesTheChartAndEdits() {
        val site = freshSite()
        val detail = seoDetail(site, "shoes")
        val chart = detail.findViewById<LineChart>(R.id.seoCharts)
        idleUntil { detail.text(R.id.engine1) == "Google" && chart.data != null }
        // Engines are ordered by rank, ranked ones first: Google 3, Bing 8, then the unranked
        // Baidu, and the icons follow the same order.
        assertEquals(listOf("Google", "3", "Bing", "8", "Baidu", detail.getString(R.string.not_ranked)), detail.slots())
        assertEquals(listOf(R.drawable.google, R.drawable.bing, R.drawable.baidu),
            listOf(R.id.seo_engine1, R.id.seo_engine2, R.id.seo_engine3).map { detail.res(it) })
        // The first slot's chart holds seven points near Google's rank 3.
        assertTrue(chart.values().size == 7 && chart.values().all { it in 2f..4f })
        detail.click(R.id.seo_rank2)
        idleUntil { chart.values().all { it in 6f..10f } }
        // After the tap the chart follows Bing's rank near 8, and only the selected rank card
        // shows the on icon.
        assertEquals(listOf(R.drawable.icon_seo_off, R.drawable.icon_seo_on, R.drawable.icon_seo_off),
            listOf(R.id.seo_rank1, R.id.seo_rank2, R.id.seo_rank3).map { detail.bg(it) })
        detail.click(R.id.seo_day)
        idleUntil { chart.values().size == 24 }

        detail.click(R.id.toolbar_button)
        val edit = detail.follow(AddSeoCheckActivity::class.java)
        // The edit screen opens filled with the current keyword; seo_delete clears it.
        edit.click(R.id.seo_delete)
        assertEquals("", edit.text(R.id.add_keyword))
        edit.type(R.id.add_keyword, "boots")
        edit.click(R.id.toolbar_button)
        idleUntil { edit.isFinishing }
        // The reopened list holds one keyword, "boots", so the edit renamed the keyword instead of
        // adding another.
        val again = open(SeoCheckActivity::class.java, site).findViewById<RecyclerView>(R.id.seo_check_recycler)
        idleUntil { again.count() == 1 }
        assertEquals(listOf("boots"), again.texts(R.id.seo_check_text))
    }

    @Test
    fun seoDetailIgnoresARankTapWhenTheDetailsFailed() {
        val detail = launch(SeoCheckDetailActivity::class.java, Intent().putExtra("siteId", freshSite())
            .putExtra("id", "gone").putExtra("name", "gone")).get()
        // The id "gone" makes the detail load fail with the unknown_error toast; a rank tap after
        // that must leave the chart with no data.
        idleUntil { toastText() == detail.getString(R.string.unknown_error) }
        detail.click(R.id.seo_rank1)
        settle()
        assertEquals(null, detail.findViewById<LineChart>(R.id.seoCharts).data)
    }

    @Test
    fun seoDetailPutsAnEngineWithoutDataLast() {
        val detail = seoDetail(freshSite(), "a", "b", "c")
        idleUntil { detail.text(R.id.engine1) == "Baidu" }
        // Ranked engines come first, in rank order, and Bing without data goes last.
        assertEquals(listOf("Baidu", "15", "Google", "27", "Bing", detail.getString(R.string.no_data)), detail.slots())
    }

    @Test
    fun rankingShowsBothRanksTheFlagAndAChartPerTypeAndPeriod() {
        val ranking = open(RankingActivity::class.java, freshSite()) // global 1520, national 214, us
        val chart = ranking.findViewById<LineChart>(R.id.ranking_charts)
        idleUntil { ranking.text(R.id.ranking_text1) == "1520" && chart.data != null }
        assertEquals("214", ranking.text(R.id.ranking_text2))
        assertEquals(R.drawable.flag_us, ranking.res(R.id.ranking_icon2))
        // The range is 1520 ± 20%: 1520 × 0.8 = 1216 and 1520 × 1.2 = 1824.
        assertTrue(chart.values().size == 7 && chart.values().all { it in 1216f..1824f })
        ranking.click(R.id.ranking_cardView2)
        // The national range is 214 ± 20%: 171.2 to 256.8, widened to 171 and 257.
        idleUntil { chart.values().all { it in 171f..257f } }
        val titles = listOf(R.id.ranking_title1, R.id.ranking_title2)
        // The selected card's title turns white, and the other keeps #565A7D.
        assertEquals(listOf(Color.parseColor("#565A7D"), Color.WHITE), titles.map { ranking.findViewById<TextView>(it).currentTextColor })
        ranking.click(R.id.ranking_day)
        idleUntil { chart.values().size == 24 }
        ranking.click(R.id.ranking_cardView1)
        // Going back to the global card restores the global range while the day period stays
        // selected.
        idleUntil { chart.values().all { it in 1216f..1824f } }
    }

    @Test
    fun aRankOfZeroIsNotRanked() {
        val ranking = open(RankingActivity::class.java, freshSite(4)) // global 48210, national 0, de
        idleUntil { ranking.text(R.id.ranking_text1) == "48210" }
        // A national rank of 0 reads as not ranked, while the country flag still shows.
        assertEquals(ranking.getString(R.string.not_ranked), ranking.text(R.id.ranking_text2))
        assertEquals(R.drawable.flag_de, ranking.res(R.id.ranking_icon2))
    }

    /**
     * A non-empty issuer text is taken as the sign that the certificate has loaded.
     */
    private fun ssl(site: String) = open(SSLActivity::class.java, site).also { idleUntil { it.text(R.id.issuer_text) != "" } }

    private fun SSLActivity.explanation() = listOf(R.id.explain_title, R.id.explain_text_line, R.id.explain_text)
        .map { findViewById<View>(it).visibility }.distinct().single()

    @Test
    fun sslShowsTheCertificateAndExplainsByErrorCodeThenStatus() {
        // Status and error code: 0 0 (212 days left), 1 1, 2 2, 2 1.
        val (valid, soon, invalid, sooner) = freshSites(4).map { ssl(it) }
        assertEquals(Color.parseColor("#00E4A6"), valid.bg(R.id.SSL_light))
        assertEquals(listOf("s1.example.org", "Example Trust RSA CA 2018", "s1.example.org\nwww.s1.example.org",
            SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis() + 212 * 86_400_000L)),
            listOf(R.id.common_name_text, R.id.issuer_text, R.id.sans_text, R.id.not_after_text).map { valid.text(it) })
        assertEquals(View.GONE, valid.explanation())
        val shown = listOf(soon, invalid, sooner)
        assertTrue(shown.all { it.explanation() == View.VISIBLE })
        // Error code 2 gives the invalid text; with error code 1, status 1 gives the ten-day
        // warning and status 2 the three-day one.
        assertEquals(listOf(R.string.certificate_will_expire_in_10days, R.string.certificate_is_invalid,
            R.string.Certificate_will_expire_in_3days).map { valid.getString(it) }, shown.map { it.text(R.id.explain_text) })
    }
}
