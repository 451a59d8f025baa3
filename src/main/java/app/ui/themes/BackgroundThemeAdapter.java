/*
 * RecyclerView adapter that shows background theme entries, each with a thumbnail, title, check
 * mark and premium badge. A row is marked selected when its element equals selectedPackage. The
 * badge appears only when remote config gates themes, the user is not premium, and
 * DescriptorRegistry.isAvailable accepts the element's id. Tapping a row runs a per-bind action
 * that first stores the element as selected and then calls the supplied callback. The adapter
 * never notifies itself after a selection change, so moving the check mark depends on the owner
 * re-binding rows.
 */
package app.ui.themes;

import app.billing.PremiumManager;

import app.codemap.DescriptorRegistry;

import app.config.RemoteConfigManager2;

import app.ui.BaseViewHolder;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

import backgrounds.Identifiable;
import stage.StageDescriptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.imageview.ShapeableImageView;
import com.studio.weather.R;
import com.studio.weather.data.models.PremiumFeatures;

import java.util.List;

/**
 * Adapter for RecyclerView that displays a list of background theme packages.
 */
public final class BackgroundThemeAdapter extends RecyclerView.Adapter<BackgroundThemeAdapter.BackgroundViewHolder> {

    /**
     * The caller's list is kept by reference. Later changes to it show only after the owner calls
     * a notify method, and getItemCount follows its current size.
     */
    private final List<Identifiable> backgroundPackages;
    /**
     * May be null, in which case no row matches and no check mark is shown.
     */
    private Identifiable selectedPackage;
    /**
     * May be null. The click action checks it before invoking.
     */
    private final Function1<Identifiable, Unit> onPackageClick;


    /**
     * Constructor for BackgroundThemeAdapter.
     *
     * @param backgroundPackages List of background packages to display
     * @param selectedPackage    Currently selected background package (if any)
     * @param onPackageClick     Callback when a package is clicked
     */
    public BackgroundThemeAdapter(
            List<? extends Identifiable> backgroundPackages,
            Identifiable selectedPackage,
            Function1<? super Identifiable, Unit> onPackageClick
    ) {
        Intrinsics.checkNotNullParameter(backgroundPackages, "backgroundPackages");
        // The covariant list is cast to a plain list. This class only reads from it.
        this.backgroundPackages = (List<Identifiable>) backgroundPackages;
        this.selectedPackage = selectedPackage;
        this.onPackageClick = (Function1<Identifiable, Unit>) onPackageClick;
    }

