package com.pridatro.push.util;

/**
 * Stand-in for the decoder of the app's hidden values (bundled service domains, encrypted
 * meta-data). It decodes nothing: every value comes back empty, so the app finds its hosts only
 * through values saved in PrefsStore.
 */
public class PushCrypto {

    public static String decode(String encoded, String key) {
        return "";
    }

    public static String decrypt(String encrypted, String key) {
        return "";
    }
}
