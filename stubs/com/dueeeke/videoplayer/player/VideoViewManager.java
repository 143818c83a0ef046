// Stand-in for the video player library (not served by any registry): it plays nothing, it keeps its url and state.
package com.dueeeke.videoplayer.player;

public class VideoViewManager {
    private static VideoViewConfig config;

    public static void setConfig(VideoViewConfig viewConfig) {
        config = viewConfig;
    }

    public static VideoViewConfig getConfig() {
        return config;
    }
}
