/*
 * Hosts a two-tab theme screen whose tabs and ViewPager2 pages are kept in step, and shows a dark
 * backdrop when the dark background preference is on. onCreateView reads the theme values from
 * NumberParser, inflates the layout, binds the views, applies the dark background and subscribes
 * to EventBus. onViewCreated then builds the tabs and pager, which needs the views bound first. A
 * dark-background notification received while subscribed reapplies the preference, and the
 * subscription ends in onDestroy.
 */
package com.studio.weather.ui.themes

import org.greenrobot.eventbus.EventBus
import app.events.NotificationEvent
import app.events.NotificationType
import backgrounds.Identifiable
import themes.Slot
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import app.eventbus.NumberParser
import app.ui.BaseFragment
import app.ui.themes.ThemeTabsAdapter
import com.google.android.material.tabs.TabLayout
import com.studio.weather.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.preferences.AppPreferences

open class ThemeSettingsFragment : BaseFragment() {

    private lateinit var toolbar: Toolbar
    private lateinit var ivDarkBackground: AppCompatImageView
    private lateinit var tabs: TabLayout
    private lateinit var viewPager: ViewPager2
    private lateinit var mThemeTypeAdapter: ThemeTabsAdapter

    private var themeSource: Identifiable? = null
    private var themeSettings: Slot? = null
    // String resources used as tab titles
    private val tabTitleResIds = listOf(R.string.tab_icons, R.string.tab_backgrounds)

    companion object {
        fun newInstance(): ThemeSettingsFragment {
            val args = Bundle()
            val fragment = ThemeSettingsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private fun bindViews(view: View) {
        toolbar = view.findViewById(R.id.toolbar)
        ivDarkBackground = view.findViewById(R.id.darkBackgroundView)
        tabs = view.findViewById(R.id.tabLayout)
        viewPager = view.findViewById(R.id.viewPager)
        // Applied right after the toolbar and backdrop are found, because updateDarkBackground
        // touches both lateinit views.
        updateDarkBackground()
    }

    private fun updateDarkBackground() {
        val darkBackgroundEnabled = AppPreferences.isDarkBackgroundEnabled(context)
        if (darkBackgroundEnabled) {
            ivDarkBackground.visibility = View.VISIBLE
            toolbar.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.bg_toolbar_dark))
        } else {
            ivDarkBackground.visibility = View.GONE
        }
    }

    private fun setupTabsAndPager() {
        // Tab positions follow this list's order and are used directly as pager positions below.
        for (resId in tabTitleResIds) {
            tabs.addTab(tabs.newTab().setText(resId))
        }
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab falls back to page 0. The two listeners don't loop, because selecting
                // the already selected tab goes to onTabReselected, which does nothing.
                viewPager.currentItem = tab?.position ?: 0
            }
        })
        toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        // The cast throws if the fragment is not attached to an activity, and the adapter is built
        // from the host activity rather than from this fragment.
        mThemeTypeAdapter = ThemeTabsAdapter(activity as FragmentActivity)
        viewPager.adapter = mThemeTypeAdapter
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                tabs.selectTab(tabs.getTabAt(position))
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        themeSettings = NumberParser.getThemeSettings()
        themeSource = NumberParser.getThemeSource()
        return inflater.inflate(R.layout.fragment_theme_settings, container, false).apply {
            bindViews(this)
            // This registration pairs with the unregister in onDestroy.
            EventBus.getDefault().register(this@ThemeSettingsFragment)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTabsAndPager()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread because the handler changes view visibility and color; other
     * event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventSetting(eventSettings: NotificationEvent) {
        if (eventSettings.type === NotificationType.DARK_BACKGROUND_ENABLE) {
            updateDarkBackground()
        }
    }
}
