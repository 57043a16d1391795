/*
 * Builds a list of the voice note files found in the record folder, each with its file name and
 * last-modified time, sorts it and hands it to a swipeable adapter. Taps on a row's right part and
 * swipes both end in deleteRecord, which removes the file and the entry from the shared
 * recordList.
 */
package com.fenvara.antiloss.ui;

import android.os.Bundle;
import android.view.View;

import com.fenvara.antiloss.LockAwareActivity;
import com.fenvara.antiloss.adapter.RecordAdapter;
import com.fenvara.antiloss.model.TimedRecord;
import com.fenvara.antiloss.storage.StoragePaths;
import com.fenvara.antiloss.view.SwipeListView;
import com.fenvara.antiloss.view.TopTitleBar;
import com.zoqin.weiyifashion.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The voice notes: one row per .amr file in StoragePaths.RECORD_DIR with its date, played in the
 * row and deleted by the row's right part or a swipe.
 */
public class RecordViewActivity extends LockAwareActivity {

    /**
     * Shared with RecordDeleteListener, which passes it back into deleteRecord, and handed to the
     * adapter below.
     */
    List<TimedRecord> recordList = new ArrayList<TimedRecord>();
    private RecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_view);
        TopTitleBar titleBar = (TopTitleBar) findViewById(R.id.top_title_bar);
        titleBar.setTitle(R.string.record_title);
        titleBar.setRightButton(View.GONE, null, null);
        findViewById(R.id.back_btn).setOnClickListener(new FinishClickListener2(this));

        // listFiles returns null when the folder is missing or cannot be read, which leaves the
        // list empty.
        File[] files = new File(StoragePaths.RECORD_DIR).listFiles(new AmrFileFilter(this));
        if (files != null) {
            for (File file : files) {
                TimedRecord record = new TimedRecord();
                record.setFileName(file.getName());
                record.setTimestamp(file.lastModified());
                recordList.add(record);
            }
        }
        Collections.sort(recordList, new RecordNameComparator());

        adapter = new RecordAdapter(this, getResources().getDimensionPixelSize(R.dimen.swipe_right_width));
        adapter.setRecords(recordList);
        adapter.setItemClickListener(new RecordDeleteListener(this));
        SwipeListView listView = (SwipeListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        // Swipes go to RouteItemActionListener, while taps on a row's right part go to the
        // RecordDeleteListener set above.
        listView.setRemoveListener(new RouteItemActionListener(this));
    }

    /**
     * Deletes the record's file and its row, stopping the playback that the delete invalidates.
     */
    void deleteRecord(List<TimedRecord> list, int position) {
        // Order matters here: the file name and the playback stop both use position, which must
        // still point at this record before list.remove shifts the later entries down.
        new File(StoragePaths.RECORD_DIR, list.get(position).getFileName()).delete();
        adapter.stopPlaybackFrom(position);
        list.remove(position);
        adapter.notifyDataSetChanged();
    }
}
