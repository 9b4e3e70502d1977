/*
 * Handles the users/login reply. The error overload reenables the login button and shows a network
 * toast. The response overload stores the token through the shared editor and opens MainActivity
 * when ok is true, otherwise it shows the server's message.
 */
package com.pelvedex.devops

import android.content.Intent
import android.content.SharedPreferences
import com.pelvedex.devops.common.logError
import com.pelvedex.devops.common.showToast
import org.json.JSONObject

class LoginCallback(private val activity: LoginActivity, private val editor: SharedPreferences.Editor) : com.a.f.g {
    override fun a(error: com.a.d.a_2) {
        activity.btnLogin.isEnabled = true
        showToast(activity, activity.getString(R.string.network_problem), false)
    }

    override fun a(response: JSONObject?) {
        logError(response.toString())
        // The non-null assertion throws on a null response, and getBoolean throws a JSONException
        // if ok is missing.
        if (response!!.getBoolean("ok")) {
            val token = response.getString("token")
            editor.putString("token", token)
            editor.apply()
            activity.startActivity(Intent(activity, MainActivity::class.java))
            // Finishing removes the login screen from the back stack.
            activity.finish()
            return
        }
        showToast(activity, response.getString("message"), false)
    }
}
