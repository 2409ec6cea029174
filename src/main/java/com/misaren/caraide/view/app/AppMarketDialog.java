/*
 * Shows a list of AppMarket entries as a three-column grid in a bottom sheet and launches the one
 * the user taps. The constructor inflates the layout and gives a RecyclerAdapter the same markets
 * list plus the dialog's marketClickListener. A tapped holder reports its adapter position, and
 * the listener maps that position back into the list, dismisses the dialog and passes the entry's
 * package and class names to AppLauncher.
 */
package com.misaren.caraide.view.app;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.nukc.recycleradapter.ItemWrapper;
import com.github.nukc.recycleradapter.RecyclerAdapter;
import com.github.nukc.recycleradapter.RecyclerHolder;
import com.misaren.caraide.R;
import com.misaren.caraide.data.model.AppMarket;
import com.misaren.caraide.dialog.AppLauncher;

import java.util.List;

public class AppMarketDialog extends BottomSheetDialog {

    private List<AppMarket> markets;
    private String title;

    public AppMarketDialog(@NonNull Context context, @NonNull List<AppMarket> markets, String title) {
        // Passes 0 as the theme id, so BottomSheetDialog resolves its own default theme.
        this(context, 0, markets);
        // Assigned after delegation because this(...) must be the first statement of a
        // constructor.
        this.title = title;
    }

    private AppMarketDialog(@NonNull Context context, @StyleRes int themeResId, List<AppMarket> markets) {
        super(context, themeResId);
        this.markets = markets;

        // Inflated with no parent because the view is handed to setContentView at the end of the
        // constructor.
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_app_markets, null);

        RecyclerView recyclerView = contentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        // Field initializers run right after super(), before the rest of this body, so
        // marketClickListener is already non-null here. Because the adapter holds the same list
        // object as markets, adapter positions index the same entries the listener reads.
        recyclerView.setAdapter(new RecyclerAdapter<AppMarket>(markets, marketClickListener) {
            @Override
            public ItemWrapper getItemHolder(int position) {
                // Every position uses the same item layout and holder type, so the grid is
                // uniform.
                return new ItemWrapper(R.layout.item_dialog_app_market,
                        AppMarketViewHolder.class);
            }
        });

        setContentView(contentView);
    }

    private static class AppMarketViewHolder extends RecyclerHolder {
        private ImageView icon;
        private TextView name;

        public void bind(AppMarket appMarket) {
            icon.setImageDrawable(appMarket.icon);
            name.setText(appMarket.name);
        }

        /**
         * Clicks send getAdapterPosition() at click time rather than a position captured when the
         * holder was bound, so the index follows items that have moved.
         */
        public AppMarketViewHolder(View itemView, final MarketClickListener listener) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            name = itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null)
                        listener.onMarketSelected(AppMarketViewHolder.this.getAdapterPosition());
                }
            });
        }

        @Override
        public void onBindView(Object data) {
            // The cast assumes every item in the adapter's list is an AppMarket, which holds
            // because the adapter was built from List<AppMarket>.
            bind((AppMarket) data);
        }
    }

    private MarketClickListener marketClickListener = new MarketClickListener() {
        @Override
        public void onMarketSelected(int position) {
            AppMarket market = markets.get(position);
            // Dismisses first, so the sheet is already closed when the other app's activity
            // starts.
            dismiss();
            AppLauncher.launch(getContext(), market.packageName, market.className);
        }
    };

    private interface MarketClickListener {
        void onMarketSelected(int position);
    }
}
