package com.app.xsvpn.utils.charts;

/**
 * One bar of a ChartProgressBar: the title shown under it, its value against the chart's
 * maximum, and the pin text shown above it (empty for no pin).
 */
public class BarData {
    final String barTitle;
    final float barValue;
    final String pinText;

    public BarData(final String barTitle, final float barValue, final String pinText) {
        this.barTitle = barTitle;
        this.barValue = barValue;
        this.pinText = pinText;
    }
}
