/*
 * Reads every HTTP response body, and after a login, logout or exit request, or whenever a
 * response carries status 10007, it refreshes the stored user info. The body is read through a
 * peeked copy, parsed into BaseEntity, and the status updates sessionState. When a refresh is
 * needed, it calls userRepository.fetchUserInfo and blocks the network thread until the call ends,
 * then saves the result through UserSession. The original response is always returned unchanged,
 * and refresh failures are only printed.
 */
package com.dorlarex.wz.network.utils

import com.airbnb.lottie.CommonUtils
import com.dorlarex.wz.bean.BaseEntity
import com.dorlarex.wz.bean.UserInfoEntity
import com.google.gson.Gson
import i3.UserRepository
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response
import session.UserSession
import common.RequestBuilder
import java.io.BufferedReader
import java.io.IOException
import java.util.TreeMap
import javax.inject.Inject

class ResponseInterceptor @Inject constructor(private val userRepository:UserRepository) : Interceptor {



    /**
     * After each response, this is 1 exactly when that response's status was 10007 and -1
     * otherwise, so a later response with any other status or an unparsable body resets it.
     */
    private var sessionState = -1 //-1：默认状态,1：session过期

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val needIntercept = CommonUtils.asList(arrayOf("/api/wz/2.0/auth/app/login/wz","/api/wz/2.0/account/logout","/api/wz/2.0/account/exit"))
        // 获取响应体
        val content: String
        // peekBody copies the bytes without consuming the real body, so whoever receives the
        // returned response can still read it.
        val body = response.peekBody(Long.MAX_VALUE).charStream()
        val br = BufferedReader(body)
        val sb  =  StringBuffer()
        try {
            var line: String?
            while (br.readLine().also { line = it } != null) {
                sb.append(line)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        content = sb.toString()

        // Gson returns null for an empty body, and the safe calls below then treat the status as
        // not 10007.
        val httpResBean = Gson().fromJson(content,BaseEntity::class.java)

        if (httpResBean?.status == 10007 && sessionState == -1)sessionState = 1


        if (httpResBean?.status != 10007)sessionState = -1


        /**
         * 登录、退出情况请求个人信息
         */
        if (needIntercept.contains(response.request.url.encodedPath) || sessionState == 1){
            // A TreeMap keeps the parameters sorted by key before they go to RequestBuilder.build.
            val map = TreeMap<String, Any>()
            val appUserId = UserSession.userInfo.appUserId
            map["appUserId"] = appUserId!!
            try {
                // runBlocking makes this interceptor wait for the user info fetch before the
                // response goes back up the chain.
                runBlocking {
                    val queryInfoResponse = userRepository.fetchUserInfo(RequestBuilder.build(map))
                    if (queryInfoResponse.isSuccessful && queryInfoResponse.body() != null) {
                        val body: UserInfoEntity = queryInfoResponse.body()!!
                        UserSession.saveUserInfo(body.data)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }



        }
        return response
    }
}
