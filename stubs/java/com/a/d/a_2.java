/* Stand-in for the HTTP library's error: the cause of a failed request. */
package com.a.d;

public class a_2 extends Exception {
    public a_2(Throwable cause) {
        super(cause);
    }
}
