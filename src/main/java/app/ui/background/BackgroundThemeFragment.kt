/*
 * Shows one background theme as a paged preview and lets the user apply it, behind a premium lock
 * when it applies. `newInstance` packs the theme id, and a title resource only for
 * `StageDescriptor` themes, into arguments that `onViewCreated` reads back. `bindViews` must run
 * in `onCreateView` before `onViewCreated` touches any view. The same three-part premium test
 * gates both the lock banner and the apply action, and `onRefresh` re-runs the banner check after
 * an upgrade attempt.
 */
package app.ui.background

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import app.billing.PremiumManager
import app.codemap.DescriptorRegistry
import app.config.RemoteConfigManager2
import app.eventbus.NumberParser
import app.styleable.ThemeEvent
import app.preferences.AppPreferences
import backgrounds.Identifiable
import stage.StageDescriptor
import app.ui.themes.ThemeBaseFragment
import app.widget.WidgetUpdater
import com.blankj.utilcode.util.ToastUtils
import com.studio.weather.R
import com.studio.weather.data.models.PremiumFeatures
import com.studio.weather.services.OngoingNotificationService
import org.greenrobot.eventbus.EventBus

class BackgroundThemeFragment : ThemeBaseFragment(), View.OnClickListener {
    companion object {
        /**
         * Other `Identifiable` themes get no "theme_name" key, so the toolbar keeps its layout
         * title for them.
         */
        fun newInstance(backgroundTheme: Identifiable): BackgroundThemeFragment {
            val args = Bundle()
            args.putInt("background_theme_id", backgroundTheme.id)
            if (backgroundTheme is StageDescriptor) {
                val namePhrase = backgroundTheme.nameRes()
                args.putInt("theme_name", namePhrase)
            }
            val fragment = BackgroundThemeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var themeId: Int = 0
    private lateinit var toolbar: Toolbar
    private lateinit var tvApply: TextView
    private lateinit var llPremium: LinearLayout

    private lateinit var ivDarkBackground: AppCompatImageView

    private lateinit var viewPager: ViewPager2
    private lateinit var adapter: BackgroundPagerAdapter

    /**
     * The dark-background branch only ever adds the image and toolbar tint; when the preference is
     * off, both keep their layout defaults.
     */
    private fun bindViews(view: View) {
        toolbar = view.findViewById(R.id.toolbar)
        tvApply = view.findViewById(R.id.tvApply)
        viewPager = view.findViewById(R.id.viewPager)
        llPremium = view.findViewById(R.id.llPremium)
        ivDarkBackground = view.findViewById(R.id.ivDarkBackground)

        if (AppPreferences.isDarkBackgroundEnabled(context)) {
            ivDarkBackground.visibility = View.VISIBLE
            toolbar.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.blf_2E1F3C
                )
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_background_theme, container, false)
        this.bindViews(view)
        return view
    }

    /**
     * The disabled state is reached when this theme is already the current one. That happens on
     * first display, and again after `onClick` applies the theme, because this method is re-run
     * then. The else branch changes only the background drawable.
     */
    private fun updateApplyButton() {
        val currentTheme = NumberParser.getCurrentTheme()
        if (themeId == currentTheme.id) {
            tvApply.text = this.getString(R.string.blf446)
            tvApply.setBackgroundResource(R.drawable.button_bg_disable_shape)
            tvApply.isEnabled = false
            tvApply.setTextColor(ContextCompat.getColor(requireContext(), R.color.blf_B8B8B8))
        } else {
            tvApply.setBackgroundResource(R.drawable.button_bg_1_shape)
        }
    }

    /**
     * The lock banner shows only when all three hold: remote config marks themes as premium, the
     * user is not premium, and `DescriptorRegistry.isAvailable(themeId)` is true. Returns early
     * when the fragment is detached and has no context.
     */
    private fun updatePremiumVisibility() {
        val context = this.context
        if (context == null) return
        val isPremiumFeature =
            RemoteConfigManager2.getInstance().isPremiumFeature(PremiumFeatures.THEMES)
        if (isPremiumFeature && !PremiumManager.get(context).isPremium() &&
            DescriptorRegistry.isAvailable(themeId)
        ) {
            llPremium.visibility = View.VISIBLE
        } else {
            llPremium.visibility = View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = arguments
        // The fragment must be built through `newInstance`; the `!!` throws when there are no
        // arguments.
        themeId = arguments?.getInt("background_theme_id")!!

        // Built before `setAdapter` below; it receives `themeId` so each page previews this theme.
        adapter = BackgroundPagerAdapter(childFragmentManager, lifecycle, themeId)

        updateApplyButton()
        toolbar.setNavigationOnClickListener { v: View? ->
            val activity = this.activity
            activity?.onBackPressedDispatcher?.onBackPressed()
        }

        val arguments1 = this.arguments
        if (arguments1 != null && arguments1.containsKey("theme_name")) {
            val themeName = arguments1.getInt("theme_name")
            toolbar.setTitle(themeName)
        }

        tvApply.setOnClickListener(this)

        // Keeps up to three pages on each side of the current one alive, so the side previews are
        // already loaded when they show.
        viewPager.setOffscreenPageLimit(3)
        // Margin between pages; the padding below lets neighbouring pages show at the sides
        viewPager.setPageTransformer(MarginPageTransformer(50))
        (viewPager.getChildAt(0) as RecyclerView).apply {
            setPadding(100, 0, 100, 0)
            clipToPadding = false
        }

        viewPager.setAdapter(adapter)

        updatePremiumVisibility()
    }

    /**
     * Uses the same premium test as `updatePremiumVisibility`: locked themes open the upgrade
     * dialog instead of being applied.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (id == tvApply.id) {
            val context = getContext() ?: return
            val isPremiumFeature =
                RemoteConfigManager2.getInstance().isPremiumFeature(PremiumFeatures.THEMES)
            if (isPremiumFeature && !PremiumManager.get(context)
                    .isPremium() && DescriptorRegistry.isAvailable(themeId)
            ) {
                showUpgradeDialog()
            } else {
                // Applying a theme turns the dark-background mode off and hides its image first.
                // The call to `updateApplyButton` afterwards sees this theme as current and
                // disables the button. The event, widget refresh and notification restart then
                // spread the new background beyond this screen.
                AppPreferences.setDarkBackgroundEnable(getContext(), false)
                ivDarkBackground.visibility = View.GONE
                NumberParser.applyTheme(themeId)
                updateApplyButton()
                ToastUtils.showShort(R.string.blf138)
                EventBus.getDefault().post(ThemeEvent.APPLY_BACKGROUND_THEME)
                WidgetUpdater.updateAllWidgets(requireContext())
                if (AppPreferences.isOngoingNotificationEnabled(getContext())) {
                    OngoingNotificationService.startOnMainThread(getContext())
                }
            }
        }
    }

    override fun onRefresh(isUpgradeSuccess: Boolean) {
        updatePremiumVisibility()
    }
}
