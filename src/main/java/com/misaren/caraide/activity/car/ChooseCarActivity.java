/*
 * Lets the user pick a car series in two steps: a logo list grouped by car group, then a bottom
 * sheet of series for the tapped logo. Logos load from ServerRepository into CarLogoAdapter, whose
 * getSectionList turns runs of equal group names into sidebar letter sections and records the
 * first item of each, so touching a sidebar letter scrolls the list there. A logo tap requests
 * that logo's series and shows them in a bottom sheet that is created once and reused. Picking a
 * series posts it on RxBus as a CarSeriesHolder and finishes the activity, so the choice reaches
 * other screens only through that event.
 */
package com.misaren.caraide.activity.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import com.bumptech.glide.Glide;
import com.camnter.easyrecyclerviewsidebar.EasyRecyclerViewSidebar;
import com.camnter.easyrecyclerviewsidebar.sections.EasyImageSection;
import com.camnter.easyrecyclerviewsidebar.sections.EasySection;
import com.github.nukc.recycleradapter.ItemWrapper;
import com.github.nukc.recycleradapter.RecyclerAdapter;
import com.github.nukc.recycleradapter.RecyclerHolder;
import com.github.nukc.stateview.StateView;
import com.misaren.caraide.R;
import com.misaren.caraide.activity.base.BaseActivity;
import com.misaren.caraide.adapter.CarSeriesSectionAdapter;
import com.misaren.caraide.data.model.car.CarLogo;
import com.misaren.caraide.data.model.car.CarSeries;
import com.misaren.caraide.data.repository.ServerRepository;
import com.misaren.caraide.holder.CarSeriesHolder;
import com.misaren.caraide.util.LogUtils;
import com.misaren.caraide.util.RxBus;
import com.misaren.caraide.util.ToastUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ChooseCarActivity extends BaseActivity implements EasyRecyclerViewSidebar.OnTouchSectionListener {

    /**
     * Log tag used by both error paths below.
     */
    private static final String TAG = LogUtils.getClassTag(ChooseCarActivity.class);

    private RecyclerView recyclerView;
    private EasyRecyclerViewSidebar sidebar;
    private TextView floatingText;
    private CarLogoAdapter logoAdapter;
    private CarSeriesSectionAdapter seriesAdapter;
    private BottomSheetDialog seriesDialog;
    private LinearLayoutManager layoutManager;
    private StateView stateView;

    /**
     * Launches with no extras, because the chosen series leaves through RxBus rather than through
     * an Intent result.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ChooseCarActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_car);

        sidebar = findViewById(R.id.section_sidebar);
        recyclerView = findViewById(R.id.recycler_view);
        floatingText = findViewById(R.id.tv_floating);
        // StateView switches this screen between loading, content and retry states; its retry
        // button, set below, reloads the logos.
        stateView = StateView.inject(this, true);

        setupToolbar("车系");
        sidebar.setFloatView(findViewById(R.id.section_floating_rl));
        sidebar.setOnTouchSectionListener(this);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // logoClickListener is a field initializer, so it is already set when onCreate runs; it
        // looks up the logo in logoAdapter only at click time.
        logoAdapter = new CarLogoAdapter(logoClickListener);
        recyclerView.setAdapter(logoAdapter);
        // Each call makes a fresh subscription and registers it through addDisposable.
        loadCarLogos();
        stateView.showLoading();
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                loadCarLogos();
            }
        });
    }

    /**
     * On success the logos are appended with addAll and the sidebar sections are rebuilt from the
     * adapter's full item list. On failure the retry view is shown, the error is logged and it is
     * shown as a toast.
     */
    private void loadCarLogos() {
        addDisposable(ServerRepository.getCarLogos()
                .subscribe(new Consumer<List<CarLogo>>() {
                    public void accept(List<CarLogo> carLogos) throws Exception {
                        stateView.showContent();
                        logoAdapter.addAll(carLogos);
                        // Must follow addAll, since getSectionList reads the adapter's current
                        // items and fills the maps that getSectionPosition depends on.
                        sidebar.setSections(logoAdapter.getSectionList());
                    }
                }, new Consumer<Throwable>() {
                    public void accept(Throwable throwable) throws Exception {
                        stateView.showRetry();
                        LogUtils.errorWithThrowable(TAG, throwable);
                        ToastUtils.showError(throwable);
                    }
                }));
    }

    /**
     * Turns the tapped position into its logo id and fetches that logo's series.
     */
    private OnLogoClickListener logoClickListener = new OnLogoClickListener() {
        @Override
        public void onLogoClick(View view, int position) {
            int logoId = logoAdapter.getItem(position).getId();
            loadCarSeries(logoId);
        }
    };

    /**
     * Builds the series bottom sheet. It is called only from loadCarSeries on the first successful
     * load, and the dialog and seriesAdapter are reused for every later logo.
     */
    private void createSeriesDialog() {
        seriesDialog = new BottomSheetDialog(this);
        View sheetView = LayoutInflater.from(this).inflate(R.layout.view_bottom_sheet_car_series, null);
        Toolbar toolbar = sheetView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_close_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seriesDialog.dismiss();
            }
        });
        RecyclerView recyclerView = sheetView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Selecting a series hands it to RxBus subscribers, closes the sheet and finishes this
        // activity, so both screens close with one tap.
        seriesAdapter = new CarSeriesSectionAdapter(new CarSeriesSectionAdapter.OnSectionClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                CarSeries series = seriesAdapter.getItem(position);
                RxBus.post(new CarSeriesHolder(series));
                seriesDialog.dismiss();
                finish();
            }
        });
        recyclerView.setAdapter(seriesAdapter);
        // Touching outside does not close the sheet; the toolbar close icon set up above dismisses
        // it.
        seriesDialog.setCanceledOnTouchOutside(false);
        seriesDialog.setContentView(sheetView);

        // Size the sheet to the window height through the dialog's private behavior field
        try {
            Field behaviorField = seriesDialog.getClass().getDeclaredField("mBehavior");
            behaviorField.setAccessible(true);
            final BottomSheetBehavior behavior = (BottomSheetBehavior) behaviorField.get(seriesDialog);
            behavior.setPeekHeight(getWindow().getDecorView().getHeight());
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // A missing or inaccessible field only prints the stack trace, and the sheet then
            // opens with its default peek height.
            e.printStackTrace();
        }
    }

    /**
     * Each logo tap issues a new request. On success the sheet is created if needed, refreshed
     * with the new list and shown. On failure only the log and toast happen, and an existing sheet
     * keeps its previous list.
     */
    private void loadCarSeries(int logoId) {
        addDisposable(ServerRepository.getCarSeries(logoId)
                .subscribe(new Consumer<List<CarSeries>>() {
                    public void accept(List<CarSeries> carSeries) throws Exception {
                        // seriesAdapter is assigned inside createSeriesDialog, so it is non-null
                        // from here on.
                        if (seriesDialog == null) createSeriesDialog();
                        seriesAdapter.refresh(carSeries);
                        seriesDialog.show();
                    }
                }, new Consumer<Throwable>() {
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.errorWithThrowable(TAG, throwable);
                        ToastUtils.showError(throwable);
                    }
                }));
    }

    /**
     * getSectionList creates only letter sections, so this callback is left empty.
     */
    @Override
    public void onTouchImageSection(int touchingPosition, EasyImageSection nextSection) {

    }

    @Override
    public void onTouchLetterSection(int touchingPosition, EasySection currentSection) {
        floatingText.setVisibility(View.VISIBLE);
        floatingText.setText(currentSection.letter);
        // touchingPosition is used as a section index, and getSectionPosition maps it to the
        // adapter position of that section's first item; for groups A, A, B, touching index 1
        // gives item 2.
        scrollToSection(logoAdapter.getSectionPosition(touchingPosition));
    }

    private void scrollToSection(int position) {
        // Offset 0 puts the section's first item at the top edge of the list rather than just
        // scrolling it into view.
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    /**
     * Single-view-type adapter of CarLogo items that also derives sidebar sections from each
     * item's car group. Items of one group must be adjacent, because both the headers and the
     * sections compare each item only with the one before it.
     */
    static class CarLogoAdapter extends RecyclerAdapter<CarLogo> {

        /**
         * Letter sections in list order, one per run of equal car groups.
         */
        private List<EasySection> sections;
        /**
         * Maps each adapter position to its section index; filled by getSectionList.
         */
        private SparseIntArray itemToSection;
        /**
         * Maps each section index to the adapter position of its first item; read by
         * getSectionPosition.
         */
        private SparseIntArray sectionToItem;

        public CarLogoAdapter(OnLogoClickListener onItemClickListener) {
            super(onItemClickListener);
        }

        @Override
        public ItemWrapper getItemHolder(int position) {
            // Every position uses the same layout and LogoViewHolder class.
            return new ItemWrapper(R.layout.item_section_car_logo, LogoViewHolder.class);
        }

        @Override
        public void onBindViewHolder(RecyclerHolder viewHolder, int position) {
            super.onBindViewHolder(viewHolder, position);
            if (viewHolder instanceof LogoViewHolder) {
                LogoViewHolder contentViewHolder = (LogoViewHolder) viewHolder;
                CarLogo logo = getItem(position);
                // The group header is shown on the first item and wherever the group differs from
                // the previous item, and hidden otherwise. Both branches set visibility because a
                // recycled holder keeps the state of the item it last showed.
                if (position == 0) {
                    contentViewHolder.tvHeader.setVisibility(View.VISIBLE);
                    contentViewHolder.tvHeader.setText(logo.getCar_group());
                } else {
                    CarLogo prevLogo = getItem(position - 1);
                    if (prevLogo.getCar_group().equals(logo.getCar_group())) {
                        contentViewHolder.tvHeader.setVisibility(View.GONE);
                    } else {
                        contentViewHolder.tvHeader.setVisibility(View.VISIBLE);
                        contentViewHolder.tvHeader.setText(logo.getCar_group());
                    }
                }
            }
        }

        // Builds one sidebar section per car group and records item/section positions
        public List<EasySection> getSectionList() {
            // Clears the previous result first, so repeated calls rebuild from scratch instead of
            // appending.
            this.resetSectionLists();

            int itemCount = getItemCount();

            // An empty adapter returns an empty list and leaves both maps empty.
            if (itemCount < 1) {
                return this.sections;
            }

            LogUtils.info("itemCount", itemCount + "");

            for (int i = 0; i < itemCount; i++) {

                String sectionText = getItem(i).getCar_group();
                // lastSectionIndex is 0 both when the list is empty and when it holds one section;
                // the size check below tells these apart.
                int lastSectionIndex = this.sections.size() == 0 ? 0 : this.sections.size() - 1;

                // Only a group name that differs from the last section's letter opens a new
                // section. Trace for groups A, A, B: item 0 takes the else branch and adds A at 0;
                // item 1 matches A and adds nothing; item 2 adds B at index 1. The result is
                // sections [A, B], sectionToItem {0:0, 1:2} and itemToSection {0:0, 1:0, 2:1}.
                if (lastSectionIndex < this.sections.size()) {
                    if (this.sections.get(lastSectionIndex) instanceof EasyImageSection) {
                        this.sections.add(new EasySection(sectionText));
                        lastSectionIndex++;
                        this.sectionToItem.put(lastSectionIndex, i);
                    } else if (!this.sections.get(lastSectionIndex).letter.equals(sectionText)) {
                        this.sections.add(new EasySection(sectionText));
                        lastSectionIndex++;
                        this.sectionToItem.put(lastSectionIndex, i);
                    }
                } else {
                    // This branch runs only while sections is empty, so lastSectionIndex is 0 here
                    // and the first item opens section 0.
                    if (lastSectionIndex == 0) {
                        this.sections.add(new EasySection(sectionText));
                        this.sectionToItem.put(lastSectionIndex, i);
                    }
                }
                // Records a section for every item, whether or not that item opened one.
                this.itemToSection.put(i, lastSectionIndex);
            }

            return this.sections;
        }

        /**
         * Creates any container that is still null and empties the rest; the size checks only skip
         * clearing containers that are already empty.
         */
        private void resetSectionLists() {
            if (this.sections == null) {
                this.sections = new ArrayList<>();
            }
            if (this.sections.size() > 0) {
                this.sections.clear();
            }
            if (this.itemToSection == null) {
                this.itemToSection = new SparseIntArray();
            }
            if (this.itemToSection.size() > 0) {
                this.itemToSection.clear();
            }
            if (this.sectionToItem == null) {
                this.sectionToItem = new SparseIntArray();
            }
            if (this.sectionToItem.size() > 0) {
                this.sectionToItem.clear();
            }
        }

        public int getSectionPosition(int sectionIndex) {
            // SparseIntArray.get returns 0 for an unknown key, so an index with no recorded
            // section scrolls to the top of the list.
            return this.sectionToItem.get(sectionIndex);
        }
    }

    /**
     * View holder for one logo row: a name, an image and a group header whose visibility the
     * adapter toggles.
     */
    static class LogoViewHolder extends RecyclerHolder {

        private TextView tvName;
        public TextView tvHeader;
        private ImageView ivLogo;
        private RelativeLayout rlSection;

        @Override
        public void onBindView(Object o) {
            // This holder is only created by CarLogoAdapter, whose items are CarLogo, so the cast
            // matches the data.
            bind((CarLogo) o);
        }

        public LogoViewHolder(View itemView, final OnLogoClickListener listener) {
            super(itemView);
            tvHeader = itemView.findViewById(R.id.tv_header);
            tvName = itemView.findViewById(R.id.tv_name);
            ivLogo = itemView.findViewById(R.id.iv_logo);
            rlSection = itemView.findViewById(R.id.rl_section);
            // Clicks are taken on the rl_section layout. getAdapterPosition is read at click time,
            // so the position is current even after the holder has been rebound. A null listener
            // leaves the row unclickable without error.
            rlSection.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onLogoClick(v, getAdapterPosition());
                    }
                }
            });
        }

        public void bind(CarLogo carLogo) {
            tvName.setText(carLogo.getCar_name());
            // Glide loads the logo URL into the row's image with animation disabled.
            Glide.with(itemView.getContext())
                    .load(carLogo.getCar_image())
                    .dontAnimate()
                    .into(ivLogo);
        }
    }

    /**
     * Callback from a logo row to the activity, carrying the clicked view and its adapter
     * position.
     */
    interface OnLogoClickListener {
        void onLogoClick(View itemView, int position);
    }
}
