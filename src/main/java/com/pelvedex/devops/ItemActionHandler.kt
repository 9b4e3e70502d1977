/*
 * Passes confirmDelete a lambda that reloads the owning activity's page list, matching the
 * adapter's long-click callback type.
 */
package com.pelvedex.devops

import android.app.Activity
import com.pelvedex.devops.common.confirmDelete

internal class ItemActionHandler(private val pageStatActivity: PageStatActivity) : (Activity, String, String) -> Unit {
    override fun invoke(activity: Activity, url: String, title: String) {
        confirmDelete(activity, url, title) { pageStatActivity.loadPages() }
    }
}
