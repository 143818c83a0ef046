/*
 * A dialog whose only content is an indeterminate ProgressBar, styled by MyDialog.
 */
package com.norrano.laucher.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.norrano.laucher.R;

/**
 * A spinner shown while a conference is being entered.
 */
public class MProgressDialog extends Dialog {

    /**
     * Private, so instances come only from Builder.build(); back press and outside taps cannot
     * close it, so the caller must dismiss it.
     */
    private MProgressDialog(Context context) {
        super(context, R.style.MyDialog);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public MProgressDialog build() {
            return new MProgressDialog(context);
        }
    }
}
