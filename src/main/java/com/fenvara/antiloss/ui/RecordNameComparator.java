/*
 * Orders records by the text form of their timestamps, so comparison is lexicographic; for
 * example, 9 sorts after 10 because '9' > '1'.
 */
package com.fenvara.antiloss.ui;

import com.fenvara.antiloss.model.TimedRecord;

import java.util.Comparator;

public class RecordNameComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareRecords((TimedRecord) lhs, (TimedRecord) rhs);
    }

    public int compareRecords(TimedRecord lhs, TimedRecord rhs) {
        return String.valueOf(lhs.getTimestamp()).compareTo(String.valueOf(rhs.getTimestamp()));
    }
}
