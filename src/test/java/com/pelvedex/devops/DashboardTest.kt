package com.pelvedex.devops

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvedex.devops.common.ApiClient
import com.pelvedex.devops.widget.MyPointerSpeedometer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DashboardTest {

    @Test
    fun addSiteThenMainListsIt() {
        signUpFreshUser()
        val main = launch(MainActivity::class.java).get()
        val recycler = main.findViewById<RecyclerView>(R.id.main_recycler)
        settle()
        assertEquals(0, recycler.adapter!!.itemCount)

        main.findViewById<ImageView>(R.id.add).performClick()
        val intent = shadowOf(main).nextStartedActivityForResult
        val add = launch(AddSiteActivity::class.java, intent.intent).get()
        add.findViewById<EditText>(R.id.add_web).setText("example.org")
        add.findViewById<TextView>(R.id.toolbar_button).performClick()
        idleUntil { add.isFinishing }
        shadowOf(main).receiveResult(intent.intent, shadowOf(add).resultCode, shadowOf(add).resultIntent)
        idleUntil { recycler.adapter!!.itemCount == 1 }
        recycler.measure(0, 0); recycler.layout(0, 0, 1000, 2000)
        val row = recycler.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("example.org", row.findViewById<TextView>(R.id.text).text.toString())
        assertEquals(92f, main.findViewById<MyPointerSpeedometer>(R.id.score_view).speed, 0.1f)
    }
}
