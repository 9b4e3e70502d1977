/* Stand-in for the HTTP library's JSON callback: a(JSONObject) on a reply, a(a_2) on a failure. */
package com.a.f;

import com.a.d.a_2;

import org.json.JSONObject;

public interface g {
    void a(JSONObject response);

    void a(a_2 error);
}
