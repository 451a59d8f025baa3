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

/**
 * Inflates view_health_recommend into this frame and fills its RecyclerView with seven fixed
 * advice rows.
 */
public final class HealthRecommendView extends FrameLayout {
      private final View rootView;
      private RecyclerView recyclerView;

      public HealthRecommendView(Context context, AttributeSet attrs) {
            super(context, attrs);
            Intrinsics.checkNotNullParameter(context, "context");

            // With attachToRoot true, inflate adds the layout under this frame and returns this
            // frame. rootView is therefore this view, and the lookup searches the inflated
            // children.
            this.rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_health_recommend, this, true);
            View findViewById = this.rootView.findViewById(R.id.rv);
            // The layout must contain rv. A null here fails now rather than at setAdapter.
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
            this.recyclerView = (RecyclerView) findViewById;
      }

      /**
       * Each call builds a new adapter and replaces the old one. Every field of
       * healthRecommendations must be non-null; the checks reject a null before any row is built.
       */
      public final void setData(HealthRecommendations healthRecommendations) {
            Intrinsics.checkNotNullParameter(healthRecommendations, "healthRecommendations");

            String string = getContext().getString(R.string.advice_general_title);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            String generalPopulation = healthRecommendations.getGeneralPopulation();
            Intrinsics.checkNotNullExpressionValue(generalPopulation, "getGeneralPopulation(...)");
            HealthRecommend healthRecommend = new HealthRecommend(R.drawable.ic_people, string, generalPopulation);


            String string2 = getContext().getString(R.string.advice_lung_title);
            Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
            String lungDiseases = healthRecommendations.getLungDiseases();
            Intrinsics.checkNotNullExpressionValue(lungDiseases, "getLungDiseases(...)");
            HealthRecommend healthRecommend2 = new HealthRecommend(R.drawable.ic_lungs, string2, lungDiseases);


            String string3 = getContext().getString(R.string.advice_children_title);
            Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
            String children = healthRecommendations.getChildren();
            Intrinsics.checkNotNullExpressionValue(children, "getChildren(...)");
            HealthRecommend healthRecommend3 = new HealthRecommend(R.drawable.ic_child, string3, children);


            String string4 = getContext().getString(R.string.advice_elderly_title);
            Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
            String elderly = healthRecommendations.getElderly();
            Intrinsics.checkNotNullExpressionValue(elderly, "getElderly(...)");

            HealthRecommend healthRecommend4 = new HealthRecommend(R.drawable.ic_elderly, string4, elderly);


            String string5 = getContext().getString(R.string.advice_pregnant_title);
            Intrinsics.checkNotNullExpressionValue(string5, "getString(...)");
            String pregnantWomen = healthRecommendations.getPregnantWomen();
            Intrinsics.checkNotNullExpressionValue(pregnantWomen, "getPregnantWomen(...)");
            HealthRecommend healthRecommend5 = new HealthRecommend(R.drawable.ic_pregnant_woman, string5, pregnantWomen);


            String string6 = getContext().getString(R.string.advice_activity_title);
            Intrinsics.checkNotNullExpressionValue(string6, "getString(...)");
            String active = healthRecommendations.getActive();
            Intrinsics.checkNotNullExpressionValue(active, "getActive(...)");
            HealthRecommend healthRecommend6 = new HealthRecommend(R.drawable.ic_running, string6, active);


            String string7 = getContext().getString(R.string.advice_heart_title);
            Intrinsics.checkNotNullExpressionValue(string7, "getString(...)");
            String heartDiseases = healthRecommendations.getHeartDiseases();
            Intrinsics.checkNotNullExpressionValue(heartDiseases, "getHeartDiseases(...)");
            // The array order is the display order: general, lung, children, elderly, pregnant,
            // activity, heart. The heart row is last, so its divider is the one hidden.
            List list = CollectionsKt.listOf(new HealthRecommend[]{healthRecommend, healthRecommend2, healthRecommend3, healthRecommend4, healthRecommend5, healthRecommend6, new HealthRecommend(R.drawable.ic_heart, string7, heartDiseases) });

            // Runs on every setData call, not only once at construction.
            ViewUtils.initRecyclerView(this.recyclerView);
            this.recyclerView.setAdapter(new HealthRecommendAdapter(list));
      }
}
