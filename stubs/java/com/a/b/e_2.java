/* Stand-in for the HTTP library's request priority. */
package com.a.b;

public enum e_2 {
    HIGH
}
