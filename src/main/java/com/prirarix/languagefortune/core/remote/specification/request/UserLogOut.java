package com.prirarix.languagefortune.core.remote.specification.request;

import com.prirarix.languagefortune.core.commonLib.StaticMembers;

public class UserLogOut {

    public UserLogOut(){
        // The value is held only locally, so the request carries no fields.
        String device_id = StaticMembers.device_id;
    }

}
