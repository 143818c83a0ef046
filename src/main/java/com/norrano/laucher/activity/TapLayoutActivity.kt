/*
 * Hosts TapLayoutFragment in fl_content.
 */
package com.norrano.laucher.activity

import android.os.Bundle
import com.norrano.laucher.BaseActivity
import com.norrano.laucher.R
import com.norrano.laucher.fragment.TapLayoutFragment

/**
 * The tab page (upcoming and playback) on its own.
 */
class TapLayoutActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tap)
        // Added only on a fresh start; after recreation the fragment manager restores the existing
        // one, so no second copy stacks up.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.fl_content, TapLayoutFragment()).commit()
        }
    }
}
