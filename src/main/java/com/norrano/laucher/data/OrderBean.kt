package com.norrano.laucher.data

import com.google.gson.annotations.SerializedName

/**
 * One order row: the activity's name, start time and thumbnails.
 */
data class OrderBean (

    @SerializedName("name")
    val name: String,

    @SerializedName("startTime")
    val startTime: String,

    @SerializedName("thumb")
    val thumb: List<String>?
)
