/*
 * Lets the user change their password. The save button stays disabled until the new password and
 * its confirmation match, and submit posts all three fields to users/change_password. A successful
 * reply carries a token that replaces the stored "token" preference. The reply's message is shown
 * as a toast whether or not the change succeeded.
 */
package com.pelvedex.devops

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.a.d.a_2
import com.a.f.g
import com.pelvedex.devops.common.ApiClient
import com.pelvedex.devops.common.bindTextWatcher
import com.pelvedex.devops.common.getPreferences
import com.pelvedex.devops.common.setTransparentStatusBar
import com.pelvedex.devops.common.setupToolbar
import com.pelvedex.devops.common.showToast
import org.json.JSONObject

class ChangePasswordActivity : AppCompatActivity() {

    private var token = ""

    private lateinit var oldPassword: EditText
    private lateinit var newPassword: EditText
    private lateinit var confirmPassword: EditText
    private lateinit var btnSave: Button

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_change_password)
        setTransparentStatusBar(window)

        setupToolbar(R.string.change_password)

        oldPassword = findViewById(R.id.old_password)
        newPassword = findViewById(R.id.new_password)
        confirmPassword = findViewById(R.id.confirm_password)
        btnSave = findViewById(R.id.btn_save)
        // Starts disabled; only updateSaveButton, run on edits to the new or confirmation field,
        // can enable it.
        btnSave.alpha = 0.5f
        btnSave.isEnabled = false
        btnSave.setOnClickListener { submit() }
        // Edits to the old password field are not watched, so they never change the button state.
        confirmPassword.bindTextWatcher { updateSaveButton() }
        newPassword.bindTextWatcher { updateSaveButton() }
    }

    /**
     * Edits to the new password and to the confirmation field both trigger this.
     */
    private fun updateSaveButton() {
        // Plain string equality: "abc" against "ab" disables the button and sets an error on the
        // confirmation field, while two empty fields count as a match and enable it.
        val passwordsMatch = newPassword.text.toString() == confirmPassword.text.toString()
        if (!passwordsMatch) {
            confirmPassword.error = getString(R.string.password_different)
            btnSave.alpha = 0.5f
            btnSave.isEnabled = false
        } else {
            btnSave.alpha = 1f
            btnSave.isEnabled = true
        }
    }

    private fun submit() {
        val oldPass = oldPassword.text.toString()
        val newPass = newPassword.text.toString()
        val confirmPass = confirmPassword.text.toString()

        // Read before the request so the success handler can write the new token into it.
        val preferences = getPreferences()

        val jsonObject = JSONObject()
        with(jsonObject) {
            put("oldPassword", oldPass)
            put("newPassword", newPass)
            put("passwordConfirmation", confirmPass)
        }

        // The object is handed to ApiClient.post inside apply, so its two overrides receive the
        // outcome of this one request.
        object : g {
            override fun a(response: JSONObject?) {
                // The reply's "ok" flag picks the branch; only on success is the token saved, and
                // both branches show the reply's "message".
                if (response!!.getBoolean("ok")) {
                    token = response.getString("token")
                    with(preferences.edit()) {
                        putString("token", token)
                        apply()
                    }
                    val message = response.getString("message")
                    showToast(message, true)
                } else {
                    val message = response.getString("message")
                    showToast(message, false)
                }
            }

            override fun a(error: a_2?) {
                // On a request failure, save is re-enabled and a generic network message is shown
                // instead of a server message.
                btnSave.isEnabled = true
                showToast(getString(R.string.network_problem), false)
            }

        }.apply { ApiClient.post(this@ChangePasswordActivity, "users/change_password", jsonObject, this) }
    }
}
