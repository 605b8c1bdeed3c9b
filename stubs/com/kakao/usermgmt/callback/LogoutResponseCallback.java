// Stand-in for the Kakao SDK (a sign-in service that can't be had here): answers GameAPI.requestLogout; a logout completes
// whether or not the session was open.
package com.kakao.usermgmt.callback;

import com.kakao.auth.ApiResponseCallback;
import com.kakao.network.ErrorResult;

public abstract class LogoutResponseCallback extends ApiResponseCallback<Long> {

    public abstract void onCompleteLogout();

    @Override
    public void onSessionClosed(ErrorResult errorResult) {
        onCompleteLogout();
    }

    @Override
    public void onNotSignedUp() {
        onCompleteLogout();
    }

    @Override
    public void onSuccess(Long userId) {
        onCompleteLogout();
    }
}
