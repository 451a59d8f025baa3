/*
 * Connects RadarView's package-private view fields and click handlers to the views of an inflated
 * layout, in the way ButterKnife does. The constructor looks up each required view in source,
 * casts it and assigns it. For five clickable views it also installs debouncing listeners that
 * call RadarView's handler methods, and keeps those views so their listeners can be removed later.
 * unbind clears every field and listener. It works only once, because the target reference is
 * dropped on the first call.
 */
package com.studio.weather.ui.main.radar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.studio.weather.R;
import com.studio.weather.ui.custom.TextViewLight;

public class RadarView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the bindings as already cleared.
   */
  private RadarView target;

  /**
   * The clickable views are kept separately so unbind can detach their listeners after the
   * target's fields are nulled.
   */
  private View btnRefreshRadarView;

  private View btnRadarLayersView;

  private View ivCloseView;

  private View ivPrevAddressView;

  private View ivNextAddressView;

  public RadarView_ViewBinding(final RadarView target, View source) {
    this.target = target;

    View view;
    // The required lookups fail with an exception when the id is missing or has the wrong type,
    // rather than leaving a null field.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", ViewGroup.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tvProgress, "field 'tvProgress'", TextViewLight.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", LinearLayout.class);
    // Looked up once and cast separately, because the same view serves both as the field and as
    // the listener's host.
    view = Utils.findRequiredView(source, R.id.btnRadarLayers, "field 'btnRadarLayers' and method 'onBtnRadarLayersClicked'");
    target.btnRadarLayers = Utils.castView(view, R.id.btnRadarLayers, "field 'btnRadarLayers'", ImageView.class);
    btnRadarLayersView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not open the layer
    // panel twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnRadarLayersClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRefreshRadar, "field 'btnRefreshRadar' and method 'onBtnRefreshRadarClicked'");
    target.btnRefreshRadar = Utils.castView(view, R.id.btnRefreshRadar, "field 'btnRefreshRadar'", AppCompatImageView.class);
    btnRefreshRadarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnRefreshRadarClicked();
      }
    });
    target.frRadarLayers = Utils.findRequiredViewAsType(source, R.id.frRadarLayers, "field 'frRadarLayers'", FrameLayout.class);
    target.tvAddressName = Utils.findRequiredViewAsType(source, R.id.tvAddressName, "field 'tvAddressName'", TextView.class);
    target.tvCurrentLayer = Utils.findRequiredViewAsType(source, R.id.tvCurrentLayer, "field 'tvCurrentLayer'", TextView.class);
    target.frServiceMaintaining = Utils.findRequiredViewAsType(source, R.id.frServiceMaintaining, "field 'frServiceMaintaining'", FrameLayout.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'onClose'");
    // Declared as a plain View in RadarView, so no cast is needed.
    target.ivClose = view;
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPrevAddress, "field 'ivPrevAddress' and method 'onPrevAddress'");
    target.ivPrevAddress = Utils.castView(view, R.id.ivPrevAddress, "field 'ivPrevAddress'", AppCompatImageView.class);
    ivPrevAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrevAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivNextAddress, "field 'ivNextAddress' and method 'onNextAddress'");
    target.ivNextAddress = Utils.castView(view, R.id.ivNextAddress, "field 'ivNextAddress'", AppCompatImageView.class);
    ivNextAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextAddress();
      }
    });
    // The container that initViews later adds the runtime-created WebView into.
    target.webViewRadarContainer = Utils.findRequiredViewAsType(source, R.id.webViewRadarContainer, "field 'webViewRadarContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    RadarView target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the target from holding views after teardown; RadarView calls this
    // from onDestroy.
    target.rootView = null;
    target.tvProgress = null;
    target.progressBar = null;
    target.btnRadarLayers = null;
    target.btnRefreshRadar = null;
    target.frRadarLayers = null;
    target.tvAddressName = null;
    target.tvCurrentLayer = null;
    target.frServiceMaintaining = null;
    target.tvError = null;
    target.ivClose = null;
    target.ivPrevAddress = null;
    target.ivNextAddress = null;
    target.webViewRadarContainer = null;

    // Listeners are removed so the views no longer reference this binding or the target.
    btnRadarLayersView.setOnClickListener(null);
    btnRadarLayersView = null;
    btnRefreshRadarView.setOnClickListener(null);
    btnRefreshRadarView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    ivPrevAddressView.setOnClickListener(null);
    ivPrevAddressView = null;
    ivNextAddressView.setOnClickListener(null);
    ivNextAddressView = null;
  }
}
