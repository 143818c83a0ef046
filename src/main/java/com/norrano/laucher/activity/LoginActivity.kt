/*
 * Hosts two login fragments in one frame, code login and password login, and switches between them
 * with show and hide rather than replace, so both stay in the fragment manager. initFragment adds
 * both once, under the tags "code" and "password", and starts with code login showing. The toggle
 * button's own text decides which fragment to show next, and the forgot-password link is visible
 * only while password login is showing.
 */
package com.norrano.laucher.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.norrano.laucher.BaseActivity
import com.norrano.laucher.R
import com.norrano.laucher.fragment.CodeLoginFragment
import com.norrano.laucher.fragment.PasswordLoginFragment
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity() {
    private lateinit var codeLoginFragment: CodeLoginFragment
    private lateinit var passwordLoginFragment: PasswordLoginFragment
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        initFragment()
        initView()
    }

    private fun initFragment() {
        // After a configuration change the fragment manager has restored both: they are found by
        // tag and shown as the reset label says, not added again.
        codeLoginFragment = supportFragmentManager.findFragmentByTag("code") as CodeLoginFragment? ?: CodeLoginFragment()
        passwordLoginFragment= supportFragmentManager.findFragmentByTag("password") as PasswordLoginFragment? ?: PasswordLoginFragment()
        val transaction = supportFragmentManager.beginTransaction()
        // Both fragments are added in the same transaction, so checking one is enough to tell
        // whether the other is already in the manager.
        if (!codeLoginFragment.isAdded) {
            transaction.add(R.id.frame_layout, codeLoginFragment, "code")
            transaction.add(R.id.frame_layout, passwordLoginFragment, "password")
        }
        transaction.show(codeLoginFragment).hide(passwordLoginFragment)
        // The forgot-password link stays hidden while code login is showing.
        mForget.visibility = View.GONE

        transaction.commit()

    }

    private fun initView() {
        rl_back.setOnClickListener {
            onBackPressed()
        }
        mForget.setOnClickListener {
            startActivity(Intent(application,ForgetPasswordFirst::class.java))
        }
        mUsePassword.setOnClickListener {
            // The label text serves as the toggle state: while it holds the first string, code
            // login is showing, so a tap shows password login and switches the label to the other
            // string.
            if (mUsePassword.text == "使用密码登录") {
                mUsePassword.text = "使用验证码登录"
                val transaction = supportFragmentManager.beginTransaction()
                mForget.visibility = View.VISIBLE
                transaction.show(passwordLoginFragment)
                    .hide(codeLoginFragment)
                transaction.commit()
            } else {
                // This branch reverses the one above: it shows code login, hides the
                // forgot-password link and puts the first label back.
                val transaction = supportFragmentManager.beginTransaction()
                mForget.visibility = View.GONE
                mUsePassword.text = "使用密码登录"
                transaction.show(codeLoginFragment)
                    .hide(passwordLoginFragment)
                transaction.commit()
            }
        }
    }
}
