/*
 * RecyclerView adapter that shows icon packs as cards. Each card has nine preview icons, a title,
 * a check mark and a premium badge. Rows come from the supplied list of Slot elements. A row is
 * marked selected when its element equals selectedIconPack. Tapping a row runs a per-bind action
 * that stores the element as selected and then calls the owner's callback. Badge logic matches the
 * background adapter, except that the registry check is DescriptorRegistry.isVisible. The adapter
 * sends no notify call after a click, so the owner must refresh rows for the check mark to move.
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

import themes.Slot;
import themes.SlotDescriptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.studio.weather.R;
import com.studio.weather.data.models.PremiumFeatures;
import com.weathertheme.theme.customview.AnimateImageView;

import java.util.List;

/**
 * Adapter for RecyclerView that displays a list of icon packages.
 */
public final class IconPackAdapter extends RecyclerView.Adapter<IconPackAdapter.IconPackViewHolder> {

    /**
     * Held by reference, not copied, so the owner's later edits show only after a notify call.
     * getItemCount reads its current size.
     */
    private final List<Slot> iconPackages;
    /**
     * Null means no pack is selected. areEqual then matches no element, because bind rejects a
     * null element.
     */
    private Slot selectedIconPack;
    /**
     * Optional. The click action skips it when null.
     */
    private final Function1<Slot, Unit> onIconPackClick;

    /**
     * Constructor for IconPackAdapter.
     *
     * @param iconPackages List of icon packages to display
     * @param selectedIconPack Currently selected icon package (if any)
     * @param onIconPackClick Callback when a package is clicked
     */
    public IconPackAdapter(List<? extends Slot> iconPackages, Slot selectedIconPack, Function1<? super Slot, Unit> onIconPackClick) {
        Intrinsics.checkNotNullParameter(iconPackages, "iconPackages");
        // The wildcard list is cast to a plain list. The adapter only reads elements and never
        // adds any.
        this.iconPackages = (List<Slot>) iconPackages;
        this.selectedIconPack = selectedIconPack;
        this.onIconPackClick = (Function1<Slot, Unit>) onIconPackClick;
    }

