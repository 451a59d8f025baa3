package app.ui.background

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Pages of a background theme's detail screen: one preview per weather status (negative = night),
 * the common conditions first.
 */
class BackgroundPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val themeId: Int,
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount(): Int = PREVIEW_STATES.size

    override fun createFragment(position: Int): Fragment =
        ItemBackgroundPreviewFragment.newInstance(PREVIEW_STATES[position], themeId)

    companion object {
        // 7 is left out: its backgrounds are those of 11.
        private val PREVIEW_STATES = intArrayOf(1, -1, 4, -4, 3, -3, 8, -8, 5, 6, 9, 12, 2, 10, 11)
    }
}
