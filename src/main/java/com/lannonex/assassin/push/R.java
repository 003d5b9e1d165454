package com.lannonex.assassin.push;

/**
 * auto generated, do not modify
 */
public final class R {
    private R() {
    }

    public static final class color {
        public static final int emui_color_gray_1 = 2131099750;
        public static final int emui_color_gray_10 = 2131099751;
        public static final int emui_color_gray_7 = 2131099752;
        public static final int upsdk_blue_text_007dff = 2131099909;
        public static final int upsdk_category_button_select_pressed = 2131099910;
        public static final int upsdk_white = 2131099911;

        private color() {
        }
    }

    public static final class dimen {
        public static final int emui_master_body_2 = 2131165273;
        public static final int emui_master_subtitle = 2131165274;
        public static final int margin_l = 2131165343;
        public static final int margin_m = 2131165344;
        public static final int margin_xs = 2131165345;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int push = 2131231446;
        public static final int push_pure_close = 2131231447;
        public static final int push_small = 2131231448;
        public static final int stat_sys_third_app_notify = 2131231478;
        public static final int upsdk_btn_emphasis_normal_layer = 2131231640;
        public static final int upsdk_cancel_bg = 2131231641;
        public static final int upsdk_cancel_normal = 2131231642;
        public static final int upsdk_cancel_pressed_bg = 2131231643;
        public static final int upsdk_third_download_bg = 2131231644;
        public static final int upsdk_update_all_button = 2131231645;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action = 2131296266;
        public static final int allsize_textview = 2131296331;
        public static final int appsize_textview = 2131296333;
        public static final int cancel_bg = 2131296344;
        public static final int cancel_imageview = 2131296345;
        public static final int content_layout = 2131296362;
        public static final int content_textview = 2131296363;
        public static final int divider = 2131296373;
        public static final int download_info_progress = 2131296374;
        public static final int enable_service_text = 2131296382;
        public static final int hms_message_text = 2131296442;
        public static final int hms_progress_bar = 2131296443;
        public static final int hms_progress_text = 2131296444;
        public static final int icon = 2131296447;
        public static final int line1 = 2131297206;
        public static final int name_layout = 2131297237;
        public static final int name_textview = 2131297238;
        public static final int push_big_bigtext_defaultView = 2131297262;
        public static final int push_big_bigview_defaultView = 2131297263;
        public static final int push_big_defaultView = 2131297264;
        public static final int push_big_notification = 2131297265;
        public static final int push_big_notification_content = 2131297266;
        public static final int push_big_notification_date = 2131297267;
        public static final int push_big_notification_icon = 2131297268;
        public static final int push_big_notification_icon2 = 2131297269;
        public static final int push_big_notification_title = 2131297270;
        public static final int push_big_pic_default_Content = 2131297271;
        public static final int push_big_text_notification_area = 2131297272;
        public static final int push_pure_bigview_banner = 2131297273;
        public static final int push_pure_bigview_expanded = 2131297274;
        public static final int push_pure_close = 2131297275;
        public static final int right_btn = 2131297279;
        public static final int scroll_layout = 2131297291;
        public static final int size_layout = 2131297307;
        public static final int status_bar_latest_event_content = 2131297320;
        public static final int text = 2131297336;
        public static final int third_app_dl_progress_text = 2131297343;
        public static final int third_app_dl_progressbar = 2131297344;
        public static final int third_app_warn_text = 2131297345;
        public static final int title = 2131297347;
        public static final int version_layout = 2131297658;
        public static final int version_textview = 2131297659;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_endisable_service = 2131427358;
        public static final int hms_download_progress = 2131427399;
        public static final int hwpush_layout2 = 2131427400;
        public static final int hwpush_trans_activity = 2131427401;
        public static final int push_expandable_big_image_notification = 2131427634;
        public static final int push_expandable_big_text_notification = 2131427635;
        public static final int push_pure_pic_notification_f6 = 2131427636;
        public static final int push_pure_pic_notification_f7 = 2131427637;
        public static final int push_pure_pic_notification_f8 = 2131427638;
        public static final int push_pure_pic_notification_f9 = 2131427639;
        public static final int push_pure_pic_notification_f9_275 = 2131427640;
        public static final int push_pure_pic_notification_f9_337 = 2131427641;
        public static final int upsdk_app_dl_progress_dialog = 2131427734;
        public static final int upsdk_ota_update_view = 2131427735;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131624063;
        public static final int hms_abort = 2131624093;
        public static final int hms_abort_message = 2131624094;
        public static final int hms_apk_not_installed_hints = 2131624095;
        public static final int hms_bindfaildlg_message = 2131624096;
        public static final int hms_bindfaildlg_title = 2131624097;
        public static final int hms_cancel = 2131624098;
        public static final int hms_check_failure = 2131624099;
        public static final int hms_check_no_update = 2131624100;
        public static final int hms_checking = 2131624101;
        public static final int hms_confirm = 2131624102;
        public static final int hms_download_failure = 2131624103;
        public static final int hms_download_no_space = 2131624104;
        public static final int hms_download_retry = 2131624105;
        public static final int hms_downloading = 2131624106;
        public static final int hms_downloading_loading = 2131624107;
        public static final int hms_downloading_new = 2131624108;
        public static final int hms_gamebox_name = 2131624109;
        public static final int hms_install = 2131624110;
        public static final int hms_install_message = 2131624111;
        public static final int hms_is_spoof = 2131624112;
        public static final int hms_push_channel = 2131624113;
        public static final int hms_retry = 2131624114;
        public static final int hms_spoof_hints = 2131624115;
        public static final int hms_update = 2131624116;
        public static final int hms_update_message = 2131624117;
        public static final int hms_update_message_new = 2131624118;
        public static final int hms_update_title = 2131624119;
        public static final int push_cat_body = 2131624261;
        public static final int push_cat_head = 2131624262;
        public static final int system_default_channel = 2131624271;
        public static final int upsdk_app_dl_installing = 2131624442;
        public static final int upsdk_app_download_info_new = 2131624443;
        public static final int upsdk_app_size = 2131624444;
        public static final int upsdk_app_version = 2131624445;
        public static final int upsdk_cancel = 2131624446;
        public static final int upsdk_checking_update_prompt = 2131624447;
        public static final int upsdk_choice_update = 2131624448;
        public static final int upsdk_connect_server_fail_prompt_toast = 2131624449;
        public static final int upsdk_detail = 2131624450;
        public static final int upsdk_getting_message_fail_prompt_toast = 2131624451;
        public static final int upsdk_install = 2131624452;
        public static final int upsdk_no_available_network_prompt_toast = 2131624453;
        public static final int upsdk_ota_app_name = 2131624454;
        public static final int upsdk_ota_cancel = 2131624455;
        public static final int upsdk_ota_force_cancel_new = 2131624456;
        public static final int upsdk_ota_notify_updatebtn = 2131624457;
        public static final int upsdk_ota_title = 2131624458;
        public static final int upsdk_storage_utils = 2131624459;
        public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 2131624460;
        public static final int upsdk_third_app_dl_install_failed = 2131624461;
        public static final int upsdk_third_app_dl_sure_cancel_download = 2131624462;
        public static final int upsdk_update_check_no_new_version = 2131624463;
        public static final int upsdk_updating = 2131624464;

        private string() {
        }
    }

    public static final class style {
        public static final int Base_Translucent = 2131689637;
        public static final int upsdkDlDialog = 2131689892;

        private style() {
        }
    }
}
