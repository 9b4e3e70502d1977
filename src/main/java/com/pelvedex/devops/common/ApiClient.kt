/*
 * Builds each request URL from the base URL plus a path and adds the stored token: get puts its
 * params in the query string, post sends them as a JSON body. Each get, post or headers call
 * records the application context that buildRequest needs for `api_base_url`.
 */
package com.pelvedex.devops.common

import android.content.Context
import com.a.f.g
import com.pelvedex.devops.R
import org.json.JSONObject
import java.net.URLEncoder

/**
 * JSON client of the monitoring service. The base URL is the `api_base_url` setting; the stored
 * token goes with every request.
 */
object ApiClient {
    /** Overrides the `api_base_url` setting when set. */
    var baseUrl: String? = null
    private var appContext: Context? = null

    /**
     * With neither baseUrl nor a recorded context the prefix is empty and the path is returned
     * alone.
     */
    fun buildRequest(url: String): String =
        (baseUrl ?: appContext?.getString(R.string.api_base_url) ?: "") + url

    /** The url with the params as its query string. */
    fun addParams(url: String, params: JSONObject?): String {
        if (params == null || params.length() == 0) return url
        val query = params.keys().asSequence().joinToString("&") {
            URLEncoder.encode(it, "UTF-8") + "=" + URLEncoder.encode(params.get(it).toString(), "UTF-8")
        }
        // For example "sites" with {page: 1} gives "sites?page=1", while "a?x=1" gives
        // "a?x=1&page=1".
        return url + (if (url.contains("?")) "&" else "?") + query
    }

    fun headers(context: Context): Map<String, String> {
        appContext = context.applicationContext
        return mapOf("token" to (context.getPreferences().getString("token", "") ?: ""))
    }

    fun applyHeaders(req: com.a.RequestBuilder, context: Context) {
        for ((k, v) in headers(context)) req.a(k, v)
    }

    fun get(url: String, params: Map<String, String>?, callback: g, context: Context) {
        appContext = context.applicationContext
        val req = com.a.a_2.b(buildRequest(addParams(url, params?.let { JSONObject(it) })))
        applyHeaders(req, context)
        req.a().a(callback)
    }

    fun post(context: Context, url: String, params: JSONObject, callback: g) {
        appContext = context.applicationContext
        val req = com.a.a_2.e(buildRequest(url))
        // The token is also written into the caller's params object, so that JSONObject carries it
        // afterwards.
        for ((k, v) in headers(context)) params.put(k, v)
        applyHeaders(req, context)
        req.a(params).a().a(callback)
    }
}
