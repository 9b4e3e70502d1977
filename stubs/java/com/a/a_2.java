/*
 * Stand-in for the app's HTTP library (a shrunk build whose members are called a(), b(), ...).
 * Only the members this app calls: JSON requests and file downloads over HttpURLConnection on a
 * background thread, with every callback delivered on the main looper.
 */
package com.a;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class a_2 {
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private a_2() {
    }

    /** Download of url into dir/fileName. */
    public static DownloadBuilder a(String url, String dir, String fileName) {
        return new DownloadBuilder(url, dir, fileName);
    }

    /** GET request. */
    public static RequestBuilder b(String url) {
        return new RequestBuilder("GET", url);
    }

    /** PUT request. */
    public static RequestBuilder c(String url) {
        return new RequestBuilder("PUT", url);
    }

    /** DELETE request. */
    public static RequestBuilder d(String url) {
        return new RequestBuilder("DELETE", url);
    }

    /** POST request. */
    public static RequestBuilder e(String url) {
        return new RequestBuilder("POST", url);
    }
}
