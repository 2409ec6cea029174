/*
 * Feeds a list of weather living-index entries to an AdapterView, one row per entry with an icon,
 * the entry's name and its content text. getView inflates a row only when no recycled view is
 * offered. It caches the row's three child views in a holder stored as the view's tag, then
 * refills them from the entry at that position.
 */
package com.misaren.caraide.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.misaren.caraide.R;
import com.misaren.caraide.data.model.Weather;
import com.misaren.caraide.view.weather.index.LivingIndexIcons;

import java.util.ArrayList;
import java.util.List;

public class LivingIndexAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor's argument, so the adapter reads the caller's own list; changes
     * to that list show after notifyDataSetChanged.
     */
    private List<Weather.ValueBean.IndexesBean> indexes = new ArrayList<>();
    private Activity activity;
    public LivingIndexAdapter(List<Weather.ValueBean.IndexesBean> indexes, Activity activity) {
        this.indexes = indexes;
        this.activity = activity;
    }


    @Override
    public int getCount() {
        return indexes.size();
    }

    @Override
    public Object getItem(int position) {
        return indexes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an entry's id changes when entries before it are added or
        // removed.
        return position;
    }


    public class LivingIndexViewHolder {
        public ImageView icon;
        public TextView nameAndValue;
        public TextView details;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LivingIndexViewHolder livingIndexViewHolder;
        if (convertView == null) {
            livingIndexViewHolder = new LivingIndexViewHolder();
            // Inflated with no parent, so layout parameters on the layout's root element are not
            // applied.
            convertView = View.inflate(activity, R.layout.item_living_index_simple,null);
            livingIndexViewHolder.icon = convertView.findViewById(R.id.iv_icon) ;
            livingIndexViewHolder.nameAndValue = convertView.findViewById(R.id.tv_nameAndValue) ;
            livingIndexViewHolder.details = convertView.findViewById(R.id.tv_details) ;
            convertView.setTag(livingIndexViewHolder);
        } else {
            livingIndexViewHolder = (LivingIndexViewHolder) convertView.getTag();
        }

        Weather.ValueBean.IndexesBean indexesBean = indexes.get(position);
        // The icon is chosen by looking up the entry's name in LivingIndexIcons.icons, so names
        // must match that map's keys.
        livingIndexViewHolder.icon.setImageResource(LivingIndexIcons.icons.get(indexesBean.getName()));
        livingIndexViewHolder.nameAndValue.setText(indexesBean.getName());
        livingIndexViewHolder.details.setText(indexesBean.getContent());
        return convertView;
    }
}
