/*
 * Stamps a fixed Authorization value, a JSON Accept header and an app header onto every request
 * that passes through the OkHttp client it is installed on.
 */
package com.al.retailerclub.server

import okhttp3.Interceptor
import okhttp3.Response

class AuthenticationInterceptor( var authToken:String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        // header() replaces any existing value of the same name rather than adding a second one.
        val builder = original.newBuilder()
                .header("Authorization", authToken)
                .header("Accept", "application/json")
                .header("app","1")

        val request = builder.build()
        return chain.proceed(request)
    }
}
