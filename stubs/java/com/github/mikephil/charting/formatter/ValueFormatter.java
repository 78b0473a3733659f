// Stand-in for MPAndroidChart's ValueFormatter (v3.1): turns a value into a label.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
