/*
 * Shows the SSL certificate details of a site passed in by id. onCreate requests the site's
 * certificate list and copies the first entry's fields into the activity. It then calls
 * renderCertificate, which reads those fields to fill the views, so the copy must finish first. An
 * empty list shows an error toast and leaves the views unfilled.
 */
package com.pelvedex.devops

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.pelvedex.devops.ResourceIds.Id as ViewIds
import com.pelvedex.devops.common.fetchData
import com.pelvedex.devops.common.setLevelBackground
import com.pelvedex.devops.common.setTransparentStatusBar
import com.pelvedex.devops.common.setupToolbar
import com.pelvedex.devops.common.showToast
import java.text.SimpleDateFormat

class SSLActivity: AppCompatActivity() {

    /**
     * These hold defaults until the response arrives. status drives setLevelBackground and,
     * together with errorCode, chooses which explanation shows.
     */
    private var status = 0
    private var siteId = ""
    private var issuer = ""
    private var commonName = ""
    private var sans = ""
    /**
     * Seconds since the epoch, multiplied by 1000 into milliseconds when formatted.
     */
    private var notAfter: Long? = null
    private var errorCode = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_ssl)
        setTransparentStatusBar(window)

        setupToolbar(this, R.string.ssl_check)

        siteId = this.intent.getStringExtra("siteId")!!

        fetchData(
            url = "sites/$siteId/ssls",
            params = null,
            callback = { result ->
                if (result.length() > 0) {
                    // status falls back to 1 and not_after to 0 when missing; an expiry of 0
                    // formats as the epoch's first day in the device time zone.
                    status = result.getJSONObject(0).optInt("status", 1)
                    commonName =
                        result.getJSONObject(0).optString("common_name", getString(R.string.no_data))
                    issuer =
                        result.getJSONObject(0).optString("issuer", getString(R.string.no_data))
                    sans = result.getJSONObject(0).optString("sans", getString(R.string.no_data))
                    notAfter = result.getJSONObject(0).optLong("not_after", 0L)
                    errorCode = result.getJSONObject(0).optInt("error_code", 0)
                    renderCertificate(this)
                } else
                    showToast(this, getString(R.string.unknown_error), false)
            }
        )
    }

    companion object {
        fun renderCertificate(activity: SSLActivity) {
            setLevelBackground(activity.status, activity.findViewById(ViewIds.SSL_light))

            activity.findViewById<TextView>(ViewIds.common_name_text).text = activity.commonName
            activity.findViewById<TextView>(ViewIds.issuer_text).text = activity.issuer

            // Space-separated names go one per line, so "a.com b.com" becomes "a.com" and "b.com"
            // on two lines; the empty prefix and postfix add nothing.
            val formattedSans = activity.sans.split(" ")
                .joinToString(separator = "\n", prefix = "", postfix = "")
            activity.findViewById<TextView>(ViewIds.sans_text).text = formattedSans
            // Formats with the device's default time zone and locale; notAfter is non-null here
            // because the callback sets it before this call.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd")
            activity.findViewById<TextView>(ViewIds.not_after_text).text =
                dateFormat.format(activity.notAfter!! * 1000L)
            val explainText = activity.findViewById<TextView>(ViewIds.explain_text)

            // errorCode 2 wins whatever the status, and errorCode 1 picks a message only for
            // status 1 or 2. Anything else, such as errorCode 1 with status 3, hides the
            // explanation text, its divider line and its title.
            when {
                activity.errorCode == 2 -> {
                    explainText.text = activity.getString(R.string.certificate_is_invalid)
                }
                activity.errorCode == 1 && activity.status == 1 -> {
                    explainText.text = activity.getString(R.string.certificate_will_expire_in_10days)
                }
                activity.errorCode == 1 && activity.status == 2 -> {
                    explainText.text = activity.getString(R.string.Certificate_will_expire_in_3days)
                }
                else -> {
                    explainText.visibility = View.GONE
                    activity.findViewById<View>(ViewIds.explain_text_line).visibility = View.GONE
                    activity.findViewById<TextView>(ViewIds.explain_title).visibility = View.GONE
                }
            }
        }
    }
}
