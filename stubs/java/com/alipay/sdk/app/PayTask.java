// Stand-in for Alipay's PayTask: a billing stand-in. payV2 answers UNPAID (resultStatus "6001",
// user cancelled) unless a test has called setResultStatusForTest; the app never calls that.
package com.alipay.sdk.app;

import android.app.Activity;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile String resultStatusForTest;

    public PayTask(Activity activity) {}

    /** For tests only: the resultStatus later payV2 calls answer ("9000" = paid); null restores "6001". */
    public static void setResultStatusForTest(String status) { resultStatusForTest = status; }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = resultStatusForTest == null ? "6001" : resultStatusForTest;
        // Only resultStatus is set; Alipay's payV2 also returns "result" and "memo".
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        return result;
    }
}
