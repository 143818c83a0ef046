/*
 * Collects feedback text and hands it to a system share chooser as plain text; an empty field only
 * shows a toast.
 */
package com.norrano.laucher.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import com.norrano.laucher.BaseActivity
import com.norrano.laucher.R

class FeedBackActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        findViewById<Button>(R.id.btn_send).setOnClickListener {
            val text = findViewById<EditText>(R.id.et_feedback).text.toString()
            // TextUtils.isEmpty rejects only the empty string, so text of spaces alone is still
            // sent.
            if (TextUtils.isEmpty(text)) {
                Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            // No feedback endpoint exists: the text goes to the app the user picks
            val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
            // The chooser makes the system ask each time rather than use a default app.
            startActivity(Intent.createChooser(send, "意见反馈"))
        }
    }
}
