/*
 * Shows a rotating line of weather warning messages, or a fallback notice when there are none, and
 * reports taps to a listener. The caller passes a request id, the warnings and a listener to
 * show(), which builds the message list, picks the icon and background, and starts a main-thread
 * callback that swaps the text every two seconds. That callback and the click handler share one
 * index, so a tap reports whichever message is on screen. stopRotation() cancels the callback and
 * marks the data stale, so the next show() or refresh() redraws even for the same request.
 */
package com.studio.weather.ui.main.weather.subviews

import app.billing.PremiumManager

import app.config.RemoteConfigManager2

import utils.toStyledText

import views.BaseView

import weather.warning.WeatherWarningMessage

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextSwitcher
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.studio.weather.R
import com.studio.weather.data.models.PremiumFeatures

import kotlin.jvm.internal.Ref

class WeatherWarningView(
    context: Context,
    attrs: AttributeSet?
) : BaseView(context, attrs) {

    private var container: ViewGroup? = null
    private var titleView: TextView? = null
    private var subtitleView: TextView? = null

    private var textSwitcher: TextSwitcher? = null
    private var iconView: ImageView? = null

    /**
     * Posts to the main looper, so the rotator updates views on the UI thread;
     * removeCallbacksAndMessages(null) clears every pending rotation.
     */
    private val handler = Handler(Looper.getMainLooper())

    private var warnings: List<WeatherWarningMessage>? = null
    private var listener: WarningListener? = null

    private var lastRequestId: Long = -1L
    /**
     * Starts true so the first show() always redraws; stopRotation() sets it back to true.
     */
    private var stale = true

    init {
        onCreate()
    }

    override fun onCreate() {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_alert_weather, this, true)
        bindViews(view)
        textSwitcher?.setInAnimation(context, R.anim.slide_in)
        textSwitcher?.setOutAnimation(context, R.anim.slide_out)
    }

    private fun bindViews(view: View) {
        container = view.findViewById(R.id.switcherContainer)
        titleView = view.findViewById(R.id.tvTitle)
        subtitleView = view.findViewById(R.id.tvSubtitle)
        textSwitcher = view.findViewById(R.id.message_text_switcher)
        iconView = view.findViewById(R.id.iconNoti)
    }

    /**
     * Hiding clears the title and subtitle text, but only the container's visibility changes.
     */
    @SuppressLint("SetTextI18n")
    fun setVisibility(visible: Boolean) {
        if (!visible) {
            titleView?.text = ""
            subtitleView?.text = ""
        }
        container?.visibility = if (visible) VISIBLE else GONE
    }

    fun show(
        requestId: Long,
        warnings: List<WeatherWarningMessage>?,
        listener: WarningListener
    ) {
        this.listener = listener

        // Skips the redraw only when the list is equal and non-empty, the view is not stale and
        // the request id matches; an empty or null list always redraws.
        if (this.warnings == warnings &&
            !warnings.isNullOrEmpty() &&
            !stale &&
            requestId == lastRequestId
        ) return

        this.warnings = warnings
            ?.map { it.clone() as WeatherWarningMessage }
            ?.toMutableList()
        lastRequestId = requestId
        stale = false

        // Cancels the previous rotator before a new one is posted, so two rotators never advance
        // the text at the same time.
        handler.removeCallbacksAndMessages(null)
        setVisibility(true)

        // With no warnings the list always holds two entries, a notice plus the tap hint, so it
        // rotates too.
        val messages = if (!warnings.isNullOrEmpty()) {
            warnings.map { it.title.toStyledText().toString() }
        } else {
            val premium = PremiumManager.getInstance(context).isPremium()

            val list = if (!premium &&
                RemoteConfigManager2.getInstance().isPremiumFeature(PremiumFeatures.DAILY_30_DAYS)
            ) {
                listOf(context.getString(R.string.weather_free))
            } else {
                listOf(context.getString(R.string.no_weather_info))
            }
            list + context.getString(R.string.click_for_detail)
        }

        // Index of the shown message, shared by the rotator and the click handler
        val index = Ref.IntRef()

        if (!warnings.isNullOrEmpty()) {
            iconView?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_weather_warning_new))
            container?.background = ContextCompat.getDrawable(context, R.drawable.bg_container)
        } else {
            iconView?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_sun_rays))
            container?.background = ContextCompat.getDrawable(context, R.drawable.bg_20dp_container)
        }

        // Shows the first message at once; the rotator's first change comes 2000 ms later.
        textSwitcher?.setCurrentText(messages[0].toStyledText())

        if (messages.size > 1) {
            val rotator = MessageRotator(index, messages, this)
            handler.postDelayed(rotator, 2000L)
        }

        container?.setOnClickListener {
            handleClick(warnings, index, listener, it)
        }
    }

    /**
     * Marking the view stale means the next show() with the same request id still rebuilds and
     * restarts the rotation.
     */
    fun stopRotation() {
        handler.removeCallbacksAndMessages(null)
        stale = true
    }

    /**
     * Replays show() with the stored request id and warnings; it does nothing if show() was never
     * called, since the listener is still null.
     */
    fun refresh() {
        listener?.let {
            show(lastRequestId, warnings, it)
        }
    }

    interface WarningListener {
        fun onNoWarnings()
        fun onWarningSelected(warnings: List<WeatherWarningMessage>?, index: Int)
        fun onReturnToStart()
    }

    /**
     * Advances the shared index with wrap-around and reposts itself until the handler's callbacks
     * are removed.
     */
    private class MessageRotator(
        private val currentIndex: Ref.IntRef,
        private val messages: List<String>,
        private val view: WeatherWarningView
    ) : Runnable {
        override fun run() {
            // With three messages, index 2 becomes 3, which equals the size, so it wraps to 0.
            currentIndex.element = (currentIndex.element + 1).let {
                if (it == messages.size) 0 else it
            }
            view.textSwitcher?.setText(messages[currentIndex.element].toStyledText())
            view.handler.postDelayed(this, 2000L)
        }
    }

    companion object {
        private fun handleClick(
            warnings: List<WeatherWarningMessage>?,
            currentIndex: Ref.IntRef,
            listener: WarningListener,
            view: View
        ) {
            // With no warnings, index 0 means the notice is on screen and any other index means
            // the tap hint is, so each one maps to a different callback.
            if (!warnings.isNullOrEmpty()) {
                listener.onWarningSelected(warnings, currentIndex.element)
            } else if (currentIndex.element == 0) {
                listener.onNoWarnings()
            } else {
                listener.onReturnToStart()
            }
        }
    }

}
