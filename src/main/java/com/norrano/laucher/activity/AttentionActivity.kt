/*
 * Shows up to ten followed users and lets each row's button unfollow that user. The rows live in
 * follows, which FollowAdapter reads directly, so every change to follows is paired with a notify
 * call on the adapter and then showEmpty() to toggle the empty view. Both requests run in
 * lifecycleScope, so they are cancelled with the activity.
 */
package com.norrano.laucher.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.norrano.laucher.BaseActivity
import com.norrano.laucher.R
import com.norrano.laucher.api.ApiService
import com.norrano.laucher.data.AttentionBean
import com.norrano.laucher.repository.HomeRespository
import com.norrano.laucher.viewmodel.HomeViewModel
import kotlinx.coroutines.launch

/**
 * The first page (10) of the followed users; each row's button unfollows ("2") that user.
 */
class AttentionActivity : BaseActivity() {
    lateinit var viewModel: HomeViewModel
    /**
     * Backing list of FollowAdapter; an index here is the adapter position of that row.
     */
    val follows = ArrayList<AttentionBean>()
    val adapter = FollowAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list)
        viewModel = HomeViewModel(HomeRespository(ApiService.create()))
        findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
        lifecycleScope.launch {
            // A null data becomes an empty list, so a failed load shows the empty view instead of
            // throwing.
            follows.addAll(viewModel.getAttentionList(1, 10).data?.rows ?: emptyList())
            adapter.notifyDataSetChanged()
            showEmpty()
        }
    }

    fun showEmpty() {
        findViewById<View>(R.id.rl_empty).visibility = if (follows.isEmpty()) View.VISIBLE else View.GONE
    }

    fun cancelFollow(bean: AttentionBean) {
        lifecycleScope.launch {
            val response = viewModel.followOperate(bean.uid, "2")
            Toast.makeText(this@AttentionActivity, response.msg, Toast.LENGTH_LONG).show()
            // The row goes only when the server accepted the unfollow and an earlier tap has not removed it
            if (response.code == "1" && follows.contains(bean)) {
                // The index is looked up at reply time, not taken from the bind, since rows
                // removed meanwhile may have shifted it.
                val position = follows.indexOf(bean)
                follows.removeAt(position)
                adapter.notifyItemRemoved(position)
                showEmpty()
            }
        }
    }

    inner class FollowAdapter : RecyclerView.Adapter<FollowAdapter.ViewHolder>() {
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tvName = itemView.findViewById(R.id.tv_name) as TextView
            val btnCancel = itemView.findViewById(R.id.btn_cancel) as Button
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(this@AttentionActivity).inflate(R.layout.item_attention, parent, false))
        }

        override fun getItemCount(): Int {
            return follows.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val bean = follows[position]
            holder.tvName.text = bean.nickname
            // The listener keeps the bean, not the position, so cancelFollow finds the row's
            // current place even after other rows were removed.
            holder.btnCancel.setOnClickListener { cancelFollow(bean) }
        }
    }
}
