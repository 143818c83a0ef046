// Stand-in for the video player library (not served by any registry): it plays nothing, it keeps its url and state.
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.widget.FrameLayout;

public class GestureView extends FrameLayout {
    public GestureView(Context context) {
        super(context);
    }
}
