package de.syreren.utils

import java.net.CookieManager
import java.net.CookiePolicy
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * The app's one cookie store, kept in memory for the process. It is the default CookieHandler for
 * java.net connections and the CookieJar of SystemHelper's OkHttpClient, so both share cookies.
 */
class CookieStore private constructor() : CookieManager(null, CookiePolicy.ACCEPT_ALL), CookieJar {

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        put(url.toUri(), mapOf("Set-Cookie" to cookies.map { it.toString() }))
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val cookies = mutableListOf<Cookie>()
        // CookieManager answers with one "Cookie" header of "name=value" pairs joined by "; ".
        for (header in get(url.toUri(), emptyMap())["Cookie"] ?: emptyList()) {
            for (pair in header.split(";")) {
                Cookie.parse(url, pair.trim())?.let { cookies.add(it) }
            }
        }
        return cookies
    }

    companion object {
        private val instance = CookieStore()

        fun getInstance(): CookieStore = instance
    }
}
