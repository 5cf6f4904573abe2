package com.velnenix.stagesnew;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int game_icon=0x7f020000;
    }
    public static final class id {
        public static final int adView=0x7f060001;
        public static final int xmllayoutRenderSurfaceView=0x7f060000;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
    }
    public static final class xml {
        public static final int app_tracker=0x7f040000;
    }
}
