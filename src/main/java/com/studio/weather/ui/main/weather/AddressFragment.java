/*
 * Shows the weather details for one saved address inside a pager-style fragment, reading the
 * address id and position from its arguments. The fragment keeps no weather view of its own: it
 * asks the hosting MainActivity for a cached WeatherDetailsView keyed by address id, builds and
 * registers one only when none is cached, and re-parents it into its FrameLayout. Resume and pause
 * are forwarded to that shared view. The cache lets the same details view survive fragment
 * re-creation instead of being rebuilt.
 */
package com.studio.weather.ui.main.weather;

import app.ui.BaseFragment;

import common.ErrorLogger;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.studio.weather.R;
import com.studio.weather.ui.main.MainActivity;

public class AddressFragment extends BaseFragment {

    /**
     * Zero means no address, and setupView then leaves the container empty.
     */
    private long addressId = 0;
    private int position = 0;

    @BindView(R.id.fr_weather_details)
    FrameLayout frWeatherDetails;

    private Unbinder unbinder;

    private WeatherDetailsView weatherDetailsView;

    private MainActivity mainActivity;


    public AddressFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if (getArguments() != null) {
            // Keys must match those written by newInstance; a missing key falls back to 0.
            addressId = getArguments().getLong("address_id", 0);
            position = getArguments().getInt("position", 0);
        }
        // Stays null under any other host, which turns setupView and addDetailsView into no-ops.
        if (getActivity() instanceof MainActivity) {
            mainActivity = (MainActivity) getActivity();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_address, container, false);
        // Runs before ButterKnife.bind, so setupView looks up the container itself rather than
        // relying on the binding.
        setupView(rootView);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    protected void setupView(View rootView) {
        ErrorLogger.log("address_id: " + addressId);
        frWeatherDetails = rootView.findViewById(R.id.fr_weather_details);
        if (mainActivity != null && addressId != 0) {
            if (mainActivity.getWeatherDetailsViews().containsKey(addressId)) {
                // Reuse the cached view, detaching it from its previous container first
                weatherDetailsView = mainActivity.getWeatherDetailsViews().get(addressId);
                if (weatherDetailsView != null) {
                    if (weatherDetailsView.getParent() != null) {
                        ErrorLogger.log("PARENT VIEW EXIST");
                        (((ViewGroup) weatherDetailsView.getParent()))
                                .removeView(weatherDetailsView);

                    }

                }
            } else {
                addDetailsView(position);
            }
            // Clears whatever the container held before adding the view, so it shows a single
            // details view.
            frWeatherDetails.removeAllViews();
            frWeatherDetails.addView(weatherDetailsView);
        }
    }

    /**
     * Builds a new details view for this address, binds it to the given pager position, and stores
     * it in the activity's cache so later instances of this fragment reuse it.
     */
    private void addDetailsView(int index) {
        if (mainActivity != null) {
            WeatherDetailsView view = new WeatherDetailsView(getContext(), mainActivity.asCallback());
            view.bindAddress(index, addressId);
            mainActivity.replaceWeatherDetailsView(addressId, view);
            weatherDetailsView = view;
        }
    }


    @Override
    public void onResume() {
        // Null when there is no host activity or the address id is 0, because no view was
        // attached.
        if (weatherDetailsView != null) {
            weatherDetailsView.resume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (weatherDetailsView != null) {
            weatherDetailsView.pause();
        }
        super.onPause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder is created in onCreateView, so this expects that call to have happened
        // first.
        unbinder.unbind();
    }

    /**
     * Packs the id and position into arguments so they are restored with the fragment after
     * re-creation.
     */
    public static AddressFragment newInstance(long addressId, int position) {
        Bundle args = new Bundle();
        args.putLong("address_id", addressId);
        args.putInt("position", position);
        AddressFragment fragment = new AddressFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