    @Override
    public IconPackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_theme_icon_pack_layout, parent, false);
        // Inflated without attaching, since RecyclerView adds the view itself once the holder is
        // returned.
        Intrinsics.checkNotNull(view);
        return new IconPackViewHolder(view);
    }

    @Override
    public void onBindViewHolder(IconPackViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // position is expected in 0..size-1 of the current list. Anything else makes get throw.
        Slot pkg = iconPackages.get(position);
        // false requests the full bind, which sets all nine preview images and the title before
        // the badges.
        holder.bind(
                pkg,
                selectedIconPack,
                false,
                createClickAction(pkg)
        );
    }

    @Override
    public void onBindViewHolder(IconPackViewHolder holder, int position, List<Object> payloads) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        // No payloads triggers the normal full bind. With payloads the code also does a full bind,
        // so partial updates cost as much as full ones.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            Slot pkg = iconPackages.get(position);
            holder.bind(
                    pkg,
                    selectedIconPack,
                    false,
                    createClickAction(pkg)
            );

        }

    }

    @Override
    public int getItemCount() {
        return iconPackages.size();
    }

    /**
     * Updates the currently selected package.
     *
     * @param iconPack The selected package
     */
    public final void setSelectedIconPack(Slot iconPack) {
        // Changes only the stored selection and calls no notify method. Already bound rows keep
        // their old check mark until re-bound.
        this.selectedIconPack = iconPack;
    }

    /**
     * A fresh action is made on every bind with this row's pack captured, which keeps reused
     * holders from acting on an earlier row's element.
     */
    private Function0<Unit> createClickAction(Slot pkgName) {
        // selects the icon pack and forwards it to the click callback
        final class ClickAction extends Lambda implements Function0 {
            ClickAction() {
                super(0);
            }

            public final void onClick() {
                // The selection is updated before the callback, so an owner that refreshes inside
                // the callback redraws with the new pack marked.
                setSelectedIconPack(pkgName);
                if (onIconPackClick != null) {
                    onIconPackClick.invoke(pkgName);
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
     * ViewHolder class for icon pack items.
     */
    public final class IconPackViewHolder extends BaseViewHolder {
        /**
         * These fields are assigned once in the constructor and not changed after.
         */
        private TextView title;
        private AnimateImageView previewIcon1, previewIcon2, previewIcon3, previewIcon4, previewIcon5, previewIcon6, previewIcon7, previewIcon8, previewIcon9;
        private AppCompatImageView selectedIcon, premiumBadge;

        public IconPackViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            // All twelve ids must exist in item_theme_icon_pack_layout. A missing one makes
            // checkNotNullExpressionValue throw when the holder is built.
            View findViewById = view.findViewById(R.id.icon_item_1);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
            this.previewIcon1 = (AnimateImageView) findViewById;
            View findViewById2 = view.findViewById(R.id.icon_item_2);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
            this.previewIcon2 = (AnimateImageView) findViewById2;
            View findViewById3 = view.findViewById(R.id.icon_item_3);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
            this.previewIcon3 = (AnimateImageView) findViewById3;
            View findViewById4 = view.findViewById(R.id.icon_item_4);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
            this.previewIcon4 = (AnimateImageView) findViewById4;
            View findViewById5 = view.findViewById(R.id.icon_item_5);
            Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
            this.previewIcon5 = (AnimateImageView) findViewById5;
            View findViewById6 = view.findViewById(R.id.icon_item_6);
            Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(...)");
            this.previewIcon6 = (AnimateImageView) findViewById6;
            View findViewById7 = view.findViewById(R.id.icon_item_7);
            Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(...)");
            this.previewIcon7 = (AnimateImageView) findViewById7;
            View findViewById8 = view.findViewById(R.id.icon_item_8);
            Intrinsics.checkNotNullExpressionValue(findViewById8, "findViewById(...)");
            this.previewIcon8 = (AnimateImageView) findViewById8;
            View findViewById9 = view.findViewById(R.id.icon_item_9);
            Intrinsics.checkNotNullExpressionValue(findViewById9, "findViewById(...)");
            this.previewIcon9 = (AnimateImageView) findViewById9;
            View findViewById10 = view.findViewById(R.id.tv_tittle);
            Intrinsics.checkNotNullExpressionValue(findViewById10, "findViewById(...)");
            this.title = (TextView) findViewById10;
            View findViewById11 = view.findViewById(R.id.icon_selected);
            Intrinsics.checkNotNullExpressionValue(findViewById11, "findViewById(...)");
            this.selectedIcon = (AppCompatImageView) findViewById11;
            View findViewById12 = view.findViewById(R.id.iv_premium);
            Intrinsics.checkNotNullExpressionValue(findViewById12, "findViewById(...)");
            this.premiumBadge = (AppCompatImageView) findViewById12;
        }

        public final void bind(
                Slot element,
                Slot selectedBackground,
                boolean b,
                Function0<Unit> onItemClick
        ) {
            Intrinsics.checkNotNullParameter(element, "theme");
            // The click listener is set anew on every bind because the holder moves between
            // positions.
            itemView.setOnClickListener(v -> onItemClicked(onItemClick, v));
            if (b) {
                // update badges only
                updateBadges(selectedBackground, element);
                return;
            }
            // Each cell gets the icon that getIconRes returns for a fixed code. The codes do not
            // run in order, so changing which icon fills a cell means changing the argument here,
            // not the field.
            previewIcon1.setImageResource(element.getIconRes(1));
            previewIcon2.setImageResource(element.getIconRes(-1));
            previewIcon3.setImageResource(element.getIconRes(3));
            previewIcon4.setImageResource(element.getIconRes(4));
            previewIcon5.setImageResource(element.getIconRes(8));
            previewIcon6.setImageResource(element.getIconRes(5));
            previewIcon7.setImageResource(element.getIconRes(6));
            previewIcon8.setImageResource(element.getIconRes(9));
            previewIcon9.setImageResource(element.getIconRes(12));
            // Only a SlotDescriptor supplies a title. Other Slot types leave the text from the
            // holder's previous bind.
            if (element instanceof SlotDescriptor) {
                SlotDescriptor theme = (SlotDescriptor) element;
                this.title.setText(theme.getTitle());
            }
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

        private void updateBadges(Slot selectedBackground, Slot element) {
            // Selection is decided by Intrinsics.areEqual on the objects, not by getId.
            boolean isSelected = Intrinsics.areEqual(selectedBackground, element);
            // Setting the view's selected state lets state-aware drawables in the layout react
            // along with the check mark.
            itemView.setSelected(isSelected);
            if (isSelected) {
                this.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                this.selectedIcon.setVisibility(View.GONE);
            }

            RemoteConfigManager2.Companion companion = RemoteConfigManager2.factory;
            // Remote config decides whether themes are gated at all. When they are not, the badge
            // is hidden on every row.
            boolean premiumRequired = companion.getInstance().isPremiumFeature(PremiumFeatures.THEMES);
            if (premiumRequired) {
                PremiumManager.Companion premiumCompanion = PremiumManager.Companion;
                Context context = itemView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                // Example: themes gated, user not premium and isVisible true for the id gives a
                // visible badge. The same pack for a premium user is hidden.
                boolean isLocked = !premiumCompanion.getInstance(context).isPremium();
                if (isLocked && DescriptorRegistry.INSTANCE.isVisible(element.getId())) {
                    this.premiumBadge.setVisibility(View.VISIBLE);
                } else {
                    // Both outcomes set visibility explicitly, so a badge left on a recycled
                    // holder cannot carry over to another pack.
                    this.premiumBadge.setVisibility(View.GONE);
                }
            } else {
                this.premiumBadge.setVisibility(View.GONE);
            }
        }
    }
}
