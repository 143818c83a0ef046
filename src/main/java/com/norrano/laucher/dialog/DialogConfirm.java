/*
 * Shows a confirmation dialog with a title and two buttons. Cancel only dismisses it. Confirm
 * casts the owning context to MainActivity, calls its updateView and then dismisses, while
 * setTitle picks the question text from a type string.
 */
package com.norrano.laucher.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norrano.laucher.MainActivity;
import com.norrano.laucher.R;

public class DialogConfirm extends Dialog {
    private Context mContext;
    private TextView tvCancle;

    /**
     * The context must be a MainActivity, or the confirm click fails with a ClassCastException at
     * the cast below.
     */
    public DialogConfirm(final Context context) {
        super(context);
        this.mContext = context;
    }
    private TextView tvConfirm;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confrim);
        tvCancle = findViewById(R.id.tv_cancle);
        tvConfirm = findViewById(R.id.tv_confirm);
        // The title id comes from com.hd.umefit.R, not this package's R, while the layout and
        // button ids come from this package.
        tvTitle = findViewById(com.hd.umefit.R.id.tv_title);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity activity = (MainActivity) mContext;
                activity.updateView();
                dismiss();
            }
        });
    }

    /**
     * Works only after the dialog has been shown, because the layout is set in onCreate; "tap1"
     * selects one question, any other non-null value selects the other, and null throws.
     */
    public  void setTitle(String type) {
        tvTitle = findViewById(com.hd.umefit.R.id.tv_title);
        if (type.equals("tap1")) {
            tvTitle.setText("你确定要更换为机构/教练吗？");
        }else {
            tvTitle.setText("你确定要更换为学员吗？");
        }
    }
}
