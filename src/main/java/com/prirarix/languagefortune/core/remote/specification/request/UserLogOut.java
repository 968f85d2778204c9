/*
 * Logout request body, filled with the current device and user ids when constructed.
 */
package com.prirarix.languagefortune.core.remote.specification.request;

import com.prirarix.languagefortune.core.commonLib.StaticMembers;

public class UserLogOut {
    public String device_id;
    public int user_id;

    public UserLogOut(){
        device_id = StaticMembers.device_id;
        user_id = StaticMembers.user_id;
    }

}
