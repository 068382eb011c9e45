package com.nordenia.tint;

/**
 * Class that links all the resources of the Android project.
 *
 */
public final class R {

    /**
     * Class that links all the strings of the Android project.
     *
     */
    public static final class string {

        public static final int app_name = 0x7f080040;
    }
}
