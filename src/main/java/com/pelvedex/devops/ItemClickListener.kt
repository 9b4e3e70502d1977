/*
 * Opens the detail screen for one row by copying the adapter's site id and that row's inspection
 * id into extras and starting PageStatDetailActivity from the adapter's activity.
 */
package com.pelvedex.devops

import android.content.Intent
import android.view.View

internal class ItemClickListener(private val adapter: PageStatActivity.PageStatAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        val intent = Intent()
        intent.putExtra("siteId", adapter.siteId)
        // The position is fixed when the listener is created at bind time, so the extra names the
        // row that was bound.
        intent.putExtra("page_inspection", adapter.pageInspectionId[position])
        intent.setClass(adapter.activity, PageStatDetailActivity::class.java)
        adapter.activity.startActivity(intent)
    }
}
