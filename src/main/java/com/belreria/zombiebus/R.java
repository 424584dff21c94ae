package com.belreria.zombiebus;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int icon = 2131165337;

        private drawable() {
        }
    }

    public static final class layout {
        public static int activity_draw = 2131427356;
        public static int activity_feed = 2131427357;
        public static int activity_main = 2131427358;
        public static int activity_privacy = 2131427359;
        public static int activity_splash = 2131427360;
        public static int item_draw = 2131427385;
        public static int item_feed = 2131427386;

        private layout() {
        }
    }

    public static final class color {
        public static int black = 2131034145;
        public static int purple_200 = 2131034347;
        public static int purple_500 = 2131034348;
        public static int purple_700 = 2131034349;
        public static int teal_200 = 2131034365;
        public static int teal_700 = 2131034366;
        public static int white = 2131034445;

        private color() {
        }
    }

    public static final class style {
        public static int Theme_AppCompat = 2131755426;

        private style() {
        }
    }

    public static final class dimen {
        public static int fab_margin = 2131099789;

        private dimen() {
        }
    }

    public static final class string {
        public static int app_name = 2131689505;
        public static int first_fragment_label = 2131689563;
        public static int lorem_ipsum = 2131689651;
        public static int next = 2131689722;
        public static int previous = 2131689766;
        public static int second_fragment_label = 2131689781;

        private string() {
        }
    }

    public static final class id {
        public static int btnAgree = 2131230826;
        public static int btnDisagree = 2131230827;
        public static int container = 2131230867;
        public static int draw = 2131230927;
        public static int feedList = 2131230944;
        public static int layout = 2131231701;
        public static int name = 2131231788;
        public static int privacyContent = 2131231823;
        public static int privacyTitle = 2131231825;
        public static int submit_button = 2131232009;
        public static int webview = 2131232144;

        private id() {
        }
    }
}
