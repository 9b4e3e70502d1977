// Stand-in for Aliyun push's MessageReceiver: only the callbacks the app's PushMessageReceiver
// overrides. onReceive dispatches by the intent's action, ACTION_PREFIX + the callback's name
// (e.g. "com.alibaba.sdk.android.push.onMessage"), with string extras named like the parameters
// ("title", "summary", "messageId", "content", "openActivity", "openUrl", int "openType";
// "extraMap" is a Bundle of strings, or a String for onNotificationOpened/ClickedWithNoAction).
// A missing string is passed as "", a missing map as an empty map.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import java.util.HashMap;
import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {
    public static final String ACTION_PREFIX = "com.alibaba.sdk.android.push.";

    @Override
    public void onReceive(Context context, Intent i) {
        String action = i == null || i.getAction() == null ? "" : i.getAction();
        if (!action.startsWith(ACTION_PREFIX)) return;
        String title = s(i, "title"), summary = s(i, "summary");
        switch (action.substring(ACTION_PREFIX.length())) {
            case "onNotification": onNotification(context, title, summary, map(i.getBundleExtra("extraMap"))); break;
            case "onMessage": onMessage(context, new CPushMessage(s(i, "messageId"), title, s(i, "content"))); break;
            case "onNotificationOpened": onNotificationOpened(context, title, summary, s(i, "extraMap")); break;
            case "onNotificationClickedWithNoAction":
                onNotificationClickedWithNoAction(context, title, summary, s(i, "extraMap"));
                break;
            case "onNotificationReceivedInApp":
                onNotificationReceivedInApp(context, title, summary, map(i.getBundleExtra("extraMap")),
                        i.getIntExtra("openType", 0), s(i, "openActivity"), s(i, "openUrl"));
                break;
            case "onNotificationRemoved": onNotificationRemoved(context, s(i, "messageId")); break;
            default: break;
        }
    }

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);
    protected abstract void onMessage(Context context, CPushMessage message);
    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);
    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);
    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary,
            Map<String, String> extraMap, int openType, String openActivity, String openUrl);
    protected abstract void onNotificationRemoved(Context context, String messageId);

    private static String s(Intent i, String key) {
        String v = i.getStringExtra(key);
        return v == null ? "" : v;
    }

    /** The string values of a Bundle as a map (also used by AndroidPopupActivity). */
    static Map<String, String> map(Bundle b) {
        Map<String, String> m = new HashMap<>();
        if (b != null) for (String k : b.keySet()) if (b.getString(k) != null) m.put(k, b.getString(k));
        return m;
    }
}
