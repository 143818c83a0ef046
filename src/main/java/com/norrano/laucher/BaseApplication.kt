/*
 * Provides a static-style handle to the application object and holds the logged-in token and user.
 * It also sets the global video player configuration at startup.
 */
package com.norrano.laucher

import android.app.Application

import com.dueeeke.videoplayer.ijk.IjkPlayerFactory
import com.dueeeke.videoplayer.player.VideoViewConfig
import com.dueeeke.videoplayer.player.VideoViewManager
import com.norrano.appmarket.data.UserBean

class  BaseApplication: Application() {
    companion object {
        //提供static变量，使得Application可以单例化使用
        lateinit var instance: BaseApplication
    }
    public var token:String?=null
    public var userBean:UserBean?=null
    override fun onCreate() {
        super.onCreate()
        // This must run before anything reads instance, because reading the lateinit field earlier
        // throws.
        instance=this
        VideoViewManager.setConfig(
            VideoViewConfig.newBuilder()
                .setLogEnabled(false) //启用ijk
                .setPlayerFactory(IjkPlayerFactory.create())
                .build()
        )
    }

}
