/*
 * Lists car series in a RecyclerView, each row showing a series name and logo, with a group header
 * shown only where the series_group changes. After the library's binding, onBindViewHolder
 * compares each row's group with the previous row's to decide whether the header shows. Items must
 * therefore be sorted by group for each group to get a single header. A tap on a row's section
 * layout goes to the listener with the holder's current adapter position.
 */
package com.misaren.caraide.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misaren.caraide.R;
import com.misaren.caraide.data.model.car.CarSeries;

public class CarSeriesSectionAdapter extends com.github.nukc.recycleradapter.RecyclerAdapter<CarSeries> {

    @Override
    public void onBindViewHolder(com.github.nukc.recycleradapter.RecyclerHolder baseViewHolder, int pos) {
        // Library binding runs first; the header visibility and text below are then set on top of
        // it.
        super.onBindViewHolder(baseViewHolder, pos);

        if (baseViewHolder instanceof SectionViewHolder) {
            //section items ViewHolder
            SectionViewHolder sectionViewHolder = (SectionViewHolder) baseViewHolder;

            CarSeries carSeries = getItem(pos);
            // The first row has no predecessor, so it always shows its group header.
            if (pos == 0) {
                sectionViewHolder.headerView.setVisibility(View.VISIBLE);
                sectionViewHolder.headerView.setText(carSeries.getSeries_group());
            } else {
                //前一个carSeries
                CarSeries previousCarSeries = getItem(pos - 1);
                // Example: groups A, A, B give header A on row 0, no header on row 1 and header B
                // on row 2. The previous row's group must be non-null here.
                if (previousCarSeries.getSeries_group().equals(carSeries.getSeries_group())) {
                    // Set explicitly in both branches because a recycled holder may still show a
                    // header from an earlier row; GONE also removes its space.
                    sectionViewHolder.headerView.setVisibility(View.GONE);
                } else {
                    sectionViewHolder.headerView.setVisibility(View.VISIBLE);
                    sectionViewHolder.headerView.setText(carSeries.getSeries_group());
                }
            }
        }
    }


    public CarSeriesSectionAdapter(OnSectionClickListener listener) {
        super(listener);
    }

    @Override
    public com.github.nukc.recycleradapter.ItemWrapper getItemHolder(int position) {
        // Every position uses the same layout and holder class, so position is not consulted.
        return new com.github.nukc.recycleradapter.ItemWrapper(R.layout.item_section_car_logo, SectionViewHolder.class);
    }

   static class SectionViewHolder extends com.github.nukc.recycleradapter.RecyclerHolder {

        private TextView headerView;
        private ImageView logoView;
        private TextView nameView;
        private RelativeLayout sectionLayout;

        public SectionViewHolder(View itemView, final OnSectionClickListener listener) {
            super(itemView);

            headerView = itemView.findViewById(R.id.tv_header);
            nameView = itemView.findViewById(R.id.tv_name);
            logoView = itemView.findViewById(R.id.iv_logo);
            sectionLayout = itemView.findViewById(R.id.rl_section);
            sectionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Read at click time, so the position matches the current data rather than
                        // the index at bind time; RecyclerView reports NO_POSITION while the
                        // holder is detached.
                        listener.onItemClick(v,getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public void onBindView(Object obj) {
            // The library passes the row item as Object; the cast requires every item to be a
            // CarSeries.
            bind((CarSeries) obj);
        }

        public void bind(CarSeries item) {
            nameView.setText(item.getSeries_name());
            // dontAnimate turns off Glide's fade, so a recycled logo view swaps images at once.
            com.bumptech.glide.Glide.with(this.itemView.getContext())
                    .load(item.getImage())
                    .dontAnimate()
                    .into(logoView);
        }

    }


    public interface OnSectionClickListener {
        void onItemClick(View view, int position);
    }

}
