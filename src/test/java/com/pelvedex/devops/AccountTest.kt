/*
 * Robolectric tests of the account flows: splash routing by stored token, sign-up with live field
 * validation, login, logout, password change and the Validators patterns. Each test drives real
 * activities against the service the app's client reaches and waits with idleUntil for
 * asynchronous answers; the application's preferences and User.current carry state between
 * screens.
 */
package com.pelvedex.devops

import android.app.Activity
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.pelvedex.devops.common.ApiClient
import com.pelvedex.devops.common.Validators
import com.pelvedex.devops.common.getPreferences
import com.pelvedex.devops.models.User
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AccountTest {

    /**
     * Starts SplashActivity and returns the class name of the activity it opens, or null if none
     * starts within 20 seconds; the splash must also finish itself.
     */
    private fun playSplash(): String? {
        ShadowChoreographer.setPaused(true)
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Nothing is started during setup, so the switch happens only on a later looper task.
        assertNull(shadowOf(activity).peekNextStartedActivity())
        // Wall-clock deadline, because answers may arrive on other threads; idling only advances
        // the looper's clock, and the short sleep gives those threads a turn.
        val deadline = System.currentTimeMillis() + 20_000
        var started = shadowOf(activity).nextStartedActivity
        while (started == null && System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100))
            started = shadowOf(activity).nextStartedActivity
            if (started == null) Thread.sleep(5)
        }
        assertTrue(activity.isFinishing)
        return started?.component?.className
    }

    @Test
    fun splashOpensLoginWithoutTokenAndMainWithOne() {
        assertEquals(LoginActivity::class.java.name, playSplash())
        // commit() writes synchronously, so the second splash already sees the token.
        RuntimeEnvironment.getApplication().getPreferences().edit().putString("token", "t").commit()
        assertEquals(MainActivity::class.java.name, playSplash())
    }

    private val prefs get() = RuntimeEnvironment.getApplication().getPreferences()
    private fun toast(id: Int) = ShadowToast.getLatestToast()?.view?.findViewById<View>(id)
    /**
     * The drawable resource the latest toast's image was created from, which tells icon_true from
     * icon_false.
     */
    private fun toastIcon() = shadowOf((toast(R.id.toast_image) as ImageView).drawable).createdFromResId
    private fun Activity.type(vararg p: Pair<Int, String>) = p.forEach { findViewById<EditText>(it.first).setText(it.second) }
    private fun Activity.error(id: Int) = findViewById<EditText>(id).error?.toString()
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    /**
     * A disabled submit button reads as (false, 0.5f), an enabled one as (true, 1f).
     */
    private fun Activity.state(id: Int) = findViewById<View>(id).let { it.isEnabled to it.alpha }
    /**
     * Waits until some start is recorded, then consumes it with nextStartedActivity, so a second
     * call sees the next start.
     */
    private fun Activity.opened(): String? {
        idleUntil { shadowOf(this).peekNextStartedActivity() != null }
        return shadowOf(this).nextStartedActivity.component!!.className
    }

    @Test
    fun signUpEnablesOnlyWhenAllChecksPassThenStoresTokenAndOpensMain() {
        val login = launch(LoginActivity::class.java).get()
        login.click(R.id.go_signup)
        val signUp = launch(SignUpActivity::class.java, shadowOf(login).nextStartedActivity).get()
        assertEquals(false to 0.5f, signUp.state(R.id.btn_singup))
        // "someone@mail" has no dot and top-level part, "abcdef" has no digit and "abcdeg" differs
        // from the password, so all three fields carry their error text.
        signUp.type(R.id.signup_email to "someone@mail", R.id.signup_password to "abcdef", R.id.confirm_password to "abcdeg")
        assertEquals(listOf(R.string.incorrect_email_or_mobile, R.string.incorrect_password, R.string.password_different).map(signUp::getString),
            listOf(R.id.signup_email, R.id.signup_password, R.id.confirm_password).map { signUp.error(it) })
        // An 11-digit mobile number starting 13 is accepted in the same field as an email.
        signUp.type(R.id.signup_email to "13912345678", R.id.signup_password to "abc123")
        assertEquals(listOf(null, null), listOf(signUp.error(R.id.signup_email), signUp.error(R.id.signup_password)))
        assertEquals(false to 0.5f, signUp.state(R.id.btn_singup))
        // nanoTime keeps the name unique per run, so the service does not refuse it as taken.
        val name = "new${System.nanoTime()}@example.com"
        signUp.type(R.id.confirm_password to "abc123", R.id.signup_email to name)
        assertEquals(true to 1f, signUp.state(R.id.btn_singup))
        signUp.type(R.id.signup_password to "abc124") // valid, but no longer the confirmation
        assertEquals(false to 0.5f, signUp.state(R.id.btn_singup))
        signUp.type(R.id.signup_password to "abc123")
        signUp.click(R.id.btn_singup)
        assertEquals(MainActivity::class.java.name, signUp.opened())
        assertEquals(name, prefs.getString("username", null))
        assertEquals(32, prefs.getString("token", "")!!.length)
    }

    @Test
    fun signUpWithTakenNameShowsServiceMessage() {
        val name = signUpFreshUser()
        val signUp = launch(SignUpActivity::class.java).get()
        signUp.type(R.id.signup_email to name, R.id.signup_password to "abc123", R.id.confirm_password to "abc123")
        signUp.click(R.id.btn_singup)
        // The service's own message is shown as the toast and no activity starts.
        idleUntil { toastText() == "this username is already registered" }
        assertNull(shadowOf(signUp).nextStartedActivity)
    }

    @Test
    fun loginPrefillsLastNameRefusesWrongPasswordThenStoresToken() {
        val name = signUpFreshUser()
        prefs.edit().remove("token").commit()
        val login = launch(LoginActivity::class.java).get()
        // The login field is prefilled with the username stored by the sign-up.
        assertEquals(name, login.findViewById<EditText>(R.id.login_email).text.toString())
        login.type(R.id.login_password to "abc124")
        login.click(R.id.btn_login)
        idleUntil { toastText() == "wrong password" }
        assertNull(prefs.getString("token", null))
        login.type(R.id.login_password to "abc123")
        login.click(R.id.btn_login)
        assertEquals(MainActivity::class.java.name, login.opened())
        assertEquals(32, prefs.getString("token", "")!!.length)
        assertTrue(login.isFinishing)
    }

    @Test
    fun loginWithoutServiceShowsNetworkProblemAndKeepsButton() {
        val login = launch(LoginActivity::class.java).get()
        // Because ApiClient is an object, this baseUrl outlives the test, so the finally block
        // runs StandIn.start() even when an assertion fails.
        ApiClient.baseUrl = "http://127.0.0.1:1/"
        try {
            login.type(R.id.login_email to "someone@example.com", R.id.login_password to "abc123")
            login.click(R.id.btn_login)
            idleUntil { toastText() == login.getString(R.string.network_problem) }
            // The login button stays enabled, so the user can retry.
            assertTrue(login.findViewById<View>(R.id.btn_login).isEnabled)
        } finally {
            StandIn.start()
        }
    }

    @Test
    fun logoutRemovesAliasAndTokenThenOpensLogin() {
        val name = signUpFreshUser()
        val main = launch(MainActivity::class.java).get()
        val push = PushServiceFactory.getCloudPushService()
        // Waits until MainActivity has loaded the account and registered its id as a push alias.
        idleUntil { User.current.username == name && User.current.id in push.aliases }
        main.click(R.id.toolbar_button)
        val settings = launch(SettingsActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent).get()
        settings.click(R.id.logOut)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_yes).performClick()
        // The alias is gone as soon as the dialog click returns, with no waiting.
        assertFalse(User.current.id in push.aliases)
        assertNull(prefs.getString("token", null))
        assertEquals(LoginActivity::class.java.name, settings.opened())
        assertTrue(settings.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(settings).resultCode)
    }

    @Test
    fun changePasswordSavesOnlyMatchingPairAndStoresNewToken() {
        signUpFreshUser()
        val settings = launch(SettingsActivity::class.java).get()
        settings.click(R.id.change_password)
        val change = launch(ChangePasswordActivity::class.java, shadowOf(settings).nextStartedActivity).get()
        assertFalse(change.state(R.id.btn_save).first)
        // The confirmation is one character short of the new password, so save stays disabled.
        change.type(R.id.old_password to "abc123", R.id.new_password to "xyz789", R.id.confirm_password to "xyz78")
        assertEquals(false to 0.5f, change.state(R.id.btn_save))
        change.type(R.id.confirm_password to "xyz789")
        assertEquals(true to 1f, change.state(R.id.btn_save))
        val oldToken = prefs.getString("token", null)
        change.click(R.id.btn_save)
        idleUntil { toastText() == "password changed" }
        assertEquals(R.drawable.icon_true, toastIcon())
        assertNotEquals(oldToken, prefs.getString("token", null))
        change.click(R.id.btn_save) // "abc123" is no longer the password; the new token is accepted
        idleUntil { toastText() == "the old password is wrong" }
        assertEquals(R.drawable.icon_false, toastIcon())
    }

    @Test
    fun validatorsAcceptEmailOrMobileAndLetterDigitPasswords() {
        fun ok(r: Regex, vararg s: String) = s.map { it.matches(r) }
        assertEquals(listOf(true, false, false, false), ok(Validators.emailPattern, "a.b+c@mail.example.cn", "a@b.c", "a b@x.com", "@x.com"))
        // Mobile numbers need 11 digits with 3 to 9 after the leading 1, so "129..." and the 10-
        // and 12-digit samples fail.
        assertEquals(listOf(true, false, false, false), ok(Validators.mobilePattern, "19912345678", "12912345678", "1391234567", "139123456789"))
        // Passwords need a letter, a digit and 6 to 20 characters: "a1" repeated ten times is
        // exactly 20 and passes, 21 characters fail, as do "abcdef", "123456" and the
        // five-character "ab12c".
        assertEquals(listOf(true, true, false, false, false, false),
            ok(Validators.passwordPattern, "abc123", "a1".repeat(10), "abcdef", "123456", "ab12c", "a1".repeat(10) + "x"))
    }
}
