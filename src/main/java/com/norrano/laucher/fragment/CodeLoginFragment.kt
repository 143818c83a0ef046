/*
 * Logs in with a phone number and an SMS code. One button requests a code, the other calls
 * loginbycode; each checks its fields first and stops with a toast when one is empty. On success
 * the number is stored and MainActivity replaces the host activity.
 */
package com.norrano.laucher.fragment

import android.content.Intent
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import androidx.lifecycle.lifecycleScope

import com.norrano.appmarket.repository.LoginRepository
import com.norrano.appmarket.viewmodel.LoginViewModel
import com.norrano.laucher.MainActivity
import com.norrano.laucher.R
import com.norrano.laucher.api.ApiService

import kotlinx.coroutines.launch

class CodeLoginFragment: BaseFragment() {
    lateinit var viewModel: LoginViewModel

    override fun getLayoutResources(): Int {
        return R.layout.code_login_fragment
    }

    override fun initView() {
        // Set in initView, which the base class calls before any click can happen, so the handlers
        // always find it.
        viewModel = LoginViewModel(LoginRepository(ApiService.create()))
        val account = requireView().findViewById<EditText>(R.id.et_account)
        val code = requireView().findViewById<EditText>(R.id.et_code)

        requireView().findViewById<Button>(R.id.btn_send_code).setOnClickListener {
            if (TextUtils.isEmpty(account.text.toString())) {
                Toast.makeText(requireActivity(), "请输入手机号", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            lifecycleScope.launch {
                // loginbycode checks the code under the event "login", so it is sent under that event
                val response = viewModel.sendCode(account.text.toString(), "login")
                Toast.makeText(requireActivity(), response.msg, Toast.LENGTH_LONG).show()
            }
        }

        requireView().findViewById<Button>(R.id.btn_Login).setOnClickListener {
            if (TextUtils.isEmpty(account.text.toString())) {
                Toast.makeText(requireActivity(), "请输入手机号", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(code.text.toString())) {
                Toast.makeText(requireActivity(), "请输入验证码", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            lifecycleScope.launch {
                val loginBean = viewModel.loginbycode(account.text.toString(), code.text.toString())
                // loginBean itself may be null as well as its data; either counts as failure and
                // leaves the screen open.
                if (loginBean?.data != null) {
                    // Saved where the password login reads it, so the number is prefilled next time
                    requireActivity().getSharedPreferences("moble", 0).edit()
                        .putString("moble", account.text.toString()).apply()
                    startActivity(Intent(requireActivity(), MainActivity::class.java))
                    // The host is finished after MainActivity is started, so back from
                    // MainActivity does not return to the login screen.
                    activity?.finish()
                }
                // Shown for both outcomes; finish() does not detach the fragment at once, so
                // requireActivity() still returns the host here.
                Toast.makeText(requireActivity(), loginBean?.msg, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Nothing to load up front: this screen makes requests only on taps.
     */
    override fun loadData() {
    }
}
