/*
 * Sign-up screen that checks the email-or-mobile, password and confirmation fields as the user
 * types, and enables the sign-up button only while all three checks pass. A click posts the
 * username and password as JSON to "users/signup" through ApiClient. If the response's "ok" is
 * true, the username and the returned token are saved in preferences, MainActivity opens and this
 * screen closes. Otherwise the server's message is shown as a toast. The login button only closes
 * this screen.
 */
package com.pelvedex.devops

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.a.f.g
import com.pelvedex.devops.common.ApiClient
import com.pelvedex.devops.common.Validators
import com.pelvedex.devops.common.bindTextWatcher
import com.pelvedex.devops.common.getPreferences
import com.pelvedex.devops.common.setTransparentStatusBar
import com.pelvedex.devops.common.showToast
import org.json.JSONObject

class SignUpActivity : AppCompatActivity() {
    private lateinit var emailField: EditText
    private lateinit var passwordField: EditText
    private lateinit var confirmPasswordField: EditText
    private lateinit var signUpButton: Button
    private lateinit var loginButton: Button

    /**
     * All three flags start false, so the button stays disabled until every field has been edited
     * and passes its check; updateSignUpButton reads all three together.
     */
    private var isEmailValid = false
    private var isPasswordValid = false
    private var isConfirmPasswordValid = false
    /**
     * Set only from a response whose "ok" is true, just before it is saved under "token".
     */
    private var token: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_signup)

        setTransparentStatusBar(window)

        emailField = findViewById(R.id.signup_email)
        passwordField = findViewById(R.id.signup_password)
        confirmPasswordField = findViewById(R.id.confirm_password)
        signUpButton = findViewById(R.id.btn_singup)
        loginButton = findViewById(R.id.go_login)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle("")

        // Matches the disabled look that updateSignUpButton uses, because no field has been
        // checked yet.
        signUpButton.alpha = 0.5f
        signUpButton.isEnabled = false

        signUpButton.setOnClickListener {
            val email = emailField.text.toString()
            val password = passwordField.text.toString()
            // Read when the button is clicked and captured by the response object below, which
            // writes to it later.
            val preferences = getPreferences(this)
            val postData = JSONObject()
            // Sent under "username" even though validateEmail also accepts a mobile number here.
            postData.put("username", email)
            postData.put("password", password)

            ApiClient.post(this, "users/signup", postData, object : g {
                // Re-enables the button and shows the network_problem string as a short toast.
                override fun a(error: com.a.d.a_2?) {
                    signUpButton.isEnabled = true
                    val msg = getString(R.string.network_problem)
                    showToast(this@SignUpActivity, msg, false)
                }

                override fun a(response: JSONObject?) {
                    // A null response throws at the !! here, and a missing "ok" key throws a
                    // JSONException.
                    val status = response!!.getBoolean("ok")
                    if (status) {
                        token = response.getString("token")
                        val editor = preferences.edit()
                        editor.putString("username", email)
                        editor.putString("token", token)
                        // SplashActivity only checks whether "token" exists, so saving it here
                        // lets the next launch skip the login screen.
                        editor.apply()
                        startActivity(Intent(this@SignUpActivity, MainActivity::class.java))
                        // Closing this activity means back from MainActivity does not return to
                        // sign-up.
                        finish()
                    }else{
                        // The failure text comes from the server's "message" field, not from a
                        // local string.
                        val msg = response.getString("message")
                        showToast(this@SignUpActivity, msg, false)
                    }
                }
            })
        }

        loginButton.setOnClickListener {
            // Returns to whatever activity sits beneath this one on the back stack.
            finish()
        }

        // Each watcher rechecks its own field and then refreshes the button state.
        emailField.bindTextWatcher {
            validateEmail()
        }

        passwordField.bindTextWatcher {
            validatePassword()
        }

        confirmPasswordField.bindTextWatcher {
            validateConfirmPassword()
        }
    }

    private fun validateEmail() {
        val email = emailField.text.toString()
        // Either pattern is accepted, so the field takes an email address or a mobile number.
        isEmailValid = (email.matches(Validators.emailPattern) || email.matches(Validators.mobilePattern))
        if (!isEmailValid)
            emailField.error = getString(R.string.incorrect_email_or_mobile)
        else
            emailField.error = null
        updateSignUpButton()
    }

    /**
     * Editing the password field updates this flag too (in validatePassword), without the error.
     */
    private fun validateConfirmPassword() {
        val password = passwordField.text.toString()
        val confirmPassword = confirmPasswordField.text.toString()
        // Exact string equality, so an empty confirmation matches an empty password; only a
        // mismatch sets an error here.
        isConfirmPasswordValid = (password == confirmPassword)
        if (!isConfirmPasswordValid)
            confirmPasswordField.error = getString(R.string.password_different)
        updateSignUpButton()
    }

    private fun validatePassword() {
        val password = passwordField.text.toString()
        isPasswordValid = password.matches(Validators.passwordPattern)
        // Example: with both fields "abc1", changing the password to "abc12" sets this flag false
        // and disables the button, even though the confirmation field was not touched.
        isConfirmPasswordValid = password == confirmPasswordField.text.toString()
        if (!isPasswordValid)
            passwordField.error = getString(R.string.incorrect_password)
        else
            passwordField.error = null
        updateSignUpButton()
    }

    private fun updateSignUpButton() {
        // The button needs all three flags; alpha 1.0 or 0.5 always follows the enabled state.
        if (isEmailValid && isPasswordValid && isConfirmPasswordValid) {
            signUpButton.isEnabled = true
            signUpButton.alpha = 1.0f
        } else {
            signUpButton.isEnabled = false
            signUpButton.alpha = 0.5f
        }
    }
}
