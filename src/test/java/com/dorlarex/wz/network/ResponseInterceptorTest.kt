/*
 * Checks that ResponseInterceptor refetches the session's user info only after login, logout,
 * exit, or a 10007 answer, and leaves the session alone otherwise. The test starts BackendStandIn
 * and registers a device to get a real appUserId. It then sends posts through a client whose only
 * added interceptor is ResponseInterceptor. After each post it compares UserSession.userInfo with
 * the backend's user record.
 */
package com.dorlarex.wz.network

import backend.BackendStandIn
import com.dorlarex.wz.bean.UserInfoEntity
import com.dorlarex.wz.network.utils.ResponseInterceptor
import common.RequestBuilder
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import session.UserSession
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class ResponseInterceptorTest {
    /**
     * A session record with the right id but an openid the backend never holds, so any refetch
     * shows up as a change.
     */
    private fun stale(id: String) = UserInfoEntity.DataDTO().apply { appUserId = id; openid = "stale" }

    @Test
    fun refetchesUserInfoAfterLoginLogoutExitOr10007Only() {
        BackendStandIn.start()
        val repository = ApiClient.repository
        // Registering a fresh random device id gives a user the backend knows, with its own openid
        // and nickname.
        val id = runBlocking {
            repository.ascribeReport(RequestBuilder.build(mapOf("deviceId" to UUID.randomUUID().toString())))
        }.body()!!.data.appUserId
        val client = OkHttpClient.Builder().addInterceptor(ResponseInterceptor(repository)).build()
        // Executing and closing the response is enough, since the interceptor does its refetch
        // before execute returns.
        fun post(path: String, vararg params: Pair<String, Any?>) = client.newCall(
            Request.Builder().url(System.getProperty("wz.baseUrl") + "api/wz/2.0/" + path)
                .post(RequestBuilder.build(mapOf(*params))).build()
        ).execute().close()
        val user = BackendStandIn.users[id]!!

        UserSession.userInfo = stale(id)
        // A login post makes the interceptor load the user again, so the session takes the
        // backend's openid and nickname.
        post("auth/app/login/wz", "appUserId" to id, "code" to "wx-code")
        assertNotEquals("", user.openid)
        assertEquals(user.openid, UserSession.userInfo.openid)
        assertEquals(user.nickname, UserSession.userInfo.nickname)

        for (path in listOf("account/logout", "account/exit")) {
            user.openid = "bound"
            UserSession.userInfo = stale(id)
            post(path, "appUserId" to id)
            // The path is the failure message, naming which of the two endpoints left the openid
            // set.
            assertEquals(path, "", UserSession.userInfo.openid)
        }

        // 10007 for another appUserId: the session's own user is fetched again.
        user.openid = "bound"
        UserSession.userInfo = stale(id)
        // The 10007 answer comes for an unknown id, yet the refetch uses the session's own
        // appUserId and brings back "bound".
        post("account/asset", "appUserId" to "unknown")
        assertEquals("bound", UserSession.userInfo.openid)

        val kept = stale(id)
        UserSession.userInfo = kept
        post("account/asset", "appUserId" to id)
        post("task/product", "appUserId" to id, "rewardTaskId" to "WheelSurf")
        // Other paths never replace the session object, so the very instance set before is still
        // there with its stale openid.
        assertSame(kept, UserSession.userInfo)
        assertEquals("stale", kept.openid)

        // An answer without a body (204) passes through unchanged.
        val empty = OkHttpClient.Builder().addInterceptor(ResponseInterceptor(repository)).addInterceptor { chain ->
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(204).message("No Content")
                .body("".toResponseBody()).build()
        }.build()
        assertEquals(204, empty.newCall(Request.Builder().url(System.getProperty("wz.baseUrl") + "api/wz/2.0/account/asset").build()).execute().code)
    }
}
