/*
 * Stand-in for Facebook Audience Network's AdError: why a load brought no ad.
 */
package com.facebook.ads;

public class AdError {
    /** The code for a load that found no ad to fill it. */
    public static final int NO_FILL_ERROR_CODE = 1001;

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return errorCode + ": " + errorMessage;
    }
}
