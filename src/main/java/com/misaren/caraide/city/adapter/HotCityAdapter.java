package com.misaren.caraide.city.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.misaren.caraide.R;

import java.util.ArrayList;
import java.util.List;

public class HotCityAdapter extends BaseAdapter {

    private Context context;
    private List<String> hotCities;

    public HotCityAdapter(Context context) {
        this.context = context;
        hotCities = new ArrayList<>();
        hotCities.add("北京");
        hotCities.add("上海");
        hotCities.add("广州");
        hotCities.add("深圳");
        hotCities.add("杭州");
        hotCities.add("南京");
        hotCities.add("天津");
        hotCities.add("武汉");
        hotCities.add("重庆");
    }

    @Override
    public int getCount() {
        return hotCities == null ? 0 : hotCities.size();
    }

    public String getHotCity(int position) {
        return hotCities == null ? null : hotCities.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getHotCity(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotCityViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cp_item_hot_city_gridview, parent, false);
            holder = new HotCityViewHolder();
            holder.nameView = convertView.findViewById(R.id.tv_hot_city_name);
            convertView.setTag(holder);
        } else {
            holder = (HotCityViewHolder) convertView.getTag();
        }
        holder.nameView.setText(hotCities.get(position));
        return convertView;
    }

    public static class HotCityViewHolder {
        TextView nameView;
    }

}
