/*
 * Provides LiveData for a month of daily moon phases, for the phases before and after a chosen
 * phase, and for an address looked up by a timestamp. Each load method launches a coroutine in
 * viewModelScope with uiScope and publishes its result by assigning value. Observers then receive
 * it through the matching getter.
 */
package app.moonphase

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.address.AddressRepository
import database.AppDatabase2
import app.location2.MoonPhaseUtils
import app.ui.BaseViewModel
import app.weather.util.DateFormatHelper
import com.studio.weather.data.models.Address
import com.studio.weather.data.models.MoonPhaseData
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.launch

class MoonPhaseViewModel(context: Context) : BaseViewModel() {
    private val repository: AddressRepository = AppDatabase2.getInstance().getAddressRepository(context)
    private val moonPhases: MutableList<MoonPhaseData> = ArrayList()
    private val moonPhaseList = MutableLiveData<List<MoonPhaseData>>()
    private val previousNextPhases = MutableLiveData<Pair<MoonPhaseData, MoonPhaseData>>()


    /** Posts the previous and next moon phase to [previousNextPhases].  */
    fun loadNextPreviousPhase(moonPhase: MoonPhaseData, timeZone: TimeZone) {
        viewModelScope.launch(uiScope) {
            // Phase links already stored on the data are used first; only a missing side is
            // computed in the given time zone.
            val prevPhase: MoonPhaseData? =
                if (moonPhase.previousPhase != null) moonPhase.previousPhase
                else MoonPhaseUtils.instance.findPreviousPhase(moonPhase, timeZone)

            val nextPhase: MoonPhaseData? =
                if (moonPhase.nextPhase != null) moonPhase.nextPhase
                else MoonPhaseUtils.instance.findNextPhase(moonPhase, timeZone)

            // If either neighbour is null, nothing is posted, and observers keep the previous
            // pair.
            if (prevPhase != null && nextPhase != null) previousNextPhases.value = Pair(prevPhase, nextPhase)
        }
    }

    private val address = MutableLiveData<Address>()
    private var addressTime: Long = -1L

    fun loadAddress(time: Long) {
        addressTime = time
        viewModelScope.launch(uiScope) {
            val result = repository.getAddress(time)
            // A null lookup leaves the last posted address unchanged.
            if (result != null) address.value = result
        }
    }

    fun getAddress(): MutableLiveData<Address> {
        return address
    }

    fun getMoonPhaseList(): MutableLiveData<List<MoonPhaseData>> = moonPhaseList

    fun getPreviousNextPhases(): MutableLiveData<Pair<MoonPhaseData, MoonPhaseData>> = previousNextPhases

    fun loadMoonPhasesOfMonth(time: Long, calendar: Calendar) {
        // The clone keeps the coroutine's edits from changing the caller's calendar.
        val cal = calendar.clone() as Calendar
        viewModelScope.launch(uiScope) {
            // The day is set to 1 before adding a month, so a date such as January 31 cannot roll
            // past February.
            cal[Calendar.DAY_OF_MONTH] = 1
            val startMillis = DateFormatHelper.INSTANCE.getStartOfDay(cal).timeInMillis
            cal.add(Calendar.MONTH, 1)
            // For March, the range runs from the start of March 1 to one millisecond before the
            // start of April 1. Both ends are inclusive.
            val endMillis = DateFormatHelper.INSTANCE.getStartOfDay(cal).timeInMillis - 1
            moonPhases.clear()
            val tz = calendar.timeZone
            moonPhaseList.value = MoonPhaseUtils.instance.getDailyMoonPhases(time, startMillis, endMillis, tz)
        }
    }
}
