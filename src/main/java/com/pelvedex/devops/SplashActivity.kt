/*
 * Launch screen that plays a Lottie animation and, when it ends, opens MainActivity if the
 * preferences contain a "token" key, or LoginActivity if they do not. It then finishes, so back
 * does not return to the splash.
 */
package com.pelvedex.devops

import android.animation.Animator
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.airbnb.lottie.LottieAnimationView
import com.pelvedex.devops.common.getPreferences
import com.pelvedex.devops.common.setTransparentStatusBar

class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        setTransparentStatusBar(window)
        val lottieView: LottieAnimationView = findViewById(R.id.animation_view)
        lottieView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
                val preference = getPreferences(this@SplashActivity)
                // Only the key's presence is tested, not its value, so any stored token leads to
                // MainActivity.
                if (!preference.contains("token"))
                    startActivity(Intent(this@SplashActivity, LoginActivity::class.java))
                else
                    startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                finish()
            }

            // Nothing happens on cancel, so navigation runs only from onAnimationEnd.
            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationRepeat(animator: Animator) {}
        })
    }
}
