package com.misaren.caraide.city.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.misaren.caraide.R;
import com.misaren.caraide.data.model.city.City;
import com.misaren.caraide.data.model.city.LocateState;
import com.misaren.caraide.util.CityIndexer;
import com.misaren.caraide.view.NonScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CityListAdapter extends BaseAdapter {

    // 0: locate header, 1: hot cities, >= 2: city list
    private static final int VIEW_TYPE_COUNT = 3;

    private Context context;

    private List<City> cities;

    private CityClickListener listener;

    private HashMap<String, Integer> letterPositions;
    private String[] letters;

    private int locateState = LocateState.LOCATING;
    private String locatedCity;

    private LayoutInflater inflater;

    public CityListAdapter(Context context, List<City> cities) {
        this.context = context;
        this.cities = cities;
        inflater = LayoutInflater.from(context);
        if(cities == null) {
            cities = new ArrayList<>();
            this.cities = cities;
        }
        cities.add(0, new City("定位", "0"));
        cities.add(1, new City("热门", "1"));

        int size = cities.size();
        letterPositions = new HashMap<>();
        letters = new String[size];
        for(int i = 0; i < size; i++) {
            String currentStr = CityIndexer.getSectionTitle(cities.get(i).getPinyin());
            String previousStr = i >= 1 ? CityIndexer.getSectionTitle(cities.get(i - 1).getPinyin()) : "";
            if(!TextUtils.equals(previousStr, currentStr)) {
                letterPositions.put(currentStr, i);
                letters[i] = currentStr;
            }
        }


    }

    public void setLocateState(int state, String city) {
        this.locateState = state;
        this.locatedCity = city;
        notifyDataSetChanged();
    }

    public int getPositionForLetter(String letter) {
        
        Integer position = letterPositions.get(letter);
        if(position == null) {
            return -1;
        }else {
            return position;
        }
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= 2) {
            return 2;
        } else {
            return position;
        }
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        switch (this.getItemViewType(position)) {
            case 0:
                convertView = inflater.inflate(R.layout.cp_view_locate_city, parent, false);

                ViewGroup locateLayout = convertView.findViewById(R.id.layout_locate);
                TextView locatedView = convertView.findViewById(R.id.tv_located_city);
                switch (locateState) {
                    case LocateState.LOCATING:
                        locatedView.setText(context.getString(R.string.cp_locating));
                        break;
                    case LocateState.FAILED:
                        locatedView.setText(R.string.cp_located_failed);
                        break;
                    case LocateState.SUCCESS:
                        locatedView.setText(locatedCity);
                        break;
                }
                locateLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (locateState == LocateState.FAILED) {
                            if (listener != null) {
                                listener.onLocateRetry();
                            }
                        } else if (locateState == LocateState.SUCCESS) {
                            if (listener != null) {
                                listener.onCitySelected(locatedCity);
                            }
                        }
                    }
                });

                break;
            case 1:
                convertView = inflater.inflate(R.layout.cp_view_hot_city, parent, false);

                NonScrollGridView hotGrid = convertView.findViewById(R.id.gridview_hot_city);
                final HotCityAdapter hotCityAdapter = new HotCityAdapter(context);
                hotGrid.setAdapter(hotCityAdapter);
                hotGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (listener != null) {
                            listener.onCitySelected(hotCityAdapter.getHotCity(position));
                        }
                    }
                });

                break;
            case 2:
                CityListViewHolder holder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.cp_item_city_listview, parent, false);
                    holder = new CityListViewHolder();

                    holder.letterView = convertView.findViewById(R.id.tv_item_city_listview_letter);
                    holder.nameView = convertView.findViewById(R.id.tv_item_city_listview_name);
                    convertView.setTag(holder);
                } else {

                    holder = (CityListViewHolder) convertView.getTag();
                }

                if(position >= 1) {
                    final String cityName = cities.get(position).getName();
                    holder.nameView.setText(cityName);
                    String currentStr = CityIndexer.getSectionTitle(cities.get(position).getPinyin());
                    String previousStr = position >= 1 ? CityIndexer.getSectionTitle(cities.get(position - 1).getPinyin()) : "";
                    if (!TextUtils.equals(previousStr, currentStr)) {
                        holder.letterView.setVisibility(View.VISIBLE);
                        holder.letterView.setText(currentStr);
                    } else {
                        holder.letterView.setVisibility(View.GONE);
                    }
                    holder.nameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onCitySelected(cityName);
                            }
                        }
                    });

                }

                break;
        }
        return convertView;
    }

    public void setListener(CityClickListener listener) {
        this.listener = listener;
    }

    public interface CityClickListener {
        void onLocateRetry();

        void onCitySelected(String city);
    }

    public static class CityListViewHolder {
        TextView letterView, nameView;
    }
}
