// Stand-in for the Cast SDK's service interface (play-services-cast, not served): the calls the cast files make.
package com.google.android.gms.cast.internal;

import android.os.IInterface;

public interface CastService extends IInterface {
    void setConnectionOptions(Object connectionOptions);

    void connect();

    void registerNamespace(String namespace);

    void unregisterNamespace(String namespace);
}
