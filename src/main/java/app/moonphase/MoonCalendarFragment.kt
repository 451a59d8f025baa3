/*
 * Shows a month of moon phases for one saved address, with every date shown in a fixed UTC offset
 * passed in the fragment arguments. onViewCreated reads the address id and offset, binds the
 * views, then setupContent builds the shared mCalendar, the grid adapter and the LiveData
 * observers; if the offset is -1, none of this is set up. The month buttons and the month/year
 * popup move mCalendar, then ask the view model for that month's phases, refresh the title and
 * limit navigation. Tapping a phase, or the first list that contains today's phase, fills the
 * detail header and requests the neighbouring phases shown beside it.
 */
package app.moonphase

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.extensions.showView
import app.location2.MoonPhaseUtils
import app.preferences.AppPreferences
import app.ui.BaseFragment
import app.weather.util.DateFormatHelper
import app.weather.util.DateUtils
import com.studio.weather.R
import com.studio.weather.data.models.MoonPhaseData
import com.studio.weather.ui.custom.wheel_picker.WheelMonthPicker
import com.studio.weather.ui.custom.wheel_picker.WheelYearPicker
import com.studio.weather.utils.AppUtils
import org.joda.time.DateTimeZone
import java.util.Calendar

@SuppressLint("SetTextI18n")
class MoonCalendarFragment : BaseFragment() {

    /**
     * Holds the month being shown, in the address's offset zone; assigned in setupContent before
     * any listener that reads it is registered.
     */
    private lateinit var mCalendar: Calendar
    /**
     * -1 marks a missing "offset_time" argument; setupContent returns early on it, leaving the
     * screen unbound.
     */
    private var utcOffset = -1

