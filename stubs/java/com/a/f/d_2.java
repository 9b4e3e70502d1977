/* Stand-in for the HTTP library's download completion listener. */
package com.a.f;

public interface d_2 {
    void a();
}
