package com.norrano.laucher.data

import com.google.gson.annotations.SerializedName

/**
 * Only code and msg are read; data is whatever the server sends along.
 */
data class SendCodeResponse (

    @SerializedName("data")
    val data: Any?,

    @SerializedName("msg")
    val msg: String,

    @SerializedName("code")
    val code: String
)
