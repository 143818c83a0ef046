/*
 * Gson fills these four string fields from the JSON keys nickname, mobile, avatar and token.
 */
package com.norrano.appmarket.data

import com.google.gson.annotations.SerializedName

data class UserBean (
    @SerializedName("nickname") val nickname: String,
    @SerializedName("mobile") val mobile: String,
    @SerializedName("avatar") val avatar: String,
    @SerializedName("token") val token: String
)
