// Stand-in for the video player library (not served by any registry): it plays nothing, it keeps its url and state.
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TitleView extends FrameLayout {
    private final TextView title;

    public TitleView(Context context) {
        super(context);
        title = new TextView(context);
        addView(title);
    }

    public void setTitle(String text) {
        title.setText(text);
    }
}
