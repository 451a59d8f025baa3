/*
 * Walks the user through adding a widget by hand, on four ViewPager pages with a dot indicator.
 * onCreateView inflates and binds the views. onViewCreated builds the GuideItem list, attaches the
 * pager adapter and indicator, and keeps the Next/Done label in step with the page shown. The
 * button advances one page; on the last page it calls the activity's onBackPressed so that back
 * handling closes the guide. The binder from onCreateView is released in onDestroyView.
 */
package com.studio.weather.ui.widgets;

import data.GuidePagerAdapter;
import data.GuideItem;

import app.ui.BaseFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.studio.weather.R;
import com.studio.weather.ui.custom.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class AppWidgetsGuideFragment extends BaseFragment {
    @BindView(R.id.pagerWidgetGuide)
    ViewPager pagerWidgetGuide;

    @BindView(R.id.circlePager)
    CirclePageIndicator circlePager;

    @BindView(R.id.tvNextGuide)
    TextView tvNextGuide;

    @BindView(R.id.ivNextGuide)
    AppCompatImageView ivNextGuide;

    private Context context;
    private GuidePagerAdapter adapter;
    /**
     * Filled by loadGuides; its size decides which page counts as last for both the button label
     * and the button action.
     */
    private List<GuideItem> guides = new ArrayList<>();
    private Unbinder unbinder;

    /**
     * The arguments bundle is empty; it only gives the fragment a non-null getArguments.
     */
    public static AppWidgetsGuideFragment newInstance() {
        Bundle args = new Bundle();
        AppWidgetsGuideFragment fragment = new AppWidgetsGuideFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_app_widgets_guide, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields and the click listener bound in onCreateView, since the fragment
        // can outlive its view while on the back stack.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        circlePager.setStrokeColor(getResources().getColor(R.color.text_color_secondary));
        circlePager.setFillColor(getResources().getColor(R.color.text_color_secondary));

        // Guides must be loaded before the adapter is built, because GuidePagerAdapter receives
        // the list here.
        loadGuides();
        adapter = new GuidePagerAdapter(getChildFragmentManager(), guides);
        pagerWidgetGuide.setAdapter(adapter);
        circlePager.setViewPager(pagerWidgetGuide);

        // The page-change listener fires only on a change, so the first page's label is set by
        // hand.
        updateButtons(0);
        pagerWidgetGuide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                updateButtons(position);
            }
        });
    }

    private void loadGuides() {
        guides.clear();
        guides.add(new GuideItem(getString(R.string.guide_add_widget_step_1), R.drawable.app_widget_guide_pg_1));
        guides.add(new GuideItem(getString(R.string.guide_add_widget_step_2), R.drawable.app_widget_guide_pg_2));
        guides.add(new GuideItem(getString(R.string.guide_add_widget_step_3), R.drawable.app_widget_guide_pg_3));
        guides.add(new GuideItem(getString(R.string.guide_title_tap_to_customize), R.drawable.app_widget_guide_pg_4));
    }

    /**
     * Index guides.size() - 1, here 3 of the four pages, shows Done with a chevron; pages 0 to 2
     * show Next with an arrow.
     */
    private void updateButtons(int pos) {
        if (pos == guides.size() - 1) {
            tvNextGuide.setText(getString(R.string.done));
            ivNextGuide.setImageResource(R.drawable.ic_chevron_right_24dp);
        } else {
            tvNextGuide.setText(getString(R.string.next));
            ivNextGuide.setImageResource(R.drawable.ic_keyboard_arrow_right_black_24dp);
        }
    }

    @OnClick(R.id.btnNextGuide)
    void onNextGuide() {
        // On page 3 of 4 this leaves the guide through the activity's back handling. Otherwise it
        // moves to the next page, whose selection then updates the label through onPageSelected.
        if (pagerWidgetGuide.getCurrentItem() == guides.size() - 1) {
            getActivity().onBackPressed();
        } else {
            pagerWidgetGuide.setCurrentItem(pagerWidgetGuide.getCurrentItem() + 1);
        }
    }
}
