/*
 * Shows a paged list of events in a pull-to-refresh RecyclerView and opens a conference when a row
 * is tapped. initView builds the repository and view model, wires the scroll, refresh and button
 * listeners, then loads the first page. getData is the single load path that all three reach, and
 * arg decides which list call it makes. The page field is the shared cursor: refresh resets it to
 * 1, scrolling to the bottom raises it, and an empty later page lowers it again. A tapped row's
 * conference deployment is fetched and handed to startConf, which configures KHBEngine and starts
 * the meeting.
 */
package com.norrano.laucher.fragment

import android.app.AlertDialog
import android.content.DialogInterface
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
import com.norrano.laucher.adapter.ComingAdapter
import com.norrano.laucher.api.ApiService
import com.norrano.laucher.data.ConfDeployResponse
import com.norrano.laucher.data.HuoDongBean
import com.norrano.laucher.data.HuoDongResponse
import com.norrano.laucher.repository.HomeRespository
import com.norrano.laucher.viewmodel.HomeViewModel
import kotlinx.coroutines.launch

/**
 * Implements comeItemClick so the adapter can report taps back here; getData assigns this fragment
 * as the adapter's mItemClick after every load.
 */
class ItemFragment1: BaseFragment(),ComingAdapter.comeItemClick {
    lateinit var mAdapter:ComingAdapter
    lateinit var respository: HomeRespository
    lateinit var viewModel: HomeViewModel
    /**
     * Page that getData requests, always with a page size of 10.
     */
    var page: Int=1
    /**
     * Passed unchanged to every list request.
     */
    var tag:Int=1
    /**
     * Selects the mode. "tap1" uses getHomePage and item type 1. Any other value, including this
     * default, uses getJVBList and type 2, and it also changes what the search button opens.
     */
    var arg:String="tap2"
    override fun getLayoutResources(): Int {
        return R.layout.activity_home
    }

    override fun loadData() {
    }

