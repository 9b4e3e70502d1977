/*
 * Builds the row's page_stats resource path from the site id and row id, and hands it with the row
 * name to the adapter's long-click callback.
 */
package com.pelvedex.devops

import android.view.View

internal class ItemLongClickListener(private val adapter: PageStatActivity.PageStatAdapter, private val position: Int) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        val url = "sites/${adapter.siteId}/page_stats/${adapter.pageInspectionId[position]}"
        adapter.onItemLongClick(adapter.activity, url, adapter.name[position])
        // Returning true consumes the long press.
        return true
    }
}
