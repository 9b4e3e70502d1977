/*
 * Adds or edits one SEO keyword for a site, and the "name" extra chooses the mode. An empty name
 * means create, which submits to sites/{siteId}/seos. Otherwise the "id" extra names the entry,
 * and the save button posts to sites/{siteId}/seos/{seoId}. The keyword field starts out filled
 * with the passed name, and the delete button only clears that field.
 */
package com.pelvedex.devops

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.pelvedex.devops.common.checkFieldsFilled
import com.pelvedex.devops.common.postFormWithResult
import com.pelvedex.devops.common.setTransparentStatusBar
import com.pelvedex.devops.common.setupToolbar
import com.pelvedex.devops.common.submitForm
import kotlinx.android.synthetic.main.layout_add_seo_check.*
import org.json.JSONObject

class AddSeoCheckActivity: AppCompatActivity() {

    private var siteId = ""
    private var keyword = ""
    private var seoId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.layout_add_seo_check)
        setTransparentStatusBar(window)
        val toolbar = setupToolbar(this, R.string.seo_info)
        val saveButton = toolbar.findViewById<TextView>(R.id.toolbar_button)
        saveButton.text = getString(R.string.save)

        siteId = intent.getStringExtra("siteId")!!
        // The `!!` means callers must pass "name" even when creating, using an empty string in
        // that case.
        keyword = intent.getStringExtra("name")!!
        // an empty keyword means a new SEO entry is being created
        if (keyword != "") seoId = intent.getStringExtra("id")!!
        add_keyword.text = SpannableStringBuilder(keyword)

        saveButton.setOnClickListener {
            // The mode follows the keyword passed in the intent and not the field's current text,
            // so clearing the field while editing still takes the update path.
            if (keyword == "") {
                createSeo()
            } else {
                updateSeo()
            }
        }

        seo_delete.setOnClickListener {
            add_keyword.text = null
        }
    }

    private fun createSeo() {
        // Unlike the other forms, this text is not trimmed, so a keyword made only of spaces
        // passes the fill check as long as checkFieldsFilled treats it as filled.
        val name = add_keyword.text.toString()
        val items = arrayListOf(
                name
        )
        if (checkFieldsFilled(items)) {
            val params = JSONObject()
            params.put("keyword", name)
            submitForm(this, "sites/$siteId/seos", params)
        }
    }

    /**
     * No fill check runs here, so an emptied field sends an empty keyword to the update endpoint.
     */
    private fun updateSeo() {
        val params = JSONObject().apply {
            put("keyword", add_keyword.text.toString())
        }
        postFormWithResult(this, "sites/$siteId/seos/$seoId", params)
    }
}
