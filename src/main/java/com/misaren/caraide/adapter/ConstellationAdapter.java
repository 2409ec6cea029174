/*
 * Lists a fixed string array and highlights one selected position. setSelectedPosition stores the
 * index and calls notifyDataSetChanged, so visible rows rebind through bindView. There the
 * selected row gets the primary color and checked background, and every other row gets the plain
 * text color and unchecked background. Position 0 is selected until changed.
 */
package com.misaren.caraide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.misaren.caraide.R;

public class ConstellationAdapter extends BaseAdapter {

    /**
     * With -1 bindView sets only the text, so colors and backgrounds stay as the recycled view
     * last had them.
     */
    private int selectedPosition = 0;

    private Context context;

    private String items[];

    public ConstellationAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int i) {
        return getItemName(i);
    }


    public String getItemName(int i) {
        return items[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ConstellationViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (ConstellationViewHolder) convertView.getTag();
        } else {
            // Inflated with a null parent, so layout parameters declared on the item's root are
            // not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_constellation_layout, null);
            viewHolder = new ConstellationViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        bindView(i, viewHolder);
        return convertView;
    }

    private void bindView(int position, ConstellationViewHolder holder) {
        holder.textView.setText(items[position]);
        if (selectedPosition != -1) {
            if (selectedPosition == position) {
                holder.textView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                holder.textView.setBackgroundResource(R.drawable.check_bg);
            } else {
                holder.textView.setTextColor(context.getResources().getColor(R.color.text_color));
                holder.textView.setBackgroundResource(R.drawable.uncheck_bg);
            }
        }
    }

    static class ConstellationViewHolder {

        TextView textView;

        ConstellationViewHolder(View view) {
            textView = view.findViewById(R.id.text);
        }

    }

}
