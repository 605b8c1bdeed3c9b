// Stand-in for the Kakao SDK (a sign-in service that can't be had here): how its API calls answer.
package com.kakao.auth;

import com.kakao.network.ErrorResult;
import com.kakao.util.helper.log.Logger;

public abstract class ApiResponseCallback<T> {

    public abstract void onSessionClosed(ErrorResult errorResult);

    public abstract void onNotSignedUp();

    public abstract void onSuccess(T result);

    public void onFailure(ErrorResult errorResult) {
        Logger.e(new RuntimeException(errorResult.toString()));
    }
}
