/*
 * Passes login, verification-code, password-reset and update-check requests to the injected
 * LoginRepository as suspend functions, so callers must invoke them from a coroutine. Both login
 * paths copy a returned user's data into the BaseApplication singleton, which makes the session
 * visible across the app. This depends on BaseApplication.onCreate having set instance before any
 * login runs.
 */
package com.norrano.appmarket.viewmodel

import androidx.lifecycle.ViewModel

import com.norrano.appmarket.data.LoginResponse
import com.norrano.appmarket.data.UserBean
import com.norrano.appmarket.repository.LoginRepository
import com.norrano.laucher.BaseApplication
import com.norrano.laucher.data.PassWordResponse
import com.norrano.laucher.data.SendCodeResponse

import javax.inject.Inject

class LoginViewModel @Inject constructor(private val repository: LoginRepository) : ViewModel() {
    private var currentUpdateResult: LoginResponse? = null
    private var currentQueryValue: String? = null

    suspend fun checkUpdate(queryString: String): LoginResponse? {
        currentQueryValue = queryString
        val newResult: LoginResponse? = repository.checkUpdate("")
        currentUpdateResult = newResult
        return newResult
    }

    suspend fun sendCode(mobile: String,event:String):SendCodeResponse{
       return repository.sendCode(mobile,event)

    }
    suspend fun loginbycode(mobile: String,captcha: String):LoginResponse? {
        val loginResponse=repository.loginbycode(mobile,captcha);
        // The session is only overwritten when the response carries data, so a failed login keeps
        // any earlier token and userBean. The response is returned either way for the caller to
        // inspect.
        if (loginResponse!=null&&loginResponse.data!=null){
            BaseApplication.instance.token=loginResponse.data?.token
            BaseApplication.instance.userBean=loginResponse.data
        }
        return loginResponse
    }
    suspend fun resetpassword(mobile: String,captcha: String,password: String,
                                confirmPassword: String):PassWordResponse{
       return repository.confirmPassword(mobile,captcha,password,confirmPassword)

    }
    suspend fun loginbyaccount(mobile: String,password: String):LoginResponse{
        val loginResponse= repository.loginbyAccount(mobile,password)
        // Same session update as loginbycode, so both login paths leave the application in the
        // same state.
        if (loginResponse!=null&&loginResponse.data!=null){
            BaseApplication.instance.token=loginResponse.data?.token
            BaseApplication.instance.userBean=loginResponse.data
        }
        return loginResponse
    }

}
