/*
 * Runs the app's AscribeViewModel and UserViewModel under Robolectric against BackendStandIn, a
 * local HTTP server, and checks what each call publishes on the view models' shared flows or
 * leaves on the server. Before every test, signUp starts the server, gives the device a fresh
 * random ANDROID_ID and ascribes it. Each test therefore begins with a new backend user, whose id
 * is kept in id and which ascribeReport writes into UserSession.userInfo, the state the view
 * models and the test share. Answers come back asynchronously, so every check goes through
 * waitFor, which runs the main looper and polls, and through next, which reads a flow's replay
 * cache.
 */
package com.dorlarex.wz.ui.viewmodels

import android.os.Looper
import android.provider.Settings
import backend.BackendStandIn
import com.dorlarex.wz.App
import com.dorlarex.wz.bean.BaseEntity
import com.dorlarex.wz.bean.UserInfoEntity
import kotlinx.coroutines.flow.MutableSharedFlow
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import session.UserSession
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class ViewModelsTest {
    private lateinit var id: String

    /**
     * Polls done up to tries times. Each round first runs what is queued on the paused main
     * looper, then sleeps 10 ms so the network threads can answer, so the default 500 rounds give
     * about five seconds. It returns false instead of failing, so waitFor(50) { false } works as a
     * plain pause.
     */
    private fun waitFor(tries: Int = 500, done: () -> Boolean): Boolean {
        repeat(tries) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(10)
        }
        return false
    }

    /** What [call] publishes on this flow; a fast answer may publish before call returns. */
    private fun <T> MutableSharedFlow<T>.next(call: () -> Unit): T {
        // Cleared before the call, not after, so an answer published while call is still running
        // is kept and a value left by an earlier call is not taken for this one.
        resetReplayCache()
        call()
        // Only the first value replayed counts; a timeout throws AssertionError and fails the
        // test.
        return if (waitFor { replayCache.isNotEmpty() }) replayCache[0] else throw AssertionError("nothing published")
    }

    @Before
    fun signUp() {
        BackendStandIn.start()
        // An empty session, so no user from an earlier test carries over; ascribeReport fills in
        // the new id, as the first test checks.
        UserSession.userInfo = UserInfoEntity.DataDTO()
        Settings.Secure.putString(App.sContext.contentResolver, Settings.Secure.ANDROID_ID, UUID.randomUUID().toString())
        val vm = AscribeViewModel()
        id = vm.userAscribeDTO.next { vm.ascribeReport() }.appUserId
    }

    @Test
    fun ascribeFindsTheDeviceUserAndUploadsBehaviour() {
        assertEquals(id, UserSession.userInfo.appUserId)
        val vm = AscribeViewModel()
        assertEquals(id, vm.userAscribeDTO.next { vm.ascribeReport() }.appUserId)
        vm.getUploadBehaviorDTO("trace-b", "0.1.1")
        // The upload publishes nothing, so the test searches the server's recorded bodies for one
        // with this trace id and the session's user.
        assertTrue(waitFor { BackendStandIn.reports["behavior/upload"].orEmpty().any { it["traceId"].asString == "trace-b" && it["appUserId"].asString == id } })
    }

    @Test
    fun accountInfoReportsConfigAndLogout() {
        val vm = UserViewModel()
        val info = vm.userEntityDTO.next { vm.getAccountInfo() }
        assertEquals(id, info.appUserId)
        assertEquals("", info.openid)
        BackendStandIn.users[id]!!.openid = "bound"
        assertEquals("bound", vm.userEntityDTO.next { vm.getAccountInfo() }.openid)

        // config/cloud serves cloud_config.json as it is; the valueAttr of its first entry is
        // itself a JSON string, parsed here.
        assertEquals("微信", JSONObject(vm.cloudConfigDTO.next { vm.getCloudConfig() }[0].valueAttr).getString("wx_key_word"))

        // 200 is the status ok() puts in every successful answer.
        assertEquals(200, (vm.reportDebugModeDTO.next { vm.reportDebugMode("trace-d", "0.1.0") } as BaseEntity).status)
        vm.reportEcpm("pangle", "code-1", "12.5", 1)
        assertTrue(waitFor { BackendStandIn.reports["report/ecpm"].orEmpty().any { it["codeId"].asString == "code-1" && it["appUserId"].asString == id } })
        assertTrue(BackendStandIn.reports["report/debug"]!!.any { it["label"].asString == "0.1.0" && it["appUserId"].asString == id })

        var loggedOut: Boolean? = null
        vm.exitLogin { loggedOut = it }
        assertTrue(waitFor { loggedOut == true })
        assertEquals("", BackendStandIn.users[id]!!.openid)
    }

    @Test
    fun tasksRewardsAssetsAndAlipay() {
        val vm = UserViewModel()
        val user = BackendStandIn.users[id]!!
        assertEquals(0, vm.productTaskListDTO.next { vm.getProductTask("WheelSurf") }[0].schedules.size)
        var reported = false
        vm.taskReport("WheelSurf", 0f) { reported = true }
        assertTrue(waitFor { reported })
        assertEquals(1, vm.productTaskListDTO.next { vm.getProductTask("WheelSurf") }[0].schedules.size)

        // One schedule done: 0.30 / 2.
        assertEquals("0.15", vm.assetIssuedEntityDTO.next { vm.getAssetRewards("WheelSurf", 0f, 1) }.changeValueList[0].assetVal)
        // account/asset returns the balance: the 0.15 reward, with the task report's 0f having
        // added nothing.
        assertEquals("0.15", vm.assetEntityDTO.next { vm.getAccountAsset() }.assetVal)

        // Put straight into the server's list, since the asset log returns withdrawals as they
        // are.
        user.withdrawals.add(mapOf("withdrawMoney" to "0.10", "withdrawWay" to "alipay", "indentStateName" to "done", "createTime" to "t"))
        assertEquals("0.10", vm.accountAssetLog.next { vm.loadAccountAssetLog() }.single().withdrawMoney)

        // Collecting into a list checks both the order of the answers and that each call answers
        // exactly once.
        val bound = ArrayList<Boolean>()
        vm.checkAlipayAuth { bound.add(it) }
        assertTrue(waitFor { bound.size == 1 })
        // Flipping the flag on the server between the two calls shows that the second call asks
        // again.
        user.alipayBound = true
        vm.checkAlipayAuth { bound.add(it) }
        assertTrue(waitFor { bound.size == 2 })
        assertEquals(listOf(false, true), bound)
    }

    @Test
    fun failedCallsPublishNothing() {
        val vm = UserViewModel()
        val calls = ArrayList<Any>()
        UserSession.userInfo = UserInfoEntity.DataDTO().apply { appUserId = "unknown" }
        vm.getAccountInfo()
        vm.getAssetRewards("WheelSurf", 0f, 0)
        vm.taskReport("WheelSurf", 0f) { calls.add("task") }
        vm.getProductTask("WheelSurf")
        vm.checkAlipayAuth { calls.add(it) }
        vm.getAccountAsset()
        vm.loadAccountAssetLog()
        vm.reportDebugMode("t", "1.0.0")
        vm.exitLogin { calls.add("logout $it") }
        // Waits for the logout callback, then runs about 50 more rounds, so a late callback from
        // another call would still be caught before the list is compared.
        waitFor { calls.isNotEmpty() }
        waitFor(50) { false }
        assertEquals(listOf("logout false"), calls)
        // Also shows that the rejected task report never reached the signed-up user's record.
        assertTrue(BackendStandIn.users[id]!!.schedules.isEmpty())

        // No backend at all.
        System.setProperty("wz.baseUrl", "http://127.0.0.1:1/")
        // Port 1 on the loopback address normally has nothing listening, so the ascribe and
        // cloud-config calls fail to connect.
        val ascribe = AscribeViewModel()
        ascribe.ascribeReport()
        vm.getCloudConfig()
        waitFor(100) { false }
        // Points wz.baseUrl back at the running server's port for the tests that follow; start
        // reuses the server it already has.
        BackendStandIn.start()
        // A failed ascribe leaves the session's user as it was.
        assertEquals("unknown", UserSession.userInfo.appUserId)
        // Both view models were built in this test, so any value found here would have come from
        // one of the failed calls.
        for (flow in listOf(ascribe.userAscribeDTO, vm.cloudConfigDTO, vm.userEntityDTO, vm.assetIssuedEntityDTO,
                vm.productTaskListDTO, vm.assetEntityDTO, vm.accountAssetLog, vm.reportDebugModeDTO)) {
            assertNull(flow.replayCache.firstOrNull())
        }
    }
}
