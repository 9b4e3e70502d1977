/*
 * Exercises settings, update checks, payment and push components, most tests starting from a newly
 * signed-up account. reloadUser blanks User.current and runs MainActivity until the user id and
 * GoodData.current.goodid are loaded again, so tests use it to read back what the server now
 * holds. PayTask.setResultStatusForTest overrides the payment outcome and is reset to null after
 * every test, so a forced status never carries into the next test. Toasts, started activities,
 * dialogs and log lines are all read through Robolectric shadows.
 */
package com.pelvedex.devops

import android.content.DialogInterface
import android.content.Intent
import android.widget.EditText
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import com.alibaba.sdk.android.push.MessageReceiver
import com.alipay.sdk.app.PayTask
import com.pelvedex.devops.common.ApiClient
import com.pelvedex.devops.models.GoodData
import com.pelvedex.devops.models.User
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MiscJobsTest {
    /**
     * A getter rather than a stored value, so every access returns the application of the test
     * that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun paidStatusOff() = PayTask.setResultStatusForTest(null)

    private fun reloadUser() {
        // With a blank User the wait below is meaningful, because the id stays null until
        // MainActivity has loaded the account again.
        User.current = User()
        val main = launch(MainActivity::class.java).get()
        idleUntil { User.current.id != null && GoodData.current.goodid != null }
        main.finish()
    }

    @Test
    fun settingsKeepPushSwitchAndWebhook() {
        signUpFreshUser()
        reloadUser()
        val settings = launch(SettingsActivity::class.java).get()
        val push = settings.findViewById<Switch>(R.id.set_switch)
        // Push is on for a fresh account; the click turns it off, which the later reload confirms
        // through push_disabled being true.
        assertTrue(push.isChecked)
        push.performClick()
        settings.findViewById<CardView>(R.id.webHook).performClick()
        // Robolectric only records the intent that SettingsActivity started, so the test launches
        // the webhook screen from it by hand.
        val hook = launch(AddWebhookAcitivity::class.java, shadowOf(settings).nextStartedActivity).get()
        hook.findViewById<EditText>(R.id.add_webHook).setText("https://hooks.example.org/x")
        hook.findViewById<TextView>(R.id.toolbar_button).performClick()
        // The test takes the screen finishing as the point where the save is done, and only then
        // reloads the user.
        idleUntil { hook.isFinishing }
        reloadUser()
        assertTrue(User.current.data.push_disabled)
        assertEquals("https://hooks.example.org/x", User.current.data.webhook)
        // Launched with no extras, the webhook screen fills its field from the reloaded
        // User.current.
        val again = launch(AddWebhookAcitivity::class.java).get().findViewById<EditText>(R.id.add_webHook)
        assertEquals("https://hooks.example.org/x", again.text.toString())
        (again.parent as android.view.View).findViewById<ImageView>(R.id.webHook_delete).performClick()
        assertEquals("", again.text.toString())
    }

    @Test
    fun updateSaysLatestOrDownloadsTheNewerApk() {
        signUpFreshUser()
        val settings = launch(SettingsActivity::class.java).get()
        settings.findViewById<CardView>(R.id.update).performClick()
        idleUntil { toastText() == app.getString(R.string.this_is_the_latest_version) }

        // ApiClient.baseUrl is pointed at the server that StandIn.launch returns for version
        // 9.0.0, so the next check finds a newer release and offers it in an AlertDialog.
        ApiClient.baseUrl = StandIn.launch("--version", "9.0.0")
        settings.findViewById<CardView>(R.id.update).performClick()
        idleUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        var install: Intent? = null
        // The download completes asynchronously, so the loop polls; assigning and testing inside
        // one lambda stops it at the first started activity.
        idleUntil { install = shadowOf(settings).nextStartedActivity; install != null }
        assertEquals(Intent.ACTION_VIEW, install!!.action)
        assertEquals("application/vnd.android.package-archive", install!!.type)
        // The install intent must use the app's FileProvider authority, and the file named by the
        // URI's last path segment must exist with content in the external downloads directory.
        assertEquals("com.pelvedex.devops.fileprovider", install!!.data!!.authority)
        val dir = settings.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS)!!
        assertTrue(File(dir, install!!.data!!.lastPathSegment!!).length() > 0)

        // The dialog from the settings check is remembered so that the wait below requires a
        // different AlertDialog, shown by a newly created MainActivity on its own.
        val offered = ShadowDialog.getLatestDialog()
        org.robolectric.Robolectric.buildActivity(MainActivity::class.java).setup()
        idleUntil { ShadowDialog.getLatestDialog().let { it !== offered && it is AlertDialog } }
    }

    @Test
    fun paymentShowsTheGoodAndAnswersUnpaidUnlessTheSdkSaysPaid() {
        signUpFreshUser()
        // Copying price and goodid from a blank GoodData makes the good look unloaded, and the
        // price text must then be empty.
        GoodData().let { GoodData.current.price = it.price; GoodData.current.goodid = it.goodid } // not loaded yet
        assertEquals("", launch(PaymentActivity::class.java).get().findViewById<TextView>(R.id.txtPrice).text.toString())
        reloadUser()
        val pay = launch(PaymentActivity::class.java).get()
        // After reloadUser the good is loaded, so the price reads 19.99 and the traffic text shows
        // the good's title.
        assertEquals("19.99", pay.findViewById<TextView>(R.id.txtPrice).text.toString())
        assertEquals(GoodData.current.title, pay.findViewById<TextView>(R.id.txtTraffic).text.toString())
        pay.findViewById<ImageView>(R.id.btnAlipay).performClick()
        // With no forced status, the Alipay button ends in the failure toast.
        idleUntil { toastText() == app.getString(R.string.payment_fail) }

        // Forcing status "9000" makes the screen finish and show the success toast.
        PayTask.setResultStatusForTest("9000")
        pay.findViewById<ImageView>(R.id.btnAlipay).performClick()
        idleUntil { pay.isFinishing }
        assertEquals(app.getString(R.string.payment_success), toastText())
        launch(PaymentActivity::class.java).get().findViewById<ImageView>(R.id.btnWechat).performClick()
        // The WeChat button only shows a fixed toast text.
        assertEquals("请联系客服", toastText())
    }

    @Test
    fun pushReceiverAndPopupAreRegisteredAndLogWhatIsDelivered() {
        val pm = app.packageManager
        // Asks for receivers of the push SDK's onMessage action inside this package; single()
        // fails if none or more than one is registered.
        val byAction = pm.queryBroadcastReceivers(Intent(MessageReceiver.ACTION_PREFIX + "onMessage").setPackage(app.packageName), 0)
        assertEquals(PushMessageReceiver::class.java.name, byAction.single().activityInfo.name)
        // getActivityInfo throws when PushPopupActivity is not declared in the manifest, so this
        // call alone checks that it is registered.
        pm.getActivityInfo(android.content.ComponentName(app, PushPopupActivity::class.java), 0)
        launch(PushPopupActivity::class.java, Intent(app, PushPopupActivity::class.java).putExtra("title", "Up"))
        assertTrue(ShadowLog.getLogsForTag("PushPopupActivity").any { it.msg.contains("title: Up") })
        val intent = Intent(MessageReceiver.ACTION_PREFIX + "onMessage")
            .putExtra("messageId", "m1").putExtra("title", "Down").putExtra("content", "example.org is down")
        // The receiver is called directly; its log must hold both the message id and the content,
        // and the whole log list is the failure message.
        PushMessageReceiver().onReceive(app, intent)
        val logged = ShadowLog.getLogsForTag("PushMessageReceiver").map { it.msg }
        assertTrue(logged.toString(), logged.any { it.contains("m1") && it.contains("example.org is down") })
    }
}
