package com.pelvedex.devops

import android.app.Activity
import android.os.Looper.getMainLooper
import android.widget.Button
import android.widget.EditText
import androidx.cardview.widget.CardView
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.pelvedex.devops.common.ApiClient
import com.pelvedex.devops.common.getPreferences
import com.pelvedex.devops.models.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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

    private fun playSplash(): String? {
        ShadowChoreographer.setPaused(true)
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertNull(shadowOf(activity).peekNextStartedActivity())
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
        RuntimeEnvironment.getApplication().getPreferences().edit().putString("token", "t").commit()
        assertEquals(MainActivity::class.java.name, playSplash())
    }
}
