package com.dorlarex.wz.ui.viewmodels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import com.dorlarex.wz.bean.AssetEntity
import com.dorlarex.wz.bean.AssetIssuedEntity
import com.dorlarex.wz.bean.AssetLogEntity
import com.dorlarex.wz.bean.CloudConfigEntity
import com.dorlarex.wz.bean.ProductTaskEntity
import com.dorlarex.wz.bean.UserInfoEntity
import com.dorlarex.wz.utils.FlowObserver
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

// SKELETON (core build): the public API the screens call; the backend issue fills the bodies.
class UserViewModel : ViewModel() {
    val reportDebugModeDTO = MutableSharedFlow<Any>(replay = 1)
    val userEntityDTO = MutableSharedFlow<UserInfoEntity.DataDTO>(replay = 1)
    val cloudConfigDTO = MutableSharedFlow<List<CloudConfigEntity.DataDTO>>(replay = 1)
    val assetIssuedEntityDTO = MutableSharedFlow<AssetIssuedEntity.DataDTO>(replay = 1)
    val productTaskListDTO = MutableSharedFlow<List<ProductTaskEntity.DataDTO>>(replay = 1)
    val assetEntityDTO = MutableSharedFlow<AssetEntity.DataDTO>(replay = 1)
    val accountAssetLog = MutableSharedFlow<List<AssetLogEntity.WithdrawalDTO>>(replay = 1)

    fun <T> getStateFlow(owner: LifecycleOwner, flow: Flow<T>, block: (T) -> Unit) =
        FlowObserver.observe(owner, flow, block)

    fun reportDebugMode(traceId: String, label: String) {}
    fun reportEcpm(network: String?, codeId: String, ecpm: String?, adType: Int) {}
    fun getAccountInfo() {}
    fun getAssetRewards(rewardTaskId: String, assetVal: Float, schedules: Int) {}

    @JvmOverloads
    fun taskReport(rewardTaskId: String, assetVal: Float, callback: () -> Unit = {}) {}
    fun getProductTask(rewardTaskId: String) {}
    fun checkAlipayAuth(callback: (Boolean) -> Unit) {}
    fun getAccountAsset() {}
    fun exitLogin(callback: (Boolean) -> Unit) {}
    fun loadAccountAssetLog() {}
}
