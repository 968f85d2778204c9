// Stand-in for the Cast SDK's device controller (play-services-cast, not served): the fields the cast files read; connects to no device.
package com.google.android.gms.cast;

public class CastDeviceController {
    public int connectionState;
    public Object connectionOptions;
}
