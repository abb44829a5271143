/*
 * Keeps the current user in memory, where post reads its appUserId, and mirrors it as JSON under
 * USER_KEY; restore undoes saveUserInfo at start. The attribution fields live only in memory and
 * start null on every launch.
 */
package session

import com.dorlarex.wz.bean.UserInfoEntity
import com.dorlarex.wz.utils.SpUtils
import com.google.gson.Gson

private const val USER_KEY = "sp_user_info"

/**
 * The signed-in user as the backend last described it, kept in the app's preferences so that it
 * survives a restart, and the attribution of this install.
 */
object UserSession {
    var userInfo: UserInfoEntity.DataDTO = UserInfoEntity.DataDTO()
    var advertPlanId: String? = null
    var ascribeResultCode: Int? = null
    var attributionSuccess: Boolean? = null

    /** Takes back the user kept by [saveUserInfo] as the app starts; with none kept, the empty one. */
    fun restore() {
        userInfo = SpUtils.getString(USER_KEY)?.let { Gson().fromJson(it, UserInfoEntity.DataDTO::class.java) }
            ?: UserInfoEntity.DataDTO()
    }

    fun saveUserInfo(info: UserInfoEntity.DataDTO?) {
        // null is ignored, so an answer without data keeps the previous user.
        if (info == null) return
        userInfo = info
        SpUtils.putString(USER_KEY, Gson().toJson(info))
    }

    /** Forgets the WeChat profile; the install's appUserId stays. */
    fun removeProfileInfo() {
        // Both memory and storage lose every field but appUserId.
        saveUserInfo(UserInfoEntity.DataDTO().also { it.appUserId = userInfo.appUserId })
    }
}
