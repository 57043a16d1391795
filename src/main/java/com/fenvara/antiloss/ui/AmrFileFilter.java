/*
 * Accepts a file only when its name ends with ".amr", case-sensitive, whatever directory it is in.
 */
package com.fenvara.antiloss.ui;

import java.io.File;
import java.io.FilenameFilter;

class AmrFileFilter implements FilenameFilter {
    final RecordViewActivity activity;

    AmrFileFilter(RecordViewActivity recordViewActivity) {
        this.activity = recordViewActivity;
    }

    @Override
    public boolean accept(File path, String filename) {
        return filename.endsWith(".amr");
    }
}
