// Stand-in for the Kakao SDK (sign-in service, not served here): only the members this app calls.
package com.kakao.network;

public class ErrorResult {
    private final String message;

    public ErrorResult(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
