package com.synoza.pipi91.handleUri;

import android.util.Base64;

/**
 * Decodes the Base64 text of a deep-link extra (jump_params) back into its bytes.
 */
public class Base64ForShareToChat {

    /**
     * Returns null when the text is null or not valid Base64.
     */
    public static byte[] decode(String str) {
        if (str == null) {
            return null;
        }
        try {
            return Base64.decode(str, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
