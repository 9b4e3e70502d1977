/*
 * Shows the account's current webhook in one field and, on save, stores the trimmed text in
 * User.current before posting it as {"webhook": ...} to `users/settings` through submitForm.
 */
package com.pelvedex.devops

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.pelvedex.devops.common.setTransparentStatusBar
import com.pelvedex.devops.common.setupToolbar
import com.pelvedex.devops.common.submitForm
import com.pelvedex.devops.models.User
import org.json.JSONObject

/**
 * Sets the webhook that the service calls; an empty field clears it.
 */
class AddWebhookAcitivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_add_webhook)
        setTransparentStatusBar(window)
        val toolbar = setupToolbar(this, R.string.webhook)
        val saveButton = toolbar.findViewById<TextView>(R.id.toolbar_button)
        saveButton.text = getString(R.string.save)
        val webhookField = findViewById<EditText>(R.id.add_webHook)
        // A null webhook shows as an empty field.
        webhookField.text = SpannableStringBuilder(User.current.data.webhook ?: "")

        saveButton.setOnClickListener {
            // Unlike AddSiteActivity there is no blank check here, so an empty string is both
            // stored and sent.
            val webhook = webhookField.text.toString().trim()
            User.current.data.webhook = webhook
            submitForm(this, "users/settings", JSONObject().put("webhook", webhook))
        }

        findViewById<ImageView>(R.id.webHook_delete).setOnClickListener {
            // Clearing sends nothing by itself; a later save posts the empty string.
            webhookField.text = null
        }
    }
}
