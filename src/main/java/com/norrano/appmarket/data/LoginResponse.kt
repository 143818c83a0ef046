package com.norrano.appmarket.data

import com.google.gson.annotations.SerializedName

/**
 * data is null when the login or request failed; msg then says why.
 */
data class LoginResponse (

    @SerializedName("data")
    val data: UserBean?,

    @SerializedName("msg")
    val msg: String,

    @SerializedName("code")
    val code: String
)
