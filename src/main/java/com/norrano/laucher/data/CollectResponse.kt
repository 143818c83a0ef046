package com.norrano.laucher.data

import com.google.gson.annotations.SerializedName

/**
 * The collected activities, one page of rows; data is null when the JSON has none.
 */
data class CollectResponse (

    @SerializedName("data")
    val data: HuoDongRowBean?,

    @SerializedName("msg")
    val msg: String,

    @SerializedName("code")
    val code: String
)
