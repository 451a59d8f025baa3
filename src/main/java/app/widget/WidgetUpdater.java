/*
 * Triggers widget redraws by sending ACTION_APPWIDGET_UPDATE broadcasts to the provider classes in
 * providerClasses, and offers helpers to ask the launcher to pin a widget, to check whether any
 * widget is placed, and to refresh list contents. Lookups of placed widget ids run on the RxJava
 * io scheduler; only checkHasWidgets moves its result back to the main thread. When the context is
 * a BaseActivity2, checkHasWidgets and broadcastToProvider add their subscriptions to its
 * disposables container. updateAllWidgets first checks that some widget exists and then broadcasts
 * to each provider with that provider's own ids. findProviderForWidget instead finds the provider
 * owning one id and sends an update for that id alone.
 */
package app.widget;

import common.ErrorLogger;

import app.ui.BaseActivity2;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Pair;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;

import com.studio.weather.R;
import com.studio.weather.appwidgets.WidgetProvider_4x1;
import com.studio.weather.appwidgets.WidgetProvider_4x2;
import com.studio.weather.appwidgets.WidgetProvider_4x3;
import com.studio.weather.appwidgets.WidgetProvider_4x4;
import com.studio.weather.appwidgets.WidgetProvider_5x1;
import com.studio.weather.appwidgets.WidgetProvider_5x2;
import com.studio.weather.appwidgets.WidgetProvider_5x3;
import com.studio.weather.appwidgets.WidgetProvider_5x4;
import com.studio.weather.appwidgets.transparent.WidgetTransparentProvider_4x1;
import com.studio.weather.appwidgets.transparent.WidgetTransparentProvider_4x2;
import com.studio.weather.appwidgets.transparent.WidgetTransparentProvider_4x3;
import com.studio.weather.appwidgets.transparent.WidgetTransparentProvider_4x4;
import com.studio.weather.appwidgets.transparent.WidgetTransparentProvider_5x1;
import com.studio.weather.appwidgets.transparent.WidgetTransparentProvider_5x2;
import com.studio.weather.appwidgets.transparent.WidgetTransparentProvider_5x3;
import com.studio.weather.appwidgets.transparent.WidgetTransparentProvider_5x4;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.functions.Consumer;

import io.reactivex.disposables.Disposable;

public class WidgetUpdater {
    /**
     * Sixteen providers, the eight standard ones followed by the eight transparent ones; the scans
     * below visit them in this order.
     */
    public static final Class<?>[] providerClasses = new Class<?>[]{
            WidgetProvider_4x1.class,WidgetProvider_4x2.class,WidgetProvider_4x3.class,WidgetProvider_4x4.class,
            WidgetProvider_5x1.class,WidgetProvider_5x2.class,WidgetProvider_5x3.class,WidgetProvider_5x4.class,
            WidgetTransparentProvider_4x1.class,WidgetTransparentProvider_4x2.class,WidgetTransparentProvider_4x3.class,WidgetTransparentProvider_4x4.class,
            WidgetTransparentProvider_5x1.class,WidgetTransparentProvider_5x2.class,WidgetTransparentProvider_5x3.class,WidgetTransparentProvider_5x4.class
    };

    /**
     * Package-private entry point that sends an update for one widget id to the given provider.
     */
    static void sendUpdate(final Context context, final int appWidgetId, final Class providerClass) {
        sendUpdateBroadcast(context, appWidgetId, providerClass);
    }

