package app.permissions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.studio.weather.R;

import common.ErrorLogger;

/** The drawer's and the rate dialog's outward links: rate, share, feedback, more apps, subscriptions. */
public final class AppActions {

    private AppActions() {
    }

    /** The app's store page (the store app, else the store's web page). */
    public static void rateApp(Context context) {
        String packageName = context.getPackageName();
        if (!start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)))) {
            start(context, new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static void shareApp(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        send.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_text)
                + " https://play.google.com/store/apps/details?id=" + context.getPackageName());
        start(context, Intent.createChooser(send, context.getString(R.string.share_app)));
    }

    /** A mail to the feedback address, naming the app and its version. */
    public static void sendFeedback(Context context) {
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.feedback_email)));
        mail.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " 2.10.2 - "
                + context.getString(R.string.feedback));
        start(context, mail);
    }

    /** The developer's page in the store. */
    public static void openMoreApps(Context context) {
        start(context, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/developer?id=" + Uri.encode(context.getString(R.string.developer_name)))));
    }

    /** The store's subscriptions page for this app, where a subscription is managed or cancelled. */
    public static void openAppDetails(Context context) {
        start(context, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/account/subscriptions?package=" + context.getPackageName())));
    }

    private static boolean start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            ErrorLogger.log("No activity for " + intent);
            return false;
        }
    }
}
