package com.sh.sdk.shareinstall;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int web_view = 2131297663;

        private id() {
        }
    }

    public static final class layout {
        public static final int si_activity_translucent = 2131427646;

        private layout() {
        }
    }
}
