// Stand-in for Aliyun push's AndroidPopupActivity: the activity a tapped system notice opens.
// onCreate reads the intent's "title" and "summary" strings and its "extras" Bundle (strings) and
// hands them to onSysNoticeOpened, which the app's PushPopupActivity overrides.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.os.Bundle;
import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {
    public static final String EXTRA_TITLE = "title", EXTRA_SUMMARY = "summary", EXTRA_EXTRAS = "extras";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onSysNoticeOpened(getIntent().getStringExtra(EXTRA_TITLE), getIntent().getStringExtra(EXTRA_SUMMARY),
                MessageReceiver.map(getIntent().getBundleExtra(EXTRA_EXTRAS)));
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extras);
}
