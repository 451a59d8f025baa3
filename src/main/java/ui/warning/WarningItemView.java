/*
 * A LinearLayout row for one weather warning: a header with icon, localized title and expand
 * arrow, a short summary and description, and a detail area with the bulleted messages and an
 * extra container. initViews looks every child up once; bind fills them from a
 * WeatherWarningMessage and installs the click listeners. setExpand switches between collapsed and
 * expanded using the shared expanded flag, which header clicks flip. A description click swaps the
 * short form for the detail. Each view access is null-checked, so an id missing from the layout
 * just skips that part.
 */
package ui.warning;

import kotlin.Unit;

import kotlin.NoWhenBranchMatchedException;

import app.weather.util.TextStyleUtils;

import app.weather.util.ViewUtils;

import weather.warning.WeatherWarningMessage;

import weather.warning.WarningType;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.studio.weather.R;
import com.studio.weather.ui.custom.WeatherWarningStatusView;

import java.util.ArrayList;
import java.util.Iterator;

import app.weather.util.BulletTextFormatter;

public final class WarningItemView extends LinearLayout {
    private AppCompatImageView iconView;
    private AppCompatImageView expandIcon;
    private AppCompatImageView extraIcon;
    private TextView titleText;
    private TextView summaryText;
    private TextView detailText;
    private TextView descriptionText;
    private WeatherWarningStatusView statusView;
    private LinearLayoutCompat clickableContainer;
    private LinearLayout extraContainer;
    private View topDivider;
    private View bottomDivider;
    /**
     * Set in initViews from the constructor, before any bind or setExpand call reads it.
     */
    private Context mContext;
    /**
     * Current expand state; onHeaderClick reads it and calls setExpand with the opposite value.
     */
    private boolean expanded;

