package com.jaltalor.jpushlibrary;

public final class R {
    public static final class drawable {
        public static final int jpush_richpush_btn_selector = 2131231107;
        public static final int jpush_richpush_progressbar = 2131231108;
        public static final int jpush_ic_richpush_actionbar_back = 2131231105;
        public static final int jpush_ic_richpush_actionbar_divider = 2131231106;

    }

    public static final class layout {
        public static final int jpush_popwin_layout = 2131427509;
        public static final int jpush_webview_layout = 2131427510;

    }

    public static final class id {
        public static final int wvPopwin = 2131297226;
        public static final int fullWebView = 2131296593;
        public static final int imgRichpushBtnBack = 2131296633;
        public static final int tvRichpushTitle = 2131297165;
        public static final int imgView = 2131296634;
        public static final int popLayoutId = 2131296844;
        public static final int rlRichpushTitleBar = 2131296926;
        public static final int pushPrograssBar = 2131296860;
        public static final int actionbarLayoutId = 2131296284;
    }

    public static final class style {
        public static final int MyDialogStyle = 2131689661;
    }
}
