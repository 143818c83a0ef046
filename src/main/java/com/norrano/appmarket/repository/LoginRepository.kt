/*
 * Wraps the injected ApiService's update, code, login and password-reset calls as suspend
 * functions. Each method forwards its arguments to a single service call and returns that call's
 * response unchanged. If the call throws any Exception, the method instead builds a response of
 * the same type with a null first field, the exception's text and the code "-1". Callers therefore
 * read that code rather than catching.
 */
package com.norrano.appmarket.repository

import com.norrano.appmarket.data.LoginResponse
import com.norrano.laucher.api.ApiService
import com.norrano.laucher.data.PassWordResponse
import com.norrano.laucher.data.SendCodeResponse

import javax.inject.Inject

class LoginRepository @Inject constructor(private val service: ApiService) {
    suspend fun checkUpdate(query: String): LoginResponse {
        return try {
            // The version, package and platform values sent here are fixed literals.
            service.checkUpdate(1.toString(), "com.hd.umefit", "Android")
        }catch (e:Exception){
            LoginResponse(null,e.toString(),"-1")
        }
    }

    suspend fun sendCode(mobile: String,event:String): SendCodeResponse {
        return try {
            service.sendCode(mobile,event, "Android")
        }catch (e:Exception){
            SendCodeResponse(null,e.toString(),"-1")
        }
    }

    suspend fun loginbycode(mobile:String,captcha:String) : LoginResponse{
        return try {
            // The event argument is always "login" here, unlike sendCode, which passes the
            // caller's event.
            service.login(mobile,"login",captcha)
        }catch (e:Exception){
            LoginResponse(null,e.toString(),"-1")
        }
    }

    suspend fun loginbyAccount(mobile:String,password:String):LoginResponse{
        return try {
            service.loginUseAccount(mobile,password)
        }catch (e:Exception){
            LoginResponse(null,e.toString(),"-1")
        }
    }

    suspend fun confirmPassword(mobile:String,captcha:String,password:String,passwordAgain:String) : PassWordResponse{
        return try {
            // The service takes captcha last, after both passwords, so its argument order differs
            // from this method's parameter order.
            service.resetpassword(mobile, password, passwordAgain, captcha)
        }catch (e:Exception){
            PassWordResponse(null,e.toString(),"-1")
        }
    }
}
