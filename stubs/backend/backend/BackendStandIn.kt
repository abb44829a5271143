// Stands in for the app's backend (the /api/wz/2.0/ service): a small server on 127.0.0.1 that keeps
// its users in memory and answers the JSON the app's beans read (status 200, data).
package backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.InetAddress
import java.net.InetSocketAddress
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object BackendStandIn {
    private const val PREFIX = "/api/wz/2.0/"
    private const val CONFIG = "stubs/backend/backend/cloud_config.json"

    class User(val appUserId: String, val deviceId: String?) {
        var openid = ""
        var nickname: String? = null
        var alipayBound = false
        var balance: BigDecimal = BigDecimal.ZERO
        /** Completed schedules (their times) by reward task id. */
        val schedules = HashMap<String, MutableList<String>>()
        val rewards = CopyOnWriteArrayList<String>()
        /** Withdrawals as the asset log lists them (withdrawMoney, withdrawWay, indentStateName, createTime). */
        val withdrawals = CopyOnWriteArrayList<Map<String, String>>()
    }

    val users = ConcurrentHashMap<String, User>()
    /** Request bodies of the ecpm, debug-mode and behaviour reports, by path (e.g. "report/ecpm"). */
    val reports = ConcurrentHashMap<String, MutableList<JsonObject>>()
    /** The path of every request, in the order they came. */
    val requests = CopyOnWriteArrayList<String>()
    /** Device ids of installs that came through an ad: their ascribe report answers attributionSuccess true. */
    val adInstalls: MutableSet<String> = ConcurrentHashMap.newKeySet()
    private var server: HttpServer? = null
    private val gson = Gson()

    /** Starts the server once, on a free port, and points the app at it (wz.baseUrl); returns the port. */
    @JvmStatic
    @Synchronized
    fun start(): Int {
        val s = server ?: HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).also {
            it.createContext(PREFIX, ::handle)
            it.start()
            server = it
        }
        System.setProperty("wz.baseUrl", "http://127.0.0.1:${s.address.port}/")
        return s.address.port
    }

    @JvmStatic
    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(ex: HttpExchange) {
        val req = runCatching { JsonParser.parseString(ex.requestBody.reader().readText()).asJsonObject }
            .getOrNull() ?: JsonObject()
        val path = ex.requestURI.path.removePrefix(PREFIX)
        requests.add(path)
        val answer = synchronized(this) {
            val user = str(req, "appUserId")?.let { users[it] }
            when {
                path == "ascribe/report" -> ok(ascribe(str(req, "deviceId")))
                path == "config/cloud" -> ok(JsonParser.parseString(File(CONFIG).readText(Charsets.UTF_8)))
                // Reports need no known user: the safety check may report before the install is ascribed.
                path in REPORTS && str(req, "appUserId") == null -> record(path, req)
                user == null -> mapOf("status" to 10007, "msg" to "unknown appUserId")
                else -> route(path, user, req)
            }
        }
        val bytes = gson.toJson(answer).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun route(path: String, u: User, req: JsonObject): Map<String, Any?> = when (path) {
        "account/info" -> ok(info(u))
        "auth/app/login/wz" -> {
            val code = str(req, "code")
            if (code.isNullOrEmpty()) mapOf("status" to 40029, "msg" to "invalid code") else {
                // The openid WeChat would give for this code, and a nickname from it.
                u.openid = "o" + UUID.nameUUIDFromBytes(code.toByteArray()).toString().replace("-", "").take(27)
                u.nickname = "微信用户" + u.openid.takeLast(4)
                ok(info(u))
            }
        }
        "account/logout", "account/exit" -> {
            u.openid = ""
            u.nickname = null
            ok(null)
        }
        "task/product" -> {
            val id = str(req, "rewardTaskId")
            val done = u.schedules[id].orEmpty().map { mapOf("createTime" to it) }
            ok(listOf(mapOf("rewardTaskId" to id, "schedules" to done)))
        }
        "task/report" -> {
            u.schedules.getOrPut(str(req, "rewardTaskId") ?: "") { ArrayList() }.add(now())
            u.balance += BigDecimal(str(req, "assetVal") ?: "0")
            ok(null)
        }
        "asset/rewards" -> {
            // 0.30 shared among the schedules done so far plus this one, at least 0.01.
            val done = u.schedules[str(req, "rewardTaskId")]?.size ?: 0
            val amount = BigDecimal("0.30").divide(BigDecimal(done + 1), 2, RoundingMode.HALF_UP).max(BigDecimal("0.01"))
            u.balance += amount
            u.rewards.add(amount.toPlainString())
            ok(mapOf("changeValueList" to listOf(mapOf("assetVal" to amount.toPlainString()))))
        }
        "account/asset" -> ok(mapOf("assetVal" to u.balance.toPlainString()))
        "account/asset/log" -> ok(u.withdrawals)
        "alipay/auth" -> ok(u.alipayBound)
        "alipay/bind" -> {
            u.alipayBound = true
            ok(null)
        }
        in REPORTS -> record(path, req)
        else -> mapOf("status" to 404, "msg" to "no such path")
    }

    private val REPORTS = setOf("report/ecpm", "report/debug", "behavior/upload")

    private fun record(path: String, req: JsonObject): Map<String, Any?> {
        reports.getOrPut(path) { CopyOnWriteArrayList() }.add(req)
        return ok(null)
    }

    /** Finds the user of this device, or creates one. */
    private fun ascribe(deviceId: String?): Map<String, Any?> {
        val user = users.values.firstOrNull { deviceId != null && it.deviceId == deviceId }
            ?: User((100001 + users.size).toString(), deviceId).also { users[it.appUserId] = it }
        return mapOf("appUserId" to user.appUserId, "attributionSuccess" to (deviceId != null && deviceId in adInstalls))
    }

    private fun info(u: User) = mapOf(
        "appUserId" to u.appUserId, "openid" to u.openid, "nickname" to u.nickname,
        "headimgurl" to "", "visitorName" to "游客" + u.appUserId
    )

    private fun ok(data: Any?) = mapOf("status" to 200, "data" to data)

    private fun str(o: JsonObject, key: String): String? = o.get(key)?.takeIf { it.isJsonPrimitive }?.asString

    private fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
}
