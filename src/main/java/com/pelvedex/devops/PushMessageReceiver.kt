/*
 * Receives events from the Alibaba push SDK and only logs them. Each of the six overridden
 * callbacks writes one error-level line under the PushMessageReceiver tag. This code shows no
 * notification and stores no data. Notifications, messages, opened and clicked notifications and
 * in-app notifications are logged with their title, summary or content and extras. Removal logs
 * only a fixed text and leaves messageId unused.
 */
package com.pelvedex.devops

import android.content.Context
import android.util.Log
import com.alibaba.sdk.android.push.MessageReceiver
import com.alibaba.sdk.android.push.notification.CPushMessage

class PushMessageReceiver : MessageReceiver() {
    override fun onNotification(context: Context, title: String, summary: String, extraMap: MutableMap<String, String>) {
        Log.e("PushMessageReceiver", "Receive notification, title: $title, summary: $summary, extraMap: $extraMap")
    }

    override fun onMessage(context: Context, cPushMessage: CPushMessage) {
        Log.e("PushMessageReceiver", "onMessage, messageId: " + cPushMessage.messageId + ", title: " + cPushMessage.title + ", content:" + cPushMessage.content)
    }

    override fun onNotificationOpened(context: Context, title: String, summary: String, extraMap: String) {
        Log.e("PushMessageReceiver", "onNotificationOpened, title: $title, summary: $summary, extraMap:$extraMap")
    }

    override fun onNotificationClickedWithNoAction(context: Context, title: String, summary: String, extraMap: String) {
        Log.e("PushMessageReceiver", "onNotificationClickedWithNoAction, title: $title, summary: $summary, extraMap:$extraMap")
    }

    /**
     * Logs the open type, target activity and url as received, without acting on any of them.
     */
    override fun onNotificationReceivedInApp(context: Context, title: String, summary: String, extraMap: MutableMap<String, String>, openType: Int, openActivity: String, openUrl: String) {
        Log.e("PushMessageReceiver", "onNotificationReceivedInApp, title: $title, summary: $summary, extraMap:$extraMap, openType:$openType, openActivity:$openActivity, openUrl:$openUrl")
    }

    override fun onNotificationRemoved(context: Context, messageId: String) {
        Log.e("PushMessageReceiver", "onNotificationRemoved")
    }
}
