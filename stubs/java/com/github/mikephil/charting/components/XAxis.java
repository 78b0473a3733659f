// Stand-in for MPAndroidChart's XAxis: holds the formatter of the chart's x labels.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class XAxis {
    private ValueFormatter valueFormatter = new ValueFormatter() {
    };

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }
}
