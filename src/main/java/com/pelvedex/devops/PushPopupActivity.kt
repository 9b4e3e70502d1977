/*
 * Logs the title, content and extras of a system notification opened through the push popup
 * activity, and does nothing else.
 */
package com.pelvedex.devops

import android.util.Log
import com.alibaba.sdk.android.push.AndroidPopupActivity

class PushPopupActivity : AndroidPopupActivity() {
    override fun onSysNoticeOpened(title: String?, content: String?, extMap: MutableMap<String, String>?) {
        Log.e("PushPopupActivity", "OnMiPushSysNoticeOpened, title: $title, content: $content, extMap: $extMap")
    }
}
