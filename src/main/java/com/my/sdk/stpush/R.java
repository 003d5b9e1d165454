package com.my.sdk.stpush;

public final class R {

    public static final class attr {
        public static final int font = 2130903193;
        public static final int fontProviderAuthority = 2130903195;
        public static final int fontProviderCerts = 2130903196;
        public static final int fontProviderFetchStrategy = 2130903197;
        public static final int fontProviderFetchTimeout = 2130903198;
        public static final int fontProviderPackage = 2130903199;
        public static final int fontProviderQuery = 2130903200;
        public static final int fontStyle = 2130903201;
        public static final int fontWeight = 2130903203;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130968576;

        private bool() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131034237;
        public static final int notification_icon_bg_color = 2131034238;
        public static final int ripple_material_light = 2131034249;
        public static final int secondary_text_default_material_light = 2131034251;
        public static final int st_push_222222 = 2131034254;
        public static final int st_push_999999 = 2131034255;
        public static final int st_push_f2f2f2 = 2131034256;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099724;
        public static final int compat_button_inset_vertical_material = 2131099725;
        public static final int compat_button_padding_horizontal_material = 2131099726;
        public static final int compat_button_padding_vertical_material = 2131099727;
        public static final int compat_control_corner_material = 2131099728;
        public static final int notification_action_icon_size = 2131099759;
        public static final int notification_action_text_size = 2131099760;
        public static final int notification_big_circle_margin = 2131099761;
        public static final int notification_content_margin_start = 2131099762;
        public static final int notification_large_icon_height = 2131099763;
        public static final int notification_large_icon_width = 2131099764;
        public static final int notification_main_column_padding_top = 2131099765;
        public static final int notification_media_narrow_margin = 2131099766;
        public static final int notification_right_icon_size = 2131099767;
        public static final int notification_right_side_padding_top = 2131099768;
        public static final int notification_small_icon_background_padding = 2131099769;
        public static final int notification_small_icon_size_as_large = 2131099770;
        public static final int notification_subtext_size = 2131099771;
        public static final int notification_top_pad = 2131099772;
        public static final int notification_top_pad_large_text = 2131099773;
        public static final int st_push_titlebar_height = 2131099777;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131165450;
        public static final int notification_bg = 2131165451;
        public static final int notification_bg_low = 2131165452;
        public static final int notification_bg_low_normal = 2131165453;
        public static final int notification_bg_low_pressed = 2131165454;
        public static final int notification_bg_normal = 2131165455;
        public static final int notification_bg_normal_pressed = 2131165456;
        public static final int notification_icon_background = 2131165457;
        public static final int notification_template_icon_bg = 2131165458;
        public static final int notification_template_icon_low_bg = 2131165459;
        public static final int notification_tile_bg = 2131165460;
        public static final int notify_panel_notification_icon_bg = 2131165461;
        public static final int st_push_ic_back = 2131165498;
        public static final int st_push_notice_appdownloader_action_bg = 2131165499;
        public static final int st_push_notice_close = 2131165500;
        public static final int st_push_notice_down_pause = 2131165501;
        public static final int st_push_notice_down_start = 2131165502;
        public static final int st_push_notice_shape_rectangle_ffffff_15 = 2131165503;
        public static final int xm_ads_notice_appdownloader_download_progress_bar_horizontal = 2131165615;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_container = 2131230738;
        public static final int action_divider = 2131230740;
        public static final int action_image = 2131230741;
        public static final int action_text = 2131230747;
        public static final int actions = 2131230748;
        public static final int async = 2131230799;
        public static final int blocking = 2131230803;
        public static final int chronometer = 2131230816;
        public static final int forever = 2131230880;
        public static final int icon = 2131230889;
        public static final int icon_group = 2131230890;
        public static final int info = 2131230896;
        public static final int italic = 2131230898;
        public static final int line1 = 2131230943;
        public static final int line3 = 2131230944;
        public static final int normal = 2131230977;
        public static final int notification_background = 2131230978;
        public static final int notification_main_column = 2131230980;
        public static final int notification_main_column_container = 2131230981;
        public static final int right_icon = 2131231011;
        public static final int right_side = 2131231012;
        public static final int st_push_container = 2131231052;
        public static final int st_push_fl_title_options = 2131231053;
        public static final int st_push_iv_back = 2131231054;
        public static final int st_push_iv_title_back = 2131231055;
        public static final int st_push_iv_title_center = 2131231056;
        public static final int st_push_iv_title_options = 2131231057;
        public static final int st_push_ll_title_back = 2131231058;
        public static final int st_push_notice_appdownloader_action = 2131231059;
        public static final int st_push_notice_appdownloader_desc = 2131231060;
        public static final int st_push_notice_appdownloader_download_progress = 2131231061;
        public static final int st_push_notice_appdownloader_download_size = 2131231062;
        public static final int st_push_notice_appdownloader_download_status = 2131231063;
        public static final int st_push_notice_appdownloader_download_text = 2131231064;
        public static final int st_push_notice_appdownloader_icon = 2131231065;
        public static final int st_push_notification_bg = 2131231066;
        public static final int st_push_notification_date = 2131231067;
        public static final int st_push_notification_icon = 2131231068;
        public static final int st_push_notification_icon2 = 2131231069;
        public static final int st_push_notification_style1 = 2131231070;
        public static final int st_push_notification_style1_content = 2131231071;
        public static final int st_push_notification_style1_title = 2131231072;
        public static final int st_push_rl_title_options_prom = 2131231073;
        public static final int st_push_root_view = 2131231074;
        public static final int st_push_tv_title_back_content = 2131231075;
        public static final int st_push_tv_title_content = 2131231076;
        public static final int st_push_tv_title_options = 2131231077;
        public static final int st_push_tv_title_prom = 2131231078;
        public static final int st_push_web = 2131231079;
        public static final int text = 2131231092;
        public static final int text2 = 2131231093;
        public static final int time = 2131231104;
        public static final int title = 2131231105;
        public static final int xm_ads_title_bar = 2131231346;

