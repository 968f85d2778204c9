/*
 * Integer constants named for cast notification texts.
 */
package com.google.android.gms.cast;

public final class R$string {
    public static final int cast_notification_connected_message  = 2131820717;
    public static final int cast_notification_connecting_message = 2131820718;
    /**
     * Set in the static block, so callers read it at run time rather than inlining it as a
     * constant.
     */
    public static final int cast_notification_default_channel_name;
    public static final int cast_notification_disconnect         = 2131820720;
    static {
        cast_notification_default_channel_name = 2131820719;
    }
}
