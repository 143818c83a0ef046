// Stand-in for the video player library (not served by any registry): it plays nothing, it keeps its url and state.
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.widget.FrameLayout;

public class ErrorView extends FrameLayout {
    public ErrorView(Context context) {
        super(context);
    }
}
