package com.pelvedex.devops

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.robolectric.RuntimeEnvironment
import com.pelvedex.devops.common.ApiClient
import com.pelvedex.devops.common.getPreferences
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.util.concurrent.TimeUnit

/** Starts the API stand-in once per JVM on a free port and points the app's setting at it. */
object StandIn {
    /**
     * Kept for the life of the JVM, so every test class shares one server.
     */
    private var base: String? = null

    fun start(): String {
        // Later calls reuse the server but still reset baseUrl, undoing a test's switch to another
        // one.
        base = base ?: launch()
        ApiClient.baseUrl = base
        return base!!
    }

    /** Starts another stand-in, e.g. with `--version X`, and returns its base URL. */
    fun launch(vararg options: String): String {
        // Port 0 lets the OS pick a free port. The server prints it as the last word of its first
        // line.
        val process = ProcessBuilder("python3", File("stubs/api/server.py").absolutePath, "0", *options)
            .redirectErrorStream(true).start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        // Blocks until the server prints. If it dies first, readLine gives null and the check
        // fails.
        val ready = process.inputStream.bufferedReader().readLine()
        check(ready != null && ready.contains("listening")) { "API stand-in did not start: $ready" }
        // Drains the rest of the output so the server never blocks on a full pipe.
        Thread { process.inputStream.copyTo(java.io.OutputStream.nullOutputStream()) }.start()
        return "http://127.0.0.1:${ready.substringAfterLast(' ').trim()}/"
    }
}

/** Idles the main looper in short steps until [done] holds, giving the HTTP threads real time. */
fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMs
    while (true) {
        // idle runs only tasks already posted to the main looper. HTTP answers arrive from other
        // threads, hence the sleep.
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        // Checked after done(), so a condition met exactly at the deadline still passes.
        check(System.currentTimeMillis() < deadline) { "condition not reached in $timeoutMs ms" }
        Thread.sleep(10)
    }
}

/** Idles for a while so that requests in flight are answered. */
fun settle(ms: Long = 400) {
    val end = System.currentTimeMillis() + ms
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    // Advances the clock 200 ms so delayed posts, such as the 100 ms refresh delay, also run.
    shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS)
}

/** Signs a fresh account up through the app's client and stores its token as the app does. */
fun signUpFreshUser(): String {
    StandIn.start()
    val context = RuntimeEnvironment.getApplication()
    // nanoTime makes each name unique, so each call gets a new account on the shared server.
    val name = "user${System.nanoTime()}@example.com"
    val token = call("users/signup", JSONObject().put("username", name).put("password", "abc123")).getString("token")
    // commit, not apply, so the token is written before any activity reads it.
    context.getPreferences().edit().putString("token", token).putString("username", name).commit()
    return name
}

/** Calls the stand-in through the app's own client (GET, or POST with a body) and waits for the answer. */
fun call(url: String, body: JSONObject? = null): JSONObject {
    val context = RuntimeEnvironment.getApplication()
    var res: JSONObject? = null
    val cb = object : com.a.f.g {
        override fun a(response: JSONObject?) { res = response }
        override fun a(error: com.a.d.a_2) { throw error }
    }
    if (body == null) ApiClient.get(url, null, cb, context) else ApiClient.post(context, url, body, cb)
    // A null response leaves res null, so this wait times out.
    idleUntil { res != null }
    return res!!
}

fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): ActivityController<T> {
    StandIn.start()
    val i = intent ?: Intent(RuntimeEnvironment.getApplication(), cls)
    // setClass overrides the component even on a given intent, so any started intent can be
    // replayed as cls.
    return Robolectric.buildActivity(cls, i.setClass(RuntimeEnvironment.getApplication(), cls)).setup()
}

/** Text of the latest toast (the app's toasts carry their text in toast_text). */
fun toastText(): String? =
    org.robolectric.shadows.ShadowToast.getLatestToast()?.view?.findViewById<android.widget.TextView>(R.id.toast_text)?.text?.toString()

/** What a pull-down ends in: the layout's refresh listener, the screens' 100 ms delay, the reload. */
fun pullToRefresh(srl: SwipeRefreshLayout) {
    (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        .get(srl) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    // 150 ms covers the screens' 100 ms delay before they reload.
    shadowOf(Looper.getMainLooper()).idleFor(150, TimeUnit.MILLISECONDS)
    settle()
}

/** Row i of a list, laid out. */
fun RecyclerView.row(i: Int): View {
    // Unit-test views are never laid out, so no holders exist until this. Only rows within 4000 px
    // get one.
    measure(0, 0); layout(0, 0, 1080, 4000)
    return findViewHolderForAdapterPosition(i)!!.itemView
}
