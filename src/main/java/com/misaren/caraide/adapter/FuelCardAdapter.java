/*
 * Shows saved fuel cards in a RecyclerView, each row inflated from item_other_card and filled from
 * one FuelCard. The first row carries a default label, and the card type picks the logo and
 * background. A long press asks for confirmation. It then deletes the card from the local database
 * and from the adapter's list in one step, so the stored and shown lists stay in step.
 */
package com.misaren.caraide.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.litesuits.orm.db.assit.WhereBuilder;
import com.misaren.caraide.R;
import com.misaren.caraide.adapter.base.BaseRecyclerAdapter;
import com.misaren.caraide.adapter.base.BaseViewHolder;
import com.misaren.caraide.binding.ItemOtherCardBinding;
import com.misaren.caraide.data.local.LocalDataSource;
import com.misaren.caraide.data.model.fuelcard.FuelCard;
import com.misaren.caraide.util.LogUtils;

public class FuelCardAdapter extends BaseRecyclerAdapter {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is ignored; every row uses the same holder.
        return createHolder(parent, viewType);
    }

    class FuelCardHolder extends BaseViewHolder<FuelCard, ItemOtherCardBinding> {

        public FuelCardHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }

        @Override
        public void bind(final FuelCard card, final int position) {
            final Context context = itemView.getContext();
           // Set again on each bind, so the dialog always works on the card and position this row
           // was last bound with.
           itemView.setOnLongClickListener(new View.OnLongClickListener() {
               @Override
               public boolean onLongClick(View v) {
                   AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                   dialog.setTitle("删除");
                   dialog.setMessage("是否删除?");
                   dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                       @Override
                       public void onClick(DialogInterface dialog, int which) {
                           dialog.dismiss();
                           // Deletes the stored FuelCard rows matching this card's id before the
                           // in-memory list is touched.
                           LocalDataSource.getInstance().getmLiteOrm()
                                   .delete(new WhereBuilder(FuelCard.class).and().equals("id", card.getId()));
                           // Changes the live list directly, so the adapter must be told.
                           // notifyDataSetChanged rebinds every row, which refreshes each
                           // long-press listener's position and moves the default label to the new
                           // first card.
                           getItems().remove(position);
                           notifyDataSetChanged();

                       }
                   });
                   dialog.setNegativeButton("取消",null);
                   dialog.show();
                   // Consumed, so the row's click (select and close) does not also fire.
                   return true;
               }
           });

            // Both branches are needed because holders are recycled and may still carry the label
            // from an earlier position.
            if (position == 0) {
                binding.defaultText.setVisibility(View.VISIBLE);
            } else {
                binding.defaultText.setVisibility(View.GONE);
            }
            LogUtils.info("卡号", card.getCarNumber());
            binding.cardNumberText.setText(card.getCarNumber());
            // Type 1 gets one logo and background pair; any other value, including 0, gets the
            // other pair.
            if (card.getCarType() == 1) {
                binding.logoImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_sinopec));
                binding.rootLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_sinopec));
            } else {
                binding.rootLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_petrochina));
                binding.logoImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_petrochina));
            }
        }

    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        return new FuelCardHolder(parent, R.layout.item_other_card);
    }

}
