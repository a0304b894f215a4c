// Stand-in for the vendor crypto class com.security.threeDESECB.ThreeDESECB (not served).
// It serves only to decode the app's hidden domain strings, so this stand-in DECODES NOTHING:
// both methods return their input unchanged. No cipher is implemented here.
package com.security.threeDESECB;

public final class ThreeDESECB {
    private ThreeDESECB() {
    }

    /** Returns the input unchanged: nothing is decoded. */
    public static String decryptThreeDESECB(String src, String key) throws Exception {
        return src;
    }

    /** Returns the input unchanged: nothing is encoded. */
    public static String encryptThreeDESECB(String src, String key) throws Exception {
        return src;
    }
}
