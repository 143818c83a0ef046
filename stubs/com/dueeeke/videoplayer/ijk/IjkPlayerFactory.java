// Stand-in for the video player library (not served by any registry): it plays nothing, it keeps its url and state.
package com.dueeeke.videoplayer.ijk;

import com.dueeeke.videoplayer.player.PlayerFactory;

public class IjkPlayerFactory extends PlayerFactory<Object> {
    public static IjkPlayerFactory create() {
        return new IjkPlayerFactory();
    }

    /** No native player here: an empty object stands for it. */
    @Override
    public Object createPlayer() {
        return new Object();
    }
}
