/*
 * Records when an ad reward was earned and decides whether that reward still counts. The time
 * lives in PrefsStore under "EARNED_REWARD_AD_TIMESTAMP". A stored value of 0 means no reward. A
 * positive value counts for four hours after it was stored; after that it is reset to 0 and
 * BillingManager is asked to query purchases again. One instance is made lazily by the companion
 * with double-checked locking. init must have run before isRewardActive or clearRewardTimestamp,
 * or throwUninitializedProperty fires.
 */
package app.billing;

import app.util.PrefsStore;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

/**
 * Tracks the time of the last earned ad reward
 */
public final class AdRewardManager {
    /**
     * The field is volatile so the locking in the companion's getInstance publishes a fully
     * initialised object to threads that read it without taking the lock.
     */
    private static volatile AdRewardManager instance;
    private Context applicationContext;
    public static final AdRewardManagerCompanion Companion = new AdRewardManagerCompanion(null);


    /** Singleton accessor */
    public static final AdRewardManager getInstance() {
        return AdRewardManager.instance;
    }

    public static final void setInstance(AdRewardManager value) {
        AdRewardManager.instance = value;
    }

    /**
     * Keeps the application context rather than the caller's, so an Activity passed in is not held
     * by the singleton. Returns this so creation and init can be chained.
     */
    public final AdRewardManager init(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        this.applicationContext = applicationContext;
        return this;
    }

    /** Returns true if current time is still within reward period */
    public final boolean isRewardActive() {
        Long rewardTime = Long.valueOf(0);
        Context applicationContext = this.applicationContext;
        Long l2 = rewardTime;
        if (applicationContext == null) {
            Intrinsics.throwUninitializedProperty("applicationContext");
            applicationContext = null;
        }
        // The default of 0 is returned when the key was never written, so a fresh install reads as
        // no reward.
        Long l3 = PrefsStore.getValue(applicationContext, "EARNED_REWARD_AD_TIMESTAMP", l2);

        // A stored 0 returns false early without clearing, so a plain "no reward" check never
        // triggers a purchase query. A null result is not handled here and is rejected by the
        // checkNotNull below.
        if (l3 != null && l3.longValue() == 0) {
            return false;
        }

        long now = System.currentTimeMillis();
        Intrinsics.checkNotNull(l3);
        long storedTime = l3.longValue();

        // Valid only if within 4 hours and not set to 0
        if (storedTime > 0 && now - storedTime < 4 * 60 * 60 * 1000) {
            return true;
        } else {
            Context applicationContext2 = this.applicationContext;
            if (applicationContext2 == null) {
                Intrinsics.throwUninitializedProperty("applicationContext");
                applicationContext2 = null;
            }
            // An expired or non-positive stamp is reset here, so the next call takes the early
            // return at the zero check.
            clearRewardTimestamp(applicationContext2);
            return false;
        }
    }

    /** Clears the stored reward timestamp and refreshes purchases */
    public final void clearRewardTimestamp(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Context applicationContext = this.applicationContext;
        if (applicationContext == null) {
            Intrinsics.throwUninitializedProperty("applicationContext");
            applicationContext = null;
        }
        // Writing 0 rather than removing the key keeps the zero check above working. The billing
        // query runs with the passed context, while the write uses the stored one.
        PrefsStore.putValue(applicationContext, "EARNED_REWARD_AD_TIMESTAMP", Long.valueOf(0));
        BillingManager.Companion.getInstance(context).queryPurchases();
    }

    /**
     * Companion object for singleton access and initialization
     */
    public static final class AdRewardManagerCompanion {

        /**
         * The first unsynchronised read is the fast path. The second read inside the lock stops
         * two racing threads from each building an instance.
         */
        public final AdRewardManager getInstance(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            AdRewardManager instance = AdRewardManager.getInstance();
            if (instance == null) {
                synchronized (this) {
                    instance = AdRewardManager.getInstance();
                    if (instance == null) {
                        instance = new AdRewardManager().init(context);
                        AdRewardManager.setInstance(instance);
                    }
                }
            }
            return instance;
        }

        private AdRewardManagerCompanion() {
        }

        /**
         * The static Companion field is created through this constructor, with a null marker.
         */
        public AdRewardManagerCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }


}
