package com.fenvara.antiloss.ui;

import com.fenvara.antiloss.model.TimedRecord;

import java.util.Comparator;

public class RecordNameComparator implements Comparator {
    @Override
    public int compare(Object p1, Object p2) {
        return compareRecords((TimedRecord) p1, (TimedRecord) p2);
    }

    public int compareRecords(TimedRecord p1, TimedRecord p2) {
        // Timestamps compare as strings, so 9 sorts after 10.
        return String.valueOf(p1.getTimestamp()).compareTo(String.valueOf(p2.getTimestamp()));
    }
}
