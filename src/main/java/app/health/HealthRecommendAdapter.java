/*
 * Lists HealthRecommend entries in a RecyclerView, one inflated advice row per entry. The list is
 * stored as given and not copied, so the item count and every bind read the caller's list. Each
 * RecommendViewHolder is an inner class that looks up its entry by position in that list. It sets
 * the icon, title and text, and shows a divider under every row except the last.
 */
package app.health;

import com.studio.weather.R;

import kotlin.jvm.internal.Intrinsics;

import app.ui.BaseViewHolder;

import app.weather.util.ViewUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public final class HealthRecommendAdapter extends RecyclerView.Adapter<HealthRecommendAdapter.RecommendViewHolder> {
      private final List<HealthRecommend> recommends;

      public HealthRecommendAdapter(List<HealthRecommend> commonHealthRecommends) {
            Intrinsics.checkNotNullParameter(commonHealthRecommends, "commonHealthRecommends");
            this.recommends = commonHealthRecommends;
      }

      public final List<HealthRecommend> getRecommends() {
            return this.recommends;
      }

      @Override public void onBindViewHolder(RecommendViewHolder holder, int position) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            holder.bind(position);
      }

      @Override public RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_health_advice, parent, false);

            // Fails with an exception if inflation returned null, so the holder always gets a
            // view.
            Intrinsics.checkNotNull(inflate);
            return new RecommendViewHolder(inflate);
      }

      @Override public int getItemCount() {
            return this.recommends.size();
      }

      /** @noinspection WeakerAccess*/
      public final class RecommendViewHolder extends BaseViewHolder {
            private AppCompatImageView iconView;
            private TextView titleView;
            private TextView contentView;
            /**
             * Looked up by id and may be null if the layout lacks it; bind skips it then.
             */
            private View dividerView;

            public RecommendViewHolder(View view) {
                  super(view);
                  Intrinsics.checkNotNullParameter(view, "view");
                  this.iconView = (AppCompatImageView) view.findViewById(R.id.iv_icon);
                  this.titleView = (TextView) view.findViewById(R.id.tv_title);
                  this.contentView = (TextView) view.findViewById(R.id.tv_content);
                  this.dividerView = view.findViewById(R.id.divider);
            }

            @Override public void bind(int i) {
                  HealthRecommend healthRecommend = recommends.get(i);
                  AppCompatImageView appCompatImageView = this.iconView;
                  if (appCompatImageView != null) {
                        appCompatImageView.setImageResource(healthRecommend.getIcon());
                  }
                  TextView textView = this.titleView;
                  if (textView != null) {
                        textView.setText(healthRecommend.getTitle());
                  }
                  TextView textView2 = this.contentView;
                  if (textView2 != null) {
                        textView2.setText(healthRecommend.getContent());
                  }
                  // Uses the holder's binding position rather than the bind argument to find the
                  // last row. With seven entries, only position 6 hides its divider, so no line
                  // appears under the final item.
                  boolean z = getBindingAdapterPosition() == recommends.size() - 1;
                  View view = this.dividerView;
                  if (view != null) {
                        ViewUtils.setVisible(view, !z);
                  }
            }
      }
}
