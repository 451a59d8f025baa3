package com.studio.weather.ui.base;

/** An activity that wants to know when the app comes back to the foreground on it. */
public interface AbsBaseActivity {
    void onAppResumed();
}
