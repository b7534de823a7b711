/*
 * Holds one OkHttpClient with a 15-second connect timeout and 30-second read and write timeouts.
 * The services are built on that client with a Gson converter and an RxJava2 call adapter, so
 * ApiService methods can return Observables of the parsed Response types. Both services share the
 * client's connection pool and timeouts.
 */
package org.brivivel.luoyanggonghui.net

import okhttp3.OkHttpClient
import org.brivivel.luoyanggonghui.constant.Constant
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The two Retrofit services. Each is built on first use, from the base URL the setting holds
 * then (Constant.BASE_URL); otherService serves the outsourcing inquiries (Constant.OTHER_URL).
 */
object RetrofitManager {

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Because the value is built lazily, a later change to Constant.BASE_URL does not reach a
     * service that has already been created.
     */
    val service: ApiService by lazy { create(Constant.BASE_URL) }

    val otherService: ApiService by lazy { create(Constant.OTHER_URL) }

    /**
     * Retrofit rejects a base URL whose path does not end in "/", so a malformed setting throws at
     * the first access of the matching service.
     */
    private fun create(baseUrl: String): ApiService {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
