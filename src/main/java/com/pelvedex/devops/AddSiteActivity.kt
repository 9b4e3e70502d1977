/*
 * Lets the user enter one domain and, on the toolbar's save button, posts it as {"domain": ...} to
 * the `sites` path through submitForm; the clear icon only empties the field.
 */
package com.pelvedex.devops

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.pelvedex.devops.common.checkFieldsFilled
import com.pelvedex.devops.common.setTransparentStatusBar
import com.pelvedex.devops.common.setupToolbar
import com.pelvedex.devops.common.submitForm
import org.json.JSONObject

/**
 * Adds a site by its domain; the caller reloads its list on RESULT_OK.
 */
class AddSiteActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_add_web)
        setTransparentStatusBar(window)
        val toolbar = setupToolbar(this, R.string.add_site)
        val saveButton = toolbar.findViewById<TextView>(R.id.toolbar_button)
        saveButton.text = getString(R.string.save)
        val domainField = findViewById<EditText>(R.id.add_web)

        saveButton.setOnClickListener {
            // Trimming means a field of only spaces counts as empty, so the check below stops it.
            val domain = domainField.text.toString().trim()
            // With the domain blank nothing is posted; DashboardTest expects the
            // please_complete_the_blanks toast in that case.
            if (checkFieldsFilled(arrayListOf(domain))) {
                submitForm(this, "sites", JSONObject().put("domain", domain))
            }
        }

        findViewById<ImageView>(R.id.web_delete).setOnClickListener {
            domainField.text = null
        }
    }
}
