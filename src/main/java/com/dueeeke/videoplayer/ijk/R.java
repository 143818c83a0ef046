package com.dueeeke.videoplayer.ijk;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int enableAudioFocus = 2130903351;
        public static final int looping = 2130903608;
        public static final int playerBackgroundColor = 2130903731;
        public static final int screenScaleType = 2130903764;

        private attr() {
        }
    }

    public static final class id {
        public static final int type_16_9 = 2131231410;
        public static final int type_4_3 = 2131231411;
        public static final int type_center_crop = 2131231412;
        public static final int type_default = 2131231413;
        public static final int type_match_parent = 2131231414;
        public static final int type_original = 2131231415;

        private id() {
        }
    }

    public static final class styleable {
        public static final int[] VideoView = new int[]{R.attr.enableAudioFocus, R.attr.looping, R.attr.playerBackgroundColor, R.attr.screenScaleType};
        public static final int VideoView_enableAudioFocus = 0;
        public static final int VideoView_looping = 1;
        public static final int VideoView_playerBackgroundColor = 2;
        public static final int VideoView_screenScaleType = 3;

        private styleable() {
        }
    }
}
