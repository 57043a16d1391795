/*
 * Binds a list of ServerConfig entries to rows of R.layout.item showing name, time, latitude,
 * longitude, address and a device icon. getView inflates only when no view is handed back for
 * reuse, keeps the subviews in a LostViewHolder stored as the tag, and refills every field on each
 * bind. The icon file comes from the stored device whose address matches the entry's and is shown
 * through ImageLoader; without one a built-in image shows. Clicks on a row's right part reach the
 * OnLostItemClickListener given at construction through a LostClickListener carrying the row
 * position.
 */
package com.fenvara.antiloss.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvara.antiloss.db.DeviceDao;
import com.fenvara.antiloss.model.AlarmState;
import com.fenvara.antiloss.model.ServerConfig;
import com.zoqin.weiyifashion.R;

import java.io.File;
import java.util.List;

public class LostAdapter
        extends BaseAdapter {
    private List<ServerConfig> entities = null;
    private Context context = null;
    /**
     * Package-visible so LostClickListener reads it at click time; when it is null, right-part
     * clicks do nothing.
     */
    OnLostItemClickListener listener = null;
    /**
     * Width in pixels given to each row's right part.
     */
    private int itemWidth = 0;
    private String tag = "SwipeLostAdapter";
    private String iconPath;

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it show once the adapter is
     * told the data changed.
     */
    public LostAdapter(Context context, List<ServerConfig> list, int width, OnLostItemClickListener listener) {
        this.context = context;
        this.itemWidth = width;
        this.listener = listener;
        this.entities = list;
    }

    public int getCount() {
        return this.entities.size();
    }

    public Object getItem(int position) {
        return this.entities.get(position);
    }

    public long getItemId(int position) {
        // Row ids are positions, so they do not stay with an entry when the list changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LostViewHolder holder;
        // Only a new row is inflated and searched for its subviews; a reused row brings its holder
        // as its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item, parent, false);
            holder = new LostViewHolder(this);
            holder.leftView = convertView.findViewById(R.id.item_left);
            holder.rightView = convertView.findViewById(R.id.item_right);
            holder.entityNameView = ((TextView) convertView.findViewById(R.id.item_entity_name));
            holder.entityTimeView = ((TextView) convertView.findViewById(R.id.item_entity_time));
            holder.latitudeView = ((TextView) convertView.findViewById(R.id.item_latitude_value));
            holder.longitudeView = ((TextView) convertView.findViewById(R.id.item_lontitude_value));
            holder.addressView = ((TextView) convertView.findViewById(R.id.item_address_value));
            holder.entityIcon = ((ImageView) convertView.findViewById(R.id.item_entity_icon));
            convertView.setTag(holder);
        } else {
            holder = (LostViewHolder) convertView.getTag();
        }
        ServerConfig serverConfig = this.entities.get(position);
        // The device is looked up by the entry's device address on every bind, so recycled views get the
        // icon for the row they now show.
        AlarmState device = DeviceDao.findDeviceByAddress(serverConfig.getDeviceAddress());
        // With no device there is no path, so the default icon shows.
        iconPath = device != null ? device.getIconPath() : null;
        if (!TextUtils.isEmpty(iconPath)) {
            File file = new File(iconPath);
            Uri uri = Uri.fromFile(file);
            ImageLoader.getInstance().displayImage(uri.toString(), holder.entityIcon);
        } else {
            holder.entityIcon.setImageResource(R.mipmap.device_icon);
        }
        holder.entityNameView.setText(serverConfig.getName());
        holder.entityTimeView.setText(serverConfig.getTime());
        holder.latitudeView.setText(serverConfig.getLatitude());
        holder.longitudeView.setText(serverConfig.getLongitude());
        holder.addressView.setText(serverConfig.getAddress());
        // The left part fills the row; the right part gets a fixed width of itemWidth.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.leftView.setLayoutParams(layoutParams);
        layoutParams = new LinearLayout.LayoutParams(this.itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.rightView.setLayoutParams(layoutParams);
        // A new listener per bind holds this row's position, replacing the one a reused view kept
        // from its earlier row.
        holder.rightView.setOnClickListener(new LostClickListener(this, position));

        return convertView;
    }

}
