/*
 * Collects a new page-status inspection for the site named by the "siteId" extra and submits it to
 * sites/{siteId}/page_stats. The page_nike image works as a toggle: it flips httpsEnabled and
 * swaps its icon. saveInspection trims the four text fields and builds the JSON only when
 * checkFieldsFilled accepts them.
 */
package com.pelvedex.devops

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.pelvedex.devops.common.checkFieldsFilled
import com.pelvedex.devops.common.setTransparentStatusBar
import com.pelvedex.devops.common.setupToolbar
import com.pelvedex.devops.common.submitForm
import kotlinx.android.synthetic.main.layout_add_page_inspection.*
import org.json.JSONObject

class AddPageStatActivity : AppCompatActivity() {

    private var name = ""
    private var targetPath = ""
    private var maxWait = ""
    private var expectString = ""
    private var httpsEnabled = true

    private var siteId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_add_page_inspection)
        setTransparentStatusBar(window)
        val toolbar = setupToolbar(this, R.string.page_status)
        val saveButton = toolbar.findViewById<TextView>(R.id.toolbar_button)
        saveButton.text = getString(R.string.save)
        siteId = intent.getStringExtra("siteId")!!

        saveButton.setOnClickListener { saveInspection() }

        // httpsEnabled starts as true, and the nike drawable marks the enabled state, while
        // bg_icon_7 marks the disabled one.
        page_nike.setOnClickListener {
            if (httpsEnabled) {
                httpsEnabled = false
                page_nike.setImageResource(R.drawable.bg_icon_7)
            } else {
                httpsEnabled = true
                page_nike.setImageResource(R.drawable.nike)
            }
        }
    }

    private fun saveInspection() {
        name = page_inspection_name.text.toString().trim()
        targetPath = page_inspection_target_path.text.toString().trim()
        maxWait = page_inspection_max_wait.text.toString().trim()
        expectString = page_inspection_expect_string.text.toString().trim()

        val items = arrayListOf(
                name, targetPath, maxWait, expectString
        )
        if (checkFieldsFilled(items)) {
            val obj = JSONObject().apply {
                put("name", name)
                put("is_https", httpsEnabled)
                put("target_path", targetPath)
                // The fill check rules out an empty value, but text such as "2.5" or "abc" still
                // makes toInt() throw NumberFormatException.
                put("max_wait", maxWait.toInt())
                put("expect_string", expectString)
            }
            submitForm(this, "sites/$siteId/page_stats", obj)
        }
    }
}
