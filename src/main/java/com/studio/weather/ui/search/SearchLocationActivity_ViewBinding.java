package com.studio.weather.ui.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.studio.weather.R;

/**
 * Wires SearchLocationActivity's view fields and handlers to a layout by view ID: each field is
 * looked up and cast to its type, text changes in etSearch are forwarded to onTextChanged, and
 * clicks on ivClose and ivSearch go to onCloseSearch and onSearch. The constructor does all the
 * binding, and unbind undoes it by nulling the activity's fields and detaching every listener it
 * added. Because unbind first clears target, a second call throws IllegalStateException instead of
 * touching released views.
 */
public class SearchLocationActivity_ViewBinding implements Unbinder {
  private SearchLocationActivity target;

  /**
   * These views are kept only so that unbind can detach the listeners attached here.
   */
  private View etSearchView;
  private TextWatcher etSearchTextWatcher;
  private View ivCloseView;
  private View ivSearchView;

  public SearchLocationActivity_ViewBinding(SearchLocationActivity target, View source) {
    this.target = target;


    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The description string names the field and method, and a required view that is missing makes
    // the lookup fail with that text.
    View view = Utils.findRequiredView(source, R.id.etSearch, "field 'etSearch' and method 'onTextChanged'");

    target.etSearch = Utils.castView(view, R.id.etSearch, "field 'etSearch'", EditText.class);
    etSearchView = view;
    // Only onTextChanged is forwarded; the before and after callbacks are left empty.
    etSearchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(etSearchTextWatcher);


    target.rvAddress = Utils.findRequiredViewAsType(source, R.id.rvAddress, "field 'rvAddress'", RecyclerView.class);
    target.rvFamousCities = Utils.findRequiredViewAsType(source, R.id.rvFamousCities, "field 'rvFamousCities'", RecyclerView.class);
    target.scrollFamousLocalCities = Utils.findRequiredViewAsType(source, R.id.scrollFamousLocalCities, "field 'scrollFamousLocalCities'", NestedScrollView.class);
    target.frBottomBanner = Utils.findRequiredViewAsType(source, R.id.frBottomBanner, "field 'frBottomBanner'", ViewGroup.class);
    target.tvNoAddressFound = Utils.findRequiredViewAsType(source, R.id.tvNoAddressFound, "field 'tvNoAddressFound'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    View view2 = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'onCloseSearch'");
    target.ivClose = Utils.castView(view2, R.id.ivClose, "field 'ivClose'", ImageView.class);
    ivCloseView = view2;
    // A DebouncingOnClickListener drops rapid repeat clicks before calling the activity's handler.
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override // butterknife.internal.DebouncingOnClickListener
      public void doClick(View p0) {
        target.onCloseSearch();
      }
    });
    target.ivDarkBackground = Utils.findRequiredViewAsType(source, R.id.ivDarkBackground, "field 'ivDarkBackground'", ImageView.class);
    target.tvFamousCities = Utils.findRequiredViewAsType(source, R.id.tvFamousCities, "field 'tvFamousCities'", TextView.class);

    // ivSearch gets a click handler but no field in the activity.
    View view3 = Utils.findRequiredView(source, R.id.ivSearch, "method 'onSearch'");
    ivSearchView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override // butterknife.internal.DebouncingOnClickListener
      public void doClick(View p0) {
        target.onSearch();
      }
    });
  }

  @Override // butterknife.Unbinder
  public void unbind() {
    SearchLocationActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      // Clearing target first is what makes a repeated unbind fail at the null check above.
      this.target = null;


      target.toolbar = null;
      target.etSearch = null;
      target.rvAddress = null;
      target.rvFamousCities = null;
      target.scrollFamousLocalCities = null;
      target.frBottomBanner = null;
      target.tvNoAddressFound = null;
      target.progressBar = null;
      target.ivClose = null;
      target.ivDarkBackground = null;
      target.tvFamousCities = null;

      ((TextView) etSearchView).removeTextChangedListener(etSearchTextWatcher);
      etSearchTextWatcher = null;
      etSearchView = null;


      // Click listeners are cleared so that the views no longer refer to the activity through
      // these handlers.
      ivCloseView.setOnClickListener(null);
      ivCloseView = null;

      ivSearchView.setOnClickListener(null);
      ivSearchView = null;
    }
  }
}
