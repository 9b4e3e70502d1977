/* Stand-in for the HTTP library's download progress listener. */
package com.a.f;

public interface e_2 {
    void a(long bytesDownloaded, long totalBytes);
}
