package org.valrilio.swlnotice;

public final class R {

    public static final class id {
        public static final int notification_bar_image = 2131165377;
        public static final int notification_large_icon1 = 2131165378;
        public static final int notification_large_icon2 = 2131165379;
        public static final int notification_text = 2131165380;
        public static final int notification_title = 2131165381;
        public static final int upush_notification1 = 2131165451;
        public static final int upush_notification2 = 2131165452;
    }

    public static final class layout {
        public static final int upush_bar_image_notification = 2131296352;
        public static final int upush_notification = 2131296353;
    }

    public static final class string {
        public static final int app_name = 2131492895;
    }
}
