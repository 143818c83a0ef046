/*
 * Shows a paged list of entries from HomeViewModel in a RecyclerView, with pull-to-refresh,
 * load-more when the list is scrolled to its end, and a video player opened on item tap. initView
 * builds the repository and view model, wires the scroll and refresh listeners, then loads the
 * first page. getData handles every load and shares the page counter with both listeners. The
 * swipe spinner acts as a busy flag that getData clears when a response arrives. The two startConf
 * overloads configure KHBEngine and start a conference.
 */
package com.norrano.laucher.fragment

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cinlan.khbuilib.engine.KHBConfConfig
import com.cinlan.khbuilib.engine.KHBEngine
import com.cinlan.khbuilib.ui.bean.ConfExtraData
import com.cinlan.khbuilib.ui.bean.ConfFunction
import com.cinlan.media.utils.Utils
import com.norrano.laucher.BaseApplication
import com.norrano.laucher.R
import com.norrano.laucher.WebViewActivity
import com.norrano.laucher.activity.VideoPlayerActivity
import com.norrano.laucher.adapter.OverAdapter
import com.norrano.laucher.api.ApiService
import com.norrano.laucher.data.ConfDeployResponse
import com.norrano.laucher.data.HuoDongBean
import com.norrano.laucher.repository.HomeRespository
import com.norrano.laucher.viewmodel.HomeViewModel
import kotlinx.coroutines.launch

