/*
 * Shows a themed message dialog with a header, a details text and one button that dismisses it.
 * Touches outside do not close it, and the details given to the constructor are written into the
 * view when onCreate runs.
 */
package com.norrano.laucher.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.norrano.laucher.R;

public class InConfDialog extends Dialog {

    private TextView mHeader;
    private TextView tvDetails;
    private TextView btnSubmit;
    private String details;

    /**
     * Leaves details null, so the details view gets null text unless it is set elsewhere.
     */
    public InConfDialog(Context context) {
        super(context, R.style.dialogstyle);
    }

    public InConfDialog(Context context, String details) {
        super(context, R.style.dialogstyle);
        this.details = details;
    }

    /**
     * mHeader is assigned only in initView, which runs from onCreate, so this method and setHeader
     * throw NullPointerException if called before the dialog is shown.
     */
    public void setHeaderVisibility(int visibility) {
        mHeader.setVisibility(visibility);
    }

    public void setHeader(String header) {
        mHeader.setText(header);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_in_conf);
        setCanceledOnTouchOutside(false);
        // Must run before the details text is set, since it is what finds tvDetails.
        initView();
        tvDetails.setText(details);
    }

    private void initView() {
        mHeader = findViewById(R.id.tv_header);
        tvDetails = findViewById(R.id.tv_details);
        btnSubmit = findViewById(R.id.tv_submit);

        btnSubmit.setOnClickListener(view -> {
            dismiss();
        });
    }
}
