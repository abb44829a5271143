/*
 * The account, asset, task and reporting calls all follow one pattern. Each method passes a
 * UserRepository method reference and key-value pairs to the post extension, which sends them as
 * JSON with the session's appUserId. On status 200 it emits the data into one of the replaying
 * flows or runs a callback. Screens collect those flows through getStateFlow. Calls run in
 * viewModelScope, so one still in flight ends when the view model is cleared.
 */
package com.dorlarex.wz.ui.viewmodels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorlarex.wz.bean.AssetEntity
import com.dorlarex.wz.bean.AssetIssuedEntity
import com.dorlarex.wz.bean.AssetLogEntity
import com.dorlarex.wz.bean.BaseEntity
import com.dorlarex.wz.bean.CloudConfigEntity
import com.dorlarex.wz.bean.ProductTaskEntity
import com.dorlarex.wz.bean.UserInfoEntity
import com.dorlarex.wz.network.ApiClient
import com.dorlarex.wz.utils.FlowObserver
import common.RequestBuilder
import i3.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.RequestBody
import retrofit2.Response
import session.UserSession

/**
 * Sends [params] and the session's appUserId with [call] on the IO dispatcher; back on the main
 * thread [onOk] gets an answer with status 200 and [onFail] any other outcome.
 */
internal fun <T : BaseEntity> ViewModel.post(
    call: suspend UserRepository.(RequestBody) -> Response<T>,
    vararg params: Pair<String, Any?>,
    onFail: () -> Unit = {},
    onOk: suspend (T) -> Unit
) {
    viewModelScope.launch {
        val answer = withContext(Dispatchers.IO) {
            try {
                // appUserId goes in first, so a parameter with the same key would overwrite it; it
                // is read when the call starts.
                val map = mapOf("appUserId" to UserSession.userInfo.appUserId, *params)
                // Retrofit's body() is null for a non-2xx HTTP answer, which then takes the onFail
                // path like a thrown error.
                ApiClient.repository.call(RequestBuilder.build(map)).body()
            } catch (e: Exception) {
                e.printStackTrace()
                // Network and parsing errors become null here, so callers only learn that the call
                // failed, not why.
                null
            }
        }
        // The entity's own status decides: HTTP 200 with status 500 in the body still goes to
        // onFail.
        if (answer?.status == 200) onOk(answer) else onFail()
    }
}

class UserViewModel : ViewModel() {
    val reportDebugModeDTO = MutableSharedFlow<Any>(replay = 1)
    /**
     * Every flow here gets a value only on success and replays the latest one; after a failure
     * observers keep the earlier value.
     */
    val userEntityDTO = MutableSharedFlow<UserInfoEntity.DataDTO>(replay = 1)
    val cloudConfigDTO = MutableSharedFlow<List<CloudConfigEntity.DataDTO>>(replay = 1)
    val assetIssuedEntityDTO = MutableSharedFlow<AssetIssuedEntity.DataDTO>(replay = 1)
    val productTaskListDTO = MutableSharedFlow<List<ProductTaskEntity.DataDTO>>(replay = 1)
    val assetEntityDTO = MutableSharedFlow<AssetEntity.DataDTO>(replay = 1)
    val accountAssetLog = MutableSharedFlow<List<AssetLogEntity.WithdrawalDTO>>(replay = 1)

    fun <T> getStateFlow(owner: LifecycleOwner, flow: Flow<T>, block: (T) -> Unit) =
        FlowObserver.observe(owner, flow, block)

    fun reportDebugMode(traceId: String, label: String) {
        // The whole answer entity is emitted, not its data, hence the flow's type Any.
        post(UserRepository::reportDebugMode, "traceId" to traceId, "label" to label) { reportDebugModeDTO.emit(it) }
    }

    fun reportEcpm(network: String?, codeId: String, ecpm: String?, adType: Int) {
        // A null network or ecpm is left out of the JSON body, since the default Gson skips null
        // map values.
        post(UserRepository::reportEcpm, "network" to network, "codeId" to codeId, "ecpm" to ecpm, "adType" to adType) {}
    }

    fun getAccountInfo() {
        // Only emitted: UserSession keeps its stored user until saveUserInfo is called.
        post(UserRepository::fetchUserInfo) { userEntityDTO.emit(it.data) }
    }

    fun getCloudConfig() {
        post(UserRepository::cloudConfig) { cloudConfigDTO.emit(it.data) }
    }

    fun getAssetRewards(rewardTaskId: String, assetVal: Float, schedules: Int) {
        post(UserRepository::assetRewards, "rewardTaskId" to rewardTaskId, "assetVal" to assetVal, "schedules" to schedules) {
            assetIssuedEntityDTO.emit(it.data)
        }
    }

    @JvmOverloads
    fun taskReport(rewardTaskId: String, assetVal: Float, callback: () -> Unit = {}) {
        post(UserRepository::taskReport, "rewardTaskId" to rewardTaskId, "assetVal" to assetVal) { callback() }
    }

    fun getProductTask(rewardTaskId: String) {
        post(UserRepository::productTask, "rewardTaskId" to rewardTaskId) { productTaskListDTO.emit(it.data) }
    }

    fun checkAlipayAuth(callback: (Boolean) -> Unit) {
        // A null data counts as false; on failure the callback is never called.
        post(UserRepository::alipayAuth) { callback(it.data == true) }
    }

    /** Binds Alipay to this account; [callback] runs once the backend has answered. */
    fun bindAlipay(callback: () -> Unit) {
        // callback runs on success and on failure alike, so it only signals that the call ended.
        post(UserRepository::alipayBind, onFail = callback) { callback() }
    }

    fun getAccountAsset() {
        post(UserRepository::accountAsset) { assetEntityDTO.emit(it.data) }
    }

    fun exitLogin(callback: (Boolean) -> Unit) {
        // Only reports the outcome; UserSession is not cleared here.
        post(UserRepository::logout, onFail = { callback(false) }) { callback(true) }
    }

    fun loadAccountAssetLog() {
        post(UserRepository::accountAssetLog) { accountAssetLog.emit(it.data) }
    }
}