class OverFragment : BaseFragment(),OverAdapter.comeItemClick {
    /**
     * Passed unchanged to the view model as the last argument of each list request.
     */
    var tag = 2
    /**
     * Picks the endpoint in getData and the empty-state text, where "tap1" is the only value
     * checked.
     */
    var arg = "tap2"
    /**
     * One-based page number: raised by load-more, reset to 1 by refresh, and lowered again when a
     * page comes back empty.
     */
    var page = 1
    lateinit var respository: HomeRespository
    lateinit var viewModel: HomeViewModel
    lateinit var mAdapter: OverAdapter
    override fun getLayoutResources(): Int {
        return R.layout.activity_home
    }
    override fun initView() {
        respository = HomeRespository(ApiService.create())
        viewModel = HomeViewModel(respository)
        val btn_search = requireView().findViewById<Button>(R.id.btn_search)
        btn_search.visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.recyclerview)
            .setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The list needs a LinearLayoutManager, because the !! below throws on a null
                // manager.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                //获取最后一个完全显示的ItemPosition
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val lastVisiblePosition =
                        layoutManager!!.findLastCompletelyVisibleItemPosition()
                    val totalItemCount = layoutManager.itemCount
                    // A refresh or a page load is already in progress, so starting another would
                    // race on page and on the adapter.
                    if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_layout).isRefreshing) {
                        return
                    }
                    // 判断是否滚动到底部
                    if (lastVisiblePosition == totalItemCount - 1) {
                        //加载更多功能的代码
                        // The spinner shows while the page loads, so no other page or refresh
                        // starts before it is in.
                        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_layout).isRefreshing = true
                        // Incremented before getData, so the request reads the next page number.
                        page++
                        getData(tag, arg)
                    }
                }
            }
        })
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_layout)
            .setOnRefreshListener {
                // Resetting to 1 makes getData replace the adapter instead of appending to it.
                page = 1
                getData(tag, arg)
            }
        // The button is hidden above, so this only runs if it is shown again; if starting
        // WebViewActivity throws, content_url opens through a generic VIEW intent instead.
        requireView().findViewById<Button>(R.id.btn_search).setOnClickListener {
            val content_url = "https://app.example/"
            try {
                val intent = Intent(this.activity, WebViewActivity::class.java)
                startActivity(intent)
            } catch (e: Exception) {
                val intent = Intent("android.intent.action.VIEW")
                intent.data = Uri.parse(content_url)
                startActivity(intent)
            }
        }
        getData(tag, arg)
    }

    /**
     * Confirming the dialog finishes the host activity; nothing else is cleared here.
     */
    fun loginOut(){
        //=========显示重新登录dialog===============
        val builder = AlertDialog.Builder(activity)
        builder.setTitle("提示").setMessage("有其他账号登录，请重新登录")
            .setPositiveButton("确定") { _, _ ->
                activity?.finish()
            }
        builder.create().show()
    }

    /**
     * Initialises the engine with the host activity, sets a fixed configuration, installs a
     * ConfFunction with an empty function map, then starts the conference; init must come before
     * the config and startConf calls.
     */
    private fun startConf() {
        activity?.let { KHBEngine.getInstance().init(it) }
        val extra = ConfExtraData()
        KHBEngine.getInstance().config = KHBConfConfig(
            "https://conf.example:4443",
            "888", "", "",
            "", "", "nickName", "remote-" + Utils.randomNumber(),
            "640706536",
            false, false, false, extra,
            0x680080
        )

        //自定义在会议中显示的功能
        val map: MutableMap<String?, Boolean?> = HashMap()

        //构建功能对象
        val function = ConfFunction()
        function.functions = map
        //设置功能到引擎
        KHBEngine.getInstance().setConfFunction(function)

        //开始会议
        activity?.let { KHBEngine.getInstance().startConf(it) }
    }
    private fun startConf(confdeploy: ConfDeployResponse) {
        activity?.let { KHBEngine.getInstance().init(it) }
        val extra = ConfExtraData()
        confdeploy.data.address = confdeploy.data.address.replace("\\", "")
        if (confdeploy.data.address.substring(confdeploy.data.address.length - 1) == "/") {

            confdeploy.data.address =
                confdeploy.data.address.substring(0, confdeploy.data.address.length - 1)
        }
        extra.confMode = "freeCamera"
        // The display name comes from the logged-in user bean, which must be non-null, and the
        // second identifier is userId with a fixed suffix appended.
        KHBEngine.getInstance().config = KHBConfConfig(
            confdeploy.data.address, confdeploy.data.userId, "", "",
            "", "", BaseApplication.instance.userBean!!.nickname, confdeploy.data.userId+"898989",
            confdeploy.data.conf_id,
            false, false,
            false, extra,
            0x680080
        )
        //自定义在会议中显示的功能
        val map: MutableMap<String?, Boolean?> = HashMap()
        //构建功能对象
        val function = ConfFunction()
        function.functions = map
        //设置功能到引擎
        KHBEngine.getInstance().setConfFunction(function)
        //开始会议
        activity?.let { KHBEngine.getInstance().startConf(it) }
    }
    //获取视频列表
    fun getData(tag: Int, arg: String) {
        lifecycleScope.launch {
            // Only "tap1" uses getHomePage. This fragment passes "tap2", so it fetches
            // getJVBList with 10 rows per page.
            val response = if (arg != "tap1") {
                viewModel.getJVBList(
                    page,
                    10,
                    tag
                )
            } else {
                viewModel.getHomePage(
                    page,
                    10,
                    tag
                )
            }
            // Null data is treated as the session being taken over by another login. It stops the
            // refresh spinner and returns before the adapter is touched.
            if(response.data==null){
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_layout).isRefreshing = false
                loginOut()
                return@launch
            }
            val data = response.data!!
            if (page == 1) {
                // The first page always builds a new adapter over the returned rows, which must be
                // an ArrayList for the cast to succeed.
                mAdapter = this@OverFragment.activity?.let { OverAdapter(data.rows as ArrayList<HuoDongBean>, it) }!!
                requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = mAdapter
            } else {
                if (data.rows.size > 0) {
                    // The old size is where new rows begin, e.g. with 10 rows shown and 10
                    // returned, positions 10 to 19 are inserted.
                    val positionStart: Int = mAdapter.huodongList.size
                    mAdapter.huodongList.addAll(data.rows)
                    mAdapter.notifyItemRangeInserted(positionStart, data.rows.size)
                    mAdapter.notifyDataSetChanged()
                } else {
                    // An empty page rolls the counter back, so the next scroll to the end asks for
                    // the same page again, e.g. page 3 empty returns to 2 and the next load
                    // retries 3.
                    page -= 1
                }
            }
            // Reassigned after each load because page 1 may have replaced the adapter.
            mAdapter.mItemClick = this@OverFragment
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_layout).isRefreshing = false
            // The list or the empty view is chosen from the server's total, not from how many rows
            // the adapter holds.
            if (data.total > 0) {
                requireView().findViewById<RecyclerView>(R.id.recyclerview).visibility =
                    View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.rl_empty).visibility = View.GONE
            } else {
                requireView().findViewById<RecyclerView>(R.id.recyclerview).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.rl_empty).visibility = View.VISIBLE
                if (arg == "tap1") {
                    requireView().findViewById<TextView>(R.id.tv_empty1)
                        .text = getString(R.string.wu_zhibocanhuifang)
                } else {
                    requireView().findViewById<TextView>(R.id.tv_empty1)
                        .text = getString(R.string.wu_zhibohuifang)
                }
                requireView().findViewById<TextView>(R.id.tv_empty2).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_empty3).visibility = View.GONE
            }
        }
    }

    //跳转视频
    override fun onItemClick(pos: Int) {
        // The tapped position is ignored, and the player opens with no extras.
        startActivity(Intent(activity, VideoPlayerActivity::class.java))
    }
    override fun loadData() {

    }
}
