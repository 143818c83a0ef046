/*
 * Carries the total field and the HuoDongBean rows of one reply.
 */
package com.norrano.laucher.data

import com.google.gson.annotations.SerializedName

data class HuoDongRowBean (
    @SerializedName("total")
    val total: Int,
    @SerializedName("rows")
    val rows: List<HuoDongBean>
)