        private id() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131361880;
        public static final int notification_action_tombstone = 2131361881;
        public static final int notification_template_custom_big = 2131361882;
        public static final int notification_template_icon_group = 2131361883;
        public static final int notification_template_part_chronometer = 2131361884;
        public static final int notification_template_part_time = 2131361885;
        public static final int st_push_activity_h5 = 2131361896;
        public static final int st_push_appdownloader_notification_layout = 2131361897;
        public static final int st_push_layout_title_right_prom = 2131361898;
        public static final int st_push_notification = 2131361899;

        private layout() {
        }
    }

    public static final class string {
        public static final int st_push_err_net = 2131558617;
        public static final int st_push_permission_download = 2131558618;
        public static final int st_push_permission_download_pause = 2131558619;
        public static final int st_push_permission_download_start = 2131558620;
        public static final int st_push_permission_download_storage = 2131558621;
        public static final int st_push_permission_download_waiting = 2131558622;
        public static final int st_push_web_err_net = 2131558623;
        public static final int st_push_web_err_retry = 2131558624;
        public static final int status_bar_notification_info_overflow = 2131558625;

        private string() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131296262;

        private integer() {
        }
    }

    public static final class styleable {
        public static final int[] FontFamily = {2130903195, 2130903196, 2130903197, 2130903198, 2130903199, 2130903200};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903193, 2130903201, 2130903202, 2130903203, 2130903421};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        private styleable() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131624184;
        public static final int TextAppearance_Compat_Notification_Info = 2131624185;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131624186;
        public static final int TextAppearance_Compat_Notification_Time = 2131624187;
        public static final int TextAppearance_Compat_Notification_Title = 2131624188;
        public static final int Widget_Compat_NotificationActionContainer = 2131624296;
        public static final int Widget_Compat_NotificationActionText = 2131624297;
        public static final int st_push_notice_appdownloader_style_notification_text = 2131624313;
        public static final int st_push_notice_appdownloader_style_notification_title = 2131624314;
        public static final int st_push_notice_appdownloader_style_progress_bar = 2131624315;
        public static final int st_push_root_activity = 2131624316;
        public static final int st_push_root_bg = 2131624317;
        public static final int st_push_view_driverline = 2131624318;

        private style() {
        }
    }

    public static final class xml {
        public static final int st_push_core_framework_permission_file_paths = 2131755013;

        private xml() {
        }
    }

    private R() {
    }
}
