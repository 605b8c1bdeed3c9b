package com.galvalor.kakaoplugin.common;

import android.content.Context;

import com.galvalor.kakaoplugin.KakaoMainActivity;
import com.kakao.auth.KakaoAdapter;

/**
 * Hands the Kakao SDK the running KakaoMainActivity's application context.
 */
public class KakaoSDKAdapter extends KakaoAdapter {

	@Override
	public Context getApplicationContext() {
		return KakaoMainActivity.getGlobalApplicationContext();
	}
}
