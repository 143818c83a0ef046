/*
 * Shows a paged list of rows from the home-page request in a RecyclerView: pull-to-refresh starts
 * again at page 1, and scrolling until the last row is fully visible loads the next page. onCreate
 * builds the repository and view model, then sets up the listeners and the adapter before the
 * first getData call. The page counter and the SwipeRefreshLayout spinner are shared by both
 * listeners and getData. The spinner goes on when a scroll load starts, and getData clears it when
 * the result arrives. A search button opens a fixed web address in a browser.
 */
package com.norrano.laucher.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cinlan.khbuilib.engine.KHBConfConfig
import com.cinlan.khbuilib.engine.KHBEngine
import com.cinlan.khbuilib.ui.bean.ConfExtraData
import com.cinlan.khbuilib.ui.bean.ConfFunction
import com.cinlan.media.utils.Utils
import com.norrano.laucher.BaseActivity
import com.norrano.laucher.R
import com.norrano.laucher.adapter.ComingAdapter
import com.norrano.laucher.api.ApiService
import com.norrano.laucher.repository.HomeRespository
import com.norrano.laucher.viewmodel.HomeViewModel
import kotlinx.android.synthetic.main.activity_home.*
import kotlinx.coroutines.launch

class HomeActivity : BaseActivity() {

    /**
     * Page number sent with the next request; it starts at 1, the scroll listener raises it,
     * refresh resets it, and getData lowers it again when a later page comes back empty.
     */
    var page: Int = 1
    lateinit var respository: HomeRespository
    lateinit var viewModel: HomeViewModel
    lateinit var mAdapter: ComingAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        respository = HomeRespository(ApiService.create())
        viewModel = HomeViewModel(respository)
        initView()
        // initRecy must run before getData, because getData writes into mAdapter, a lateinit field
        // that throws if read before it is set.
        initRecy()
        getData()
    }

    private fun startConf(){
        // The engine is given this activity through init before any config, function map or start
        // call reaches it.
        KHBEngine.getInstance().init(this)
        KHBEngine.getInstance().setConfig(
            KHBConfConfig("https://v.uclinking.com:4443", "888", "", "", "", "",
                "nickName",
                "remote-" + Utils.randomNumber(),
                "640706536",
                false,
                false,
                false,
                ConfExtraData(),
                6815872
            )
        )
        val function = ConfFunction()
        function.functions = HashMap<String, Boolean>()
        KHBEngine.getInstance().setConfFunction(function)
        KHBEngine.getInstance().startConf(this)
    }
    fun initRecy() {
        // The adapter starts with an empty list and is attached to the RecyclerView only in
        // getData, once the first result is in.
        mAdapter = ComingAdapter(ArrayList(), this)
    }
    fun initView(){
        recyclerview.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Example: with 20 items, a last fully visible index of 19 equals 20 - 1, so
                    // the next page is requested.
                    val lastVisibleItemPosition = layoutManager!!.findLastCompletelyVisibleItemPosition()
                    val totalItemCount = layoutManager.itemCount

                    // The spinner is on while a refresh or an earlier page load runs, so returning
                    // here keeps a second request from starting.
                    if (swipe_layout.isRefreshing) {
                        return
                    }

                    // Scrolled to the last item: load the next page. The spinner shows while it
                    // loads, so no other page or refresh starts before it is in.
                    if (lastVisibleItemPosition == totalItemCount - 1) {
                        swipe_layout.isRefreshing = true
                        page++
                        getData()
                    }
                }

            }
        })

        swipe_layout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Refresh starts over from page 1. getData then replaces the rows, so they are not
                // added again.
                page = 1
                getData()
            }
        })
        btn_search.setOnClickListener {
            val uri = Uri.parse("https://portal.example/")
            try {
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // Naming an exact component makes startActivity throw when it cannot be resolved,
                // which is what sends control to the catch.
                intent.setClassName("com.android.chrome", "com.google.android.apps.chrome.Main")
                startActivity(intent)

            } catch (e: java.lang.Exception) {
                // Chrome not available: let the system pick a browser
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            }
        }
    }

    /**
     * The coroutine runs in lifecycleScope on the main thread, so the view updates below are
     * allowed and the work is cancelled when the activity is destroyed.
     */
    fun getData() {
        lifecycleScope.launch {
            val result = viewModel.getHomePage(page, 1,1)
            // Page 1 rows replace the list. Later pages add their rows to the adapter's existing
            // list; an empty one rolls the counter back, so the next scroll asks for it again.
            if (page == 1) {
                mAdapter.huodongList.clear()
            } else if (result.data?.rows!!.isEmpty()) {
                // Example: page 3 comes back empty, so page drops to 2 and the next scroll to the
                // end asks for 3 again.
                page--
            }
            mAdapter.huodongList.addAll((result.data?.rows )!!)
            // Turning the spinner off ends a refresh gesture and lets the scroll listener start
            // the next load.
            swipe_layout.isRefreshing = false
            // Setting the adapter again after each load makes the RecyclerView rebind from the
            // updated list.
            recyclerview.adapter = mAdapter
            // The empty view follows the total reported in the result, not the number of rows the
            // adapter holds.
            if (result.data?.total!! > 0) {
                rl_empty.visibility = View.GONE
            } else {
                rl_empty.visibility = View.VISIBLE
            }

        }
    }
}