    /**
     * The view model is created here, so getData and onItemClick can only run after initView.
     * requireView also means this must run once the fragment's view exists.
     */
    override fun initView() {
        var service = ApiService.create()
        respository = HomeRespository(service)
        viewModel = HomeViewModel(respository)

        requireView().findViewById<RecyclerView>(R.id.recyclerview).setOnScrollListener(object :
            RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The cast allows null, but the idle branch dereferences it with !!, so the list
                // must use a LinearLayoutManager.
                var layoutManager=recyclerView.layoutManager as LinearLayoutManager?
                when(newState){
                    RecyclerView.SCROLL_STATE_IDLE ->{

                        // 最后一个可见的ITEM
                        var lastVisiblePosition:Int = layoutManager!!.findLastCompletelyVisibleItemPosition()
                        // 总数量
                        var count =layoutManager.getItemCount()

                        // 通过判断，当前滑动位置在最后时，去执行加载更多的操作
                        if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_layout).isRefreshing()){
                            // While the spinner shows, a load or refresh is already running, so no
                            // further page is requested.
                            return
                        }
                        // Only a completely visible last row counts. With 10 rows loaded (count
                        // 10), the next page starts once position 9 is fully shown.
                        if (lastVisiblePosition==count-1)  {
                            // The page is raised before the request. If that page comes back
                            // empty, getData lowers it again, so the next scroll to the bottom
                            // asks for the same page. The spinner shows while it loads, so no
                            // other page or refresh starts before it is in.
                            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_layout).setRefreshing(true)
                            page++
                            getData(
                                tag,arg
                            )            }
                    }
                }
            }
        })

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_layout).setOnRefreshListener(object:
            SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                // Refresh starts again from page 1, and getData then builds a new adapter instead
                // of appending.
                page=1
                getData(
                    tag,arg
                )
            }

        })



        requireView().findViewById<Button>(R.id.btn_search).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                // 参数为要跳转到的site


                if(arg== "tap1"){
                    startActivity(Intent(activity, WebViewActivity::class.java))
                } else {
                    var uri:Uri = Uri.parse("https://www.event-portal.example")
                    // Tries Chrome's main activity by class name first. If starting it throws, for
                    // example when Chrome is not installed, the plain VIEW intent lets any browser
                    // handle the link.
                    try {
                        var intent:Intent = Intent("android.intent.action.VIEW", uri)
                        intent.setClassName("com.android.chrome", "com.google.android.apps.chrome.Main")
                        startActivity(intent)
                    } catch (ex: Exception){
                        var intent:Intent = Intent("android.intent.action.VIEW", uri)
                        startActivity(intent)
                    }
                }
            }

        })
        getData(tag,arg)
    }

    private fun startConf() {
        if (activity != null) {
            KHBEngine.getInstance().init(activity!!)
        }
        val data = ConfExtraData()
        KHBEngine.getInstance().config = KHBConfConfig(
            "https://v.uclinking.com:4443",//jvb domain
            "888",//jvb xmppDomain
            "",
            "",//jvb token
            "",//web domain
            "",//jwt token,string
            "nickName",
            "remote-" + Utils.randomNumber(),//user name
            "640706536",//conf id
            false,//default audio state
            false,//default video state
            false,
            data
        )

        //set special function auth
        var map= HashMap<String,Boolean>()
        var fc= ConfFunction()
        fc.functions = map

        KHBEngine.getInstance().confFunction = fc


        if (activity != null) {
            KHBEngine.getInstance().startConf(activity!!)
        }
    }

    /**
     * Cleans the deployment data in place, fills KHBEngine's config and function flags, then
     * starts the meeting. Engine init and start only run while the fragment is attached to an
     * activity.
     */
    private fun startConf(confdeploy: ConfDeployResponse) {
        if (activity != null) {
            KHBEngine.getInstance().init(activity!!)
        }
        val data = ConfExtraData()
        // strip escape backslashes and a trailing slash from the server address
        confdeploy.data.address= confdeploy.data.address.replace("\\","")
        if (confdeploy.data.address.substring(confdeploy.data.address.length-1)=="/"){
            confdeploy.data.address= confdeploy.data.address.substring(0,confdeploy.data.address.length-1)
        }

        data.confMode = "freeCamera"
        // The config is built only when a token is present. Without one, let yields null and the
        // engine config is set to null. Reading the nickname requires userBean to be set.
        KHBEngine.getInstance().config = BaseApplication.instance.token?.let {
            KHBConfConfig(
                confdeploy.data.address,//jvb domain
                confdeploy.data.userId,//jvb xmppDomain
                "",
                it,//jvb token
                confdeploy.data.webUrl.replace("\\",""),//web domain
              "",//jwt token,string
              BaseApplication.instance.userBean!!.nickname,
                confdeploy.data.userId+"898989",//user name
                confdeploy.data.conf_id,//conf id
                false,//default audio state
                false,//default video state
                false,//true support text chat, false don't support text chat
                data
            )
        }

        //set special function auth
        var map= HashMap<String,Boolean>()
        // Only these two functions are switched on; the no-argument startConf passes an empty map
        // instead.
        map.put("documentShare", true)
        map.put("whiteboardShare", true)
        var fc= ConfFunction()
        fc.functions = map

        KHBEngine.getInstance().confFunction = fc


        if (activity != null) {
            KHBEngine.getInstance().startConf(activity!!)
        }
    }

    /**
     * Sets the button label for the mode, requests the current page, then rebuilds or extends the
     * adapter. Afterwards it shows either the list or the empty view.
     */
    fun getData(tag:Int, arg: String){
        if(arg== "tap1"){
            requireView().findViewById<Button>(R.id.btn_search).setText("探索活动")

        }else{
            requireView().findViewById<Button>(R.id.btn_search).setText("举办活动")
        }
        // Runs in the fragment's lifecycle scope, so the request is cancelled when that lifecycle
        // is destroyed.
        lifecycleScope.launch {
            var response:HuoDongResponse?
            if(arg!= "tap1"){
                response= viewModel.getJVBList(page,10, tag)
            }else{
               response= viewModel.getHomePage(page,10, tag)
            }

            // A response without data is taken to mean the session was ended by a login elsewhere.
            // The spinner stops and the dialog then closes the activity.
            if(response.data==null){
               requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_layout).setRefreshing(false)
               loginOut()
                return@launch
            }
            // Page 1 always replaces the whole list with a new adapter, which is why refresh needs
            // no clearing; later pages append to huodongList.
            if(page==1){
                mAdapter = ComingAdapter(response.data!!.rows as ArrayList<HuoDongBean>, activity!!)
                requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter= mAdapter
            }else{
                if(response.data!!.rows.size>0){
                    // inPos is the old size. With 10 rows held and 10 new ones, the inserted range
                    // covers positions 10 to 19.
                    var inPos=mAdapter.huodongList.size
                    mAdapter.huodongList.addAll(response.data!!.rows)
                    mAdapter.notifyItemRangeInserted(inPos, response.data!!.rows.size)

                    mAdapter.notifyDataSetChanged()
                }else{
                    page--
                }
            }
            // The listener and type are set after every load because page 1 creates a fresh
            // adapter that has neither.
            mAdapter.mItemClick=this@ItemFragment1
            if(arg== "tap1"){
                mAdapter.type=1
            }else{
//                待举办
                mAdapter.type=2
            }

            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_layout).setRefreshing(false)

            // The choice rests on the server's total, not on this page's rows, so an empty later
            // page keeps the list visible.
            if(response.data!!.total>0){
                requireView().findViewById<RecyclerView>(R.id.recyclerview).setVisibility(View.VISIBLE)
                requireView().findViewById<RelativeLayout>(R.id.rl_empty).setVisibility(View.GONE)

            }else{
                requireView().findViewById<RecyclerView>(R.id.recyclerview).setVisibility(View.GONE)
                requireView().findViewById<RelativeLayout>(R.id.rl_empty).setVisibility(View.VISIBLE)
                // In tap1 mode only the first empty-state text shows, with its own string.
                // Otherwise all three lines show with their layout text.
                if(arg== "tap1"){
                    requireView().findViewById<TextView>(R.id.tv_empty1).setVisibility(View.VISIBLE)
                    requireView().findViewById<TextView>(R.id.tv_empty1).setText(getString(R.string.wu_canzhiboke))

                    requireView().findViewById<TextView>(R.id.tv_empty2).setVisibility(View.GONE)
                    requireView().findViewById<TextView>(R.id.tv_empty3).setVisibility(View.GONE)

                }else{
                    requireView().findViewById<TextView>(R.id.tv_empty1).setVisibility(View.VISIBLE)
                    requireView().findViewById<TextView>(R.id.tv_empty2).setVisibility(View.VISIBLE)
                    requireView().findViewById<TextView>(R.id.tv_empty3).setVisibility(View.VISIBLE)
                }


            }

        }
    }
    /**
     * The dialog's only button finishes the host activity. If the dialog is dismissed another way,
     * the activity stays open.
     */
    fun loginOut(){

        val builder = AlertDialog.Builder(activity)
        builder.setTitle("提示")
            .setMessage("有其他账号登录，请重新登录")
            .setPositiveButton("确定",object :DialogInterface.OnClickListener{
                override fun onClick(p0: DialogInterface?, p1: Int) {
                    activity?.finish()
                }

            })
        builder.create().show()
    }

    /**
     * pos indexes mAdapter.huodongList, so it must come from the current adapter. The row's
     * meeting_id is sent to getConf as a string, and the response goes straight to startConf.
     */
    override fun onItemClick(pos: Int) {
        lifecycleScope.launch {
            var response:ConfDeployResponse?
            response= viewModel.getConf(mAdapter.huodongList.get(pos).meeting_id.toString())
            startConf(response)

        }

    }
}