    @Override
    public BackgroundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_theme_layout, parent, false);
        // Inflated with attachToRoot false because RecyclerView attaches the item view itself.
        Intrinsics.checkNotNull(view);
        return new BackgroundViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BackgroundViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // position must lie in 0..size-1 of the current list, or get throws.
        Identifiable pkg = backgroundPackages.get(position);
        // Passing false asks for a full bind: thumbnail, title and badges.
        holder.bind(
                pkg,
                this.selectedPackage,
                false,
                createClickAction(pkg)
        );
    }

    @Override
    public void onBindViewHolder(BackgroundViewHolder holder, int position, List<Object> payloads) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        // An empty payload list means a full rebind. A non-empty one currently does the same full
        // bind, so the badge-only path in bind is not reached from this adapter.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            Identifiable pkg = backgroundPackages.get(position);
            holder.bind(
                    pkg,
                    selectedPackage,
                    false,
                    createClickAction(pkg)
            );

        }

    }

    @Override
    public int getItemCount() {
        return backgroundPackages.size();
    }

    /**
     * Updates the currently selected package.
     *
     * @param packageName The selected package
     */
    public final void setSelectedPackage(Identifiable packageName) {
        // Only the field changes. Rows already on screen keep their old check mark until they are
        // bound again.
        this.selectedPackage = packageName;
    }

    /**
     * A new action is built on each bind and captures that row's element, so a recycled holder
     * never fires for an earlier element.
     */
    private Function0<Unit> createClickAction(Identifiable pkgName) {
        // selects the package and forwards it to the click callback
        final class ClickAction extends Lambda implements Function0 {
            ClickAction() {
                super(0);
            }

            public final void onClick() {
                // The selection is stored before the callback runs, so a callback that refreshes
                // the adapter sees the new choice.
                setSelectedPackage(pkgName);
                if (onPackageClick != null) {
                    onPackageClick.invoke(pkgName);
                }
            }

            @Override
            public Object invoke() {
                onClick();
                return Unit.INSTANCE;
            }
        }
        return new ClickAction();
    }

    /**
     * ViewHolder class for background theme items.
     */
    public final class BackgroundViewHolder extends BaseViewHolder {
        private final TextView title;
        private final ShapeableImageView thumbnail;
        private final AppCompatImageView selectedIcon;
        private final AppCompatImageView premiumBadge;

        public BackgroundViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            // Each id must exist in item_theme_layout. checkNotNullExpressionValue throws at
            // holder creation if one is missing.
            View findViewById = view.findViewById(R.id.tv_tittle);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
            this.title = (TextView) findViewById;
            View findViewById2 = view.findViewById(R.id.iv_thumbnail);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
            this.thumbnail = (ShapeableImageView) findViewById2;
            View findViewById3 = view.findViewById(R.id.icon_selected);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
            this.selectedIcon = (AppCompatImageView) findViewById3;
            View findViewById4 = view.findViewById(R.id.iv_premium);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
            this.premiumBadge = (AppCompatImageView) findViewById4;
        }

        public final void bind(
                Identifiable element,
                Identifiable selectedBackground,
                boolean b,
                Function0<Unit> onItemClick
        ) {
            Intrinsics.checkNotNullParameter(element, "theme");
            // The listener is replaced on every bind because holders are reused for other
            // positions.
            itemView.setOnClickListener(v -> onItemClicked(onItemClick, v));
            if (b) {
                // update badges only
                updateBadges(selectedBackground, element);
                return;
            }
            // Elements that are not a StageDescriptor keep resId -1 and get no title set, so they
            // show whatever the holder last displayed.
            int resId = -1;
            if (element instanceof StageDescriptor) {
                StageDescriptor theme = (StageDescriptor) element;
                resId = theme.getThumbnailRes();
                this.title.setText(theme.getTitle());
            }
            RequestBuilder backgroundTheme = (RequestBuilder) Glide
                    .with(itemView.getContext())
                    .load(resId)
                    .placeholder(R.drawable.place_holder_rounded);
            backgroundTheme.into(thumbnail);
            updateBadges(selectedBackground, element);
        }

        private static final void onItemClicked(
                Function0<Unit> onItemClick,
                View v
        ) {
            if (onItemClick != null) {
                onItemClick.invoke();
            }
        }

        private void updateBadges(Identifiable selectedBackground, Identifiable element) {
            // Selection is decided by Intrinsics.areEqual on the objects, not by getId.
            boolean isSelected = Intrinsics.areEqual(selectedBackground, element);
            // The view's selected state is set alongside the icon, so selectors in the layout can
            // follow it too.
            itemView.setSelected(isSelected);
            if (isSelected) {
                this.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                this.selectedIcon.setVisibility(View.GONE);
            }

            RemoteConfigManager2.Companion companion = RemoteConfigManager2.factory;
            // When remote config does not gate themes, the badge is hidden for every row, whatever
            // the user's status.
            boolean premiumRequired = companion.getInstance().isPremiumFeature(PremiumFeatures.THEMES);
            if (premiumRequired) {
                PremiumManager.Companion premiumCompanion = PremiumManager.Companion;
                 Context context = itemView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                // Example: themes gated, user not premium and the id accepted by isAvailable gives
                // a visible badge. The same row for a premium user is hidden.
                boolean isLocked = !premiumCompanion.getInstance(context).isPremium();
                if (isLocked && DescriptorRegistry.INSTANCE.isAvailable(element.getId())) {
                    this.premiumBadge.setVisibility(View.VISIBLE);
                } else {
                    // Every branch sets the visibility explicitly, so a badge shown on a recycled
                    // holder does not leak onto the next row.
                    this.premiumBadge.setVisibility(View.GONE);
                }
            } else {
                this.premiumBadge.setVisibility(View.GONE);
            }
        }
    }


}
