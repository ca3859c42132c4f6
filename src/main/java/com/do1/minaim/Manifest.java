package com.do1.minaim;

/** Automatically generated file. DO NOT MODIFY */

public final class Manifest { 
    public static final class permission {
        /**
         * Android matches permissions by exact name, so this string must match the manifest entry.
         */
        public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
    }
}
