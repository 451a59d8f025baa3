package com.studio.weather.receivers;

import common.ErrorLogger;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GPSStateReceiver extends BroadcastReceiver
{
    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    @Override
    public void onReceive(Context context, Intent intent)
    {

        // Only logs the provider change. Nothing else reacts to it here.
        ErrorLogger.log("GPSStateReceiver - PROVIDERS_CHANGED_ACTION");


    }
}
