// Stand-in for nukc StateView (com.github.nukc.stateview:library), which is not served here.
// A view laid over content that shows a loading, empty or retry view made in code (or a layout
// set with set*Resource) and disappears for the content state.
package com.github.nukc.stateview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's StateView, which is a zero-sized View that adds the inflated state layouts
 * to its own parent, this stub is a FrameLayout that holds the state views itself and covers the
 * content.
 */
public class StateView extends FrameLayout {

    public interface OnRetryClickListener {
        void onRetryClick();
    }

    private int loadingResource;
    private int emptyResource;
    private int retryResource;
    private View loadingView;
    private View emptyView;
    private View retryView;
    private OnRetryClickListener retryClickListener;

    /** Views hidden while a state shows, where the parent cannot lay this view over them. */
    private final List<View> replacedViews = new ArrayList<>();
    private final List<Integer> replacedVisibility = new ArrayList<>();

    public StateView(Context context) {
        this(context, null);
    }

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        // Touches on a shown state do not fall through to the content below.
        setClickable(true);
        setVisibility(GONE);
    }

    /**
     * Lays a StateView over the activity's content. With hasActionBar the top edge is kept clear
     * by one action-bar height, so a toolbar at the top of the content stays usable.
     */
    public static StateView inject(Activity activity, boolean hasActionBar) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        StateView stateView = new StateView(activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (hasActionBar) {
            TypedArray ta = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
            lp.topMargin = ta.getDimensionPixelSize(0, 0);
            ta.recycle();
        }
        content.addView(stateView, lp);
        return stateView;
    }

    /**
     * A ViewGroup gets the StateView as its child; any other view is covered where it stands in
     * its parent.
     */
    public static StateView inject(View view) {
        if (view instanceof ViewGroup) {
            return inject((ViewGroup) view);
        }
        return cover(view);
    }

    public static StateView inject(ViewGroup parent) {
        if (canOverlay(parent)) {
            StateView stateView = new StateView(parent.getContext());
            parent.addView(stateView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return stateView;
        }
        if (parent.getParent() instanceof ViewGroup) {
            return cover(parent);
        }
        // A detached root that lays children one after another: the state takes the place of all
        // the other children while it shows.
        StateView stateView = new StateView(parent.getContext());
        for (int i = 0; i < parent.getChildCount(); i++) {
            stateView.replacedViews.add(parent.getChildAt(i));
        }
        parent.addView(stateView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return stateView;
    }

    private static boolean canOverlay(ViewGroup group) {
        return group instanceof FrameLayout || group instanceof RelativeLayout
                || group instanceof CoordinatorLayout;
    }

    /** Puts a StateView right after target, in target's place and size. */
    private static StateView cover(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        StateView stateView = new StateView(target.getContext());
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        if (lp instanceof RelativeLayout.LayoutParams) {
            lp = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) lp);
        } else if (lp instanceof FrameLayout.LayoutParams) {
            lp = new FrameLayout.LayoutParams((FrameLayout.LayoutParams) lp);
        } else if (lp instanceof MarginLayoutParams) {
            lp = new MarginLayoutParams((MarginLayoutParams) lp);
        } else if (lp != null) {
            lp = new ViewGroup.LayoutParams(lp);
        } else {
            lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        if (!canOverlay(parent)) {
            stateView.replacedViews.add(target);
        }
        parent.addView(stateView, parent.indexOfChild(target) + 1, lp);
        return stateView;
    }

    public void setOnRetryClickListener(OnRetryClickListener listener) {
        retryClickListener = listener;
    }

    public void setLoadingResource(@LayoutRes int loadingResource) {
        this.loadingResource = loadingResource;
        loadingView = drop(loadingView);
    }

    public void setEmptyResource(@LayoutRes int emptyResource) {
        this.emptyResource = emptyResource;
        emptyView = drop(emptyView);
    }

    public void setRetryResource(@LayoutRes int retryResource) {
        this.retryResource = retryResource;
        retryView = drop(retryView);
    }

    public void showContent() {
        setVisibility(GONE);
        for (int i = 0; i < replacedViews.size() && i < replacedVisibility.size(); i++) {
            replacedViews.get(i).setVisibility(replacedVisibility.get(i));
        }
        replacedVisibility.clear();
    }

    public View showLoading() {
        if (loadingView == null) {
            loadingView = loadingResource != 0 ? inflate(loadingResource) : makeLoadingView();
        }
        return show(loadingView);
    }

    public View showEmpty() {
        if (emptyView == null) {
            emptyView = emptyResource != 0 ? inflate(emptyResource) : makeText("暂无数据");
        }
        return show(emptyView);
    }

    public View showRetry() {
        if (retryView == null) {
            retryView = retryResource != 0 ? inflate(retryResource) : makeText("加载失败，点击重试");
            retryView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (retryClickListener != null) {
                        retryClickListener.onRetryClick();
                    }
                }
            });
        }
        return show(retryView);
    }

    private View show(View stateChild) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == stateChild ? VISIBLE : GONE);
        }
        if (stateChild.getParent() == null) {
            addView(stateChild);
        }
        stateChild.setVisibility(VISIBLE);
        if (replacedVisibility.isEmpty()) {
            for (View view : replacedViews) {
                replacedVisibility.add(view.getVisibility());
                view.setVisibility(GONE);
            }
        }
        setVisibility(VISIBLE);
        bringToFront();
        return stateChild;
    }

    private View drop(View view) {
        if (view != null) {
            removeView(view);
        }
        return null;
    }

    private View inflate(int layout) {
        View view = LayoutInflater.from(getContext()).inflate(layout, this, false);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    private View makeLoadingView() {
        FrameLayout frame = new FrameLayout(getContext());
        frame.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ProgressBar bar = new ProgressBar(getContext());
        frame.addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return frame;
    }

    private View makeText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.DKGRAY);
        view.setTextSize(15);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }
}
