/*
 * Shows city names in an AdapterView from a list of strings, reusing row views through a holder
 * kept in the view tag. The row whose text is exactly 定位 gets the ic_wz icon drawn left of its
 * text. Every other row has its compound drawables cleared, because a recycled view may still
 * carry that icon.
 */
package com.misaren.caraide.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.misaren.caraide.R;

import java.util.List;

/**
 * Description：选择城市列表适配器
 */
public class CityAdapter extends ArrayAdapter<String> {

    private final Context context;

    public CityAdapter(Context context, List<String> objects) {
        // Passes 0 as the resource id because getView inflates its own layout and never uses the
        // default one.
        super(context, 0, objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;
        String item = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gv_add_city, parent, false);
            holder = new CityViewHolder();
            holder.cityName = convertView.findViewById(R.id.city_name);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }
        if (item.equals("定位")) {
            Drawable locationIcon = getContext().getResources().getDrawable(R.drawable.ic_wz);
            if (locationIcon != null) {
                // setCompoundDrawables draws nothing without bounds, so they are set to the icon's
                // minimum width and height.
                locationIcon.setBounds(0, 0, locationIcon.getMinimumWidth(), locationIcon.getMinimumHeight());
            }
            holder.cityName.setCompoundDrawables(locationIcon,null,null,null);
        }else {
            holder.cityName.setCompoundDrawables(null,null,null,null);
        }
        holder.cityName.setText(item);
        return convertView;
    }

    private final class CityViewHolder {
        TextView cityName;
    }

}
