/*
 * Reports this install for attribution. ascribeReport sends ANDROID_ID through the shared post
 * helper; on status 200 it stores the returned appUserId in UserSession, then emits the data to
 * userAscribeDTO. A failed call changes nothing and emits nothing.
 */
package com.dorlarex.wz.ui.viewmodels

import android.provider.Settings
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import com.dorlarex.wz.App
import com.dorlarex.wz.bean.AscribeEntity
import com.dorlarex.wz.utils.FlowObserver
import i3.UserRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import session.UserSession

class AscribeViewModel : ViewModel() {
    /**
     * replay = 1 lets late observers still get the last result.
     */
    val userAscribeDTO = MutableSharedFlow<AscribeEntity.DataDTO>(replay = 1)

    fun <T> getStateFlow(owner: LifecycleOwner, flow: Flow<T>, block: (T) -> Unit) =
        FlowObserver.observe(owner, flow, block)

    /** Reports this install (its device id); the backend answers with the install's appUserId. */
    fun ascribeReport() {
        val deviceId = Settings.Secure.getString(App.sContext.contentResolver, Settings.Secure.ANDROID_ID)
        post(UserRepository::ascribeReport, "deviceId" to deviceId) {
            // The id is saved before the emit, so observers of userAscribeDTO already find the new
            // appUserId in the session, and every later post sends it.
            UserSession.saveUserInfo(UserSession.userInfo.also { user -> user.appUserId = it.data.appUserId })
            userAscribeDTO.emit(it.data)
        }
    }

    fun getUploadBehaviorDTO(traceId: String, label: String) {
        post(UserRepository::uploadBehavior, "traceId" to traceId, "label" to label) {}
    }
}
