// Stand-in for MPAndroidChart's LineDataSet.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {
    private final List<Entry> entries;
    private final String label;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries == null ? new ArrayList<>() : entries;
        this.label = label;
    }

    /** All entries whose x equals xValue, in list order. */
    @Override
    public List<Entry> getEntriesForXValue(float xValue) {
        // A linear scan, so unsorted entries work here too; MPAndroidChart binary-searches and
        // expects entries sorted by x.
        List<Entry> found = new ArrayList<>();
        for (Entry entry : entries) {
            if (entry.getX() == xValue) {
                found.add(entry);
            }
        }
        return found;
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return entries.get(index);
    }

    @Override
    public String getLabel() {
        return label;
    }
}
