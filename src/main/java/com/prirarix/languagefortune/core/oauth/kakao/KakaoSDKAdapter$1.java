package com.prirarix.languagefortune.core.oauth.kakao;
