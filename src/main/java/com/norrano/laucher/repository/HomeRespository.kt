/*
 * Sits between the view models and ApiService: each suspend method forwards its token, paging and
 * id arguments to one service call unchanged and returns that result. Because errors come back as
 * ordinary responses, callers tell failure apart only by code and msg, for example code "-1" with
 * msg holding the exception's class name and message.
 */
package com.norrano.laucher.repository

import com.norrano.laucher.api.ApiService
import com.norrano.laucher.data.AttentionResponse
import com.norrano.laucher.data.CollectResponse
import com.norrano.laucher.data.ConfDeployResponse
import com.norrano.laucher.data.HuoDongResponse
import com.norrano.laucher.data.OrderResponse
import com.norrano.laucher.data.PassWordResponse

import javax.inject.Inject

/**
 * Every call catches any exception and returns a response built from null, the exception text and
 * "-1". Callers get a value rather than a throw.
 */
class HomeRespository @Inject constructor(private val service: ApiService) {
    suspend fun getHomePage(token: String, page: Int, limit: Int, tag: Int): HuoDongResponse? {
        return try {
            service.getHomePageList(token, page, limit, tag)
        }catch (e:Exception){
            HuoDongResponse(null,e.toString(),"-1")
        }
    }

    /**
     * Same shape as getHomePage; only the service endpoint differs.
     */
    suspend fun getJVBList(token: String, page: Int, limit: Int, tag: Int): HuoDongResponse? {
        return try {
            service.getHomeJVBanList(token, page, limit, tag)
        }catch (e:Exception){
            HuoDongResponse(null,e.toString(),"-1")
        }
    }

    suspend fun getOrderList(token: String, page: Int, limit: Int, tag: Int): OrderResponse? {
        return try {
            service.getOrderList(token, page, limit, tag)
        }catch (e:Exception){
            OrderResponse(null,e.toString(),"-1")
        }
    }

    suspend fun getAttentionList(token: String, page: Int, limit: Int): AttentionResponse? {
        return try {
            service.getAttentionList(token, page, limit)
        }catch (e:Exception){
            AttentionResponse(null,e.toString(),"-1")
        }
    }

    /**
     * Named differently from the service's getCollectList, but the arguments pass straight
     * through.
     */
    suspend fun getCollectPage(token: String, page: Int, limit: Int): CollectResponse? {
        return try {
            service.getCollectList(token, page, limit)
        }catch (e:Exception){
            CollectResponse(null,e.toString(),"-1")
        }
    }

    suspend fun getConf(token: String, meetid: String?): ConfDeployResponse? {
        return try {
            // meetid!! throws inside the try, so a null id becomes a code -1 response whose msg
            // names a NullPointerException, and no request is sent.
            service.getConfig(token, meetid!!)
        }catch (e:Exception){
            // ConfDeployResponse is a Java bean with a numeric code
            ConfDeployResponse().apply { code = -1; msg = e.toString() }
        }
    }

    suspend fun followOperate(token: String, uid: String?, type: String?): PassWordResponse? {
        return try {
            // Likewise a null uid or type yields code "-1" without any request.
            service.followOperate(token, uid!!, type!!)
        }catch (e:Exception){
            PassWordResponse(null,e.toString(),"-1")
        }
    }
}
