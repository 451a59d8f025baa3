package com.studio.weather.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.broadcast.BroadcastHelper;

public class RefreshDataReceiver extends BroadcastReceiver {

    public RefreshDataReceiver()
    {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {

        // Only relays the broadcast as REFRESH_ONGOING_NOTIFICATION through BroadcastHelper.
        Intent refreshIntent = new Intent("REFRESH_ONGOING_NOTIFICATION");
        BroadcastHelper.getInstance(context).sendIntent(refreshIntent);
    }

}
