/*
 * Runs the settings screen: logout, password change, update check, webhook setup, and a
 * push-notification switch. The switch state is kept in pushDisabled, copied into
 * User.current.data, and posted to "users/settings" by updatePushSetting. Logout asks for
 * confirmation, then unbinds the user's push alias, removes the stored token, and moves to the
 * login screen.
 */
package com.pelvedex.devops

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Switch
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import com.a.d.a_2 as HttpError
import com.a.f.g as ResponseCallback
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.pelvedex.devops.common.ApiClient
import com.pelvedex.devops.common.checkForUpdate
import com.pelvedex.devops.common.getPreferences
import com.pelvedex.devops.common.setTransparentStatusBar
import com.pelvedex.devops.common.setupToolbar
import com.pelvedex.devops.common.showConfirmDialog
import com.pelvedex.devops.common.showToast
import com.pelvedex.devops.models.User
import org.json.JSONObject

class SettingsActivity : AppCompatActivity() {
    private var pushDisabled = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_setting)
        setTransparentStatusBar(window)
        setupToolbar(this, R.string.setting)
        // Taken from the current user, so the switch starts from the saved setting.
        pushDisabled = User.current.data.push_disabled
        findViewById<CardView>(R.id.logOut).setOnClickListener {
            //显示确定注销的dialog
            logout(this)
        }
        findViewById<CardView>(R.id.change_password).setOnClickListener {
            startActivity(Intent(this, ChangePasswordActivity::class.java))
        }
        //check for update
        findViewById<CardView>(R.id.update).setOnClickListener {
            checkForUpdate(true)
        }
        val pushSwitch = findViewById<Switch>(R.id.set_switch)
        // The checked state is set before the listener is attached, so this initial value doesn't
        // send a request.
        pushSwitch.isChecked = !pushDisabled
        findViewById<Switch>(R.id.set_switch).setOnCheckedChangeListener { _, isPushEnabled ->
            pushDisabled = !isPushEnabled
            User.current.data.push_disabled = pushDisabled
            updatePushSetting()
        }
        findViewById<CardView>(R.id.webHook).setOnClickListener {
            startActivity(Intent(this, AddWebhookAcitivity::class.java))
        }

    }

    private fun logout(activity: Activity) {
        activity.showConfirmDialog(activity.getString(R.string.logout_dialog)) {
            val alias = User.current.id
            // With no user id, the alias unbind is skipped. A failed unbind is ignored, and logout
            // goes on.
            if (alias != null) {
                PushServiceFactory.getCloudPushService().removeAlias(alias, object : CommonCallback {
                    override fun onSuccess(s: String?) {
                        Log.d("SettingsActivity", "Unbound alias $alias")
                    }

                    override fun onFailed(s1: String?, s2: String?) {

                    }

                })
            }
            val editor = getPreferences(this).edit()
            // Only the "token" key is removed, and other preferences stay.
            editor.remove("token")
            editor.apply()
            // The caller gets RESULT_OK, then the login screen opens and this activity finishes.
            setResult(Activity.RESULT_OK)
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
    }

    private fun updatePushSetting() {
        val params = JSONObject()
        // Turning the switch off sends {"push_disabled": true}.
        params.put("push_disabled", pushDisabled)
        ApiClient.post(this, "users/settings", params, object : ResponseCallback {
            override fun a(error: HttpError) {
                showToast(this@SettingsActivity, getString(R.string.network_problem), false)
            }

            override fun a(response: JSONObject) {
                // When "ok" is false, the server's "message" is shown. getBoolean throws if "ok"
                // is absent.
                if (!response.getBoolean("ok")) {
                    showToast(this@SettingsActivity, response.getString("message"), false)
                }
            }

        })
    }
}
