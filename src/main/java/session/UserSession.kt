package session

import com.dorlarex.wz.bean.UserInfoEntity

/**
 * The signed-in user as the backend last described it, and the attribution of this install.
 */
object UserSession {
    var userInfo: UserInfoEntity.DataDTO = UserInfoEntity.DataDTO()
    var advertPlanId: String? = null
    var ascribeResultCode: Int? = null
    var attributionSuccess: Boolean? = null

    fun saveUserInfo(info: UserInfoEntity.DataDTO?) {
        if (info != null) userInfo = info
    }

    /** Forgets the WeChat profile; the install's appUserId stays. */
    fun removeProfileInfo() {
        userInfo = UserInfoEntity.DataDTO().also { it.appUserId = userInfo.appUserId }
    }
}
