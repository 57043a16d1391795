/*
 * Lists either the lost records or the saved locations from DeviceDao, chosen by the intent's
 * state extra. Each kind gets its own adapter, with a delete listener for the row's right part and
 * a remove listener for a swipe, and one item-click listener serves both.
 */
package com.fenvara.antiloss.ui;

import android.os.Bundle;
import android.view.View;

import com.fenvara.antiloss.LockAwareActivity;
import com.fenvara.antiloss.adapter.LocationAdapter;
import com.fenvara.antiloss.adapter.LostAdapter;
import com.fenvara.antiloss.db.DeviceDao;
import com.fenvara.antiloss.model.ClientConfig;
import com.fenvara.antiloss.model.ServerConfig;
import com.fenvara.antiloss.view.SwipeListView;
import com.fenvara.antiloss.view.TopTitleBar;
import com.zoqin.weiyifashion.R;

import java.util.List;

/**
 * The history lists, newest first: saved locations (state 0) or lost records (state 1). A tapped
 * row goes back to the map; the row's right part or a swipe deletes the record.
 */
public class MapResultActivity extends LockAwareActivity {

    /**
     * 1 selects lost records; any other value, including a missing extra (default 0), selects
     * locations.
     */
    int resultType;
    List<ClientConfig> locationList;
    LocationAdapter locationAdapter;
    List<ServerConfig> lostRecordList;
    LostAdapter lostRecordAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_result);
        resultType = getIntent().getIntExtra("state", 0);
        TopTitleBar titleBar = (TopTitleBar) findViewById(R.id.top_title_bar);
        titleBar.setTitle(resultType == 1 ? R.string.lost_history_title : R.string.location_history_title);
        titleBar.setRightButton(View.GONE, null, null);
        findViewById(R.id.back_btn).setOnClickListener(new FinishClickListener(this));

        // Width in pixels of the row's right part, passed to whichever adapter is built.
        int rightWidth = getResources().getDimensionPixelSize(R.dimen.swipe_right_width);
        SwipeListView listView = (SwipeListView) findViewById(R.id.listView);
        if (resultType == 1) {
            // Only one list and adapter pair is filled; the other pair stays null.
            lostRecordList = DeviceDao.getLostRecords();
            lostRecordAdapter = new LostAdapter(this, lostRecordList, rightWidth, new DeleteItemListener(this));
            listView.setAdapter(lostRecordAdapter);
            listView.setRemoveListener(new RouteDeleteListener(this));
        } else {
            locationList = DeviceDao.getLocations();
            locationAdapter = new LocationAdapter(this, locationList, rightWidth, new PointDeleteListener(this));
            listView.setAdapter(locationAdapter);
            listView.setRemoveListener(new PointRemoveListener(this));
        }
        // Set for both kinds, so the listener must handle either list.
        listView.setOnItemClickListener(new ResultItemClickListener(this));
    }
}
