/*
 * Shows the login form, prefilled with the last entered username from shared preferences, and
 * posts the credentials to users/login. The same preferences editor is handed to LoginCallback,
 * which stores the token when the server accepts the login.
 */
package com.pelvedex.devops

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.pelvedex.devops.common.ApiClient
import com.pelvedex.devops.common.getPreferences
import com.pelvedex.devops.common.setTransparentStatusBar
import org.json.JSONObject

class LoginActivity : AppCompatActivity() {
    private lateinit var goSignUp: Button
    /**
     * Internal so LoginCallback can reenable it after a network error.
     */
    internal lateinit var btnLogin: Button
    private lateinit var email: EditText
    private lateinit var password: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_login)
        setTransparentStatusBar(window)

        goSignUp = findViewById(R.id.go_signup)
        btnLogin = findViewById(R.id.btn_login)
        email = findViewById(R.id.login_email)
        password = findViewById(R.id.login_password)

        goSignUp.setOnClickListener {
            startActivity(Intent(this, SignUpActivity::class.java))
        }
        btnLogin.setOnClickListener {
            login()
        }
        
        // An empty string is shown when no username was saved yet.
        val preferences = getPreferences(this)
        email.setText(preferences.getString("username", ""))
    }

    private fun login() {
        val email = this.email.text.toString()
        val password = this.password.text.toString()

        // The username is saved before the request is sent, so it is kept for the next launch even
        // when login fails.
        val editor = getPreferences(this).edit()
        editor.putString("username", email)
        editor.apply()

        val jsonObject = JSONObject()
        jsonObject.put("username", email)
        jsonObject.put("password", password)

        ApiClient.post(this, "users/login", jsonObject, LoginCallback(this, editor))
    }

}