    /**
     * Returns the result of requestPinAppWidget, which only says the request reached the launcher.
     * It returns false below API 26, when the launcher does not support pinning, when Build.MODEL
     * is null, or on one excluded model.
     */
    public static boolean requestPinWidget(Context context, Class<?> providerClass) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            if (appWidgetManager.isRequestPinAppWidgetSupported()) {
                if (Build.MODEL != null && !Build.MODEL.toLowerCase().contains("redmi 6")) {
                    ComponentName myProvider = new ComponentName(context, providerClass);
                    Intent pinnedWidgetCallbackIntent = null;

                    // For one excluded manufacturer, the request is sent without a success
                    // callback.
                    if (!Build.MANUFACTURER.toLowerCase().contains("huawei")) {
                        pinnedWidgetCallbackIntent = new Intent(context, providerClass);
                        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
                        // Above API 30 a PendingIntent must declare its mutability, so
                        // FLAG_MUTABLE is added there.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                            flags |= PendingIntent.FLAG_MUTABLE;
                        }
                        PendingIntent successCallback = PendingIntent.getActivity(context, 0, pinnedWidgetCallbackIntent, flags);
                        return appWidgetManager.requestPinAppWidget(myProvider, null, successCallback);
                    }
                    return appWidgetManager.requestPinAppWidget(myProvider, null, null);
                }
            }
        }
        return false;
    }

    public static void checkHasWidgets(final Context context, final Consumer<Boolean> callback) {
        // With no context, the callback gets false at once on the caller's thread.
        if (context == null) {
            try {
                if (callback != null) callback.accept(false);
            } catch (Exception e) {
                ErrorLogger.logError(e);
            }
            return;
        }

        Single.create((SingleOnSubscribe<Boolean>) emitter -> {
            boolean hasWidget = false;
            // Stops at the first provider that has any placed widget.
            for (Class<?> providerClass : providerClasses) {
                ComponentName cn = new ComponentName(context, providerClass);
                int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(cn);
                if (appWidgetIds != null && appWidgetIds.length > 0) {
                    hasWidget = true;
                    break;
                }
            }
            // Once the subscription is disposed, the result is dropped instead of delivered.
            if (!emitter.isDisposed()) {
                emitter.onSuccess(hasWidget);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the Disposable with a BaseActivity2 lets that activity's
                        // container cancel the lookup; other contexts leave it unowned.
                        if (context instanceof BaseActivity2) {
                            ((BaseActivity2) context).disposables.add(d);
                        }
                    }

                    @Override
                    public void onSuccess(Boolean hasWidget) {
                        try {
                            if (callback != null) callback.accept(hasWidget);
                        } catch (Exception e) {
                            ErrorLogger.logError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            if (callback != null) callback.accept(false);
                        } catch (Exception ex) {
                            ErrorLogger.logError(ex);
                        }
                    }
                });
    }

    public static void updateAllWidgets(final Context context) {
        if (context == null) return;
        // The broadcast pass runs on the main thread after the io lookup, and only when at least
        // one widget was found.
        checkHasWidgets(context, hasWidget -> updateAllProvidersIfEnabled(context, hasWidget));
    }

    /** The name other screens use for updateAllWidgets. */
    public static void update(final Context context) {
        updateAllWidgets(context);
    }

    /** The name the receivers use for updateAllWidgets. */
    public static void updateWidgets(final Context context) {
        updateAllWidgets(context);
    }

    /** Starts or stops the widgets' controller service, as AppWidgetBase.updateControllerService does. */
    public static void updateControllerService(final Context context) {
        AppWidgetBase.updateControllerService(context);
    }

    private static void updateAllProvidersIfEnabled(Context context, Boolean hasWidget) {
        // False means no widget is placed, so no broadcasts go out.
        if (!hasWidget) {
            return;
        }
        for (Class<?> providerClass : providerClasses) {
            broadcastToProvider(context, providerClass);
        }
    }

    /**
     * This method skips the has-widget check; broadcastToProvider already sends nothing for a
     * provider with no placed widgets.
     */
    public static void updateTransparentProviders(Context context) {
        if (context == null) return;
        broadcastToProvider(context, WidgetTransparentProvider_4x1.class);
        broadcastToProvider(context, WidgetTransparentProvider_4x2.class);
        broadcastToProvider(context, WidgetTransparentProvider_4x3.class);
        broadcastToProvider(context, WidgetTransparentProvider_4x4.class);
        broadcastToProvider(context, WidgetTransparentProvider_5x1.class);
        broadcastToProvider(context, WidgetTransparentProvider_5x2.class);
        broadcastToProvider(context, WidgetTransparentProvider_5x3.class);
        broadcastToProvider(context, WidgetTransparentProvider_5x4.class);
    }

    /**
     * Both the id lookup and the broadcast run on an io thread, since there is no observeOn. The
     * explicit intent carries all of the provider's widget ids, and errors are dropped.
     */
    private static void broadcastToProvider(final Context context, final Class<?> providerClass) {
        Single.create((SingleOnSubscribe<int[]>) emitter -> {
            ComponentName cn = new ComponentName(context, providerClass);
            int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(cn);
            if (!emitter.isDisposed()) {
                emitter.onSuccess(appWidgetIds);
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<int[]>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (context instanceof BaseActivity2) {
                            ((BaseActivity2) context).disposables.add(d);
                        }
                    }

                    @Override
                    public void onSuccess(int[] appWidgetIds) {
                        Intent update = new Intent(context, providerClass);
                        update.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                        // Null or empty ids mean no broadcast for this provider.
                        if (appWidgetIds != null && appWidgetIds.length > 0) {
                            update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
                            context.sendBroadcast(update);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * Makes the host request fresh data for two collection views of one widget; failures are
     * logged.
     */
    public static void notifyListDataChanged(Context context, int appWidgetId) {
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.listview);
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.daily_listview);
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    /**
     * Runs on an io thread; a null context yields (false, null), and nothing is sent.
     */
    public static void findProviderForWidget(Context context, int appWidgetId) {
        Single.fromCallable(() -> {
            Pair<Boolean, Class<?>> result = new Pair<>(false, null);
            if (context != null) {
                for (Class<?> providerClass : providerClasses) {
                    ComponentName cn = new ComponentName(context, providerClass);
                    int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(cn);
                    if (appWidgetIds != null && appWidgetIds.length > 0) {
                        for (int id : appWidgetIds) {
                            if (id == appWidgetId) {
                                result = new Pair<>(true, providerClass);
                                // This break leaves only the inner loop; scanning continues with
                                // the remaining providers, so a later match would replace the
                                // result.
                                break;
                            }
                        }
                    }
                }
            }
            return result;
        }).subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<Pair<Boolean, Class<?>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(Pair<Boolean, Class<?>> result) {
                        // Only a widget that was found gets an update, sent for that single id.
                        if (result.first) {
                            sendUpdate(context, appWidgetId, result.second);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * An explicit intent to one provider, carrying a one-element id array with just this widget's
     * id; failures are logged.
     */
    private static void sendUpdateBroadcast(Context context, int appWidgetId, Class<?> providerClass) {
        try {
            Intent update = new Intent(context, providerClass);
            update.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId});
            context.sendBroadcast(update);
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }
}
