/*
 * Shows a paged, swipe-to-refresh list of WordPressPostVideo items and opens a tapped item's guid
 * in WebViewActivity. It follows the same lifecycle as the post list: the type argument decides
 * whether the views are wired in onCreateView (type 1) or on first visibility, and retry, refresh
 * and load-more all drive loadData through one shared page counter. Requests pass only the page to
 * getHeadlinesMsgVideo, so the type affects setup timing and nothing else. getItemHolder sends any
 * item with a video to the player row and picks the other rows by image count and thumbnail.
 */
package com.misaren.caraide.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import com.bumptech.glide.Glide;
import com.github.nukc.recycleradapter.ItemWrapper;
import com.github.nukc.recycleradapter.RecyclerHolder;
import com.github.nukc.stateview.StateView;
import com.misaren.caraide.MainApp;
import com.misaren.caraide.R;
import com.misaren.caraide.activity.general.WebViewActivity;
import com.misaren.caraide.adapter.base.LoadMoreAdapter;
import com.misaren.caraide.data.model.wordpress.WordPressPostVideo;
import com.misaren.caraide.data.repository.WordPressRepository;
import com.misaren.caraide.fragment.base.BaseFragment;
import com.misaren.caraide.util.DateUtils;
import com.misaren.caraide.util.LogUtils;
import com.misaren.caraide.util.ToastUtils;
import com.misaren.caraide.dialog.AdTracker;
import com.misaren.caraide.dialog.DialogHelper;
import com.misaren.caraide.view.video.NiceVideoPlayer;
import com.misaren.caraide.view.video.VideoPlayerController;

import java.util.List;

public class VideoListFragment extends BaseFragment {

    private static final String TAG = LogUtils.createTag("PostListFragment");

    private SwipeRefreshLayout refreshLayout;

    private RecyclerView recyclerView;

    private ImageView topButton;

    /**
     * Page sent with the next request. Retry and refresh reset it to 1, onLoadMore adds one before
     * loading, and a failed load-more takes it back. From the initial 0, a first onLoadMore asks
     * for page 1.
     */
    private int page = 0;

