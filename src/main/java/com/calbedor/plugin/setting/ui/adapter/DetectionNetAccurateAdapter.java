/*
 * Feeds a list of host names to a list view, one row per string. setData swaps the list and
 * redraws, and getView recycles rows by keeping each row's TextView in the row's tag.
 */
package com.calbedor.plugin.setting.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbedor.plugin.setting.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 精准检测页的域名列表，每行一个域名
 */
public class DetectionNetAccurateAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mData = new ArrayList<String>();

    public DetectionNetAccurateAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<String> data) {
        // The given list is held as is, not copied, so later changes to it show after the next
        // notifyDataSetChanged. A null list is allowed and reads as empty.
        mData = data;
        notifyDataSetChanged();
    }

    public String getData(int position) {
        return mData.get(position);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return getData(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.owner_detection_net_accurate_item, parent, false);
            textView = convertView.findViewById(R.id.textView);
            // The tag stores the TextView itself, so recycled rows skip findViewById.
            convertView.setTag(textView);
        } else {
            textView = (TextView) convertView.getTag();
        }
        textView.setText(getData(position));
        return convertView;
    }
}
