// Stand-in for the video player library (not served by any registry): it plays nothing, it keeps its url and state.
package com.dueeeke.videoplayer.player;

/** Makes the player engine that a VideoView would play with. */
public abstract class PlayerFactory<P> {
    public abstract P createPlayer();
}
