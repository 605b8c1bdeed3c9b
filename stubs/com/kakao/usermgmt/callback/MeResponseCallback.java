// Stand-in for the Kakao SDK (a sign-in service that can't be had here): answers GameAPI.requestMe with the user's profile.
package com.kakao.usermgmt.callback;

import com.kakao.auth.ApiResponseCallback;
import com.kakao.usermgmt.response.model.UserProfile;

public abstract class MeResponseCallback extends ApiResponseCallback<UserProfile> {
}
