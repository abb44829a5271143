/*
 * Declares the backend endpoints as Retrofit suspend functions that ApiClient.repository
 * implements and post calls by reference, e.g. UserRepository::cloudConfig. Each returns the raw
 * Response, so an HTTP error does not throw; post reads body() and the entity's status instead.
 */
package i3

import com.dorlarex.wz.bean.AlipayAuthEntity
import com.dorlarex.wz.bean.AscribeEntity
import com.dorlarex.wz.bean.AssetEntity
import com.dorlarex.wz.bean.AssetIssuedEntity
import com.dorlarex.wz.bean.AssetLogEntity
import com.dorlarex.wz.bean.BaseEntity
import com.dorlarex.wz.bean.CloudConfigEntity
import com.dorlarex.wz.bean.ProductTaskEntity
import com.dorlarex.wz.bean.UserInfoEntity
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * No leading slash, so Retrofit resolves the paths under the base URL's own path instead of the
 * host root.
 */
private const val API_PREFIX = "api/wz/2.0/"

/**
 * The backend's calls (Retrofit); every body comes from common.RequestBuilder.build.
 */
interface UserRepository {
    /**
     * Body: appUserId only; the answer feeds userEntityDTO.
     */
    @POST("${API_PREFIX}account/info")
    suspend fun fetchUserInfo(@Body body: RequestBody): Response<UserInfoEntity>

    /** Signs in with a WeChat code: body appUserId and code. */
    @POST("${API_PREFIX}auth/app/login/wz")
    suspend fun loginWx(@Body body: RequestBody): Response<UserInfoEntity>

    @POST("${API_PREFIX}account/logout")
    suspend fun logout(@Body body: RequestBody): Response<BaseEntity>

    /**
     * Body: appUserId and deviceId; the answer's appUserId replaces the session's.
     */
    @POST("${API_PREFIX}ascribe/report")
    suspend fun ascribeReport(@Body body: RequestBody): Response<AscribeEntity>

    /**
     * Body adds traceId and label; the answer is ignored.
     */
    @POST("${API_PREFIX}behavior/upload")
    suspend fun uploadBehavior(@Body body: RequestBody): Response<BaseEntity>

    @POST("${API_PREFIX}config/cloud")
    suspend fun cloudConfig(@Body body: RequestBody): Response<CloudConfigEntity>

    @POST("${API_PREFIX}report/debug")
    suspend fun reportDebugMode(@Body body: RequestBody): Response<BaseEntity>

    /**
     * Body adds network, codeId, ecpm and adType; nulls are left out.
     */
    @POST("${API_PREFIX}report/ecpm")
    suspend fun reportEcpm(@Body body: RequestBody): Response<BaseEntity>

    /**
     * Body adds rewardTaskId, assetVal and schedules.
     */
    @POST("${API_PREFIX}asset/rewards")
    suspend fun assetRewards(@Body body: RequestBody): Response<AssetIssuedEntity>

    /**
     * Body adds rewardTaskId and assetVal.
     */
    @POST("${API_PREFIX}task/report")
    suspend fun taskReport(@Body body: RequestBody): Response<BaseEntity>

    @POST("${API_PREFIX}task/product")
    suspend fun productTask(@Body body: RequestBody): Response<ProductTaskEntity>

    /**
     * Its data is read as a boolean; null counts as false.
     */
    @POST("${API_PREFIX}alipay/auth")
    suspend fun alipayAuth(@Body body: RequestBody): Response<AlipayAuthEntity>

    @POST("${API_PREFIX}alipay/bind")
    suspend fun alipayBind(@Body body: RequestBody): Response<BaseEntity>

    @POST("${API_PREFIX}account/asset")
    suspend fun accountAsset(@Body body: RequestBody): Response<AssetEntity>

    @POST("${API_PREFIX}account/asset/log")
    suspend fun accountAssetLog(@Body body: RequestBody): Response<AssetLogEntity>
}
