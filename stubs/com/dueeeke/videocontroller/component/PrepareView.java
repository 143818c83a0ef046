// Stand-in for the video player library (not served by any registry): it plays nothing, it keeps its url and state.
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norrano.laucher.R;

/** Shows the cover image, an ImageView with the id thumb, before playback. */
public class PrepareView extends FrameLayout {
    public PrepareView(Context context) {
        super(context);
        ImageView thumb = new ImageView(context);
        thumb.setId(R.id.thumb);
        addView(thumb);
    }
}
