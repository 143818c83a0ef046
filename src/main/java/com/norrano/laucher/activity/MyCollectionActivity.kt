/*
 * Loads the first page of up to ten collected activities once and shows them with OverAdapter, or
 * the empty view when the page has no rows.
 */
package com.norrano.laucher.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.norrano.laucher.BaseActivity
import com.norrano.laucher.R
import com.norrano.laucher.adapter.OverAdapter
import com.norrano.laucher.api.ApiService
import com.norrano.laucher.repository.HomeRespository
import com.norrano.laucher.viewmodel.HomeViewModel
import kotlinx.coroutines.launch

/**
 * The first page (10) of the collected activities.
 */
class MyCollectionActivity : BaseActivity() {
    lateinit var viewModel: HomeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list)
        viewModel = HomeViewModel(HomeRespository(ApiService.create()))
        lifecycleScope.launch {
            val rows = viewModel.getCollectList(1, 10).data?.rows ?: emptyList()
            // The adapter is attached only after the reply, so the list has none until then; a
            // null data gives an empty list and the empty view.
            findViewById<RecyclerView>(R.id.recyclerview).adapter = OverAdapter(ArrayList(rows), this@MyCollectionActivity)
            findViewById<View>(R.id.rl_empty).visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
        }
    }
}
