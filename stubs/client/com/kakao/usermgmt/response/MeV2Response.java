// Stand-in for the Kakao SDK (sign-in service, not served here): only the members this app calls.
package com.kakao.usermgmt.response;

public class MeV2Response {
    private final long id;
    private final KakaoAccount kakaoAccount;

    public MeV2Response(long id, String email) {
        this.id = id;
        this.kakaoAccount = new KakaoAccount(email);
    }

    public long getId() {
        return id;
    }

    public KakaoAccount getKakaoAccount() {
        return kakaoAccount;
    }

    public static class KakaoAccount {
        private final String email;

        public KakaoAccount(String email) {
            this.email = email;
        }

        public String getEmail() {
            return email;
        }
    }
}
