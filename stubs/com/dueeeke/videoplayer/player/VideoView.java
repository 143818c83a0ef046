// Stand-in for the video player library (not served by any registry): it plays nothing, it keeps its url and state.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class VideoView extends FrameLayout {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_RELEASED = 8;

    private String url;
    private int state = STATE_IDLE;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public int getCurrentPlayState() {
        return state;
    }

    /** The controller's view is laid over the (empty) video surface. */
    public void setVideoController(View controller) {
        removeAllViews();
        addView(controller);
    }

    public void pause() {
        if (state == STATE_PLAYING) state = STATE_PAUSED;
    }

    /** Resuming a paused or new video counts as playing; nothing is decoded. */
    public void resume() {
        if (state != STATE_RELEASED && url != null) state = STATE_PLAYING;
    }

    public void release() {
        state = STATE_RELEASED;
    }

    /** Not full screen here, so Back is never consumed. */
    public boolean onBackPressed() {
        return false;
    }
}
