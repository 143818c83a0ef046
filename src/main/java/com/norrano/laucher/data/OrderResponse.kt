/*
 * Gson maps an order-list answer here: code, msg, and data holding the total and one page of
 * OrderBean rows, or null.
 */
package com.norrano.laucher.data

import com.google.gson.annotations.SerializedName

data class OrderResponse (

    @SerializedName("data")
    val data: OrderRowBean?,

    @SerializedName("msg")
    val msg: String,

    @SerializedName("code")
    val code: String
)

data class OrderRowBean (
    @SerializedName("total")
    val total: Int,
    @SerializedName("rows")
    val rows: List<OrderBean>
)
