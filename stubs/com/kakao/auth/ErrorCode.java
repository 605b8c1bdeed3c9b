// Stand-in for the Kakao SDK (a sign-in service that can't be had here): the error codes that its answers carry.
package com.kakao.auth;

public enum ErrorCode {
    CLIENT_ERROR_CODE(-777),
    INVALID_TOKEN_CODE(-401);

    private final int errorCode;

    ErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** The code with this number, or null. */
    public static ErrorCode valueOf(int errorCode) {
        for (ErrorCode code : values()) {
            if (code.errorCode == errorCode) {
                return code;
            }
        }
        return null;
    }
}
