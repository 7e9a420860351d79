package com.db.ta.sdk;

public final class R {
    public static final class attr {
        public static final int TMBr_size = 2130772371;
        public static final int TMNa_size = 2130772372;
        public static final int countTime = 2130772373;
        public static final int gif = 2130772284;
        public static final int paused = 2130772285;
        public static final int shape = 2130772370;
    }

    public static final class drawable {
        public static final int default_image_background = 2130837890;
        public static final int progress_bar_bg = 2130837893;
        public static final int tm_ad_icon = 2130837845;
        public static final int tm_btn_back_normal = 2130837846;
        public static final int tm_btn_photograph = 2130837847;
        public static final int tm_close = 2130837848;
        public static final int tm_count_down_bg = 2130837849;
        public static final int tm_progress_bar_horizontal = 2130837850;
    }

    public static final class id {
        public static final int TMBr = 2131689579;
        public static final int TMNa_750_180 = 2131689581;
        public static final int TMNa_750_420 = 2131689582;
        public static final int ad_icon = 2131689883;
        public static final int browser_controller_back = 2131689877;
        public static final int browser_controller_back2 = 2131689879;
        public static final int browser_controller_title = 2131689878;
        public static final int circular = 2131689577;
        public static final int close_button = 2131689882;
        public static final int image_content = 2131689880;
        public static final int image_gif = 2131689881;
        public static final int lander_TMBr = 2131689580;
        public static final int layout_frame = 2131689885;
        public static final int my_profile_tracker = 2131689884;
        public static final int square = 2131689578;
        public static final int time_button = 2131689886;
        public static final int tm_common_web_browser_layout = 2131689876;
    }

    public static final class layout {
        public static final int tm_activity_webview_in_sdk = 2130968688;
        public static final int tm_browser_controller = 2130968689;
        public static final int tm_dialog_tmit = 2130968690;
        public static final int tm_progress_horizontal = 2130968691;
        public static final int tm_splash_container = 2130968692;
    }

    public static final class string {
        public static final int app_name = 2131296409;
    }

    public static final class style {
        public static final int MyTheme = 2131427549;
        public static final int Theme_CustomDialog = 2131427626;
        public static final int Widget_GifView = 2131427723;
    }

    public static final class styleable {
        public static final int GifView_gif = 0;
        public static final int GifView_paused = 1;
        public static final int TMAwView_shape = 0;
        public static final int TMBrTmView_TMBr_size = 0;
        public static final int TMNaTmView_TMNa_size = 0;
        public static final int TMShTmView_countTime = 0;
        public static final int[] GifView = {attr.gif, attr.paused};
        public static final int[] TMAwView = {attr.shape};
        public static final int[] TMBrTmView = {attr.TMBr_size};
        public static final int[] TMNaTmView = {attr.TMNa_size};
        public static final int[] TMShTmView = {attr.countTime};
    }
}
