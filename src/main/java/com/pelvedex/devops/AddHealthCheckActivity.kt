/*
 * Shows a form that creates a new health check for a site or edits an existing one, and the
 * "healthId" extra picks the mode. In edit mode, onCreate requests the stored check, and
 * HealthCheckLoadCallback copies it into the switches, the text fields and the activity's flag
 * fields. The three switch listeners keep httpsEnabled, renderEnabled and rule in step with the
 * switches, and both save paths read those fields rather than the switches themselves.
 * createHealthCheck validates the input and converts numbers before sending it, while
 * updateHealthCheck sends the raw field text with no check.
 */
package com.pelvedex.devops

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.a.d.a_2
import com.a.f.g
import com.google.gson.GsonBuilder
import com.pelvedex.devops.common.ApiClient
import com.pelvedex.devops.common.checkFieldsFilled
import com.pelvedex.devops.common.postFormWithResult
import com.pelvedex.devops.common.setTransparentStatusBar
import com.pelvedex.devops.common.setupToolbar
import com.pelvedex.devops.common.showToast
import com.pelvedex.devops.common.submitForm
import com.pelvedex.devops.models.HealthCheck
import kotlinx.android.synthetic.main.layout_add_check.*
import org.json.JSONObject

class AddHealthCheckActivity: AppCompatActivity() {

    private val gson = GsonBuilder().create()
    private var siteId = ""
    private var healthId = ""

    lateinit var nameView: EditText
    lateinit var targetPathView: EditText
    lateinit var httpCodeView: EditText
    lateinit var expectStringView: EditText
    lateinit var maxWaitTimeView: EditText

    private var name = ""
    private var targetPath = ""
    private var expectString = ""
    private var expectHttpCode = ""
    /**
     * Sent as max_wait on create when the wait-time field is left empty; an edit sends the field's
     * text instead.
     */
    private var maxWait = 10
    private var httpsEnabled = true
    private var renderEnabled = false
    private var rule: String = "exact_match"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_add_check)
        setTransparentStatusBar(window)
        val toolbar = setupToolbar(this, R.string.health_check)
        val saveButton = toolbar.findViewById<TextView>(R.id.toolbar_button)
        saveButton.text = getString(R.string.save)
        // The `!!` throws if the extra is missing, so callers must always pass both siteId and
        // healthId, using "false" for a new check.
        siteId = intent.getStringExtra("siteId")!!
        healthId = intent.getStringExtra("healthId")!!

        nameView = findViewById(R.id.health_check_name)
        targetPathView = findViewById(R.id.health_check_target_path)
        httpCodeView = findViewById(R.id.health_check_expect_http_code)
        expectStringView = findViewById(R.id.health_check_expect_string)
        maxWaitTimeView = findViewById(R.id.max_wait_time_edit)

        // healthId is "false" when a new health check is being created
        if (healthId != "false") {
            ApiClient.get("sites/$siteId/health_checks/$healthId", null, HealthCheckLoadCallback(this), this)
        }

        saveButton.setOnClickListener {
            if (healthId == "false") {
                createHealthCheck()
            } else {
                updateHealthCheck()
            }
        }

        // The three listeners below run only when the switches change, so the fields keep their
        // initial values until the user toggles a switch or the load callback sets them.
        render_switch.setOnCheckedChangeListener { _, isChecked ->
            renderEnabled = isChecked }


        http_switch.setOnCheckedChangeListener { _, isChecked ->
            httpsEnabled = isChecked }

        // A checked switch means "exact_match" and an unchecked one means "partial_match", so
        // toggling the switch can only ever produce one of these two values.
        match_switch.setOnCheckedChangeListener { _, isChecked ->
            rule = if (isChecked) "exact_match" else "partial_match"
        }
    }

    private fun createHealthCheck() {
        // These synthetic views have the same ids as nameView and the other fields bound in
        // onCreate, so they read the same widgets.
        name = health_check_name.text.toString().trim()
        targetPath = health_check_target_path.text.toString().trim()
        expectHttpCode = health_check_expect_http_code.text.toString().trim()
        expectString = health_check_expect_string.text.toString().trim()

        val items = arrayListOf(
                name, targetPath, expectHttpCode, expectString
        )

        // The max-wait field is not in the list, so it may stay empty while the other four must be
        // filled.
        if (checkFieldsFilled(items)) {
            val params = JSONObject()
            params.put("name", name)
            params.put("is_https", httpsEnabled)
            // Text that is not a number also falls back, so "5s" sends 10.
            params.put("max_wait", maxWaitTimeView.text.toString().trim().toIntOrNull() ?: maxWait)
            params.put("render", renderEnabled)
            params.put("rule", rule)
            params.put("target_path", targetPath)
            // toInt() throws NumberFormatException on text that isn't a whole number; the check
            // above keeps the code field from being empty.
            params.put("expect_http_code", expectHttpCode.toInt())
            params.put("expect_string", expectString)
            submitForm(this, "sites/$siteId/health_checks", params)
        }
    }

    private fun updateHealthCheck() {
        // The views' Editable text goes in as it is, untrimmed and unchecked, so expect_http_code
        // and max_wait are not converted to Int here as they are in createHealthCheck.
        val obj = JSONObject().apply {
            put("name", nameView.text)
            put("target_path", targetPathView.text)
            put("is_https", httpsEnabled)
            put("expect_http_code", httpCodeView.text)
            put("expect_string", expectStringView.text)
            put("max_wait", maxWaitTimeView.text)
            put("rule", rule)
            put("render", renderEnabled)
        }
        postFormWithResult(this, "sites/$siteId/health_checks/$healthId", obj)
    }

    // Fills the form with the health check loaded from the server
    class HealthCheckLoadCallback(val activity: AddHealthCheckActivity) : g {
        /**
         * If respObj is null or "ok" is false, HealthCheck.current is left unchanged, and the form
         * is still filled from whatever it already held.
         */
        override fun a(respObj: JSONObject?) {
            if (respObj != null) {
                if (respObj.getBoolean("ok")) {
                    HealthCheck.current = activity.gson.fromJson(respObj.getJSONObject("data").toString(), HealthCheck::class.java)
                }
            }
            activity.render_switch.isChecked = HealthCheck.current.render
            activity.renderEnabled = HealthCheck.current.render

            // Any rule other than "exact_match" shows the switch as off, but the field keeps the
            // server's value until the switch is toggled.
            activity.match_switch.isChecked = HealthCheck.current.rule == "exact_match"
            activity.rule = HealthCheck.current.rule.toString()

            activity.http_switch.isChecked = HealthCheck.current.is_https
            activity.httpsEnabled = HealthCheck.current.is_https

            // The EditText text property needs an Editable, so each value is wrapped in a
            // SpannableStringBuilder.
            activity.nameView.text = SpannableStringBuilder(HealthCheck.current.name)
            activity.targetPathView.text = SpannableStringBuilder(HealthCheck.current.target_path)
            activity.httpCodeView.text = SpannableStringBuilder(HealthCheck.current.expect_http_code.toString())
            activity.expectStringView.text = SpannableStringBuilder(HealthCheck.current.expect_string)
            activity.maxWaitTimeView.text = SpannableStringBuilder(HealthCheck.current.max_wait.toString())
        }

        /**
         * This path only shows a toast, so the form stays unfilled and saving still sends its
         * current contents.
         */
        override fun a(err: a_2) {
            activity.showToast(activity.getString(R.string.network_problem), false)
        }
    }

}
