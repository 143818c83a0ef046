/*
 * Runs the account-and-password login screen. initView builds a LoginRepository and LoginViewModel
 * on ApiService.create(), fills the account field from the stored phone number, and wires up the
 * login button. A tap checks both fields, shows the request dialog, and then calls loginbyaccount
 * in a coroutine tied to the fragment's lifecycle. The result is read from
 * BaseApplication.instance.token, not from the returned bean. When a token is set, the number is
 * stored through saveData and MainActivity replaces this screen.
 */
package com.norrano.laucher.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import androidx.lifecycle.lifecycleScope

import com.norrano.appmarket.repository.LoginRepository
import com.norrano.appmarket.viewmodel.LoginViewModel
import com.norrano.laucher.BaseApplication
import com.norrano.laucher.MainActivity
import com.norrano.laucher.R
import com.norrano.laucher.api.ApiService

import kotlinx.coroutines.launch

class PasswordLoginFragment: BaseFragment() {
    lateinit var viewModel: LoginViewModel
    lateinit var respository: LoginRepository;
    /**
     * Created on the first showDialog call and reused after that, so the login coroutine dismisses
     * the same instance it showed.
     */
    var dialog: Dialog? = null

    override fun getLayoutResources(): Int {
        return R.layout.password_login_fragment
    }

    /**
     * A type of "1" shows the dialog's title and any other value hides it; a fresh view is
     * inflated on every call and replaces the dialog's content.
     */
    fun showDialog(type: String) {
        @SuppressLint("InflateParams") val view =
            View.inflate(requireActivity(), R.layout.dialog_request, null)
        // Stays null while the fragment has no activity, and then setContentView and show below do
        // nothing.
        if (dialog == null) dialog = activity?.let { Dialog(it, R.style.MyDialog) }
        if (type == "1") {
            view.findViewById<View>(com.hd.umefit.R.id.tv_title).visibility = View.VISIBLE
        } else {
            view.findViewById<View>(com.hd.umefit.R.id.tv_title).visibility = View.GONE
        }
        dialog?.setContentView(view)
        dialog?.show()
    }

    override fun initView() {
        // 通过网络接口实例化
        val retrofitService = ApiService.create()
        respository = LoginRepository(retrofitService)
        viewModel =  LoginViewModel(respository)

        // getData returns null both when nothing was saved and when the stored value is the empty
        // default, so the field is filled only from a number saved earlier.
        if (activity?.let { getData(it, "moble") } != null) {
            val account = requireView().findViewById<EditText>(R.id.et_account)
            account.setText(getData(requireActivity(), "moble"))
        }

        val login = requireView().findViewById<Button>(R.id.btn_Login)
        login.setOnClickListener {
            val account = requireView().findViewById<EditText>(R.id.et_account)
            // The account is checked before the password, so each tap gives at most one toast and
            // sends no request until both fields are filled.
            if(TextUtils.isEmpty(account.text.toString())) {
                Toast.makeText(requireActivity(), "请输入手机号", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }

            val password = requireView().findViewById<EditText>(R.id.et_password)
            if(TextUtils.isEmpty(password.text.toString())) {
                Toast.makeText(requireActivity(), "请输入密码", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }

            showDialog("1")

            lifecycleScope.launch {
                val account = requireView().findViewById<EditText>(R.id.et_account)
                val password = requireView().findViewById<EditText>(R.id.et_password)
                // The dialog goes also when the call throws or the fragment is destroyed first
                val loginBean = try {
                    viewModel.loginbyaccount(account.text.toString(), password.text.toString())
                } finally {
                    dialog?.dismiss()
                }
                // Success is decided by the token being set, not by loginBean; the bean's msg is
                // shown as a toast in both cases.
                if (BaseApplication.instance.token != null){
                    // 保存登录的手机号
                    activity?.let { it1 -> saveData(it1, "moble", account.text.toString()) }
                    startActivity(Intent(requireActivity(), MainActivity::class.java))
                    // Finishing the hosting activity removes the login screen from the back stack
                    // behind MainActivity.
                    getActivity()?.finish()
                }
                Toast.makeText(requireActivity(), loginBean.msg, Toast.LENGTH_LONG).show()
            }
        }
    }

    fun saveData(context: Activity, key: String, info: String) {
        // The key names both the preferences file and the entry inside it; mode 0 is
        // Context.MODE_PRIVATE, and apply writes to disk in the background.
        val shared = context.getSharedPreferences(key, 0)
        val editor = shared.edit()
        editor.putString(key, info)
        editor.apply()
    }

    fun getData(context: Activity, key:String):String? {
        val shared = context.getSharedPreferences(key, 0)
        val result = shared.getString(key, "")
        // A null from getString becomes a NullPointerException and the empty default becomes null,
        // so callers get either a non-empty string or null.
        return if (result == null) {
            throw NullPointerException()
        } else if (result.isEmpty()) {
            null
        } else {
            result
        }
    }

    override fun loadData() {

    }

}
