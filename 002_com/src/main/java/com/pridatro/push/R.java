package com.pridatro.push;

public final class R {
    
    public final static class string {
        public static final int ad_backup = 2131492890;
        public static final int ad_main = 2131492894;
        public static final int app_name = 2131492895;
        public static final int datacollect_backup = 2131492964;
        public static final int datacollect_main = 2131492965;
        public static final int dccore_backup = 2131492967;
        public static final int dccore_main = 2131492968;
        public static final int diamond_backup = 2131492969;
        public static final int diamond_main = 2131492970;
        public static final int epg4b_data_backup = 2131492976;
        public static final int epg4b_data_main = 2131492977;
        public static final int epg4b_sn_backup = 2131492978;
        public static final int epg4b_sn_main = 2131492979;
        public static final int epg_backup = 2131492980;
        public static final int epg_main = 2131492981;
        public static final int gslb_backup = 2131493015;
        public static final int gslb_main = 2131493016;
        public static final int market_backup = 2131493031;
        public static final int market_main = 2131493032;
        public static final int notice_backup = 2131493037;
        public static final int notice_main = 2131493038;
        public static final int portal_backup = 2131493057;
        public static final int portal_main = 2131493058;
        public static final int upgrade_backup = 2131493076;
        public static final int upgrade_main = 2131493077;
    }
    public final static class layout {
        public static final int upush_bar_image_notification = 2131296352;
        public static final int upush_notification = 2131296353;
    }
    public final static class id {
        public static final int notification_bar_image = 2131165377;
        public static final int notification_large_icon1 = 2131165378;
        public static final int notification_large_icon2 = 2131165379;
        public static final int notification_text = 2131165380;
        public static final int notification_title = 2131165381;
        public static final int upush_notification1 = 2131165451;
        public static final int upush_notification2 = 2131165452;
    }
}
