package com.dorlarex.wz.ui.viewmodels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import com.dorlarex.wz.bean.AscribeEntity
import com.dorlarex.wz.utils.FlowObserver
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

// SKELETON (core build): the public API the screens call; the backend issue fills the bodies.
class AscribeViewModel : ViewModel() {
    val userAscribeDTO = MutableSharedFlow<AscribeEntity.DataDTO>(replay = 1)

    fun <T> getStateFlow(owner: LifecycleOwner, flow: Flow<T>, block: (T) -> Unit) =
        FlowObserver.observe(owner, flow, block)

    fun ascribeReport() {}
    fun getUploadBehaviorDTO(traceId: String, label: String) {}
}
