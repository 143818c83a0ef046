/*
 * Shows the privacy text when the "from" extra is "1" and the agreement text otherwise.
 */
package com.norrano.laucher.activity

import android.os.Bundle
import android.widget.TextView
import com.norrano.laucher.BaseActivity
import com.norrano.laucher.R

/**
 * The privacy policy ("from" "1") or the user agreement ("from" "2").
 */
class YinSiActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_yinsi)
        // A missing extra is null and compares unequal to "1", so it also gets the agreement.
        val privacy = intent.getStringExtra("from") == "1"
        setTitle(if (privacy) R.string.yinsi_title else R.string.xieyi_title)
        findViewById<TextView>(R.id.tv_content).setText(if (privacy) R.string.yinsi_text else R.string.xieyi_text)
    }
}
