package com.lornera.elementlib;

public final class R {
    public static final class anim {
        public static final int left_in = 2130771986;
        public static final int left_out = 2130771987;
        public static final int reverse_anim = 2130771997;
        public static final int right_in = 2130771998;
        public static final int right_out = 2130771999;
        public static final int rotating = 2130772000;
        public static final int up_in = 2130772009;
        public static final int up_out = 2130772010;
    }

    public static final class attr {
        public static final int font = 2130968763;
        public static final int fontProviderAuthority = 2130968765;
        public static final int fontProviderCerts = 2130968766;
        public static final int fontProviderFetchStrategy = 2130968767;
        public static final int fontProviderFetchTimeout = 2130968768;
        public static final int fontProviderPackage = 2130968769;
        public static final int fontProviderQuery = 2130968770;
        public static final int fontStyle = 2130968771;
        public static final int fontWeight = 2130968772;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099787;
        public static final int notification_icon_bg_color = 2131099788;
        public static final int notification_material_background_media_default_color = 2131099789;
        public static final int primary_text_default_material_dark = 2131099806;
        public static final int ripple_material_light = 2131099817;
        public static final int secondary_text_default_material_dark = 2131099822;
        public static final int secondary_text_default_material_light = 2131099823;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165259;
        public static final int compat_button_inset_vertical_material = 2131165260;
        public static final int compat_button_padding_horizontal_material = 2131165261;
        public static final int compat_button_padding_vertical_material = 2131165262;
        public static final int compat_control_corner_material = 2131165263;
        public static final int notification_action_icon_size = 2131165337;
        public static final int notification_action_text_size = 2131165338;
        public static final int notification_big_circle_margin = 2131165339;
        public static final int notification_content_margin_start = 2131165340;
        public static final int notification_large_icon_height = 2131165341;
        public static final int notification_large_icon_width = 2131165342;
        public static final int notification_main_column_padding_top = 2131165343;
        public static final int notification_media_narrow_margin = 2131165344;
        public static final int notification_right_icon_size = 2131165345;
        public static final int notification_right_side_padding_top = 2131165346;
        public static final int notification_small_icon_background_padding = 2131165347;
        public static final int notification_small_icon_size_as_large = 2131165348;
        public static final int notification_subtext_size = 2131165349;
        public static final int notification_top_pad = 2131165350;
        public static final int notification_top_pad_large_text = 2131165351;
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231116;
        public static final int notification_bg = 2131231117;
        public static final int notification_bg_low = 2131231118;
        public static final int notification_bg_low_normal = 2131231119;
        public static final int notification_bg_low_pressed = 2131231120;
        public static final int notification_bg_normal = 2131231121;
        public static final int notification_bg_normal_pressed = 2131231122;
        public static final int notification_icon_background = 2131231123;
        public static final int notification_template_icon_bg = 2131231124;
        public static final int notification_template_icon_low_bg = 2131231125;
        public static final int notification_tile_bg = 2131231126;
        public static final int notify_panel_notification_icon_bg = 2131231127;
    }

    public static final class id {
        public static final int action0 = 2131296266;
        public static final int action_container = 2131296274;
        public static final int action_divider = 2131296276;
        public static final int action_image = 2131296277;
        public static final int action_text = 2131296283;
        public static final int actions = 2131296291;
        public static final int async = 2131296354;
        public static final int blocking = 2131296362;
        public static final int cancel_action = 2131296372;
        public static final int chronometer = 2131296395;
        public static final int end_padder = 2131296550;
        public static final int forever = 2131296580;
        public static final int icon = 2131296619;
        public static final int icon_group = 2131296620;
        public static final int info = 2131296637;
        public static final int italic = 2131296643;
        public static final int line1 = 2131296696;
        public static final int line3 = 2131296697;
        public static final int media_actions = 2131296768;
        public static final int normal = 2131296807;
        public static final int notification_background = 2131296808;
        public static final int notification_main_column = 2131296809;
        public static final int notification_main_column_container = 2131296810;
        public static final int result_tv;
        public static final int right_icon = 2131296924;
        public static final int right_side = 2131296925;
        public static final int status_bar_latest_event_content = 2131297047;
        public static final int text = 2131297083;
        public static final int text2 = 2131297084;
        public static final int time = 2131297141;
        public static final int tip_Tv;
        public static final int title = 2131297149;

        static {
            result_tv = 2131296922;
            tip_Tv = 2131297147;
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361797;
        public static final int status_bar_notification_info_maxnum = 2131361808;
    }

    public static final class layout {
        public static final int activity_main;
        public static final int notification_action = 2131427570;
        public static final int notification_action_tombstone = 2131427571;
        public static final int notification_media_action = 2131427572;
        public static final int notification_media_cancel_action = 2131427573;
        public static final int notification_template_big_media = 2131427574;
        public static final int notification_template_big_media_custom = 2131427575;
        public static final int notification_template_big_media_narrow = 2131427576;
        public static final int notification_template_big_media_narrow_custom = 2131427577;
        public static final int notification_template_custom_big = 2131427578;
        public static final int notification_template_icon_group = 2131427579;
        public static final int notification_template_lines_media = 2131427580;
        public static final int notification_template_media = 2131427581;
        public static final int notification_template_media_custom = 2131427582;
        public static final int notification_template_part_chronometer = 2131427583;
        public static final int notification_template_part_time = 2131427584;
        public static final int post;

        static {
            activity_main = 2131427413;
            post = 2131427593;
        }
    }

    public static final class string {
        public static final int app_name = 2131623970;
        public static final int common_str_base_http_url;
        public static final int common_str_login_url;
        public static final int common_str_sync_upload_baggage_images = 2131623979;
        public static final int menu_settings = 2131623993;
        public static final int status_bar_notification_info_overflow = 2131624166;

        static {
            common_str_base_http_url = 2131623977;
            common_str_login_url = 2131623978;
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131689482;
        public static final int AppTheme = 2131689483;
        public static final int TextAppearance_Compat_Notification = 2131689767;
        public static final int TextAppearance_Compat_Notification_Info = 2131689768;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131689769;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131689770;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131689771;
        public static final int TextAppearance_Compat_Notification_Media = 2131689772;
        public static final int TextAppearance_Compat_Notification_Time = 2131689773;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131689774;
        public static final int TextAppearance_Compat_Notification_Title = 2131689775;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131689776;
        public static final int Widget_Compat_NotificationActionContainer = 2131689900;
        public static final int Widget_Compat_NotificationActionText = 2131689901;
    }

    public static final class styleable {
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamily = new int[]{R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery};
        public static final int FontFamilyFont_font = 0;
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int[] FontFamilyFont = new int[]{R.attr.font, R.attr.fontStyle, R.attr.fontWeight};
    }
}
