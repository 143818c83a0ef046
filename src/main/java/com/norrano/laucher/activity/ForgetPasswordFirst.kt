/*
 * Resets a password in two steps on one screen: one button asks the server to text a code to the
 * phone number, the other sends number, code and both password entries to the reset call. Each
 * button checks its fields first and stops with a toast on the first empty one. The server's msg
 * is toasted for every reply, and the screen closes only on code "1".
 */
package com.norrano.laucher.activity

import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.norrano.appmarket.repository.LoginRepository
import com.norrano.appmarket.viewmodel.LoginViewModel
import com.norrano.laucher.BaseActivity
import com.norrano.laucher.R
import com.norrano.laucher.api.ApiService
import kotlinx.coroutines.launch

/**
 * Resets the password with an SMS code sent under the event "resetpwd".
 */
class ForgetPasswordFirst : BaseActivity() {
    lateinit var viewModel: LoginViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget_password)
        // Built here rather than injected; both buttons share this one instance.
        viewModel = LoginViewModel(LoginRepository(ApiService.create()))
        val account = findViewById<EditText>(R.id.et_account)
        val code = findViewById<EditText>(R.id.et_code)
        val password = findViewById<EditText>(R.id.et_password)
        val passwordAgain = findViewById<EditText>(R.id.et_password_again)

        // Only the phone number is needed to ask for a code, so only that field is checked.
        findViewById<Button>(R.id.btn_send_code).setOnClickListener {
            if (TextUtils.isEmpty(account.text.toString())) {
                Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            // In lifecycleScope, a reply that arrives after the screen was destroyed is dropped
            // with the cancelled coroutine instead of toasting.
            lifecycleScope.launch {
                val response = viewModel.sendCode(account.text.toString(), "resetpwd")
                Toast.makeText(this@ForgetPasswordFirst, response.msg, Toast.LENGTH_LONG).show()
            }
        }

        findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            // The first empty field stops the reset with its own toast
            val empty = when {
                TextUtils.isEmpty(account.text.toString()) -> "请输入手机号"
                TextUtils.isEmpty(code.text.toString()) -> "请输入验证码"
                TextUtils.isEmpty(password.text.toString()) -> "请输入新密码"
                TextUtils.isEmpty(passwordAgain.text.toString()) -> "请再次输入新密码"
                else -> null
            }
            if (empty != null) {
                Toast.makeText(this, empty, Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            // The fields are read again inside the coroutine, at the moment the request is built,
            // right after the checks passed.
            lifecycleScope.launch {
                val response = viewModel.resetpassword(account.text.toString(), code.text.toString(),
                    password.text.toString(), passwordAgain.text.toString())
                Toast.makeText(this@ForgetPasswordFirst, response.msg, Toast.LENGTH_LONG).show()
                // Back to the login screen once the server took the new password
                if (response.code == "1") finish()
            }
        }
    }
}
