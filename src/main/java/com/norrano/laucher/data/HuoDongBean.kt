/*
 * Holds one list item as Gson maps it from JSON, with each field bound to the key in its
 * @SerializedName.
 */
package com.norrano.laucher.data

import com.google.gson.annotations.SerializedName

/**
 * Gson bypasses the constructor, so a missing key can still leave a non-null field null.
 */
data class HuoDongBean (

    @SerializedName("id")
    val id: String,

    @SerializedName("name")
    val name: String,

    @SerializedName("summary")
    val summary: String,

    @SerializedName("isseries")
    val isseries: Int,

    @SerializedName("duration")
    val duration: String,

    @SerializedName("startTime")
    val startTime: String,

    @SerializedName("ymonth")
    val ymonth: String,

    @SerializedName("day")
    val day: String,

    @SerializedName("iscollect")
    val iscollect: String,

    @SerializedName("thumb")
    val thumb: List<String>,

    @SerializedName("meeting_id")
    val meeting_id: String
)
