// Stand-in for the video player library (not served by any registry): it plays nothing, it keeps its url and state.
package com.dueeeke.videocontroller;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.dueeeke.videocontroller.component.TitleView;

public class StandardVideoController extends FrameLayout {
    public StandardVideoController(Context context) {
        super(context);
    }

    /** Adds a title bar with the given title; the live flag changes nothing here. */
    public void addDefaultControlComponent(String title, boolean isLive) {
        TitleView titleView = new TitleView(getContext());
        titleView.setTitle(title);
        addControlComponent(titleView);
    }

    public void addControlComponent(View... components) {
        for (View component : components) {
            addView(component);
        }
    }

    /** Nothing plays here, so orientation and seeking have nothing to act on. */
    public void setEnableOrientation(boolean enableOrientation) {
    }

    public void setCanChangePosition(boolean canChangePosition) {
    }
}
