// Stand-in for the Kakao SDK (a sign-in service that can't be had here): answers GameAPI.requestUnlink with the user id.
package com.kakao.usermgmt.callback;

import com.kakao.auth.ApiResponseCallback;

public abstract class UnLinkResponseCallback extends ApiResponseCallback<Long> {
}
