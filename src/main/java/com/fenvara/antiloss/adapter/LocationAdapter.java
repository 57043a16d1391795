/*
 * Binds a list of ClientConfig entries to rows of R.layout.item, each showing name, time,
 * latitude, longitude, address and a device icon. getView inflates a row only when no view is
 * handed back for reuse, caches its subviews in a LocationViewHolder kept as the view's tag, and
 * refills every field on each bind. The icon comes from the stored device whose address matches
 * the entry's, loaded from its file through ImageLoader, or else a built-in image. A click on a
 * row's right part goes through a LocationClickListener to the OnLocationItemClickListener given
 * at construction, with that row's position.
 */
package com.fenvara.antiloss.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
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
import com.fenvara.antiloss.model.ClientConfig;
import com.zoqin.weiyifashion.R;

import java.io.File;
import java.util.List;

public class LocationAdapter extends BaseAdapter {
    private List<ClientConfig> entities = null;
    private Context context = null;
    private String iconPath;
    /**
     * Package-visible so LocationClickListener reads it at click time; when it is null, right-part
     * clicks do nothing.
     */
    OnLocationItemClickListener listener = null;
    /**
     * Width in pixels given to each row's right part.
     */
    private int itemWidth = 0;
    private String tag = "SwipeLocationAdapter";

    public LocationAdapter() {
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it show once the adapter is
     * told the data changed.
     */
    public LocationAdapter(Context context, List<ClientConfig> entities,
                           int width, OnLocationItemClickListener listener) {
        this.context = context;
        this.itemWidth = width;
        this.listener = listener;
        this.entities = entities;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids do not stay with an entry when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LocationViewHolder holder = null;

        // Inflation and the findViewById lookups happen only for a new row; a reused row already
        // carries its holder as its tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item, parent, false);
            holder = new LocationViewHolder(this);
            holder.leftView = convertView.findViewById(R.id.item_left);
            holder.rightView = convertView.findViewById(R.id.item_right);
            holder.entityNameView = (TextView) convertView
                    .findViewById(R.id.item_entity_name);
            holder.entityTimeView = (TextView) convertView
                    .findViewById(R.id.item_entity_time);
            holder.latitudeView = (TextView) convertView
                    .findViewById(R.id.item_latitude_value);
            holder.longitudeView = (TextView) convertView
                    .findViewById(R.id.item_lontitude_value);
            holder.addressView = (TextView) convertView
                    .findViewById(R.id.item_address_value);
            holder.entityIcon = (ImageView) convertView.findViewById(R.id.item_entity_icon);
            convertView.setTag(holder);
        } else {
            holder = (LocationViewHolder) convertView.getTag();
        }
        // The device is looked up by the entry's device address on every bind, so a recycled view
        // gets the icon of the row it now shows; with no device there is no path.
        AlarmState device = DeviceDao.findDeviceByAddress(entities.get(position).getDeviceAddress());
        iconPath = device != null ? device.getIconPath() : null;
        if (!TextUtils.isEmpty(iconPath)) {
            File file = new File(iconPath);
            Uri uri = Uri.fromFile(file);
            ImageLoader.getInstance().displayImage(uri.toString(), holder.entityIcon);
        } else {
            holder.entityIcon.setImageResource(R.mipmap.device_icon);
        }

        // The same position gave the device address above, so icon and text belong to one entry.
        ClientConfig entity = entities.get(position);
        Log.d(tag, "SwipeLocationAdapter---->: " + entity.getName());
        holder.entityNameView.setText(entity.getName());
        holder.entityTimeView.setText(entity.getTime());
        holder.latitudeView.setText(entity.getLatitude());
        holder.longitudeView.setText(entity.getLongitude());
        holder.addressView.setText(entity.getAddress());

        // The left part fills the row, so the right part is exactly itemWidth wide.
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.leftView.setLayoutParams(leftParams);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(
                itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.rightView.setLayoutParams(rightParams);
        // Each bind sets a new listener holding this row's position, replacing the one a reused
        // view kept from the row it showed before.
        holder.rightView.setOnClickListener(new LocationClickListener(this,position));

        return convertView;
    }
}
