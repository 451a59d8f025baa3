/*
 * A FrameLayout that inflates its own layout and holds a RecyclerView of health advice. setData
 * turns one HealthRecommendations object into seven HealthRecommend entries in a fixed order:
 * general population, lung disease, children, elderly, pregnant women, activity and heart disease.
 * Each entry pairs a drawable, a localized title string and the matching advice text. It then
 * prepares the RecyclerView and sets a new HealthRecommendAdapter over that list. Each call
 * replaces the previous adapter, so the view shows only the latest data.
 */
package app.health;

import com.studio.weather.R;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import app.weather.util.ViewUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.weather.airquality.models.aqi.detail.bz.HealthRecommendations;

import java.util.List;

public final class HealthRecommendView extends FrameLayout {
      private final View rootView;
      private RecyclerView recyclerView;

      public HealthRecommendView(Context context, AttributeSet attrs) {
            super(context, attrs);
            Intrinsics.checkNotNullParameter(context, "context");

            // attachToRoot is true, so the layout is added under this FrameLayout, and inflate
            // returns this view itself, not the layout's top element.
            this.rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_health_recommend, this, true);
            View findViewById = this.rootView.findViewById(R.id.rv);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
            // The lookup result is checked non-null before the cast, so a layout without this id
            // fails here at construction.
            this.recyclerView = (RecyclerView) findViewById;
      }

      public final void setData(HealthRecommendations healthRecommendations) {
            // Each advice getter below is also checked for null, so any missing advice text makes
            // setData fail before the adapter is changed.
            Intrinsics.checkNotNullParameter(healthRecommendations, "healthRecommendations");

            String generalTitle = getContext().getString(R.string.advice_general_title);
            Intrinsics.checkNotNullExpressionValue(generalTitle, "getString(...)");
            String generalPopulation = healthRecommendations.getGeneralPopulation();
            Intrinsics.checkNotNullExpressionValue(generalPopulation, "getGeneralPopulation(...)");
            HealthRecommend generalAdvice = new HealthRecommend(R.drawable.ic_people, generalTitle, generalPopulation);


            String lungTitle = getContext().getString(R.string.advice_lung_title);
            Intrinsics.checkNotNullExpressionValue(lungTitle, "getString(...)");
            String lungDiseases = healthRecommendations.getLungDiseases();
            Intrinsics.checkNotNullExpressionValue(lungDiseases, "getLungDiseases(...)");
            HealthRecommend lungAdvice = new HealthRecommend(R.drawable.ic_lungs, lungTitle, lungDiseases);


            String childrenTitle = getContext().getString(R.string.advice_children_title);
            Intrinsics.checkNotNullExpressionValue(childrenTitle, "getString(...)");
            String children = healthRecommendations.getChildren();
            Intrinsics.checkNotNullExpressionValue(children, "getChildren(...)");
            HealthRecommend childrenAdvice = new HealthRecommend(R.drawable.ic_child, childrenTitle, children);


            String elderlyTitle = getContext().getString(R.string.advice_elderly_title);
            Intrinsics.checkNotNullExpressionValue(elderlyTitle, "getString(...)");
            String elderly = healthRecommendations.getElderly();
            Intrinsics.checkNotNullExpressionValue(elderly, "getElderly(...)");

            HealthRecommend elderlyAdvice = new HealthRecommend(R.drawable.ic_elderly, elderlyTitle, elderly);


            String pregnantTitle = getContext().getString(R.string.advice_pregnant_title);
            Intrinsics.checkNotNullExpressionValue(pregnantTitle, "getString(...)");
            String pregnantWomen = healthRecommendations.getPregnantWomen();
            Intrinsics.checkNotNullExpressionValue(pregnantWomen, "getPregnantWomen(...)");
            HealthRecommend pregnantAdvice = new HealthRecommend(R.drawable.ic_pregnant_woman, pregnantTitle, pregnantWomen);


            String activityTitle = getContext().getString(R.string.advice_activity_title);
            Intrinsics.checkNotNullExpressionValue(activityTitle, "getString(...)");
            String active = healthRecommendations.getActive();
            Intrinsics.checkNotNullExpressionValue(active, "getActive(...)");
            HealthRecommend activityAdvice = new HealthRecommend(R.drawable.ic_running, activityTitle, active);


            String heartTitle = getContext().getString(R.string.advice_heart_title);
            Intrinsics.checkNotNullExpressionValue(heartTitle, "getString(...)");
            String heartDiseases = healthRecommendations.getHeartDiseases();
            Intrinsics.checkNotNullExpressionValue(heartDiseases, "getHeartDiseases(...)");
            // The array order is the display order, so the heart disease entry is last and its row
            // has no divider under it.
            List list = CollectionsKt.listOf(new HealthRecommend[]{generalAdvice, lungAdvice, childrenAdvice, elderlyAdvice, pregnantAdvice, activityAdvice, new HealthRecommend(R.drawable.ic_heart, heartTitle, heartDiseases) });

            // Runs on every setData call, before the new adapter is attached.
            ViewUtils.initRecyclerView(this.recyclerView);
            this.recyclerView.setAdapter(new HealthRecommendAdapter(list));
      }
}
