// Stand-in for the Kakao SDK (a sign-in service that can't be had here): how the session is opened.
package com.kakao.auth;

public enum AuthType {
    KAKAO_TALK
}
