/*
 * Holds a login reply: a result code, user id and OAuth type.
 */
package com.prirarix.languagefortune.core.remote.specification.response;

public class LoginResults {

    public int result;
    public int user_id;
    public String oauth_type;
}
