// Stand-in for the Cast SDK's device service interface (play-services-cast, not served): the calls the cast files make.
package com.google.android.gms.cast.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.cast.zzbe;

public interface zzad extends IInterface {
    void zza(boolean notify, double volume, boolean muted) throws RemoteException;

    void zza(String namespace, String message, long requestId) throws RemoteException;

    void zza(String applicationId, String sessionId, zzbe joinOptions) throws RemoteException;

    void zzd(String applicationId, LaunchOptions launchOptions) throws RemoteException;

    void zzy(String namespace) throws RemoteException;
}
