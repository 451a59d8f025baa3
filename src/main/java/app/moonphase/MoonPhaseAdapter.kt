package app.moonphase

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.location2.MoonPhaseUtils
import com.studio.weather.R
import com.studio.weather.data.models.MoonPhaseData
import java.util.Calendar

/**
 * The days of one month of the moon calendar: day number, moon picture and phase name. Tapping a
 * day selects it and hands it to the listener.
 */
class MoonPhaseAdapter(
    private val context: Context,
    private val listener: OnPhaseClickListener
) : RecyclerView.Adapter<MoonPhaseAdapter.PhaseHolder>() {

    interface OnPhaseClickListener {
        fun onPhaseClick(moonPhase: MoonPhaseData)
    }

    private val phases = ArrayList<MoonPhaseData>()
    private var calendar: Calendar = Calendar.getInstance()

    /** Shows the given days; the calendar gives the time zone their day numbers are read in. */
    @SuppressLint("NotifyDataSetChanged")
    fun submitData(data: List<MoonPhaseData>, calendar: Calendar) {
        this.calendar = calendar.clone() as Calendar
        phases.clear()
        phases.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = phases.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhaseHolder =
        PhaseHolder(LayoutInflater.from(context).inflate(R.layout.item_moon_phase, parent, false))

    override fun onBindViewHolder(holder: PhaseHolder, position: Int) {
        val phase = phases[position]
        val day = calendar.clone() as Calendar
        day.timeInMillis = phase.time
        holder.dayText.text = day.get(Calendar.DAY_OF_MONTH).toString()
        holder.nameText.text = phase.phaseName?.let { context.getString(MoonPhaseUtils.instance.getPhaseStringRes(it)) } ?: ""
        holder.moonImage.setImageResource(MoonPhaseUtils.instance.getMoonIconRes(phase))
        holder.itemView.isSelected = phase.isSelected
        holder.itemView.setOnClickListener {
            phases.forEach { it.isSelected = false }
            phase.isSelected = true
            notifyDataSetChanged()
            listener.onPhaseClick(phase)
        }
    }

    class PhaseHolder(view: View) : RecyclerView.ViewHolder(view) {
        val dayText: TextView = view.findViewById(R.id.tv_moon_day)
        val moonImage: AppCompatImageView = view.findViewById(R.id.iv_moon_phase)
        val nameText: TextView = view.findViewById(R.id.tv_moon_phase_name)
    }
}
