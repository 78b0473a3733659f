// Stand-in for MPAndroidChart's ILineDataSet: the entries of one line.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface ILineDataSet {
    List<Entry> getEntriesForXValue(float xValue);

    int getEntryCount();

    Entry getEntryForIndex(int index);

    String getLabel();
}
