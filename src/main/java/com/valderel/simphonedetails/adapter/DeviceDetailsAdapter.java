/*
 * Binds DeviceDetails rows to list items: each call to getView takes the row at its position and
 * writes its title and value into the item's two TextViews.
 */
package com.valderel.simphonedetails.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valderel.simphonedetails.Models.DeviceDetails;
import com.valderel.simphonedetails.R;

import java.util.List;

/**
 * Shows each row's title and value in item_device_details.
 */
public class DeviceDetailsAdapter extends ArrayAdapter<DeviceDetails> {

    public DeviceDetailsAdapter(Context context, List<DeviceDetails> deviceDetailsList) {
        super(context, R.layout.item_device_details, deviceDetailsList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view from the list already has the right layout, so only a null convertView
        // is inflated; attachToRoot is false because the ListView adds the view itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_device_details, parent, false);
        }
        DeviceDetails deviceDetails = getItem(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(deviceDetails.getTitle());
        ((TextView) convertView.findViewById(R.id.value)).setText(deviceDetails.getValue());
        return convertView;
    }
}
