// Stand-in for the Cast SDK's device controller (play-services-cast, not served): holds the state the cast files read and set; connects to no device.
package com.google.android.gms.cast;

import android.util.Log;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class zzaj {
    public static final Logger zzu = new Logger();
    public final AtomicLong zzdm = new AtomicLong();
    public final Map<Long, TaskCompletionSource> zzdy = new HashMap<>();
    public final Map<String, Cast.MessageReceivedCallback> zzdz = new HashMap<>();
    public final List<zzn> zzea = new ArrayList<>();
    public Cast.Listener zzal;
    public TaskCompletionSource zzde;
    public Object zzdp;
    public Object zzdq;
    public Object zzdv;
    public Object zzdx;
    public int zzdh;
    public int zzdt;
    public int zzdu;
    public double zzdr;
    public boolean zzdi;
    public boolean zzdj;
    public boolean zzds;

    public void checkConnected() {
    }

    public void zza(TaskCompletionSource taskCompletionSource) {
        zzde = taskCompletionSource;
    }

    public void zzn() {
    }

    public void zzq() {
    }

    public static class Logger {
        public void d(String format, Object... args) {
            Log.d("zzaj", String.format(format, args));
        }
    }
}
