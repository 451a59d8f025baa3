package app.update

import android.content.Context
import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus.DOWNLOADED
import com.google.android.play.core.install.model.UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
import com.google.android.play.core.install.model.UpdateAvailability.UPDATE_AVAILABLE
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Helpers for the Play in-app update flow.
 */
object InAppUpdateUtils {

    /**
     * Kept for the life of the process; a null argument never clears it.
     */
    private var priorityJson: String? = null

    /** Makes the AppUpdateManager the checks use; a test puts Play's FakeAppUpdateManager here. */
    @JvmStatic
    var managerFactory: (Context) -> AppUpdateManager = { AppUpdateManagerFactory.create(it) }

    /**
     * Function to check the latest apps update's and if available
     * start the update flow.
     */
    @JvmStatic
    fun checkForUpdate(activity: UpdateActivity, jsonString: String?) {
        jsonString?.let {
            priorityJson = it
        }
        val appUpdateManager = managerFactory(activity)
        // Requests the current update info.
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo

        // Checks that an update exists and the platform will allow one of the update types.
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            Log.i("InAppUpdateUtils", "checkAppUpdate - updateAvailability: ${appUpdateInfo.updateAvailability()}")
            // Nothing happens unless an update exists and the platform allows at least one update
            // type.
            if (
                (appUpdateInfo.updateAvailability() == UPDATE_AVAILABLE ||
                        appUpdateInfo.updateAvailability() == DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS)
                && (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
                        || appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE))
            ) {

                // An update already started by the app is not restarted here; the user is prompted
                // instead.
                if (appUpdateInfo.updateAvailability() == UPDATE_AVAILABLE) {
                    startUpdateFlowForResult(
                        activity, appUpdateInfo, appUpdateManager,
                        if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) AppUpdateType.FLEXIBLE
                        else AppUpdateType.IMMEDIATE
                    )
                } else {
                    activity.showUpdateDialog()
                }
            }
        }
    }

    /**
     * Function to resume an update already in progress as an
     * immediate update.
     */
    @JvmStatic
    fun checkForImmediateUpdate(activity: UpdateActivity) {
        val appUpdateManager = managerFactory(activity)
        // Requests the current update info.
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo

        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                // An update already in progress is always resumed as immediate, whatever its
                // priority.
                startUpdateFlowForResult(activity, appUpdateInfo, appUpdateManager, AppUpdateType.IMMEDIATE)
            } else if (appUpdateInfo.installStatus() == DOWNLOADED) {
                activity.showUpdateDialog()
            }
        }
    }

    /**
     * Sets the JSON that maps version codes to update priorities.
     */
    @JvmStatic
    fun setPriorityJson(jsonString: String?) {
        jsonString?.let {
            priorityJson = it
        }
    }

    private fun getPriorityForVersion(version: Int): Int? {
        val jsonString = priorityJson
        if (!jsonString.isNullOrEmpty()) {
            try {
                val versionPriorityObject = JSONObject(jsonString)
                val keys = versionPriorityObject.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    // The part after the first underscore is the version code, so "v_120" with
                    // value "5" gives priority 5 for version 120. A key without an underscore or a
                    // non-numeric value throws, and the whole lookup returns null.
                    val clientVersion = key.split("_")[1]
                    if (clientVersion == version.toString()) {
                        val priority = versionPriorityObject.getString(key)
                        return priority.toInt()
                    }
                }
            } catch (error: Exception) {
                // Invalid
            }
        }
        return null
    }

    /**
     * Checks whether the update priority calls for an immediate update.
     */
    private fun canStartImmediateUpdate(appUpdateInfo: AppUpdateInfo): Boolean {
        val versionPriority = getPriorityForVersion(appUpdateInfo.availableVersionCode())
        // With no entry for the version, days of staleness stand in for priority: 3 stays
        // flexible, while 5 days stale goes immediate if allowed.
        val updatePriority = versionPriority ?: appUpdateInfo.clientVersionStalenessDays() ?: 0
        return (updatePriority >= 4) && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
    }

    /**
     * Starts the update flow, switching to an immediate update when
     * the priority calls for it.
     */
    private fun startUpdateFlowForResult(
        activity: UpdateActivity, appUpdateInfo: AppUpdateInfo,
        appUpdateManager: AppUpdateManager, updateType: Int = AppUpdateType.FLEXIBLE
    ) {
        // The type can only be raised to IMMEDIATE here, never lowered.
        var type = updateType
        activity.lifecycleScope.launch(Dispatchers.Main) {
            if (canStartImmediateUpdate(appUpdateInfo))
                type = AppUpdateType.IMMEDIATE
            // The flow starts about 1.5 s after the call. It is skipped if the activity's
            // lifecycle scope is cancelled first.
            delay(1000)
            activity.showProgress()
            delay(500)
            activity.setUpdateMode(type)
            appUpdateManager.startUpdateFlowForResult(
                appUpdateInfo,
                activity.updateLauncher,
                AppUpdateOptions.newBuilder(type).build()
            )
        }
    }
}
