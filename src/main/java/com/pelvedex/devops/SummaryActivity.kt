/*
 * Site summary screen. It rebuilds a Site from the JSON string passed in the "site" intent extra
 * and shows its domain in the custom toolbar title. It colours the health and SSL indicators from
 * the site's status values and shows its ranking as text. It then wires seven detail rows, and
 * each row opens its own activity with only the site's id passed as "siteId". The toolbar's
 * navigation icon closes the screen.
 */
package com.pelvedex.devops

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.pelvedex.devops.common.setLevelBackground
import com.pelvedex.devops.common.setTransparentStatusBar
import com.pelvedex.devops.models.Site

class SummaryActivity : AppCompatActivity() {
    /**
     * One default Gson instance for the activity, used only to parse the incoming extra.
     */
    private val gson: Gson = GsonBuilder().create()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_summary)
        setTransparentStatusBar(window)
        // If the "site" extra is absent, Gson returns null and the next access to site throws.
        val site = gson.fromJson(intent.getStringExtra("site"), Site::class.java)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // The built-in title is cleared so the domain appears only in the toolbar_title TextView.
        supportActionBar?.setTitle("")
        val titleView: TextView = toolbar.findViewById(R.id.toolbar_title)
        titleView.text = site.domain
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        val globalLatency = findViewById<LinearLayout>(R.id.global_latency)
        val healthLight = findViewById<ImageView>(R.id.health_light)
        val sslLight = findViewById<ImageView>(R.id.SSL_light)
        // The raw status values and target views go to setLevelBackground, which chooses the
        // background for each level.
        setLevelBackground(site.data.health_check_status, healthLight)
        setLevelBackground(site.data.ssl_status, sslLight)

        // Set the text of the summary_ranking TextView
        val summaryRanking: TextView = findViewById(R.id.summary_ranking)
        val ranking = site.data.ranking
        // A null ranking shows the pending string and -1 shows no_record; any other value is shown
        // as its number, for example 42 becomes "42".
        val rankingText = when (ranking) {
            null -> getString(R.string.pending)
            -1 -> getString(R.string.no_record)
            else -> site.data.ranking.toString()
        }
        summaryRanking.text = rankingText

        globalLatency.setOnClickListener {
            val intent = Intent(this, GlobalLatencyActivity::class.java)
            // Every detail row passes the site id rather than the whole serialized site.
            intent.putExtra("siteId", site.id)
            startActivity(intent)
        }

        val globalResolving = findViewById<LinearLayout>(R.id.global_resolving)
        globalResolving.setOnClickListener {
            val intent = Intent(this, GlobalResolvingActivity::class.java)
            intent.putExtra("siteId", site.id)
            startActivity(intent)
        }
        val healthCheck = findViewById<LinearLayout>(R.id.health_check)
        healthCheck.setOnClickListener {
            val intent = Intent(this, HealthCheckActivity::class.java)
            intent.putExtra("siteId", site.id)
            startActivity(intent)
        }
        val rankingLayout = findViewById<LinearLayout>(R.id.ranking)
        rankingLayout.setOnClickListener {
            val intent = Intent(this, RankingActivity::class.java)
            intent.putExtra("siteId", site.id)
            startActivity(intent)
        }
        val seoCheck = findViewById<LinearLayout>(R.id.seo_check)
        seoCheck.setOnClickListener {
            val intent = Intent(this, SeoCheckActivity::class.java)
            intent.putExtra("siteId", site.id)
            startActivity(intent)
        }
        val ssl = findViewById<LinearLayout>(R.id.SSL)
        ssl.setOnClickListener {
            val intent = Intent(this, SSLActivity::class.java)
            intent.putExtra("siteId", site.id)
            startActivity(intent)
        }
        // The page_stat row is looked up inline but follows the same id-passing pattern as the
        // others.
        findViewById<LinearLayout>(R.id.page_stat).setOnClickListener {
            val intent = Intent(this, PageStatActivity::class.java)
            intent.putExtra("siteId", site.id)
            startActivity(intent)
        }
    }
}