    private var adapter: MoonPhaseAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_moonphase2, container, false)
    }

    private var addressId = -1L
    /**
     * The delegate is lazy, so the factory and requireContext run on first access, which comes
     * after the view is created.
     */
    private val viewModel by viewModels<MoonPhaseViewModel> {
        MoonPhaseViewModelFactory(requireContext())
    }
    /**
     * Read once, at construction, in the device's default zone; it sets the upper bound for month
     * navigation.
     */
    private val currentYear = Calendar.getInstance().get(Calendar.YEAR)
    /**
     * True until the first phase list arrives: that delivery selects today's phase, while later
     * ones (month changes) scroll to the top instead.
     */
    private var initialLoad = true
    private var datePopup: PopupWindow? = null


    /**
     * Missing view ids leave their fields null, and every later use goes through ?. so those views
     * are simply skipped.
     */
    private fun bindViews(view: View) {
        //@formatter:off
        toolbar = view.findViewById(R.id.toolbar)
        addressView = view.findViewById(R.id.txtAddress)
        leftLabel = view.findViewById(R.id.labelLeftInfo)
        rightLabel = view.findViewById(R.id.labelRightInfo)
        illuminationText = view.findViewById(R.id.txtIllumination)
        startDateView = view.findViewById(R.id.txtStartDate)
        endDateView = view.findViewById(R.id.txtEndDate)
        monthTitle = view.findViewById(R.id.txtTitle)
        timeText = view.findViewById(R.id.txtTime)
        phaseNameText = view.findViewById(R.id.txtPhaseName)
        phaseList = view.findViewById(R.id.rcPhases)
        nextMonthButton = view.findViewById(R.id.movePhaseRight)
        previousMonthButton = view.findViewById(R.id.movePhaseLeft)
        moonImage = view.findViewById(R.id.imgMoon)
        dateContainer = view.findViewById(R.id.container)
        if (AppPreferences.isDarkBackgroundEnabled(context)) {
            toolbar?.setBackgroundColor(ContextCompat.getColor(view.context, R.color.dark_color_color_background))
            view.findViewById<ViewGroup>(R.id.info_header)?.setBackgroundColor(ContextCompat.getColor(view.context, R.color.dark_color_color_background))
        }
        //@formatter:on
    }

    private var toolbar: Toolbar? = null
    private var addressView: TextView? = null
    private var leftLabel: TextView? = null
    private var rightLabel: TextView? = null
    private var illuminationText: TextView? = null
    private var startDateView: TextView? = null
    private var endDateView: TextView? = null
    private var monthTitle: TextView? = null
    private var timeText: TextView? = null
    private var phaseNameText: TextView? = null
    private var phaseList: RecyclerView? = null
    private var nextMonthButton: AppCompatImageView? = null
    private var previousMonthButton: AppCompatImageView? = null
    private var moonImage: AppCompatImageView? = null
    private var dateContainer: ViewGroup? = null


    // Browsing is limited to January 1971 .. December of (current year + 100)
    private fun updateNavigationButtons() {
        // With mCalendar in January 1971, back is disabled, and in February 1971 it is enabled;
        // forward is disabled only in December of currentYear + 100.
        val enableBack =
            if (mCalendar.get(Calendar.YEAR) == 1971) (mCalendar.get(Calendar.MONTH) != Calendar.JANUARY) else true
        val enableNext =
            if (mCalendar.get(Calendar.YEAR) == currentYear + 100) (mCalendar.get(Calendar.MONTH) != Calendar.DECEMBER) else true
        AppUtils.setEnabledWithAlpha(previousMonthButton, enableBack)
        AppUtils.setEnabledWithAlpha(nextMonthButton, enableNext)
    }


    @SuppressLint("SetTextI18n")
    private fun bindMoonPhase(moonPhase: MoonPhaseData) {
        val context = activity ?: return
        // The neighbouring phases come back through getPreviousNextPhases, whose observer in
        // setupContent fills the start and end date views.
        viewModel.loadNextPreviousPhase(moonPhase, mCalendar.timeZone)
        // A clone keeps mCalendar's zone without moving the shown month.
        val dateTime = mCalendar.clone() as Calendar
        dateTime.timeInMillis = moonPhase.time
        timeText?.text = DateUtils.formatDate(context, dateTime.timeInMillis, utcOffset)
        illuminationText?.text =
            context.getString(R.string.label_illumination) + ": " + MoonPhaseUtils.instance.getIlluminationPercent(moonPhase.illumination) + "%"

        // With a null phase name, the text from the previous selection stays.
        moonPhase.phaseName?.let {
            phaseNameText?.text = context.getString(MoonPhaseUtils.instance.getPhaseStringRes(it)) + " "
        }
        MoonPhaseUtils.instance.loadMoonImage(
            context,
            MoonPhaseUtils.instance.getMoonIconRes(moonPhase),
            moonImage
        )
    }


    private fun updateMonthTitle() {
        // Formatting in mCalendar's zone keeps the title on the address's month even when the
        // device sits in another zone.
        monthTitle?.text = DateFormatHelper.INSTANCE.formatDateInZone(
            "MMMM yyyy",
            mCalendar.timeInMillis, mCalendar.timeZone
        )
    }


    private fun setupContent() {
        val context = activity ?: return
        if (utcOffset == -1) {
            return
        }

        // The offset is in milliseconds; Joda builds a fixed-offset zone from it and converts it
        // to a java.util.TimeZone.
        mCalendar = Calendar.getInstance(DateTimeZone.forOffsetMillis(utcOffset).toTimeZone())
        DateFormatHelper.INSTANCE.clearTimeOfDay(mCalendar)
        // Reset here so that the first list delivered after setup counts as the initial load.
        initialLoad = true

        toolbar?.setNavigationOnClickListener { _ -> onBackClicked() }
        toolbar?.title = getString(R.string.moon_phase_calendar_title)
        leftLabel?.text = getString(R.string.label_previous_phase) + ":"
        rightLabel?.text = getString(R.string.label_next_phase) + ":"
        adapter = MoonPhaseAdapter(
            context,
            object : MoonPhaseAdapter.OnPhaseClickListener {
                override fun onPhaseClick(moonPhase: MoonPhaseData) {
                    bindMoonPhase(moonPhase)
                }
            })

        // The phases are laid out three per row.
        phaseList?.layoutManager = GridLayoutManager(context, 3)
        phaseList?.adapter = adapter

        nextMonthButton?.setOnClickListener { _ -> onNextMonthClicked() }
        previousMonthButton?.setOnClickListener { _ -> onPreviousMonthClicked() }
        dateContainer?.setOnClickListener {
            onDateContainerClicked()
        }

        updateMonthTitle()

        // The address view is revealed only once a non-null formatted address arrives.
        viewModel.getAddress().observe(viewLifecycleOwner) { address ->
            address?.formattedAddress?.let { formattedAddress ->
                addressView?.let {
                    showView(it)
                }
                addressView?.text = formattedAddress
            }
        }
        // The first month load is requested before its observer is attached; LiveData hands the
        // latest value to a new active observer, so the result is not lost.
        viewModel.loadMoonPhasesOfMonth(addressId, mCalendar)
        viewModel.loadAddress(addressId)

        viewModel.getMoonPhaseList().observe(viewLifecycleOwner) { moonPhaseList: List<MoonPhaseData>? ->
            adapter?.submitData(moonPhaseList!!, mCalendar)
            if (initialLoad) {
                initialLoad = false
                // Today in the offset zone with the time of day cleared; a phase is picked only if
                // its time equals this value exactly, otherwise nothing is bound or scrolled.
                val dateTime =
                    Calendar.getInstance(mCalendar.timeZone)
                DateFormatHelper.INSTANCE.clearTimeOfDay(dateTime)
                val moonPhase =
                    moonPhaseList!!.firstOrNull { phase: MoonPhaseData -> phase.time == dateTime.timeInMillis }
                if (moonPhase != null) {
                    bindMoonPhase(moonPhase)
                    illuminationText?.text =
                        context.getString(R.string.label_illumination) + ": " + MoonPhaseUtils.instance.getIlluminationPercent(
                            moonPhase.illumination
                        ) + "%"
                    // Scrolls the grid so today's phase is visible.
                    phaseList?.scrollToPosition(moonPhaseList.indexOf(moonPhase))
                }
            } else {
                phaseList?.scrollToPosition(0)
            }
        }
        // The first element fills the start date view and the second the end date view, both in
        // the address offset.
        viewModel.getPreviousNextPhases().observe(
            getViewLifecycleOwner()
        ) { phasePair: Pair<MoonPhaseData, MoonPhaseData> ->
            val dateTime = mCalendar.clone() as Calendar
            dateTime.timeInMillis = phasePair.first.time
            startDateView?.text = DateUtils.formatDate(context, dateTime.timeInMillis, utcOffset)
            dateTime.timeInMillis = phasePair.second.time
            endDateView?.text = DateUtils.formatDate(context, dateTime.timeInMillis, utcOffset)
        }
    }

    private fun onBackClicked() {
        // Going through the dispatcher lets any registered back callbacks run before the default
        // back handling.
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private fun onNextMonthClicked() {
        // Calendar clamps the day when months differ in length: January 31 plus one month becomes
        // the last day of February.
        mCalendar.add(Calendar.MONTH, 1)
        viewModel.loadMoonPhasesOfMonth(addressId, mCalendar)
        updateMonthTitle()
        updateNavigationButtons()
    }


    private fun onPreviousMonthClicked() {
        mCalendar.add(Calendar.MONTH, -1)
        viewModel.loadMoonPhasesOfMonth(addressId, mCalendar)
        updateMonthTitle()
        updateNavigationButtons()
    }

    private fun onDateContainerClicked() {
        showDatePicker()
    }

    @SuppressLint("InflateParams")
    private fun showDatePicker() {
        val activity = activity ?: return
        // A null parent is passed because a PopupWindow has no parent view; the size comes from
        // the WRAP_CONTENT values below.
        val view = layoutInflater.inflate(R.layout.view_monthyear_picker, null)
        datePopup = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // A focusable popup takes input focus, so it gets key events such as back.
        datePopup?.isFocusable = true
        if (AppPreferences.isDarkBackgroundEnabled(activity)) {
            view.findViewById<CardView>(R.id.card)?.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.dark_color_color_background))
        }
        //@formatter:off
        val monthPicker = view.findViewById<WheelMonthPicker>(R.id.month_picker)
        val yearPicker = view.findViewById<WheelYearPicker>(R.id.year_picker)
        // The pickers get a copy, so they cannot change mCalendar before confirmation.
        val time = mCalendar.clone() as Calendar
        monthPicker.setDefaultDate(time.time)
        yearPicker.setDefaultDate(time.time)
        view.findViewById<TextView>(R.id.picker_confirm).setOnClickListener {
            onDatePicked(monthPicker, yearPicker)
        }
        //@formatter:on
        datePopup?.showAsDropDown(monthTitle, 0, 0, Gravity.BOTTOM)
    }

    private fun onDatePicked(monthPicker: WheelMonthPicker, yearPicker: WheelYearPicker) {
        // The day is saved and set to 1 before the month and year change, so a day missing in the
        // target month cannot roll the date forward. With March 31 and February picked in a
        // non-leap year, the day goes 31 → 1, then min(31, 28) = 28.
        val day = mCalendar[Calendar.DAY_OF_MONTH]
        mCalendar[Calendar.DAY_OF_MONTH] = 1
        mCalendar[Calendar.MONTH] = monthPicker.currentMonth
        mCalendar[Calendar.YEAR] = yearPicker.currentYear
        mCalendar[Calendar.DAY_OF_MONTH] = minOf(day, mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH))
        // The picker can jump straight to a boundary month, so the buttons are re-checked here as
        // well.
        updateNavigationButtons();
        updateMonthTitle()
        viewModel.loadMoonPhasesOfMonth(addressId, mCalendar)
        datePopup?.dismiss()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments throw on !!; a bundle without the key yields the -1 default instead.
        addressId = arguments?.getLong("address_id", -1L)!!
        utcOffset = arguments?.getInt("offset_time", -1)!!
        // Views must be bound first because setupContent writes to them.
        bindViews(view)
        setupContent()
    }

    companion object {
        @JvmStatic
        fun newInstance(addressId: Long, utcOffset: Int): MoonCalendarFragment {
            val bundle = Bundle()
            val fragment = MoonCalendarFragment()
            bundle.putLong("address_id", addressId)
            bundle.putInt("offset_time", utcOffset)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The popup is attached to the activity window, not to this view, so it is dismissed here
        // to keep it from outliving the fragment's view.
        datePopup?.dismiss()
    }

}
