// Stand-in for com.github.ahmadnemati.wind.WindView (the WindView library, published only on
// JitPack and not available here). A plain view that draws the wind speed and direction and the
// pressure it is given: a turbine turning with the wind and a barometer needle.
package com.github.ahmadnemati.wind;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.ahmadnemati.wind.enums.TrendType;

import java.util.Locale;

public class WindView extends View {

    /** Scale of the barometer dial, in the unit given (hPa range by default). */
    private static final float DIAL_MIN_HPA = 950f;
    private static final float DIAL_MAX_HPA = 1060f;

    private String windText = "Wind";
    private String barometerText = "Pressure";
    private String windDirectionText = "";
    private float pressure;
    private String pressureUnit = "";
    private float windSpeed;
    private String windSpeedUnit = "";
    private TrendType trendType = TrendType.NONE;

    private boolean running;
    private float bladeAngle;
    private float needleFraction = 1f;
    private long lastFrameTime;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF dial = new RectF();

    public WindView(Context context) {
        this(context, null);
    }

    public WindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(sp(14));
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(2));
        updateDescription();
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private float sp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
    }

    public void setWindText(String windText) {
        this.windText = windText;
        updateDescription();
    }

    public void setBarometerText(String barometerText) {
        this.barometerText = barometerText;
        updateDescription();
    }

    public void setWindDirectionText(String windDirectionText) {
        this.windDirectionText = windDirectionText;
        updateDescription();
    }

    public void setPressure(float pressure) {
        this.pressure = pressure;
        updateDescription();
    }

    public void setPressureUnit(String pressureUnit) {
        this.pressureUnit = pressureUnit;
        updateDescription();
    }

    public void setWindSpeed(float windSpeed) {
        this.windSpeed = windSpeed;
        updateDescription();
    }

    public void setWindSpeedUnit(String windSpeedUnit) {
        this.windSpeedUnit = windSpeedUnit;
        updateDescription();
    }

    public void setTrendType(TrendType trendType) {
        this.trendType = trendType;
        invalidate();
    }

    /** Starts turning the turbine at a speed that follows the wind speed. */
    public void start() {
        running = true;
        lastFrameTime = 0;
        invalidate();
    }

    /** Swings the barometer needle from the start of the dial to the pressure. */
    public void animateBaroMeter() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000);
        animator.addUpdateListener(a -> {
            needleFraction = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private String formatPressure() {
        if (pressure == Math.rint(pressure)) {
            return String.valueOf((long) pressure);
        }
        return String.format(Locale.getDefault(), "%.2f", pressure);
    }

    private String windLine() {
        return windText + windDirectionText + ": " + (long) windSpeed + windSpeedUnit;
    }

    private String pressureLine() {
        return barometerText + ": " + formatPressure() + pressureUnit;
    }

    /** What the view shows, also as its accessibility text. */
    private void updateDescription() {
        setContentDescription(windLine() + "\n" + pressureLine());
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) dp(320), widthMeasureSpec), resolveSize((int) dp(160), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float textHeight = sp(14) + dp(4);
        float chartBottom = h - 2 * textHeight;

        // Turbine on the left: a pole and three blades.
        float hubX = w * 0.25f;
        float hubY = chartBottom * 0.4f;
        float blade = Math.min(w * 0.18f, chartBottom * 0.35f);
        canvas.drawLine(hubX, hubY, hubX, chartBottom, linePaint);
        for (int i = 0; i < 3; i++) {
            double a = Math.toRadians(bladeAngle + i * 120);
            canvas.drawLine(hubX, hubY, hubX + (float) (blade * Math.cos(a)), hubY + (float) (blade * Math.sin(a)), linePaint);
        }

        // Barometer on the right: a half dial and a needle.
        float radius = Math.min(w * 0.2f, chartBottom * 0.8f);
        float cx = w * 0.72f;
        float cy = chartBottom;
        dial.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(dial, 180f, 180f, false, linePaint);
        float hpa = pressureUnit.trim().equalsIgnoreCase("inHg") ? pressure * 33.8639f
                : pressureUnit.trim().equalsIgnoreCase("mmHg") ? pressure * 1.33322f : pressure;
        float fraction = Math.max(0f, Math.min(1f, (hpa - DIAL_MIN_HPA) / (DIAL_MAX_HPA - DIAL_MIN_HPA))) * needleFraction;
        double needle = Math.toRadians(180 + 180 * fraction);
        canvas.drawLine(cx, cy, cx + (float) (radius * 0.9f * Math.cos(needle)), cy + (float) (radius * 0.9f * Math.sin(needle)), linePaint);
        if (trendType != TrendType.NONE) {
            float ax = cx + radius + dp(8);
            float dir = trendType == TrendType.UP ? -1 : 1;
            canvas.drawLine(ax, cy - dp(8), ax, cy - dp(8) + dir * dp(10), linePaint);
        }

        canvas.drawText(windLine(), dp(4), h - textHeight - dp(4), textPaint);
        canvas.drawText(pressureLine(), dp(4), h - dp(4), textPaint);

        if (running) {
            long now = System.currentTimeMillis();
            if (lastFrameTime != 0) {
                // One turn every 6 s at 10 speed units, faster with more wind.
                bladeAngle = (bladeAngle + (now - lastFrameTime) * 0.006f * Math.max(windSpeed, 1f)) % 360f;
            }
            lastFrameTime = now;
            postInvalidateOnAnimation();
        }
    }
}
