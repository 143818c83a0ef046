/*
 * Hosts the app's main screen: a drawer whose menu opens other screens, a title bar whose tag
 * tracks the current tab mode, and two fragments layered in one container. onCreate sets up the
 * layout, drawer toggle and fragments before the listeners are attached. The listeners rely on
 * itemFragment1 and itemFragment7 having been set by initFragment. The tag on tv_title is shared
 * state: updateView flips it, the top-bar dialog shows it as its title, and the fragment receives
 * it through argtap. The back button and one drawer item ask for confirmation before logOut ends
 * the process.
 */
package com.norrano.laucher

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.ActionBarDrawerToggle

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.cinlan.khbuilib.engine.KHBConfConfig
import com.cinlan.khbuilib.engine.KHBEngine
import com.cinlan.khbuilib.ui.bean.ConfExtraData
import com.cinlan.khbuilib.ui.bean.ConfFunction
import com.cinlan.media.utils.Utils
import com.google.android.material.navigation.NavigationView
import com.norrano.laucher.activity.AttentionActivity
import com.norrano.laucher.activity.FeedBackActivity
import com.norrano.laucher.activity.MyCollectionActivity
import com.norrano.laucher.activity.TapLayoutActivity
import com.norrano.laucher.activity.YinSiActivity
import com.norrano.laucher.dialog.DialogConfirm
import com.norrano.laucher.fragment.ItemFragment2
import com.norrano.laucher.fragment.ItemFragment3
import com.norrano.laucher.fragment.ItemFragment5
import com.norrano.laucher.fragment.ItemFragment6
import com.norrano.laucher.fragment.ItemFragment7
import com.norrano.laucher.fragment.TapLayoutFragment

