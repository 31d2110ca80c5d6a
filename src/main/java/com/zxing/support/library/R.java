package com.zxing.support.library;

public final class R {
    public static final class color {
        public static final int possible_result_points = 2131099801;
        public static final int result_view = 2131099815;
        public static final int viewfinder_frame = 2131099840;
        public static final int viewfinder_laser = 2131099841;
        public static final int viewfinder_mask = 2131099842;
    }

    public static final class mipmap {
        public static final int scan_corner_bottom_left = 2131492897;
        public static final int scan_corner_bottom_right = 2131492898;
        public static final int scan_corner_top_left = 2131492899;
        public static final int scan_corner_top_right = 2131492900;
        public static final int scan_laser = 2131492901;
    }

    public static final class raw {
        public static final int qr_sacn = 2131558400;
    }
}
