package com.misaren.caraide.city.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.misaren.caraide.R;
import com.misaren.caraide.data.model.city.City;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter {

    private List<City> cities;
    private Context context;

    public SearchResultAdapter(Context context, List<City> cities) {
        this.cities = cities;
        this.context = context;
    }

    public void updateCities(List<City> cities) {

        if(this.cities == null) {
            this.cities = cities;
        } else {

            this.cities.clear();
            this.cities.addAll(cities);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    public City getCity(int position) {
        return cities == null ? null : cities.get(position);
    }


    @Override
    public Object getItem(int position) {
        return getCity(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SearchResultViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cp_item_search_result_listview, parent, false);
            holder = new SearchResultViewHolder();

            holder.nameView = convertView.findViewById(R.id.tv_item_result_listview_name);
            convertView.setTag(holder);
        } else {

            holder = (SearchResultViewHolder) convertView.getTag();
        }

        holder.nameView.setText(cities.get(position).getName());

        return convertView;
    }

    public static class SearchResultViewHolder {
        TextView nameView;
    }

}
