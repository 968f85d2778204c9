// Stand-in for the Kakao SDK (sign-in service, not served here): only the members this app calls.
package com.kakao.auth;

public enum ApprovalType { INDIVIDUAL, PROJECT }
