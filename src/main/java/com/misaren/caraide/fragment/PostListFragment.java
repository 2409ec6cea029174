/*
 * Shows a paged, swipe-to-refresh list of posts for one headline type and opens a tapped post in
 * WebViewActivity. newInstance stores the type in the arguments, and onCreateView reads it back:
 * type 1 wires the list at once, while other types are wired by onVisible once the view exists and
 * the fragment is visible. setupViews builds a LoadMoreAdapter whose getItemHolder picks one of
 * four nested holders for each post. The retry, refresh and load-more callbacks all call loadData
 * and share the page counter with it. Rows that hold a video player release it when they detach
 * from the window.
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
import com.misaren.caraide.data.model.wordpress.WordPressPost;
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

public class PostListFragment extends BaseFragment {

    private static final String TAG = LogUtils.createTag("PostListFragment");

    private SwipeRefreshLayout refreshLayout;

    private RecyclerView recyclerView;

    private ImageView topButton;

    /**
     * Page sent with the next request. Retry and refresh reset it to 1, onLoadMore adds one before
     * loading, and a failed load-more takes it back. Starting from 0, a first onLoadMore asks for
     * page 1.
     */
    private int page = 0;

    private StateView stateView;
    /**
     * Headline type read from the arguments in onCreateView, defaulting to 1 when the key is
     * absent. It decides whether setupViews runs there or in onVisible, and it is passed with
     * every repository request.
     */
    private int type;
    private boolean isViewCreated;  // 界面是否已创建完成
    private LoadMoreAdapter<WordPressPost> adapter;
    /**
     * Shared by all four holders through the adapter, and a null item at the position opens
     * nothing. The web page receives the post's cover, or its image when the cover is null.
     */
    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            WordPressPost post = adapter.getItem(position);
            if (post != null) {
                String cover = post.getCover() == null ? post.getImage() : post.getCover();
                WebViewActivity.start(getActivity(),post.getDisplay_url(),cover, false, true);
            }
        }
    };

    @Override
    protected void onVisible() {
        // Runs the deferred setup once per created view. Both the view flag and the inherited
        // visibleToUser must be set, and clearing them afterwards sends later calls back out here.
        // For type 1 the views were already wired in onCreateView, so this call only clears the
        // flags.
        if (!isViewCreated || !visibleToUser) {
            return;
        }
        if (type != 1) {
            setupViews();
        }
        isViewCreated = false;
        visibleToUser = false;
    }

    /**
     * Stores the type in the arguments bundle under the same key that onCreateView reads back.
     */
    public static PostListFragment newInstance(@NonNull int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("Headlines_type", type);
        PostListFragment fragment = new PostListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_post_list, container, false);

        // Bind xml
        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
        topButton = view.findViewById(R.id.iv_top);

        // Puts the overlay in its loading state, which stays shown until loadData's success
        // handler calls showContent or its error handler calls showRetry.
        stateView = StateView.inject(view);
        stateView.showLoading();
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
     * Wires every listener and the adapter. The scroll and child-attach listeners are added rather
     * than replaced, so this must run once per created view: from onCreateView for type 1,
     * otherwise from onVisible. It sends no request itself, because in this class loadData is
     * called only from retry, refresh and the adapter's onLoadMore.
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
                // When idle the button hides when first is 0 and shows otherwise. When dragging
                // it always hides. Any other newState leaves it as it was.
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
                // turned off, then replaces the whole list.
                page = 1;
                adapter.setLoadMoreEnabled(true);
                loadData(true);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reset and the request are posted to run 200 ms later on the RecyclerView's
                // queue instead of inside the refresh callback.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        adapter.setLoadMoreEnabled(true);
                        loadData(true);
                    }
                }, 200);
            }
        });

        adapter = new LoadMoreAdapter<WordPressPost>(itemClickListener) {
            @Override
            public ItemWrapper getItemHolder(int position) {
                WordPressPost post = getItem(position);
                if (post.getType_name() == null) {
                    return new ItemWrapper(R.layout.item_post_video, VideoViewHolder.class);
                } else {
                    if (post.getImage_list().size() != 0) {
                        if (post.getImage_list().size() == 1) {
                            return new ItemWrapper(R.layout.item_post_image, ImageViewHolder.class);
                        } else if (post.getImage_list().size() == 3) {
                            return new ItemWrapper(R.layout.item_post_gallery, GalleryViewHolder.class);
                        } else {
                            return new ItemWrapper(R.layout.item_post, TextViewHolder.class);
                        }
                    } else {
                        // With no image list, a non-empty cover still earns the single-image row; a
                        // null cover counts as empty.
                        if (!TextUtils.isEmpty(post.getCover())) {
                            return new ItemWrapper(R.layout.item_post_image, ImageViewHolder.class);
                        } else {
                            return new ItemWrapper(R.layout.item_post, TextViewHolder.class);
                        }
                    }
                }
            }

            @Override
            public void onLoadMore() {
                // Advances the page before loading. If that page fails, loadData's error handler
                // steps back, so the next load-more asks for the same page again.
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
                // Detached rows can be recycled for other posts, so any player in them is released
                // here. Rows with no player view get null and are skipped.
                NiceVideoPlayer videoPlayer = view.findViewById(R.id.nice_video_player);
                if (videoPlayer != null) {
                    videoPlayer.release();
                }
            }
        });
    }

    /**
     * refresh=true replaces the items. refresh=false passes the page to the adapter's addAll. The
     * refresh indicator is stopped on success either way.
     */
    private void loadData(final boolean refresh) {
        // Requests the current type and page from the repository and hands the resulting
        // subscription to the inherited addSubscription.
        addSubscription(WordPressRepository.getHeadlinesMsg(type, page)
                .subscribe(new Consumer<List<WordPressPost>>() {
                    @Override
                    public void accept(List<WordPressPost> posts) throws Exception {
                        stateView.showContent();
                        if (refresh) {
                            refreshLayout.setRefreshing(false);
                            adapter.refresh(posts);
                        } else {
                            refreshLayout.setRefreshing(false);
                            // One empty page disables load-more until a retry or refresh
                            // re-enables it. The empty list is still handed to addAll.
                            if (posts.size() == 0) {
                                adapter.setLoadMoreEnabled(false);
                            }
                            adapter.addAll(posts);

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any failure, including one during load-more, switches the overlay to
                        // retry and reports the error. A failed refresh only stops the indicator.
                        // A failed load-more steps the page back, for example from 4 to 3, so the
                        // next onLoadMore asks for 4 again.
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
     * Row for posts whose type name is null: a video player driven by a per-holder controller, a
     * source line and a share button.
     */
    static class VideoViewHolder extends RecyclerHolder {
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
                    // Opens the post through the shared listener first, then releases this row's
                    // player.
                    if (listener != null) {
                        listener.onItemClick(getAdapterPosition());

                        if (videoPlayer != null) {
                            videoPlayer.release();
                        }
                    }
                }
            });

            // Each holder owns one controller, created here and kept for the holder's lifetime.
            // setController only stores it, and bind attaches it to the player.
            controller = new VideoPlayerController(itemView.getContext());
            setController(controller);
        }

        public void setController(VideoPlayerController controller) {
            this.controller = controller;
        }

        @Override
        public void onBindView(Object data) {
            bind((WordPressPost) data);
        }

        /**
         * Reuses the holder's controller for every bind, loading it with this post's image, title
         * and data before the player takes it and is set up with the video path.
         */
        public void bind(final WordPressPost post) {
            controller.setImage(post.getImage());
            controller.setTitle(post.getTitle());
            controller.setData(post);
            videoPlayer.setController(controller);
            videoPlayer.setUp(post.getVideo_path(), null);
            Context context = itemView.getContext();
            authorView.setText(context.getString(R.string.source_video,post.getO_source()));
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item view's context is cast to Activity, so this row must live in an
                    // activity context for the share dialog to open.
                    DialogHelper.showShareDialog((Activity)itemView.getContext(),post.getTitle(),post.getDisplay_url(),"http://cdn.example/images/icon.png");
                }
            });
        }
    }

    /**
     * Row for posts with exactly three images. A click records an article event through AdTracker
     * only when a listener is set, then opens the post.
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
                        AdTracker.trackArticle(MainApp.getInstance());

                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public void onBindView(Object data) {
            bind((WordPressPost) data);
        }

        /**
         * Reads image indices 0 to 2 with no checks, relying on getItemHolder choosing this holder
         * only when the list has exactly three entries.
         */
        public void bind(WordPressPost post) {
            Context context = itemView.getContext();
            authorView.setText(context.getString(R.string.source_video, post.getSource()));
            titleView.setText(post.getTitle());
            timeView.setText(DateUtils.toRelativeTime(post.getCreate_time()));
            Glide.with(context).load(post.getImage_list().get(0)).into(leftImage);
            Glide.with(context).load(post.getImage_list().get(1)).into(centerImage);
            Glide.with(context).load(post.getImage_list().get(2)).into(rightImage);
        }
    }

    /**
     * Single-image row, chosen for a one-entry image list or, when the list is empty, for a
     * non-empty cover. Unlike the gallery row, the AdTracker call runs before the listener check.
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
                    AdTracker.trackArticle(MainApp.getInstance());

                    if (listener != null) {
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public void onBindView(Object data) {
            bind((WordPressPost) data);
        }

        public void bind(WordPressPost post) {
            authorView.setText(itemView.getContext().getString(R.string.source_video, post.getSource()));
            titleView.setText(post.getTitle());
            timeView.setText(DateUtils.toRelativeTime(post.getCreate_time()));
            // Loads the cover, not an image-list entry, whichever of the two conditions chose this
            // row.
            Glide.with(itemView.getContext()).load(post.getCover()).into(imageView);
        }
    }

    /**
     * Plain row with title, content and relative time and no image. It is used when no other
     * layout fits.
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
            bind((WordPressPost) data);
        }

        public void bind(final WordPressPost post) {
            titleView.setText(post.getTitle());
            contentView.setText(post.getContent());
            timeView.setText(DateUtils.toRelativeTime(post.getCreate_time()));
        }
    }

    /**
     * Lets holders pass the adapter position of a tapped row back to the fragment.
     */
    interface OnItemClickListener {
        void onItemClick(int position);
    }
}
