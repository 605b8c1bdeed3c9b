// Stand-in for the Kakao SDK (a sign-in service that can't be had here): why the session failed to open.
package com.kakao.util.exception;

public class KakaoException extends RuntimeException {

    public KakaoException(String message) {
        super(message);
    }
}
