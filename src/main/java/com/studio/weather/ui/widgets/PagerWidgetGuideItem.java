package com.studio.weather.ui.widgets;

import data.GuideItem;

import app.weather.util.WeatherUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.studio.weather.R;

/**
 * Fragment for one guide step. It shows the image and description of the GuideItem passed to
 * newInstance.
 */
public class PagerWidgetGuideItem extends Fragment {
    @BindView(R.id.iv_step_of_guide)
    AppCompatImageView ivStepOfGuide;
    @BindView(R.id.tv_step_description)
    TextView tvStepDescription;
    private Unbinder unbinder;
    private GuideItem guideItem;

    /**
     * The item is stored in a Bundle under "widgetGuide". onCreate reads the same key back, so both
     * places must change together.
     */
    public static PagerWidgetGuideItem newInstance(GuideItem widgetGuide) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("widgetGuide", widgetGuide);
        PagerWidgetGuideItem pagerWidgetGuideItem = new PagerWidgetGuideItem();
        pagerWidgetGuideItem.setArguments(bundle);
        return pagerWidgetGuideItem;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields bound in onCreateView. A second unbind on the same Unbinder
        // throws IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses the views bound in onCreateView and the guideItem read in onCreate. guideItem is only
        // assigned when getArguments() is non-null.
        tvStepDescription.setText(guideItem.description);
        WeatherUtils.loadImageWithCache(getContext(), guideItem.image, ivStepOfGuide, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            guideItem = getArguments().getParcelable("widgetGuide");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pager_widget_guide_item, container, false);
        // Keep the Unbinder so onDestroyView can clear the bound fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }
}