import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity() {

    // Both this field and itemFragment7 are filled by initFragment, either newly created or
    // recovered after recreation; later code dereferences them with !!.
    private var itemFragment1: TapLayoutFragment? = null
    private var itemFragment2: ItemFragment2? = null
    private var itemFragment3: ItemFragment3? = null
    private var itemFragment5: ItemFragment5? = null
    private var itemFragment6: ItemFragment6? = null
    private var itemFragment7: ItemFragment7? = null

    // Created on the first click of rl_top and reused on every later click.
    var dialogConfirm: DialogConfirm? = null

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView adds content, or the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_main)
        // Starting at "tap2" means the first updateView call switches to "tap1".
        tv_title.setTag("tap2")

        setActionBar()
        setDrawerToggle()

        initFragment(savedInstanceState)

        setListener()
    }

    // Initialises the conference engine, hands it a KHBConfConfig built from fixed values, then
    // attaches a ConfFunction with an empty function map before startConf.
    private fun startConf() {
        KHBEngine.getInstance().init(this)
        val extraData = ConfExtraData()
        KHBEngine.getInstance().setConfig(
            KHBConfConfig(
                //服务器地址
                "https://v.uclinking.com:4443",
                "888",
                "",
                "",
                "",
                "",
                "nickName",
                "remote-" + Utils.randomNumber(),
                "527112138",
                false, false,
                false,
                extraData, 6815872
            )
        )
        val confFunctions = HashMap<String, Boolean>()
        val confFunction = ConfFunction()
        confFunction.functions = confFunctions
        KHBEngine.getInstance().confFunction = confFunction
        KHBEngine.getInstance().startConf(this)
    }

    // Toggles the title tag and pushes the same value into the tab fragment before redrawing it.
    // Only "tap1" maps to "tap2"; any other tag becomes "tap1". Example: starting at "tap2", one
    // call gives "tap1" and a second gives "tap2". itemFragment1 must already be set.
    fun updateView() {
        if (tv_title.getTag().toString().equals("tap1")) {
            tv_title.setTag("tap2")
            itemFragment1!!.argtap = "tap2"
            itemFragment1!!.updateView()
        } else {
            tv_title.setTag("tap1")
            itemFragment1!!.argtap = "tap1"
            itemFragment1!!.updateView()
        }
    }

    private fun setListener() {
        rl_top.setOnClickListener {
            // The dialog is built lazily so repeated clicks reuse one instance.
            if (null == dialogConfirm) {
                dialogConfirm = DialogConfirm(this)
            }
            dialogConfirm?.show()
            // The title is set after show, each time, so it reflects whatever the tag is at that
            // click.
            dialogConfirm?.setTitle(tv_title.getTag().toString())
        }
        nav_view.setNavigationItemSelectedListener ( object :NavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                when (item.itemId) {
                    R.id.nav_item_about -> {
                        // Both privacy-screen items open the same activity and differ only in the
                        // "from" extra, "1" here and "2" below.
                        startActivity(Intent(application, YinSiActivity::class.java).putExtra("from","1"))

                    }
                    R.id.nav_item_about1 -> {
                        startActivity(Intent(application, YinSiActivity::class.java).putExtra("from","2"))

                    }
                    R.id.nav_item_about2 -> {
                startActivity(Intent(application, FeedBackActivity::class.java))

                    }
                    R.id.nav_item_all -> {
                        startActivity(Intent(this@MainActivity, MyCollectionActivity::class.java))
                    }
                    R.id.nav_item_all2 -> {
                        startActivity(Intent(this@MainActivity, AttentionActivity::class.java))
                    }
                    R.id.nav_item_all3 -> {
                        startActivity(Intent(this@MainActivity, TapLayoutActivity::class.java))
                    }
                    R.id.nav_item_hodgepodge -> {
                        // Only the positive button ends the app; dismissing the dialog leaves
                        // everything unchanged.
                        val builder = AlertDialog.Builder(mContext)
                        builder.setTitle("提示").setMessage("你确定要离开吗")
                                .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                                    override fun onClick(di: DialogInterface, i: Int) {
                                        logOut()
                                    }

                                })

                        builder.create().show()

                    }
                }
                // Runs for every item, including unmatched ids, so the drawer always closes.
                // Returning true tells NavigationView the selection was handled.
                drawer_layout.closeDrawer(Gravity.START)
                return true
            }
        })

    }

    private fun setActionBar() {}
    fun logOut() {
        // Terminates the whole process with status 0.
        System.exit(0)
        finish()
    }

    private fun setDrawerToggle() {
        // Ties the toolbar's navigation icon to drawer_layout; syncState aligns the icon with the
        // drawer's current open or closed state.
        val toggle = ActionBarDrawerToggle(this, drawer_layout, toolbar, 0, 0)
        drawer_layout.addDrawerListener(toggle)
        toggle.syncState()
    }

    private fun initFragment(savedInstanceState: Bundle?) {
        val userName = nav_view.getHeaderView(0).findViewById<TextView>(R.id.tv_user_name)
        val img = nav_view.getHeaderView(0).findViewById<ImageView>(R.id.img_head)
        // Assumes the menu has at least seven items, since getItem(6) throws otherwise.
        nav_view.getMenu().getItem(6).setTitle("版本："+BuildConfig.VERSION_NAME);

        // If userBean is null the name text is set to null.
        userName.text = BaseApplication.instance.userBean?.nickname
        Glide.with(this)
                .load("https://app.example" + BaseApplication.instance.userBean?.avatar)
                .apply(
                        RequestOptions
                                .bitmapTransform(CircleCrop())
                                .placeholder(R.mipmap.head)
                )
                .into(img)
        // After recreation the FragmentManager has already restored the fragments, so they are
        // looked up by type rather than added again, which would stack duplicates in fl_content.
        if (savedInstanceState != null) {
            val fragmentManager = supportFragmentManager
            val fragments = fragmentManager.fragments
            for (fragment in fragments) {
                if (fragment is TapLayoutFragment) {
                    itemFragment1 = fragment
                }
                if (fragment is ItemFragment7) {
                    itemFragment7 = fragment
                }
            }
        } else {
            //创建Fragment实例
            itemFragment1 = TapLayoutFragment()
            itemFragment7 = ItemFragment7()
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.fl_content, itemFragment1!!)
            transaction.add(R.id.fl_content, itemFragment7!!)
            transaction.commit()
        }
        // On both paths this shows the tab fragment and hides itemFragment7. After a restore, if
        // either fragment was not found, the !! throws.
        supportFragmentManager.beginTransaction().show(itemFragment1!!).hide(itemFragment7!!).commit()
    }

    protected override fun onDestroy() {
        super.onDestroy()
    }

    override fun onBackPressed() {
        // If itemFragment1 is null, the !! throws. A hidden tab fragment is brought back instead
        // of leaving the screen.
        if (itemFragment1?.isHidden!!) {

            supportFragmentManager.beginTransaction().show(itemFragment1!!).hide(itemFragment7!!).commit()
        } else {
            val builder = AlertDialog.Builder(mContext)
            builder.setTitle("提示").setMessage("你确定要离开吗")
                    .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                        override fun onClick(di: DialogInterface, i: Int) {
                            logOut()
                        }

                    })

            builder.create().show()
        }
    }

}
