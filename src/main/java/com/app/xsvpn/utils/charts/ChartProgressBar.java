/*
 * The constructor reads the hd styled attributes once into final fields, with dp or sp defaults.
 * setDataList swaps the list and build invalidates the view. onDraw then lays out every bar again
 * from the current size and padding. One shared Paint is recoloured and resized for each element
 * in turn. Calling setDataList alone does not redraw until build or another invalidate.
 */
package com.app.xsvpn.utils.charts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fenmevik.vpn.R;

import java.util.ArrayList;

/**
 * Bar chart with one bar per BarData, side by side across the width. Each bar fills from the
 * bottom by its value against hdMaxValue (capped at full), shows its title under it and, when its
 * pin text is not empty, a pin with that text above the filled part.
 */
public class ChartProgressBar extends View {

    private final float maxValue;
    private final float barWidth;
    private final float barRadius;
    private final int emptyColor;
    private final int progressColor;
    private final int titleColor;
    private final float titleTextSize;
    private final float titleMarginTop;
    private final int pinTextColor;
    private final int pinBackgroundColor;
    private final float pinTextSize;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayList<BarData> dataList = new ArrayList<>();

    public ChartProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Bar sizes scale with density and text sizes with scaledDensity, which follows the font
        // scale; at density 2 the default bar width is 12 * 2 = 24 px.
        float density = getResources().getDisplayMetrics().density;
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ChartProgressBar);
        maxValue = attributes.getFloat(R.styleable.ChartProgressBar_hdMaxValue, 24f);
        barWidth = attributes.getDimension(R.styleable.ChartProgressBar_hdBarWidth, 12 * density);
        barRadius = attributes.getDimension(R.styleable.ChartProgressBar_hdBarRadius, 6 * density);
        emptyColor = attributes.getColor(R.styleable.ChartProgressBar_hdEmptyColor, 0xFFE0E0E0);
        progressColor = attributes.getColor(R.styleable.ChartProgressBar_hdProgressColor, 0xFF3F51B5);
        titleColor = attributes.getColor(R.styleable.ChartProgressBar_hdBarTitleColor, 0xFF757575);
        titleTextSize = attributes.getDimension(R.styleable.ChartProgressBar_hdBarTitleTxtSize, 12 * scaledDensity);
        titleMarginTop = attributes.getDimension(R.styleable.ChartProgressBar_hdBarTitleMarginTop, 4 * density);
        pinTextColor = attributes.getColor(R.styleable.ChartProgressBar_hdPinTextColor, 0xFFFFFFFF);
        pinBackgroundColor = attributes.getColor(R.styleable.ChartProgressBar_hdPinBackgroundColor, 0xFF3F51B5);
        pinTextSize = attributes.getDimension(R.styleable.ChartProgressBar_hdPinTxtSize, 10 * scaledDensity);
        attributes.recycle();
        // Centre alignment makes every drawText x below the middle of the text, so titles and pins
        // sit centred on the bar.
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The list is kept by reference, not copied, so later edits to it show at the next draw; null
     * is accepted and draws nothing.
     */
    public void setDataList(ArrayList<BarData> dataList) {
        this.dataList = dataList;
    }

    /**
     * Redraws the chart with the list last set.
     */
    public void build() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        // Example with pinTextSize 30 px: pinPadding is 10, and barTop is 30 + 30 = 60 px below
        // the top padding. That matches a pin 50 px tall (text + 2 * padding) plus a 10 px gap
        // above a full bar.
        float pinPadding = pinTextSize / 3;
        // The top keeps room for a pin over a full bar, the bottom for the titles.
        float barTop = getPaddingTop() + pinTextSize + 3 * pinPadding;
        float barBottom = getHeight() - getPaddingBottom() - titleMarginTop - titleTextSize;
        // Example: 700 px of inner width and 7 bars give 100 px slots, with bar 0 centred at 50 px
        // and bar 6 at 650 px.
        float slotWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) dataList.size();

        for (int i = 0; i < dataList.size(); i++) {
            BarData data = dataList.get(i);
            float centerX = getPaddingLeft() + slotWidth * (i + 0.5f);
            float barLeft = centerX - barWidth / 2;
            float barRight = centerX + barWidth / 2;

            // The empty track is drawn at full height first, and the filled part is painted over
            // its lower end.
            paint.setColor(emptyColor);
            canvas.drawRoundRect(barLeft, barTop, barRight, barBottom, barRadius, barRadius, paint);

            // Example with maxValue 24: a value of 6 gives 0.25 and 30 is capped at 1. A negative
            // value gives 0, and maxValue 0 or less gives 0 for every bar.
            float progress = maxValue > 0 ? Math.min(Math.max(data.barValue / maxValue, 0f), 1f) : 0f;
            float valueTop = barBottom - (barBottom - barTop) * progress;
            // At zero progress no filled rect is drawn, but valueTop equals barBottom, so a pin
            // still sits just above the bottom.
            if (progress > 0) {
                paint.setColor(progressColor);
                canvas.drawRoundRect(barLeft, valueTop, barRight, barBottom, barRadius, barRadius, paint);
            }

            paint.setColor(titleColor);
            paint.setTextSize(titleTextSize);
            // The baseline works out to getHeight() minus the bottom padding, so titles rest on
            // the bottom padding edge.
            canvas.drawText(data.barTitle, centerX, barBottom + titleMarginTop + titleTextSize, paint);

            if (data.pinText != null && !data.pinText.isEmpty()) {
                paint.setTextSize(pinTextSize);
                float halfWidth = paint.measureText(data.pinText) / 2 + pinPadding;
                float pinBottom = valueTop - pinPadding;
                float pinTop = pinBottom - pinTextSize - 2 * pinPadding;
                paint.setColor(pinBackgroundColor);
                canvas.drawRoundRect(centerX - halfWidth, pinTop, centerX + halfWidth, pinBottom, pinPadding, pinPadding, paint);
                paint.setColor(pinTextColor);
                // Since ascent is negative, this baseline puts the middle of the text box at the
                // pin's vertical centre.
                canvas.drawText(data.pinText, centerX, (pinTop + pinBottom - paint.ascent() - paint.descent()) / 2, paint);
            }
        }
    }
}