    private StateView stateView;
    /**
     * Read in onCreateView with a default of 1. Here it only decides when setupViews runs and is
     * never sent with a request.
     */
    private int type;
    private boolean isViewCreated;  // 界面是否已创建完成
    private LoadMoreAdapter<WordPressPostVideo> adapter;
    /**
     * A null thumbnail falls back to the first image, or to no cover when there is none. The guid
     * is the page opened.
     */
    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            WordPressPostVideo post = adapter.getItem(position);
            if (post != null) {
                String cover = post.getThumbnail() == null ? (post.getImages().isEmpty() ? null : post.getImages().get(0)) : post.getThumbnail();
                WebViewActivity.start(getActivity(),post.getGuid(),cover, false, true);
            }
        }
    };

    @Override
    protected void onVisible() {
        // Runs the deferred setup once per created view: both flags must be set, and clearing them
        // makes later calls return early. For type 1 the setup already happened in onCreateView,
        // so only the flags are cleared.
        if (!isViewCreated || !visibleToUser) {
            return;
        }
        if (type != 1) {
            setupViews();
        }
        isViewCreated = false;
        visibleToUser = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_post_list, container, false);

        // Bind xml
        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
        topButton = view.findViewById(R.id.iv_top);

        stateView = StateView.inject(view);
        stateView.showLoading();
        // A missing key falls back to type 1, which wires the views immediately below.
        type = getArguments().getInt("Headlines_type", 1);
        // 类型1立即初始化，其他类型在可见时初始化
        if (type == 1) {
            setupViews();
        }
        // Set after any immediate setup, so that onVisible can act only once the views are bound.
        isViewCreated = true;
        return view;
    }

    /**
     * Stores the type under the same key that onCreateView reads back.
     */
    public static VideoListFragment newInstance(@NonNull int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("Headlines_type", type);
        VideoListFragment fragment = new VideoListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Wires every listener and the adapter. The scroll and child-attach listeners are added, not
     * replaced, so this must run once per created view. It sends no request itself, because
     * loadData is reached only through retry, refresh or the adapter's onLoadMore.
     */
    private void setupViews() {
        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(0);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int first = layoutManager.findFirstVisibleItemPosition();
                // When idle the button hides at first == 0 and shows otherwise. When dragging
                // it hides. Other values leave it unchanged.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    if(first == 0){
                        topButton.setVisibility(View.GONE);
                    }else{
                        topButton.setVisibility(View.VISIBLE);
                    }
                }else if(newState == RecyclerView.SCROLL_STATE_DRAGGING){
                    topButton.setVisibility(View.GONE);
                }
            }
        });
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                // Retry restarts at page 1 and re-enables load-more, which an empty page may have
                // disabled, then replaces the list.
                page = 1;
                adapter.setLoadMoreEnabled(true);
                loadData(true);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reset and the request run 500 ms after the refresh gesture, posted on the
                // RecyclerView's queue.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        adapter.setLoadMoreEnabled(true);
                        loadData(true);
                    }
                }, 500);
            }
        });

        adapter = new LoadMoreAdapter<WordPressPostVideo>(itemClickListener) {
            @Override
            public ItemWrapper getItemHolder(int position) {
                WordPressPostVideo post = getItem(position);
                if (post.getVideos().size() != 0){
                    return new ItemWrapper(R.layout.item_post_video, VideoViewHolder.class);
                }else {
                    if (post.getImages().size()!=0){
                        if (post.getImages().size() == 1){
                            return new ItemWrapper(R.layout.item_post_image, ImageViewHolder.class);
                        }else if (post.getImages().size() == 3){
                            return new ItemWrapper(R.layout.item_post_gallery, GalleryViewHolder.class);
                        }else {
                            return new ItemWrapper(R.layout.item_post, TextViewHolder.class);
                        }
                    }else {
                        // With no images, a non-empty thumbnail still selects the image row; a null
                        // thumbnail counts as empty.
                        if (!TextUtils.isEmpty(post.getThumbnail())){
                            return new ItemWrapper(R.layout.item_post_image, ImageViewHolder.class);
                        }else {
                            return new ItemWrapper(R.layout.item_post, TextViewHolder.class);
                        }
                    }

                }
            }

            @Override
            public void onLoadMore() {
                // Advances the page before loading, and the error handler steps it back if the
                // request fails.
                page++;
                loadData(false);
            }
        };

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Rows leaving the window may be recycled, so any player they hold is released.
                // Rows without a player view yield null and are skipped.
                NiceVideoPlayer videoPlayer = view.findViewById(R.id.nice_video_player);
                if (videoPlayer != null) {
                    videoPlayer.release();
                }
            }
        });
    }

    /**
     * refresh=true replaces the items. Otherwise the page goes to the adapter's addAll. The indicator
     * stops on any success.
     */
    private void loadData(final boolean refresh) {
        // Only the page is sent here; the type field plays no part in the request.
        addSubscription(WordPressRepository.getHeadlinesMsgVideo(page)
                .subscribe(new Consumer<List<WordPressPostVideo>>() {
                    @Override
                    public void accept(List<WordPressPostVideo> posts) throws Exception {
                        stateView.showContent();
                        if (refresh) {
                            refreshLayout.setRefreshing(false);
                            adapter.refresh(posts);
                        } else {
                            refreshLayout.setRefreshing(false);
                            // One empty page turns load-more off until a retry or refresh turns it
                            // back on. The empty list is still passed to addAll.
                            if (posts.size() == 0) {
                                adapter.setLoadMoreEnabled(false);
                            }
                            adapter.addAll(posts);

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any failure switches the overlay to retry and reports the error. A
                        // failed refresh stops the indicator, while a failed load-more steps the
                        // page back, for example from 3 to 2, so the next onLoadMore requests 3
                        // again.
                        stateView.showRetry();
                        LogUtils.errorWithThrowable(TAG, throwable);
                        ToastUtils.showError(throwable);
                        if (refresh) {
                            refreshLayout.setRefreshing(false);
                        } else {
                            page--;
                        }
                    }
                }));
    }

    /**
     * 视频
     */
    static class VideoViewHolder extends RecyclerHolder {
        /**
         * Player found in the row layout. The click handler releases it after opening the item,
         * and the fragment's detach listener releases it as well.
         */
        private NiceVideoPlayer videoPlayer;
        private TextView authorView;
        private ImageView shareButton;
        private VideoPlayerController controller;

        public VideoViewHolder(View itemView, final OnItemClickListener listener) {
            super(itemView);
            videoPlayer = itemView.findViewById(R.id.nice_video_player);
            authorView = itemView.findViewById(R.id.tv_author);
            shareButton = itemView.findViewById(R.id.iv_share);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(getAdapterPosition());

                        // Release runs after the listener has opened the item's page.
                        if (videoPlayer != null) {
                            videoPlayer.release();
                        }
                    }
                }
            });

            // One controller per holder, created here and kept for the holder's lifetime.
            // setController only stores it, and bind attaches it to the player.
            controller = new VideoPlayerController(itemView.getContext());
            setController(controller);
        }

        public void setController(VideoPlayerController controller) {
            this.controller = controller;
        }

        @Override
        public void onBindView(Object data) {
            bind((WordPressPostVideo) data);
        }

        /**
         * Plays only the first video URL. getItemHolder picks this row only when the videos list
         * is non-empty, so index 0 exists. The thumbnail goes to the controller as its image.
         */
        public void bind(final WordPressPostVideo video) {
            controller.setImage(video.getThumbnail());
            controller.setTitle(video.getPost_title());
            controller.setData(video);
            videoPlayer.setController(controller);
            videoPlayer.setUp(video.getVideos().get(0), null);
            Context context = itemView.getContext();
            authorView.setText(context.getString(R.string.source_video,video.getSource()));
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item view's context is cast to Activity, so the row must live in an
                    // activity context for the share dialog to open.
                    DialogHelper.showShareDialog((Activity)itemView.getContext(),video.getPost_title(),video.getGuid(),"http://cdn.example/images/icon.png");
                }
            });
        }
    }

    /**
     * 资讯-3图片
     */
    static class GalleryViewHolder extends RecyclerHolder {

        private TextView titleView;
        private ImageView leftImage;
        private ImageView centerImage;
        private ImageView rightImage;
        private TextView timeView;
        private TextView authorView;

        public GalleryViewHolder(View itemView, final OnItemClickListener listener) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            leftImage = itemView.findViewById(R.id.iv_image_left);
            centerImage = itemView.findViewById(R.id.iv_image_center);
            rightImage = itemView.findViewById(R.id.iv_image_right);
            timeView = itemView.findViewById(R.id.tv_time);
            authorView = itemView.findViewById(R.id.tv_author);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The AdTracker event is recorded only when a listener is set, just before
                        // the item opens.
                        AdTracker.trackArticle(MainApp.getInstance());

                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public void onBindView(Object data) {
            bind((WordPressPostVideo) data);
        }

        /**
         * Reads image indices 0 to 2 directly. This holder is chosen only for items with no videos
         * and exactly three images, so those indices exist.
         */
        public void bind(WordPressPostVideo video) {
            Context context = itemView.getContext();
            authorView.setText(context.getString(R.string.source_video, video.getSource()));
            titleView.setText(video.getPost_title());
            timeView.setText(DateUtils.toRelativeTime(video.getPost_date()));
            Glide.with(context).load(video.getImages().get(0)).into(leftImage);
            Glide.with(context).load(video.getImages().get(1)).into(centerImage);
            Glide.with(context).load(video.getImages().get(2)).into(rightImage);
        }
    }

    /**
     * 资讯-1图片
     */
    static class ImageViewHolder extends RecyclerHolder {
        private TextView titleView;
        private ImageView imageView;
        private TextView timeView;
        private TextView authorView;

        public ImageViewHolder(View itemView, final OnItemClickListener listener) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            imageView = itemView.findViewById(R.id.iv_image);
            timeView = itemView.findViewById(R.id.tv_time);
            authorView = itemView.findViewById(R.id.tv_author);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the gallery row, the event is recorded before the listener check, so
                    // it is logged even without a listener.
                    AdTracker.trackArticle(MainApp.getInstance());

                    if (listener != null) {
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public void onBindView(Object data) {
            bind((WordPressPostVideo) data);
        }

        public void bind(WordPressPostVideo video) {
            authorView.setText(itemView.getContext().getString(R.string.source_video, video.getSource()));
            titleView.setText(video.getPost_title());
            timeView.setText(DateUtils.toRelativeTime(video.getPost_date()));
            // A null thumbnail falls back to the first image. This row is chosen either with
            // exactly one image, or with no images and a non-empty thumbnail, so a null thumbnail
            // always comes with a one-entry list.
            Glide.with(itemView.getContext()).load(video.getThumbnail() == null ? video.getImages().get(0) : video.getThumbnail()).into(imageView);
        }
    }

    /**
     * 资讯-全文
     */
    static class TextViewHolder extends RecyclerHolder {
        private TextView titleView;
        private TextView contentView;
        private TextView timeView;

        public TextViewHolder(View itemView, final OnItemClickListener listener) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            contentView = itemView.findViewById(R.id.tv_content);
            timeView = itemView.findViewById(R.id.tv_time);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public void onBindView(Object data) {
            bind((WordPressPostVideo) data);
        }

        /**
         * Title and body come from post_title and post_name, and the time from post_date shown as
         * relative time.
         */
        public void bind(final WordPressPostVideo video) {
            titleView.setText(video.getPost_title());
            contentView.setText(video.getPost_name());
            timeView.setText(DateUtils.toRelativeTime(video.getPost_date()));
        }
    }

    /**
     * Lets holders pass the adapter position of a tapped row back to the fragment's click
     * listener.
     */
    interface OnItemClickListener {
        void onItemClick(int position);
    }
}
