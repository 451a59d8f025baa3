package com.studio.weather.receivers;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.studio.weather.jobs.works.CheckSettingsWork;

public class ConnectivityReceiver extends BroadcastReceiver
{

    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    @Override
    public void onReceive(Context context, Intent intent)
    {

        // Any failure while enqueueing is printed and swallowed, so onReceive never throws.
        try
        {
            CheckSettingsWork.enqueue(context);

        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }


}
