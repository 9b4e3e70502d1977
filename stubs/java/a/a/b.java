// Stand-in for the logger PaymentActivity calls as a.a.b (a shrunk build): b.a(Throwable) and
// b.a(String), logging with android.util.Log.
package a.a;

import android.util.Log;

public final class b {
    private static final String TAG = "devops";

    private b() {}

    public static void a(Throwable t) { Log.e(TAG, String.valueOf(t), t); }
    public static void a(String message) { Log.e(TAG, String.valueOf(message)); }
}
