/*
 * Orders NameValuePair objects by name while ignoring case; values are not compared.
 */
package com.fenvara.antiloss.ui;

import java.util.Comparator;

import org.apache.http.NameValuePair;

class NameValuePairComparator implements Comparator {
    public int compareByName(NameValuePair nvp1, NameValuePair nvp2) {
        return nvp1.getName().compareToIgnoreCase(nvp2.getName());
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // Raw Comparator, so an element that is not a NameValuePair throws ClassCastException.
        // Comparing "b" with "A" gives a positive result, so "A" sorts first.
        return compareByName((NameValuePair) lhs, (NameValuePair) rhs);
    }
}
