// Plain stand-in for material-dialogs (com.afollestad.materialdialogs 0.9.6.0): the real library is built on
// android.support and cannot load beside AndroidX. Written for this app's callers only: an AndroidX AlertDialog
// whose message is the content and whose body (progress, single/multi choice list, custom view) is laid out in code.
package com.afollestad.materialdialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

/**
 * A dialog with a title, content text, an optional list (single or multi choice, with preselection), an
 * optional custom view and up to three buttons. A button press runs its callback and then dismisses the dialog.
 * Button presses and item taps run their callbacks at once, on the calling thread.
 */
public class MaterialDialog extends AlertDialog {

    /** Called when one of the buttons is pressed. */
    public interface SingleButtonCallback {
        void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which);
    }

    /**
     * Single choice. With {@link Builder#alwaysCallSingleChoiceCallback()} it runs on every tap and its result
     * says whether the tapped item becomes the selection; otherwise it runs once, with the selection, when the
     * positive button is pressed.
     */
    public interface ListCallbackSingleChoice {
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    /**
     * Multi choice. With {@link Builder#alwaysCallMultiChoiceCallback()} it runs on every toggle with the
     * would-be selection and its result says whether the toggle stands; otherwise it runs once, with the
     * selection, when the positive button is pressed.
     */
    public interface ListCallbackMultiChoice {
        boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text);
    }

    private final Builder builder;
    private boolean created;
    private ListView listView;
    private int selectedIndex;
    private final TreeSet<Integer> selectedIndices = new TreeSet<>();

    protected MaterialDialog(Builder builder) {
        super(builder.context, resolveTheme(builder.context));
        this.builder = builder;
        Context ctx = getContext();

        if (builder.title != null) {
            setTitle(builder.title);
        }
        // Touch-outside first: Dialog turns cancelable back on when it is set to true.
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        setCancelable(builder.cancelable);
        if (builder.dismissListener != null) {
            setOnDismissListener(builder.dismissListener);
        }

        if (builder.content != null) {
            setMessage(builder.content);
        }

        int pad = dp(ctx, 24);
        LinearLayout body = new LinearLayout(ctx);
        body.setOrientation(LinearLayout.VERTICAL);

        if (builder.progress) {
            ProgressBar bar;
            if (builder.progressIndeterminate) {
                bar = new ProgressBar(ctx);
                bar.setIndeterminate(true);
            } else {
                bar = new ProgressBar(ctx, null, android.R.attr.progressBarStyleHorizontal);
                bar.setMax(builder.progressMax);
            }
            bar.setPadding(pad, dp(ctx, 8), pad, dp(ctx, 8));
            body.addView(bar, matchWrap());
        }

        selectedIndex = builder.selectedIndex;
        if (builder.items != null) {
            listView = buildList(ctx);
            body.addView(listView, matchWrap());
        }

        if (builder.customView != null) {
            View custom = builder.customView;
            if (builder.wrapCustomViewInScroll) {
                ScrollView scroll = new ScrollView(ctx);
                scroll.addView(custom);
                custom = scroll;
            }
            body.addView(custom, matchWrap());
        }
        if (body.getChildCount() > 0) {
            setView(body);
        }

        if (builder.positiveText != null) {
            setButton(BUTTON_POSITIVE, builder.positiveText, (DialogInterface.OnClickListener) null);
        }
        if (builder.negativeText != null) {
            setButton(BUTTON_NEGATIVE, builder.negativeText, (DialogInterface.OnClickListener) null);
        }
        if (builder.neutralText != null) {
            setButton(BUTTON_NEUTRAL, builder.neutralText, (DialogInterface.OnClickListener) null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
        TextView message = findViewById(android.R.id.message);
        if (message != null) {
            message.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // The buttons exist once the content is installed; their presses are handled here, synchronously.
        wireButton(BUTTON_POSITIVE, DialogAction.POSITIVE, builder.positiveColor);
        wireButton(BUTTON_NEGATIVE, DialogAction.NEGATIVE, builder.negativeColor);
        wireButton(BUTTON_NEUTRAL, DialogAction.NEUTRAL, builder.neutralColor);
    }

    /** Replaces the content text (the alert message, android.R.id.message) and shows it. */
    public void setContent(CharSequence content) {
        setMessage(content);
        if (!created || content == null) {
            return;
        }
        // A dialog created without content has hidden its message panel: show it again.
        View view = findViewById(android.R.id.message);
        View panel = findViewById(androidx.appcompat.R.id.contentPanel);
        while (view != null) {
            view.setVisibility(View.VISIBLE);
            if (view == panel || !(view.getParent() instanceof View)) {
                break;
            }
            view = (View) view.getParent();
        }
    }

    /** The selected item of a single-choice list (as preselected until changed), or -1 for other dialogs. */
    public int getSelectedIndex() {
        return builder.singleChoiceCallback != null ? selectedIndex : -1;
    }

    /** The selected items of a multi-choice list in ascending order, or null for other dialogs. */
    public Integer[] getSelectedIndices() {
        if (builder.multiChoiceCallback == null) {
            return null;
        }
        return selectedIndices.toArray(new Integer[0]);
    }

    /** The list of items, or null when the dialog has none. */
    @Override
    public ListView getListView() {
        return listView;
    }

    private ListView buildList(Context ctx) {
        ListView list = new ListView(ctx);
        int layout = android.R.layout.simple_list_item_1;
        if (builder.singleChoiceCallback != null) {
            list.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            layout = android.R.layout.simple_list_item_single_choice;
        } else if (builder.multiChoiceCallback != null) {
            list.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
            layout = android.R.layout.simple_list_item_multiple_choice;
        }
        list.setAdapter(new ArrayAdapter<>(ctx, layout, android.R.id.text1, builder.items));
        if (builder.singleChoiceCallback != null && inRange(selectedIndex)) {
            list.setItemChecked(selectedIndex, true);
        }
        if (builder.multiChoiceCallback != null && builder.selectedIndices != null) {
            for (Integer index : builder.selectedIndices) {
                if (index != null && inRange(index)) {
                    selectedIndices.add(index);
                    list.setItemChecked(index, true);
                }
            }
        }
        list.setOnItemClickListener((parent, view, position, id) -> onItemClicked(view, position));
        return list;
    }

    private void onItemClicked(View view, int position) {
        if (builder.singleChoiceCallback != null) {
            CharSequence text = builder.items.get(position);
            if (builder.positiveText == null) {
                // Without a positive button a tap picks the item and closes the dialog.
                selectedIndex = position;
                builder.singleChoiceCallback.onSelection(this, view, position, text);
                dismiss();
                return;
            }
            boolean allow = !builder.alwaysCallSingleChoiceCallback
                    || builder.singleChoiceCallback.onSelection(this, view, position, text);
            if (allow) {
                selectedIndex = position;
            } else if (inRange(selectedIndex)) {
                listView.setItemChecked(selectedIndex, true);
            } else {
                listView.setItemChecked(position, false);
            }
        } else if (builder.multiChoiceCallback != null) {
            TreeSet<Integer> next = new TreeSet<>(selectedIndices);
            if (!next.remove(position)) {
                next.add(position);
            }
            boolean allow = !builder.alwaysCallMultiChoiceCallback
                    || builder.multiChoiceCallback.onSelection(this, next.toArray(new Integer[0]), textsOf(next));
            if (allow) {
                selectedIndices.clear();
                selectedIndices.addAll(next);
            }
            listView.setItemChecked(position, selectedIndices.contains(position));
        }
    }

    private void wireButton(int which, DialogAction action, Integer color) {
        Button button = getButton(which);
        if (button == null) {
            return;
        }
        if (color != null) {
            button.setTextColor(color);
        }
        button.setOnClickListener(v -> onButtonClicked(action));
    }

    private void onButtonClicked(DialogAction action) {
        switch (action) {
            case POSITIVE:
                if (builder.singleChoiceCallback != null && !builder.alwaysCallSingleChoiceCallback) {
                    CharSequence text = inRange(selectedIndex) ? builder.items.get(selectedIndex) : null;
                    View itemView = inRange(selectedIndex)
                            ? listView.getChildAt(selectedIndex - listView.getFirstVisiblePosition()) : null;
                    builder.singleChoiceCallback.onSelection(this, itemView, selectedIndex, text);
                }
                if (builder.multiChoiceCallback != null && !builder.alwaysCallMultiChoiceCallback) {
                    builder.multiChoiceCallback.onSelection(this, getSelectedIndices(), textsOf(selectedIndices));
                }
                if (builder.onPositive != null) {
                    builder.onPositive.onClick(this, action);
                }
                break;
            case NEGATIVE:
                if (builder.onNegative != null) {
                    builder.onNegative.onClick(this, action);
                }
                break;
            case NEUTRAL:
                if (builder.onNeutral != null) {
                    builder.onNeutral.onClick(this, action);
                }
                break;
        }
        dismiss();
    }

    private CharSequence[] textsOf(Collection<Integer> indices) {
        CharSequence[] texts = new CharSequence[indices.size()];
        int i = 0;
        for (Integer index : indices) {
            texts[i++] = builder.items.get(index);
        }
        return texts;
    }

    private boolean inRange(int index) {
        return builder.items != null && index >= 0 && index < builder.items.size();
    }

    private static LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The context's AppCompat alert theme, or AppCompat's light alert theme when the context has none. */
    private static int resolveTheme(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(androidx.appcompat.R.attr.alertDialogTheme, value, true)
                && value.resourceId != 0) {
            return value.resourceId;
        }
        return androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert;
    }

    /** Collects the dialog's settings; {@link #build()} makes the dialog, {@link #show()} also shows it. */
    public static class Builder {
        protected final Context context;
        CharSequence title;
        CharSequence content;
        List<CharSequence> items;
        ListCallbackSingleChoice singleChoiceCallback;
        int selectedIndex = -1;
        boolean alwaysCallSingleChoiceCallback;
        ListCallbackMultiChoice multiChoiceCallback;
        Integer[] selectedIndices;
        boolean alwaysCallMultiChoiceCallback;
        CharSequence positiveText;
        CharSequence negativeText;
        CharSequence neutralText;
        Integer positiveColor;
        Integer negativeColor;
        Integer neutralColor;
        SingleButtonCallback onPositive;
        SingleButtonCallback onNegative;
        SingleButtonCallback onNeutral;
        boolean cancelable = true;
        boolean canceledOnTouchOutside = true;
        View customView;
        boolean wrapCustomViewInScroll;
        boolean progress;
        boolean progressIndeterminate;
        int progressMax;
        DialogInterface.OnDismissListener dismissListener;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public Builder title(@StringRes int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder title(@NonNull CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(@StringRes int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder content(@NonNull CharSequence content) {
            this.content = content;
            return this;
        }

        /** Items shown by their toString(). */
        public Builder items(@NonNull Collection<?> collection) {
            List<CharSequence> list = new ArrayList<>(collection.size());
            for (Object item : collection) {
                list.add(item instanceof CharSequence ? (CharSequence) item : String.valueOf(item));
            }
            this.items = list;
            return this;
        }

        public Builder items(@NonNull CharSequence... items) {
            this.items = new ArrayList<>(Arrays.asList(items));
            return this;
        }

        /** Single-choice list with {@code selectedIndex} preselected (-1 for none). */
        public Builder itemsCallbackSingleChoice(int selectedIndex, @NonNull ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            this.singleChoiceCallback = callback;
            this.multiChoiceCallback = null;
            return this;
        }

        public Builder alwaysCallSingleChoiceCallback() {
            this.alwaysCallSingleChoiceCallback = true;
            return this;
        }

        /** Multi-choice list with {@code selectedIndices} preselected (null for none). */
        public Builder itemsCallbackMultiChoice(Integer[] selectedIndices, @NonNull ListCallbackMultiChoice callback) {
            this.selectedIndices = selectedIndices;
            this.multiChoiceCallback = callback;
            this.singleChoiceCallback = null;
            return this;
        }

        public Builder alwaysCallMultiChoiceCallback() {
            this.alwaysCallMultiChoiceCallback = true;
            return this;
        }

        public Builder positiveText(@StringRes int positiveRes) {
            return positiveText(context.getText(positiveRes));
        }

        public Builder positiveText(@NonNull CharSequence message) {
            this.positiveText = message;
            return this;
        }

        public Builder positiveColor(int color) {
            this.positiveColor = color;
            return this;
        }

        public Builder negativeText(@StringRes int negativeRes) {
            return negativeText(context.getText(negativeRes));
        }

        public Builder negativeText(@NonNull CharSequence message) {
            this.negativeText = message;
            return this;
        }

        public Builder negativeColor(int color) {
            this.negativeColor = color;
            return this;
        }

        public Builder neutralText(@StringRes int neutralRes) {
            return neutralText(context.getText(neutralRes));
        }

        public Builder neutralText(@NonNull CharSequence message) {
            this.neutralText = message;
            return this;
        }

        public Builder neutralColor(int color) {
            this.neutralColor = color;
            return this;
        }

        public Builder onPositive(@NonNull SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onNegative(@NonNull SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        public Builder onNeutral(@NonNull SingleButtonCallback callback) {
            this.onNeutral = callback;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /** Shows {@code view} below the content, inside a ScrollView when {@code wrapInScrollView}. */
        public Builder customView(@NonNull View view, boolean wrapInScrollView) {
            this.customView = view;
            this.wrapCustomViewInScroll = wrapInScrollView;
            return this;
        }

        /** A spinning (indeterminate) or horizontal progress bar below the content. */
        public Builder progress(boolean indeterminate, int max) {
            this.progress = true;
            this.progressIndeterminate = indeterminate;
            this.progressMax = max;
            return this;
        }

        public Builder dismissListener(@NonNull DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
