package com.studio.weather.ui.custom.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A line chart of evenly spaced points: the line (optionally filled below), a popup text above the
 * points and optional labels under them. Values are drawn relative to each other: the largest at
 * the top, the smallest at the bottom.
 */
public class LineView extends View {

    public static final int SHOW_POPUPS_ALL = 1;
    public static final int SHOW_POPUPS_MAXMIN_ONLY = 2;
    public static final int SHOW_POPUPS_NONE = 3;

    private final List<Float> dataList = new ArrayList<>();
    private final List<String> dataTextList = new ArrayList<>();
    private final List<String> bottomTextList = new ArrayList<>();
    private List<Integer> dataColors = new ArrayList<>();

    private int color = Color.WHITE;
    private int colorPopup = Color.WHITE;
    private int popupTextSize = 12;
    private int bottomTextSize = 12;
    private boolean drawBottomText = false;
    private boolean filled = false;
    private int showPopup = SHOW_POPUPS_ALL;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(2));
        fillPaint.setStyle(Paint.Style.FILL);
        dotPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    /** Drops all data. */
    public void reset() {
        dataList.clear();
        dataTextList.clear();
        bottomTextList.clear();
        dataColors = new ArrayList<>();
        requestLayout();
        invalidate();
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public int getColorPopup() {
        return colorPopup;
    }

    public void setColorPopup(int colorPopup) {
        this.colorPopup = colorPopup;
        invalidate();
    }

    public int getPopupTextSize() {
        return popupTextSize;
    }

    /** In sp. */
    public void setPopupTextSize(int popupTextSize) {
        this.popupTextSize = popupTextSize;
        invalidate();
    }

    public int getBottomTextSize() {
        return bottomTextSize;
    }

    /** In sp. */
    public void setBottomTextSize(int bottomTextSize) {
        this.bottomTextSize = bottomTextSize;
        invalidate();
    }

    public void setDrawBottomText(boolean drawBottomText) {
        this.drawBottomText = drawBottomText;
        requestLayout();
        invalidate();
    }

    public boolean isFilled() {
        return filled;
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
        invalidate();
    }

    /** SHOW_POPUPS_ALL, SHOW_POPUPS_MAXMIN_ONLY or SHOW_POPUPS_NONE. */
    public void setShowPopup(int showPopup) {
        this.showPopup = showPopup;
        invalidate();
    }

    public List<Integer> getDataColors() {
        return dataColors;
    }

    /** One dot colour per point; points without one use the line colour. */
    public void setDataColors(List<Integer> dataColors) {
        this.dataColors = dataColors != null ? dataColors : new ArrayList<>();
        invalidate();
    }

    public void setDataTextList(List<String> texts) {
        dataTextList.clear();
        if (texts != null) {
            dataTextList.addAll(texts);
        }
        // The chart's values, read out by accessibility services.
        setContentDescription(TextUtils.join(" ", dataTextList));
        invalidate();
    }

    public void setBottomTextList(List<String> texts) {
        bottomTextList.clear();
        if (texts != null) {
            bottomTextList.addAll(texts);
        }
        requestLayout();
        invalidate();
    }

    public void setFloatDataList(List<Float> data) {
        dataList.clear();
        if (data != null) {
            dataList.addAll(data);
        }
        requestLayout();
        invalidate();
    }

    private float step() {
        return dp(60);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int points = Math.max(dataList.size(), bottomTextList.size());
        int wantedWidth = (int) (points * step()) + getPaddingLeft() + getPaddingRight();
        int wantedHeight = (int) (dp(90) + (drawBottomText ? sp(bottomTextSize) + dp(8) : 0)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = dataList.size();
        if (count == 0) {
            return;
        }
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float stepX = width / count;
        float bottomTextHeight = drawBottomText ? sp(bottomTextSize) + dp(8) : 0;
        float top = getPaddingTop() + sp(popupTextSize) + dp(8);
        float bottom = getHeight() - getPaddingBottom() - bottomTextHeight - dp(4);
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (Float value : dataList) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }
        float range = max - min;

        float[] xs = new float[count];
        float[] ys = new float[count];
        for (int i = 0; i < count; i++) {
            xs[i] = left + stepX * i + stepX / 2f;
            float fraction = range == 0 ? 0.5f : (dataList.get(i) - min) / range;
            ys[i] = bottom - fraction * (bottom - top);
        }

        path.reset();
        path.moveTo(xs[0], ys[0]);
        for (int i = 1; i < count; i++) {
            path.lineTo(xs[i], ys[i]);
        }
        if (filled) {
            Path fill = new Path(path);
            fill.lineTo(xs[count - 1], bottom);
            fill.lineTo(xs[0], bottom);
            fill.close();
            fillPaint.setColor(color);
            fillPaint.setAlpha(60);
            canvas.drawPath(fill, fillPaint);
        }
        linePaint.setColor(color);
        canvas.drawPath(path, linePaint);

        textPaint.setColor(colorPopup);
        textPaint.setTextSize(sp(popupTextSize));
        for (int i = 0; i < count; i++) {
            dotPaint.setColor(i < dataColors.size() ? dataColors.get(i) : color);
            canvas.drawCircle(xs[i], ys[i], dp(3), dotPaint);
            boolean popup = showPopup == SHOW_POPUPS_ALL
                    || (showPopup == SHOW_POPUPS_MAXMIN_ONLY && (dataList.get(i) == max || dataList.get(i) == min));
            if (popup && i < dataTextList.size()) {
                canvas.drawText(dataTextList.get(i), xs[i], ys[i] - dp(6), textPaint);
            }
        }

        if (drawBottomText) {
            textPaint.setColor(color);
            textPaint.setTextSize(sp(bottomTextSize));
            float y = getHeight() - getPaddingBottom() - dp(4);
            for (int i = 0; i < count && i < bottomTextList.size(); i++) {
                canvas.drawText(bottomTextList.get(i), xs[i], y, textPaint);
            }
        }
    }
}
