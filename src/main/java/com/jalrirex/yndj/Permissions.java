package com.jalrirex.yndj;

public final class Permissions {

    public static final class JPushPermission {

        /**
         * Built from the application id, e.g. "com.jalrirex.yndj.permission.JPUSH_MESSAGE" for this
         * build.
         */
        public static final String JPUSH_MESSAGE = BuildConfig.APPLICATION_ID + ".permission.JPUSH_MESSAGE";
    }
}
