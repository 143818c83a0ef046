/*
 * Exposes suspend calls that load home-page, list, order, attention, collect and conference data,
 * or send a follow operation, through the injected repository. Every method reads the
 * application's stored token and throws NullPointerException if it is null. It then passes the
 * token as the first argument to one repository call. A null repository result also becomes
 * NullPointerException, so callers get a non-null response or an exception. The view model keeps
 * no state of its own.
 */
package com.norrano.laucher.viewmodel

import androidx.lifecycle.ViewModel
import com.norrano.laucher.BaseApplication
import com.norrano.laucher.data.AttentionResponse
import com.norrano.laucher.data.CollectResponse
import com.norrano.laucher.data.ConfDeployResponse
import com.norrano.laucher.data.HuoDongResponse
import com.norrano.laucher.data.OrderResponse
import com.norrano.laucher.data.PassWordResponse
import com.norrano.laucher.repository.HomeRespository
import javax.inject.Inject

class HomeViewModel @Inject constructor(private val repository: HomeRespository) : ViewModel() {

    suspend fun getHomePage(page: Int, limit: Int, tag: Int): HuoDongResponse {
        val token = BaseApplication.instance.token
        // The token is read again on every call, so a token set or cleared after construction
        // applies to the next request. A missing token fails before the repository is reached.
        if(token==null) throw NullPointerException()
        // Callers must catch the NullPointerException from this check inside their coroutine, or
        // the coroutine fails.
        return repository.getHomePage(token,page,limit,tag)?: throw NullPointerException()
    }

    suspend fun getJVBList(page: Int, limit: Int, tag: Int): HuoDongResponse {
        val token = BaseApplication.instance.token
        if(token==null) throw NullPointerException()
        return repository.getJVBList(token,page,limit,tag)?: throw NullPointerException()
    }

    suspend fun getOrderList(page: Int, limit: Int, tag: Int): OrderResponse {
        val token = BaseApplication.instance.token
        if(token==null) throw NullPointerException()
        return repository.getOrderList(token,page,limit,tag)?: throw NullPointerException()
    }

    suspend fun getAttentionList(page: Int, limit: Int): AttentionResponse {
        val token = BaseApplication.instance.token
        if(token==null) throw NullPointerException()
        return repository.getAttentionList(token,page,limit)?: throw NullPointerException()
    }

    suspend fun getCollectList(page: Int, limit: Int): CollectResponse {
        val token = BaseApplication.instance.token
        if(token==null) throw NullPointerException()
        // Delegates to the repository's getCollectPage, not a method named getCollectList.
        return repository.getCollectPage(token,page,limit)?: throw NullPointerException()
    }

    /**
     * A null meetid is passed on to the repository unchanged, as are the nullable uid and type in
     * followOperate.
     */
    suspend fun getConf(meetid: String?): ConfDeployResponse {
        val token = BaseApplication.instance.token
        if(token==null) throw NullPointerException()
        return repository.getConf(token,meetid)?: throw NullPointerException()
    }

    suspend fun followOperate(uid: String?, type: String?): PassWordResponse {
        val token = BaseApplication.instance.token
        if(token==null) throw NullPointerException()
        return repository.followOperate(token,uid,type)?: throw NullPointerException()
    }
}
