/*
 * Shows a dialog that cannot be cancelled by the user, with a seek bar and a label reporting
 * download progress as a percentage.
 */
package com.norrano.laucher.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norrano.laucher.R;

public class DialogDownProgress extends Dialog {
    private Context mContext;
    private SeekBar progressBar;
    private TextView tvProgress;

    public DialogDownProgress(final Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_downprogress);
        // Back presses and outside touches cannot close it, so the caller must dismiss it itself.
        setCancelable(false);
        progressBar = findViewById(R.id.progress);
        tvProgress = findViewById(R.id.tv_progress);

    }

    /**
     * Takes a percentage, for example 42 moves the bar to 42 and makes the label end in "42%"; it
     * only works after onCreate has found the views.
     */
    public void setProgressBar(int progress) {
        progressBar.setProgress(progress);
        tvProgress.setText("正在下载 "+progress + "%");
    }
}
