/*
 * Shows a paged list of orders in a RecyclerView and loads it through HomeViewModel inside
 * lifecycleScope. Pull-to-refresh reloads from page 1. Scrolling to the last item loads the next
 * page. The swipe spinner doubles as the busy flag that keeps loads from overlapping. The fields
 * page, tag and arg are shared by the scroll listener, the refresh listener and getData. The
 * button's label and target, and the adapter type, follow arg. The two startConf variants
 * configure KHBEngine, first with a config and then with a function set, before starting a
 * conference.
 */
package com.norrano.laucher.fragment

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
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
import com.norrano.laucher.adapter.OrderAdapter
import com.norrano.laucher.api.ApiService
import com.norrano.laucher.data.ConfDeployResponse
import com.norrano.laucher.data.OrderBean
import com.norrano.laucher.repository.HomeRespository
import com.norrano.laucher.viewmodel.HomeViewModel
import kotlinx.coroutines.launch

/**
 * Implementing comeItemClick lets the adapter report taps back through onItemClick.
 */
class OrderFragment : BaseFragment() ,OrderAdapter.comeItemClick {
    /**
     * The 1-based page sent to getOrderList. It rises before a paging request, goes back to 1 on
     * refresh, and drops back by one when a page returns no rows, so the next scroll asks for that
     * same page again.
     */
    var page = 1
    var tag = 1
    /**
     * When arg is "tap1", the button label, adapter type 1 and the in-app WebViewActivity are
     * chosen. Any other value, including the default "0", chooses the other label, type 2 and an
     * external browser.
     */
    var arg = "0"
    /**
     * Assigned only when a page-1 response arrives. The paging branch of getData reads it, so a
     * page-1 load must have finished first.
     */
    lateinit var mAdapter:OrderAdapter
    lateinit var respository:HomeRespository
    lateinit var viewModel:HomeViewModel

    override fun loadData() {

    }

