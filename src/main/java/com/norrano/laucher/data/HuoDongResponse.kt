/*
 * Top-level reply of the two home-page list calls, whose data may be null.
 */
package com.norrano.laucher.data

import com.google.gson.annotations.SerializedName

data class HuoDongResponse (

    @SerializedName("data")
    val data: HuoDongRowBean?,

    @SerializedName("msg")
    val msg: String,

    @SerializedName("code")
    val code: String
)
