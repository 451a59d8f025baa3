/*
 * Fragment base that returns an empty, full-size FrameLayout at once and inflates the real layout
 * in the background with AsyncLayoutInflater. When inflation finishes and the fragment is still at
 * least CREATED, the inflated view replaces the placeholder's children and onViewInflated receives
 * the placeholder. inflateState is INFLATING while waiting and INFLATED once the view is attached.
 */
package app.ui;

import app.preferences.AppPreferences;
import app.weather.util.ViewUtils;

import com.studio.weather.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import kotlin.jvm.internal.Intrinsics;

public abstract class InflatingFragment extends BaseFragment {
  private InflateState inflateState = InflateState.NONE;

  public abstract int getLayoutId();
  public abstract void onViewInflated(View view);

  /**
   * container only supplies layout params during inflation; the result is attached to parentView
   * in onInflated.
   */
  private final void inflateLayout(final ViewGroup parentView, ViewGroup container) {
    inflateState = InflateState.INFLATING;
    new AsyncLayoutInflater(requireContext()).inflate(getLayoutId(), container, (view, resId, parent) -> {
      InflatingFragment.onInflated(InflatingFragment.this, parentView, view, resId, parent);
    });
  }

  /**
   * Runs on the main thread. If the fragment has fallen below CREATED, the inflated view is
   * dropped and the state stays INFLATING.
   */
  private static final void onInflated(InflatingFragment fragment, ViewGroup parentView, View view, int resId, ViewGroup parent) {
    Intrinsics.checkNotNullParameter(fragment, "this$0");
    Intrinsics.checkNotNullParameter(parentView, "$parentView");
    Intrinsics.checkNotNullParameter(view, "view");
    if (fragment.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
      // With the dark background enabled, the bgDay view is hidden if the layout contains one.
      if (AppPreferences.isDarkBackgroundEnabled(fragment.requireContext())) {
        View bgDay = view.findViewById(R.id.bgDay);
        if (bgDay != null) {
          ViewUtils.hideView(bgDay);
        }
      }

      parentView.removeAllViews();
      parentView.addView(view);

      // Set before onViewInflated so subclasses already see INFLATED inside it.
      fragment.inflateState = InflateState.INFLATED;
      // Subclasses receive the FrameLayout placeholder, not the inflated root; lookups by id still
      // reach the inflated views through it.
      fragment.onViewInflated(parentView);
    }
  }

  protected final InflateState getInflateState() {
    return inflateState;
  }

  protected final void setInflateState(InflateState inflateState) {
    Intrinsics.checkNotNullParameter(inflateState, "<set-?>");
    this.inflateState = inflateState;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");

    FrameLayout view = new FrameLayout(requireContext());
    view.setLayoutParams(new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    ));

    // The placeholder's color follows the dark-background preference, so the screen is not blank
    // while inflation runs.
    if (AppPreferences.isDarkBackgroundEnabled(requireContext())) {
      view.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.night_text_secondary));
    } else {
      view.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.swipe_up_down_line));
    }

    // A click listener makes the placeholder clickable, so taps on it are consumed rather than
    // passing to views beneath.
    view.setOnClickListener(InflatingFragment::onEmptyClick);

    inflateLayout(view, container);

    return view;
  }

  private static final void onEmptyClick(View view) {

  }
}
