/*
 * Holds a code, -1 when omitted, and a message.
 */
package com.hn.union.ad.sdk.platform;

/** Stand-in for the HN union SDK's ad error. */
public class HNAdError {
    private final int code;
    private final String message;

    public HNAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public HNAdError(String message) {
        this(-1, message);
    }

    @Override
    public String toString() {
        return "HNAdError{code=" + code + ", message=" + message + "}";
    }
}
