package com.norrano.laucher.data

import com.google.gson.annotations.SerializedName

/**
 * The followed users, one page of rows; data is null when the JSON has none.
 */
data class AttentionResponse (

    @SerializedName("data")
    val data: AttentionRowBean?,

    @SerializedName("msg")
    val msg: String,

    @SerializedName("code")
    val code: String
)

data class AttentionRowBean (
    @SerializedName("total")
    val total: Int,
    @SerializedName("rows")
    val rows: List<AttentionBean>
)

data class AttentionBean (
    @SerializedName("uid")
    val uid: String,
    @SerializedName("nickname")
    val nickname: String
)
