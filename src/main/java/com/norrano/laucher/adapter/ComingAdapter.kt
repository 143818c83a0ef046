/*
 * Shows HuoDongBean rows in RecyclerView cells inflated from item_over_layout. Each cell gets the
 * row's start time, its name, an action label chosen by type, and the row's first thumbnail loaded
 * by Glide. A tap on the thumbnail passes the row's position to mItemClick when one is set.
 */
package com.norrano.laucher.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.norrano.laucher.R
import com.norrano.laucher.data.HuoDongBean
import com.norrano.laucher.view.GlideRoundTransform

/**
 * OrderAdapter's twin for the upcoming HuoDongBean rows; type and mItemClick are read on every
 * bind.
 */
class ComingAdapter(huodongs: ArrayList<HuoDongBean>, context: Context) : RecyclerView.Adapter<ComingAdapter.ViewHolder>() {
    lateinit var huodongList: ArrayList<HuoDongBean>
    lateinit var mContext: Context
    var mItemClick: comeItemClick? = null
    var type = 0

    init {
        mContext = context
        huodongList = huodongs
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_over_layout, parent, false))
    }

    override fun getItemCount(): Int {
        return huodongList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvContent.text = huodongList[position].startTime
        holder.tvName.text = huodongList[position].name
        // A type of 2 gets one label; 0, which is the default, and any other value get the other.
        if (type == 2) {
            holder.tvAction.text = "加入活动"

        } else {
            holder.tvAction.text = "开始活动"
        }
        // A row whose thumb is empty fails here, so each row needs at least one thumbnail.
        var url = huodongList[position].thumb[0]
        // Relative thumbnail paths are resolved against the image host
        if (!url.contains("http")) {
            // For example, "/img/a.jpg" gets the host put in front of it, while a value with
            // "http" anywhere in it, "https" included, is used as it is.
            url = "https://media.example" + huodongList[position].thumb[0]
        }
        // The image is cropped to the view before GlideRoundTransform runs, so the rounding is
        // applied to the cropped image.
        Glide.with(holder.img.context).load(url).transition(DrawableTransitionOptions.withCrossFade()).transform(CenterCrop(), GlideRoundTransform(mContext, 10)).into(holder.img)
        // The listener is set again on every bind, so a recycled view reports the position of the
        // row it holds now.
        holder.img.setOnClickListener {
            if (mItemClick != null) {
                mItemClick!!.onItemClick(position)
            }
        }
    }

    /**
     * Looks up the cell's views once for each inflated cell, so later binds reuse them.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName = itemView.findViewById(R.id.tvtitle) as TextView
        val tvType = itemView.findViewById(R.id.tvtype) as TextView
        val tvAction = itemView.findViewById(R.id.tvAction) as TextView
        val tvContent = itemView.findViewById(R.id.tvcontent) as TextView
        val img = itemView.findViewById(R.id.imgContent) as ImageView
    }

    interface comeItemClick {
        fun onItemClick(pos: Int)
    }
}
