package io.dcloud.openapi.poly.adapter.gdt;

public final class R {
    private R() {
    }

    public static final class layout {
        public static int dcloud_draw_ad = 2131427369;
        public static int dcloud_bottom_draw_ad_bar = 2131427368;

        private layout() {
        }
    }

    public static final class drawable {

        public static int dcloud_draw_ad_button_background = 2131165321;
        public static int dcloud_draw_ad_bottom_background_trans = 2131165320;

        private drawable() {
        }
    }

    public static final class id {
        public static int dcloud_native_ad_container = 2131230895;
        public static int dcloud_media_view = 2131230894;
        public static int dcloud_gdt_draw_ad_btn = 2131230889;
        public static int dcloud_gdt_draw_ad_message = 2131230892;
        public static int dcloud_gdt_draw_ad_title = 2131230893;
        public static int dcloud_gdt_draw_ad_icon = 2131230891;
        public static int dcloud_gdt_draw_ad_click_view = 2131230890;
        public static int custom_container = 2131230883;

        private id() {
        }
    }
}
