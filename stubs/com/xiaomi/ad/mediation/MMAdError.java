/*
 * Carries an error code and message; externalErrorCode starts out empty.
 */
package com.xiaomi.ad.mediation;

/** Stand-in for the Xiaomi MiMo ad SDK: an ad error. */
public class MMAdError {
    public static final int LOAD_NO_POSITION = 1001;
    public static final int SHOW_NO_ACTIVITY = 1002;

    public int errorCode;
    public String errorMessage;
    public String externalErrorCode = "";

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "MMAdError{errorCode=" + errorCode + ", errorMessage=" + errorMessage + "}";
    }
}