    public WarningItemView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        initViews(context, null);
    }

    private final void initViews(Context context, AttributeSet set) {
        this.mContext = context;
        // attachToRoot is true, so the inflated children become children of this LinearLayout and
        // findViewById below resolves them.
        LayoutInflater.from(context).inflate(R.layout.item_warning_shape_layer, this, true);
        this.iconView = findViewById(R.id.warning_icon);
        this.expandIcon = findViewById(R.id.expand_icon);
        this.extraIcon = findViewById(R.id.extra_image);
        this.titleText = findViewById(R.id.warning_title);
        this.summaryText = findViewById(R.id.warning_summary);
        this.detailText = findViewById(R.id.warning_detail);
        this.descriptionText = findViewById(R.id.tv_description);
        this.statusView = findViewById(R.id.summary_view);
        this.clickableContainer = findViewById(R.id.clickable_container);
        this.extraContainer = findViewById(R.id.extra_container);
        this.topDivider = findViewById(R.id.divider_top);
        this.bottomDivider = findViewById(R.id.divider_bottom);
    }

    /**
     * expandable controls arrow visibility and whether header taps toggle. runnable becomes the
     * status view's explain-dialog-dismissed callback. value is the listener reached through
     * WarningItemClickHandler when the status view is clicked.
     */
    public final void bind(WeatherWarningMessage warningMessage, boolean expandable, Runnable runnable, Function1<? super WeatherWarningMessage, Unit> value) {
        String displayName;
        Intrinsics.checkNotNullParameter(warningMessage, "warningMessage");
        AppCompatImageView icon = this.iconView;
        if (icon != null) {
            Context context = this.mContext;
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mContext");
                context = null;
            }
            icon.setImageDrawable(ContextCompat.getDrawable(context, warningMessage.getType().getIconRes()));
        }
        WarningType type = warningMessage.getType();
        // The title string is chosen per type; any WarningType without a branch here throws
        // NoWhenBranchMatchedException, so a new type needs a case.
        switch (type) {
            case RAIN_PROBABILITY: {
                Context context = this.mContext;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mContext");
                    context = null;
                }
                displayName = context.getString(R.string.rain_probability);
                break;
            }
            case UV: {
                Context context = this.mContext;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mContext");
                    context = null;
                }
                displayName = context.getString(R.string.uv);
                break;
            }
            case AQI_INDEX: {
                Context context = this.mContext;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mContext");
                    context = null;
                }
                displayName = context.getString(R.string.index_aqi);
                break;
            }
            case HUMIDITY: {
                Context context = this.mContext;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mContext");
                    context = null;
                }
                displayName = context.getString(R.string.humidity_);
                break;
            }
            default:
                throw new NoWhenBranchMatchedException();
        }
        Intrinsics.checkNotNull(displayName);
        TextView title = this.titleText;
        if (title != null) {
            title.setText(displayName);
        }
        // Example: messages ["", "High UV", "Use shade"] give the summary "High UV", while the
        // detail receives all three entries, the empty one included.
        ArrayList<CharSequence> messages = new ArrayList<>();
        Iterator<String> iterator = warningMessage.getMessages().iterator();
        // The summary shows the first non-empty message; the detail lists all of them
        String firstMessage = "";
        while (iterator.hasNext()) {
            String message = iterator.next();
            if (firstMessage.length() == 0) {
                firstMessage = message;
            }
            messages.add(message);
        }
        TextView summary = this.summaryText;
        if (summary != null) {
            summary.setText(firstMessage);
        }
        TextView detail = this.detailText;
        if (detail != null) {
            // The detail text is built by BulletTextFormatter from the full message list gathered
            // above.
            detail.setText(BulletTextFormatter.INSTANCE.toBulletedText(22, messages));
        }
        // A positive getExpiryHour value is passed to extraIcon as an image resource; zero or
        // negative hides extraIcon.
        if (warningMessage.getExpiryHour() > 0) {
            AppCompatImageView extra = this.extraIcon;
            if (extra != null) {
                extra.setImageResource(warningMessage.getExpiryHour());
            }
        } else {
            AppCompatImageView extra = this.extraIcon;
            if (extra != null) {
                ViewUtils.hide(extra);
            }
        }
        AppCompatImageView expand = this.expandIcon;
        if (expand != null) {
            // 0 and 8 are View.VISIBLE and View.GONE.
            expand.setVisibility(expandable ? 0 : 8);
        }
        TextView description = this.descriptionText;
        if (description != null) {
            SpannableString spannable = null;
            // The description keeps its current text, re-wrapped as a spannable by TextStyleUtils;
            // if getText is null the view is set to null.
            CharSequence text = description.getText();
            if (text != null) {
                spannable = TextStyleUtils.toSpannable(text);
            }
            description.setText(spannable);
        }
        WeatherWarningStatusView weatherWarningStatusView = this.statusView;
        if (weatherWarningStatusView != null) {
            // The value is parsed from its string form; a non-numeric value throws
            // NumberFormatException, and bind stops before the click listeners below are
            // installed.
            weatherWarningStatusView.setWarning(warningMessage.getType(), Float.parseFloat(warningMessage.getValue().toString()));
            weatherWarningStatusView.setExplainDialogDismissedCallback(runnable);
            weatherWarningStatusView.setItemClickListener(new WarningItemClickHandler(value, warningMessage));
        }
        LinearLayoutCompat container = this.clickableContainer;
        if (container != null) {
            // The lambda captures expandable, so the header ignores taps on rows bound with false.
            container.setOnClickListener(v -> onHeaderClick(expandable, this, v));
        }
        View descriptionArea = this.descriptionText;
        if (descriptionArea != null) {
            descriptionArea.setOnClickListener(v -> onDescriptionClick(this, v));
        }
    }

    /**
     * Expanding shows the dividers, summary and description and sets the collapse arrow;
     * collapsing hides those plus extraContainer and sets the expand arrow. The expanded branch
     * does not touch detailText or extraContainer, so those appear only through
     * onDescriptionClick.
     */
    public final void setExpand(boolean expand) {
        this.expanded = expand;
        if (expand) {
            View top = this.topDivider;
            if (top != null) {
                ViewUtils.show(top);
            }
            TextView summary = this.summaryText;
            if (summary != null) {
                ViewUtils.show(summary);
            }
            TextView description = this.descriptionText;
            if (description != null) {
                ViewUtils.show(description);
            }
            View bottom = this.bottomDivider;
            if (bottom != null) {
                ViewUtils.show(bottom);
            }
            AppCompatImageView expandView = this.expandIcon;
            if (expandView != null) {
                Context context = this.mContext;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mContext");
                    context = null;
                }
                expandView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_expand_less));
                // The return keeps the collapse steps below from running after an expand.
                return;
            }
            return;
        }
        View top = this.topDivider;
        if (top != null) {
            ViewUtils.hide(top);
        }
        TextView summary = this.summaryText;
        if (summary != null) {
            ViewUtils.hide(summary);
        }
        View bottom = this.bottomDivider;
        if (bottom != null) {
            ViewUtils.hide(bottom);
        }
        LinearLayout extra = this.extraContainer;
        if (extra != null) {
            ViewUtils.hide(extra);
        }
        TextView description = this.descriptionText;
        if (description != null) {
            ViewUtils.hide(description);
        }
        AppCompatImageView expandView = this.expandIcon;
        if (expandView != null) {
            Context context = this.mContext;
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mContext");
                context = null;
            }
            expandView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_expand_more));
        }
    }

    /**
     * Tap handler for the header, which toggles the expand state only on rows bound as expandable.
     */
    private static final void onHeaderClick(boolean expandable, WarningItemView warningItemView, View view) {
        Intrinsics.checkNotNullParameter(warningItemView, "this$0");
        if (!expandable) {
            return;
        }
        warningItemView.setExpand(!warningItemView.expanded);
    }

    /**
     * Replaces the short form with the full one: hides description and summary, shows the detail
     * and extra container; nothing in this class reverses it except setExpand(false) re-hiding the
     * extra container.
     */
    private static final void onDescriptionClick(WarningItemView warningItemView, View view) {
        Intrinsics.checkNotNullParameter(warningItemView, "this$0");
        TextView description = warningItemView.descriptionText;
        if (description != null) {
            ViewUtils.hide(description);
        }
        TextView summary = warningItemView.summaryText;
        if (summary != null) {
            ViewUtils.hide(summary);
        }
        TextView detail = warningItemView.detailText;
        if (detail != null) {
            ViewUtils.show(detail);
        }
        LinearLayout extra = warningItemView.extraContainer;
        if (extra != null) {
            ViewUtils.show(extra);
        }
    }
}
