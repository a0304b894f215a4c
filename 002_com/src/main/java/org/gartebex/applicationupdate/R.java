package org.gartebex.applicationupdate;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class color {
        public static final int dialog_bg = 0x7f04003a;
    }
    public static final class drawable {
        public static final int bg_corners_shadow = 0x7f060062;
        public static final int ic_info = 0x7f060084;
        public static final int update_button_bg = 0x7f06009c;
    }
    public static final class id {
        public static final int app_appname = 0x7f07001c;
        public static final int app_cancel_btn = 0x7f07001d;
        public static final int app_confirm_btn = 0x7f07001e;
        public static final int app_releasenote = 0x7f07001f;
        public static final int custom_toast_layout_id = 0x7f070032;
        public static final int launcher_appname = 0x7f070072;
        public static final int launcher_confirm_btn = 0x7f070073;
        public static final int launcher_releasenote = 0x7f070074;
        public static final int notification_bar_image = 0x7f0700c1;
        public static final int notification_large_icon1 = 0x7f0700c2;
        public static final int notification_large_icon2 = 0x7f0700c3;
        public static final int notification_text = 0x7f0700c4;
        public static final int notification_title = 0x7f0700c5;
        public static final int toastpic = 0x7f070103;
        public static final int toasttext = 0x7f070104;
        public static final int upush_notification1 = 0x7f07010b;
        public static final int upush_notification2 = 0x7f07010c;
    }
    public static final class layout {
        public static final int application_customdialog = 0x7f09001d;
        public static final int launcher_customdialog = 0x7f090046;
        public static final int layout_toast = 0x7f09004e;
        public static final int upush_bar_image_notification = 0x7f090060;
        public static final int upush_notification = 0x7f090061;
    }
    public static final class mipmap {
        public static final int application_cancel_bg = 0x7f0a0000;
        public static final int application_ok_bg = 0x7f0a0001;
        public static final int application_upgrade_bg = 0x7f0a0002;
        public static final int blank = 0x7f0a000f;
        public static final int launcher_upgrade_bg = 0x7f0a002a;
        public static final int ok_bg = 0x7f0a002b;
    }
    public static final class raw {
        public static final int launcherupdate = 0x7f0b0000;
        public static final int youku = 0x7f0b0001;
    }
    public static final class string {
        public static final int Ignore = 0x7f0c0000;
        public static final int ad_backup = 0x7f0c001a;
        public static final int ad_main = 0x7f0c001e;
        public static final int app_name = 0x7f0c001f;
        public static final int cancel = 0x7f0c0029;
        public static final int datacollect_backup = 0x7f0c0064;
        public static final int datacollect_main = 0x7f0c0065;
        public static final int dccore_backup = 0x7f0c0067;
        public static final int dccore_main = 0x7f0c0068;
        public static final int diamond_backup = 0x7f0c0069;
        public static final int diamond_main = 0x7f0c006a;
        public static final int download_ing_notify =  0x7f0c006b;
        public static final int download_over_notify = 0x7f0c006c;
        public static final int download_over_notify1 = 0x7f0c006d;
        public static final int epg4b_data_backup = 0x7f0c0070;
        public static final int epg4b_data_main = 0x7f0c0071;
        public static final int epg4b_sn_backup = 0x7f0c0072;
        public static final int epg4b_sn_main = 0x7f0c0073;
        public static final int epg_backup = 0x7f0c0074;
        public static final int epg_main = 0x7f0c0075;
        public static final int fail_update = 0x7f0c0093;
        public static final int force_update = 0x7f0c0095;
        public static final int install_failed_insufficient_storage = 0x7f0c009c;
        public static final int insufficient_storage = 0x7f0c009d;
        public static final int market_backup = 0x7f0c00a7;
        public static final int market_main = 0x7f0c00a8;
        public static final int notice_backup = 0x7f0c00ad;
        public static final int notice_main = 0x7f0c00ae;
        public static final int ok = 0x7f0c00af;
        public static final int portal_backup = 0x7f0c00c1;
        public static final int portal_main = 0x7f0c00c2;
        public static final int update = 0x7f0c00d2;
        public static final int update_auto = 0x7f0c00d3;
        public static final int upgrade_backup = 0x7f0c00d4;
        public static final int upgrade_main = 0x7f0c00d5;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f0d0006;
        public static final int AppTheme = 0x7f0d0007;
        public static final int dialog_style = 0x7f0d018a;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f050043;
        public static final int activity_vertical_margin = 0x7f050045;
    }
}
