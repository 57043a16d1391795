package com.fenvara.antiloss.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fenvara.antiloss.LockAwareActivity;
import com.fenvara.antiloss.db.DeviceDao;
import com.fenvara.antiloss.storage.SoundPlayer;
import com.fenvara.antiloss.view.TopTitleBar;
import com.zoqin.weiyifashion.R;

import java.util.Arrays;
import java.util.List;

/**
 * The 11 alarm sounds of a tag by name, the stored one marked. Ring type 0 is the anti-loss ring,
 * 1 the find ring; RingItemClickListener stores and plays the one tapped.
 */
public class RingListViewActivity extends LockAwareActivity {

    /**
     * The SoundPlayer mark of the sound played here.
     */
    static final String RING_MARK = "ring_list";

    String deviceAddress;
    int ringType;
    List<String> ringNames;
    int selectedPosition;
    /**
     * Set after the first play; it tells later taps and onDestroy that a RING_MARK sound may need
     * stopping.
     */
    boolean ringPlayed;
    RingListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ring_list);
        TopTitleBar titleBar = (TopTitleBar) findViewById(R.id.top_title_bar);
        titleBar.setTitle(R.string.ring_title);
        titleBar.setRightButton(View.GONE, null, null);

        deviceAddress = getIntent().getStringExtra("device_address");
        // A missing extra gives 0, the anti-loss ring.
        ringType = getIntent().getIntExtra("ring_type", 0);
        ringNames = Arrays.asList(getResources().getStringArray(R.array.ring_names));
        // The stored ring index is used as the marked row's position, so it must be a row of
        // ring_names.
        selectedPosition = ringType == 0 ? DeviceDao.getAntilossRing(deviceAddress) : DeviceDao.getFindRing(deviceAddress);
        adapter = new RingListAdapter(this);
        ListView listView = (ListView) findViewById(R.id.ring_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new RingItemClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the last test sound on leaving. Skipped when no row was tapped, because nothing
        // was played.
        if (ringPlayed) SoundPlayer.getInstance(this).stop(RING_MARK);
    }
}
