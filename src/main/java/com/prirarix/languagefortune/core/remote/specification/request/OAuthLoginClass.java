/*
 * Request body for an OAuth login, whose constructor stamps the current StaticMembers device_id
 * onto every new instance.
 */
package com.prirarix.languagefortune.core.remote.specification.request;

import com.prirarix.languagefortune.core.commonLib.StaticMembers;

public class OAuthLoginClass {
    public String oauth_type;
    public String email;
    public String uuid;

    // 아래는 회원가입시만 해당. null이어도 상관없음.
    public String password;
    public String device_id;

    public OAuthLoginClass(){
        device_id = StaticMembers.device_id;
    }
}
