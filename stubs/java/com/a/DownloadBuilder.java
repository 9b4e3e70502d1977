/*
 * Stand-in for the HTTP library's download request: fetches a URL into a file, reporting progress
 * and completion on the main looper.
 */
package com.a;

import android.util.Log;

import com.a.b.e_2;
import com.a.f.d_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloadBuilder {
    private final String url;
    private final File file;
    private Object tag;
    private com.a.f.e_2 progressListener;

    DownloadBuilder(String url, String dir, String fileName) {
        this.url = url;
        this.file = new File(dir, fileName);
    }

    /** Sets the tag. */
    public DownloadBuilder a(Object tag) {
        this.tag = tag;
        return this;
    }

    /** Sets the priority; every download here runs the same way. */
    public DownloadBuilder a(e_2 priority) {
        return this;
    }

    /** Builds the request. */
    public DownloadBuilder a() {
        return this;
    }

    /** Sets the progress listener. */
    public DownloadBuilder a(com.a.f.e_2 listener) {
        this.progressListener = listener;
        return this;
    }

    /** Starts the download; the listener runs on the main looper once the file is written. */
    public void a(d_2 listener) {
        com.a.a_2.EXECUTOR.execute(() -> {
            try {
                download();
                com.a.a_2.MAIN.post(listener::a);
            } catch (Exception e) {
                Log.e("Download", "download of " + tag + " failed", e);
            }
        });
    }

    private void download() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            long total = connection.getContentLengthLong();
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    final long sent = done;
                    final long size = total > 0 ? total : done;
                    if (progressListener != null) {
                        com.a.a_2.MAIN.post(() -> progressListener.a(sent, size));
                    }
                }
            }
        } finally {
            connection.disconnect();
        }
    }
}
