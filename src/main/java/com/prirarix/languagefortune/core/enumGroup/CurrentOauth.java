package com.prirarix.languagefortune.core.enumGroup;

/**
 * Sign-in provider of the current user.
 */
public enum CurrentOauth {
	Email, Google, Facebook, Kakao, Naver
}
