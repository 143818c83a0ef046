/*
 * Shows two tabbed pages in a ViewPager bound to a TabLayout and passes argtap down to both pages.
 * MyPagerAdapter creates and keeps page 0 as an ItemFragment1 and page 1 as an OverFragment.
 * initView and updateView reach the pages through those kept references.
 */
package com.norrano.laucher.fragment

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.norrano.laucher.R

class TapLayoutFragment: BaseFragment() {
    /**
     * Reaches the pages only when initView or updateView copies it into their arg fields.
     */
    var argtap: String = "tap2"

    override fun getLayoutResources(): Int {
        return R.layout.activity_taplayout
    }

    /**
     * The adapter's page references are filled only when the pager instantiates its pages, so the
     * arg assignments reach only pages that already exist; the ?. chain skips the others, and the
     * adapter is null when fragmentManager is.
     */
    override fun initView() {
        //获取控件
        val vpTabPager: ViewPager = requireView().findViewById<ViewPager>(R.id.vp_tab_pager)
        //创建并设置Adapter
        vpTabPager.setAdapter(fragmentManager?.let { MyPagerAdapter(it) })
        (vpTabPager.getAdapter() as MyPagerAdapter?)?.itemFragment1?.arg = argtap
        (vpTabPager.getAdapter() as MyPagerAdapter?)?.overFragment?.arg = argtap
        //使用TabLayout的setupWithViewPager方法，将ViewPager与TabLayout绑定起来
        val tabLayout: TabLayout = requireView().findViewById<TabLayout>(R.id.tab_layout)
        tabLayout.setupWithViewPager(vpTabPager)
    }


    /**
     * Needs the view from initView; both pages get the same argtap, and only the number passed to
     * getData (1 or 2) tells them apart.
     */
    fun updateView(){
        //获取控件
        val vpTabPager: ViewPager = requireView().findViewById<ViewPager>(R.id.vp_tab_pager)
        (vpTabPager.getAdapter() as MyPagerAdapter?)?.itemFragment1?.arg = argtap
        (vpTabPager.getAdapter() as MyPagerAdapter?)?.overFragment?.arg = argtap
        (vpTabPager.getAdapter() as MyPagerAdapter?)?.itemFragment1?.getData(1, argtap)
        (vpTabPager.getAdapter() as MyPagerAdapter?)?.overFragment?.getData(2, argtap)
    }

    override fun loadData() {
    }


    class MyPagerAdapter(fm: FragmentManager): FragmentPagerAdapter(fm) {
        var titles: Array<String>
        var itemFragment1: ItemFragment1? = null
        var overFragment: OverFragment? = null

        init {
            // Index matches position: 0 titles the ItemFragment1 page and 1 titles the
            // OverFragment page.
            titles = arrayOf("即将开始", "回放")
        }

        override fun getItem(position: Int): Fragment {
            if(position == 0) {
                if (itemFragment1 == null) {
                    itemFragment1 = ItemFragment1()
                }
                return itemFragment1!!
            } else if (position == 1) {
                if (overFragment == null) {
                    overFragment = OverFragment()
                }
                return overFragment!!
            } else{
                return ItemFragment1()
            }
       }
        // A page that the fragment manager restored is handed back without getItem, so the
        // references are taken from what is shown.
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val page = super.instantiateItem(container, position)
            if (page is ItemFragment1 && position == 0) itemFragment1 = page
            if (page is OverFragment) overFragment = page
            return page
        }
        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }
        override fun getCount(): Int {
            // Fixed at two, so getPageTitle only reads titles 0 and 1.
            return 2
        }
    }

}
