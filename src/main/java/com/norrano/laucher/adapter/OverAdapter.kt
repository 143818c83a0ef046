/*
 * Shows a list of HuoDongBean rows in RecyclerView items inflated from the same item_over_layout,
 * filling in each row's name, start time and a Glide-loaded thumbnail. The list passed to the
 * constructor is the one getItemCount and onBindViewHolder read, so changes must be made to that
 * list and followed by an adapter notification. A tap anywhere on a row is forwarded by position
 * to mItemClick when one is set.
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

class OverAdapter(huodongs: ArrayList<HuoDongBean>, context: Context) : RecyclerView.Adapter<OverAdapter.ViewHolder>() {
    lateinit var huodongList: ArrayList<HuoDongBean>
    lateinit var mContext: Context
    var mItemClick: comeItemClick? = null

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
        // Only index 0 of thumb is used, so an empty thumb list throws here.
        var url = huodongList[position].thumb[0]
        // Relative thumbnail paths are resolved against the image host
        if (!url.contains("http")) {
            url = "https://media.example" + huodongList[position].thumb[0]
        }
        Glide.with(holder.img.context).load(url)
            .transition(DrawableTransitionOptions.withCrossFade())
            .transform(CenterCrop(), GlideRoundTransform(mContext, 10)).into(holder.img)
        // Unlike OrderAdapter, the listener sits on the whole item view, so tapping the text also
        // triggers it.
        holder.itemView.setOnClickListener {
            if (mItemClick != null) {
                mItemClick!!.onItemClick(position)
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName = itemView.findViewById(R.id.tvtitle) as TextView
        val tvContent = itemView.findViewById(R.id.tvcontent) as TextView
        val img = itemView.findViewById(R.id.imgContent) as ImageView
    }

    interface comeItemClick {
        fun onItemClick(pos: Int)
    }
}
