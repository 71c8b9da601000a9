/*
 * Builds a Retrofit client for a service interface. Each client gets a fresh OkHttp client with
 * 60-second connect and read timeouts and a lenient Gson converter. When both credentials are
 * non-empty, it also gets an interceptor that adds a Basic Authorization header.
 */
package com.al.retailerclub.server

import android.text.TextUtils
import com.google.gson.GsonBuilder
import okhttp3.Credentials
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class ServiceGenerator {

    companion object {

        /**
         * Nothing is cached, so every call yields an independent OkHttp client with its own
         * connection pool.
         */
        fun <S> createService(serviceClass: Class<S>, baseUrl: String, username: String, password: String): S {
            val httpClient = OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)

            // Lenient mode lets Gson accept loosely formed JSON, such as unquoted names, instead
            // of failing the call.
            val gson = GsonBuilder()
                .setLenient()
                .create()

            val builder = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))

            // Basic auth is only attached when both credentials are present
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {

                // Produces the Basic scheme followed by the Base64 encoding of username:password.
                val authToken = Credentials.basic(username, password)
                val interceptor = AuthenticationInterceptor(authToken)
                if (!httpClient.interceptors().contains(interceptor)) {
                    httpClient.addInterceptor(interceptor)
                }
            }
            builder.client(httpClient.build())
            val retrofit = builder.build()
            return retrofit.create(serviceClass)
        }
    }
}