    /**
     * The repository and viewModel are built before the getData call at the end, which needs
     * viewModel.
     */
    override fun initView() {
        val apimanager = ApiService.create()
        respository = HomeRespository(apimanager)
        viewModel = HomeViewModel(respository)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The !! below assumes the RecyclerView has a LinearLayoutManager.
                val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager?
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //拿到当前屏幕可见的最后一个子项的position
                    val lastVisiblePosition: Int =
                        linearLayoutManager!!.findLastCompletelyVisibleItemPosition()
                    //拿到适配器中所有的子项个数
                    val totalItemCount: Int = linearLayoutManager.itemCount
                    val swipe_layout = requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_layout)
                    // A load is already running while the spinner shows, so no second request
                    // starts.
                    if (swipe_layout.isRefreshing) {
                        return
                    }
                    //最后一个子项的position值一定等于getItemCount-1
                    // The spinner shows while the page loads, so no other page or refresh starts
                    // before it is in.
                    if (lastVisiblePosition == totalItemCount - 1) {
                        // For example, with 10 items and item 9 fully visible, 9 equals 10 - 1, so
                        // page goes from 1 to 2.
                        swipe_layout.isRefreshing = true
                        page++
                        getData(tag,arg)
                    }
                }
            }
        })

        val swipe_layout = requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_layout)
        swipe_layout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Resetting to 1 makes getData replace the adapter instead of appending.
                page=1
                getData(tag,arg)
            }
        })
        requireView().findViewById<Button>(R.id.btn_search).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!arg.equals("tap1")) {
                    val uri = Uri.parse("https://www.activity-site.example")
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        // Targets one browser component by class name. If that component is
                        // missing, startActivity throws, and the catch retries with a plain VIEW
                        // intent so the system picks a handler.
                        intent.setClassName("com.android.chrome", "com.google.android.apps.chrome.Main")
                        startActivity(intent)
                    } catch (ex: Exception) {
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        startActivity(intent)
                    }
                } else {
                    startActivity(Intent(requireActivity(), WebViewActivity::class.java))
                }
            }
        })

        getData(tag,arg)
    }

    /**
     * Configures the engine with fixed values and an empty function map, then starts a conference
     * only if the fragment is attached.
     */
    private fun startConf() {
        val context = activity
        if (context != null) {
            KHBEngine.getInstance().init(context)
        }
        val extraData = ConfExtraData()

        val config = KHBConfConfig(
            "https://conference.example:4443",
            "888",
            "",
            "",
            "",
            "",
            "nickName",
            "remote-" + Utils.randomNumber(),
            "640706536",
            false,
            false,
            false,
            extraData,
            6815872
        )
        KHBEngine.getInstance().setConfig(config)

        val confFunction = ConfFunction()
        val settings: MutableMap<String, Boolean> = HashMap()

        confFunction.setFunctions(settings)
        KHBEngine.getInstance().setConfFunction(confFunction)

        //启动会议
        activity?.let { KHBEngine.getInstance().startConf(it)
        }
    }

    /**
     * Builds the engine config from a server deployment response before starting the conference.
     */
    private fun startConf(confdeploy: ConfDeployResponse) {
        val context = activity
        if (context != null) {
            KHBEngine.getInstance().init(context)
        }
        val extraData = ConfExtraData()

        // 去掉地址中的反斜杠和末尾的斜杠
        confdeploy.data.address = confdeploy.data.address.replace("\\", "")
        if (confdeploy.data.address.substring(confdeploy.data.address.length - 1).equals("/")) {
            confdeploy.data.address = confdeploy.data.address.substring(0, confdeploy.data.address.length - 1)
        }
        extraData.setConfMode("freeCamera")

        val token = BaseApplication.instance.token
        // A config is built only when a token exists; otherwise setConfig receives null.
        val config = if (token != null) {
            KHBConfConfig(
                confdeploy.data.address,
                confdeploy.data.userId,
                "",
                token,
                confdeploy.data.webUrl.replace("\\", ""),
                "",
                BaseApplication.instance.userBean!!.nickname,
                (confdeploy.data.userId + "898989"),
                confdeploy.data.conf_id,
                false,
                false,
                false,
                extraData,
                6815872
            )
        } else {
            null
        }
        KHBEngine.getInstance().setConfig(config)


        val confFunction = ConfFunction()
        val settings: MutableMap<String, Boolean> = HashMap()
        // These two entries switch on document sharing and whiteboard sharing for the conference.
        settings["documentShare"] = true
        settings["whiteboardShare"] = true
        confFunction.setFunctions(settings)
        KHBEngine.getInstance().setConfFunction(confFunction)

        //启动会议
        activity?.let { KHBEngine.getInstance().startConf(it) }

    }
    /**
     * The parameters shadow the fields of the same name, and callers pass the fields. The label is
     * set at once, then the page is fetched in a coroutine with a page size of 10.
     */
    fun getData(tag:Int,arg:String){
        if(arg.equals("tap1")){
            requireView().findViewById<Button>(R.id.btn_search).text = "探索活动"
        }else{
            requireView().findViewById<Button>(R.id.btn_search).text = "举办活动"
        }

        lifecycleScope.launch {
            // The call suspends inside lifecycleScope, so the coroutine is cancelled together with
            // the fragment's lifecycle.
            val bean = viewModel.getOrderList(page,10,tag)
            // A response with no data is treated as this account being signed in elsewhere;
            // only the spinner stops, nothing else on the screen is updated.
            if (bean.data==null){
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_layout).setRefreshing(false)
                loginOut()
                return@launch
            }
            // On page 1 a new adapter replaces the old list. The rows are cast to ArrayList so
            // later pages can append to them.
            if (page==1){
                mAdapter = activity?.let { OrderAdapter(bean.data!!.rows as ArrayList<OrderBean>, it) }!!
                requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = mAdapter

            }else{
                if(bean.data!!.rows.size>0){
                    val curSize = mAdapter.huodongList.size
                    // For example, with 10 items held and 10 new rows, the inserted range starts
                    // at 10 and covers positions 10 to 19.
                    mAdapter.huodongList.addAll(bean.data!!.rows)
                    mAdapter.notifyItemRangeInserted(curSize, bean.data!!.rows.size)

                    mAdapter.notifyDataSetChanged()
                }else{
                    // An empty page undoes the earlier increment, so page again matches the last
                    // page that had rows.
                    page--
                }

            }
            // The click listener and the type are set again after every successful load, both on
            // refresh and on paging.
            mAdapter.mItemClick = this@OrderFragment
            if(arg.equals("tap1")){
                mAdapter.type = 1
            }else{
                mAdapter.type = 2
            }


            // The spinner is stopped on both refresh and paging paths.
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_layout).setRefreshing(false)


            // Visibility follows the server's total, not the number of rows on this page, so an
            // empty later page keeps the list visible.
            if(bean.data!!.total>0){
                requireView().findViewById<RecyclerView>(R.id.recyclerview).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.rl_empty).visibility = View.GONE
            }else{
                requireView().findViewById<RecyclerView>(R.id.recyclerview).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.rl_empty).visibility = View.VISIBLE
            }

        }
    }

    override fun onItemClick(position: Int) {


    }
    /**
     * Shows a one-button dialog. Confirming it finishes the host activity.
     */
    fun loginOut(){
        var mAlertDialog = AlertDialog.Builder(requireActivity())
//弹出框的标题
        mAlertDialog.setTitle("提示")
            .setMessage("有其他账号登录，请重新登录")
//积极按钮的监听
            .setPositiveButton(
                "确定",
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                       activity?.finish()
                    }
                })
//弹出框显示
        mAlertDialog.create().show()

    }

    override fun getLayoutResources(): Int {
        return R.layout.activity_order
    }
}
