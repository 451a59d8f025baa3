/*
 * Shows the home sub views as rows whose order can be dragged and whose visibility can be toggled.
 * The adapter edits the `subViews` list in place and keeps a snapshot of clones taken when data is
 * loaded. After each visibility click and at the end of each drag, it reports through the listener
 * whether the list now differs from that snapshot. Dragging only starts once `setItemTouchHelper`
 * has supplied a helper; until then `itemTouchHelper` is null and the drag handle does nothing.
 */
package app.home.subview

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.ui.BaseViewHolder
import app.weather.util.SwipeCallback
import app.weather.util.SwipeHelper
import com.studio.weather.R
import com.studio.weather.data.models.SubViewHome
import com.studio.weather.data.models.SubViewHomeType

/**
 * Adapter listing the home sub views so they can be reordered and hidden.
 */
class SubViewHomeAdapter(
    private val context: Context,
    private val listener: SubViewChangeListener
) : RecyclerView.Adapter<BaseViewHolder>(), SwipeCallback.Listener {

    interface SubViewChangeListener {
        fun onOrderChanged(isChanged: Boolean)
    }

    /**
     * Working list that rows bind to; drags reorder it and visibility clicks change its elements.
     */
    private val subViews = mutableListOf<SubViewHome>()
    /**
     * Snapshot of the list as last loaded, compared against `subViews` element by element with
     * `equals`.
     */
    private var originalSubViews: List<SubViewHome> = ArrayList()

    private var itemTouchHelper: ItemTouchHelper? = null
    private var draggedSubView: SubViewHome? = null

    inner class SubViewHolder(view: View) : BaseViewHolder(view) {
        private val layoutContainer: ViewGroup? = itemView.findViewById(R.id.layoutContainer)
        private val layoutInner: ViewGroup? = itemView.findViewById(R.id.layoutInner)
        private val txtSubView: TextView? = itemView.findViewById(R.id.txtSubView)
        private val imgVisible: AppCompatImageView? = itemView.findViewById(R.id.imgVisible)
        private val imgScroll: AppCompatImageView? = itemView.findViewById(R.id.imgScroll)

        private fun updateVisibilityIcons(subView: SubViewHome) {
            imgVisible?.setImageDrawable(
                if (subView.isVisible) {
                    ContextCompat.getDrawable(context, R.drawable.ic_visible)
                } else {
                    ContextCompat.getDrawable(context, R.drawable.ic_invisible)
                }
            )

            layoutInner?.setBackgroundResource(
                if (subView.isVisible) R.drawable.bg_white_rounded_btn else R.drawable.bg_white_rounded_border
            )
        }

        @SuppressLint("ClickableViewAccessibility", "NotifyDataSetChanged")
        override fun bind(position: Int) {
            super.bind(position)

            val subView = subViews[position]
            // A stored type that is not the exact name of a SubViewHomeType constant is not bound.
            val subViewType = SubViewHomeType.values().firstOrNull { it.name == subView.type } ?: return

            updateVisibilityIcons(subView)

            // The else branch covers RADAR and any constant not listed above.
            val title = when (subViewType) {
                SubViewHomeType.HOURLY -> context.getString(R.string.hourlyForecast)
                SubViewHomeType.DAILY -> context.getString(R.string.tenDayForecast)
                SubViewHomeType.DETAILS -> context.getString(R.string.details)
                SubViewHomeType.WIND_PRESSURE -> context.getString(R.string.windAndPressure)
                SubViewHomeType.PRECIPITATION -> context.getString(R.string.precipitation)
                SubViewHomeType.SUN_MOON -> context.getString(R.string.sun_moon)
                SubViewHomeType.AIR_QUALITY -> context.getString(R.string.airQuality)
                else -> context.getString(R.string.radar)
            }
            txtSubView?.text = title

            // Only HOURLY, DAILY and any type outside this list reach this branch.
            if (subViewType != SubViewHomeType.WIND_PRESSURE && subViewType != SubViewHomeType.DETAILS &&
                subViewType != SubViewHomeType.PRECIPITATION && subViewType != SubViewHomeType.SUN_MOON &&
                subViewType != SubViewHomeType.AIR_QUALITY && subViewType != SubViewHomeType.RADAR
            ) {
                // These rows are dimmed and returned from before any touch or click listener is
                // attached, so they can be neither dragged nor hidden.
                layoutContainer?.alpha = 0.5f
                imgVisible?.isEnabled = false
                imgScroll?.isEnabled = false
                return
            }

            layoutContainer?.alpha = 1f
            imgVisible?.isEnabled = true
            imgScroll?.isEnabled = true

            // Drag functionality
            imgScroll?.setOnTouchListener { _, event ->
                if (event?.actionMasked == MotionEvent.ACTION_DOWN) {
                    draggedSubView = subView
                    itemTouchHelper?.startDrag(this)
                }
                // Returning false leaves the touch unconsumed, so it still reaches the other
                // handlers after the drag starts.
                false
            }

            // SUN_MOON and DETAILS rows can be dragged, but their visibility icon is greyed out
            // and gets no click listener.
            if (subViewType == SubViewHomeType.SUN_MOON ||
                subViewType == SubViewHomeType.DETAILS) {
                imgVisible?.isEnabled = false
                imgVisible?.alpha = 0.5f
                return
            }

            imgVisible?.alpha = 1f
            imgVisible?.isEnabled = true
            imgVisible?.setOnClickListener {
                // This changes the object shared with `subViews`, while the snapshot holds clones,
                // so the comparison below can see the change.
                subView.isVisible = !subView.isVisible
                updateVisibilityIcons(subView)
                // Toggling an item twice restores equality with the snapshot, and then false is
                // reported.
                listener.onOrderChanged(originalSubViews != subViews)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_subview, parent, false)
        return SubViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        return subViews.size
    }

    // Sub views with a fixed position use a separate view type
    override fun getItemViewType(position: Int): Int {
        return if (!subViews[position].canChangePosition) 1 else 0
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateSubViews(data: List<SubViewHome>) {
        subViews.clear()
        subViews.addAll(data)

        // The snapshot is taken from clones so that later edits to the working list's elements do
        // not reach it.
        originalSubViews = subViews.map { it.clone() as SubViewHome }.toMutableList()

        notifyDataSetChanged()
    }

    fun setItemTouchHelper(touchHelper: ItemTouchHelper) {
        itemTouchHelper = touchHelper
    }

    fun getSubViews(): List<SubViewHome> = subViews

    override fun onItemMoved(viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) {
        val from = viewHolder!!.adapterPosition
        val to = target!!.adapterPosition

        // Remove-then-insert moves one element and shifts the rest. For example, [A,B,C,D] moved
        // from 1 to 3 becomes [A,C,D] and then [A,C,D,B].
        val temp = subViews.removeAt(from)
        subViews.add(to, temp)

        // Called for each step of a drag, so the list and the displayed rows stay in the same
        // order while the drag is in progress.
        notifyItemMoved(from, to)
    }

    override fun onItemSwiped(position: Int) {}

    override fun onDragEnded(fromPosition: Int, toPosition: Int) {
        SwipeHelper.onItemMoved(this, fromPosition, toPosition)

        draggedSubView = null
        // Called once per finished drag. Moving an item away and back to its place reports false.
        listener.onOrderChanged(originalSubViews != subViews)
    }
}
