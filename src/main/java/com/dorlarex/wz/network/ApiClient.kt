package com.dorlarex.wz.network

import com.dorlarex.wz.App
import com.dorlarex.wz.network.utils.ResponseInterceptor
import com.zhaoxulediandian.chat.R
import i3.UserRepository
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app's OkHttp client, with ResponseInterceptor joined, and the repository over it, built once
 * per base URL: the resource base_url, unless the system property wz.baseUrl overrides it.
 */
object ApiClient {
    private var built: Pair<String, UserRepository>? = null

    val repository: UserRepository
        @Synchronized get() {
            val url = System.getProperty("wz.baseUrl") ?: App.sContext.getString(R.string.base_url)
            built?.takeIf { it.first == url }?.let { return it.second }
            val retrofit = Retrofit.Builder().baseUrl(url).addConverterFactory(GsonConverterFactory.create())
            // The interceptor blocks its call until the user info arrives, so that fetch goes through a
            // bare client with its own dispatcher: on the app's client it would wait behind the blocked
            // calls (5 per host) for ever, and a 10007 on it would start yet another fetch.
            val interceptor = ResponseInterceptor(retrofit.client(OkHttpClient()).build().create(UserRepository::class.java))
            val client = OkHttpClient.Builder().addInterceptor(interceptor).build()
            return retrofit.client(client).build().create(UserRepository::class.java).also { built = url to it }
        }
}
