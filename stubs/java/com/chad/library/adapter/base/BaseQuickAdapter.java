// Stand-in for BRVAH's BaseQuickAdapter (the fork this app used, with a second "trans" layout id):
// rows are inflated from a layout and filled by convert; with a load-more listener and some data,
// one footer row follows the data and asks for the next page when it comes into view; rows can fade
// or slide in when they first show.
package com.chad.library.adapter.base;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    static final int LOADING_VIEW = 0x00000222;

    private static final int ALPHAIN = 1, SCALEIN = 2, SLIDEIN_BOTTOM = 3, SLIDEIN_LEFT = 4, SLIDEIN_RIGHT = 5;
    private static final int STATUS_DEFAULT = 1, STATUS_LOADING = 2, STATUS_FAIL = 3, STATUS_END = 4;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    protected Context mContext;
    protected int mLayoutResId;
    protected int mTransLayoutResId;
    protected List<T> mData;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private RequestLoadMoreListener mLoadMoreListener;
    private int mLoadStatus = STATUS_DEFAULT;

    private boolean mOpenAnimationEnable;
    private boolean mFirstOnly = true;
    private int mAnimationType = ALPHAIN;
    private int mLastPosition = -1;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this(layoutResId, 0, data);
    }

    public BaseQuickAdapter(int layoutResId, int transLayoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mTransLayoutResId = transLayoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    /** The layout a data row of this view type is inflated from. */
    int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mContext == null) {
            mContext = parent.getContext();
        }
        if (viewType == LOADING_VIEW) {
            return (K) new BaseViewHolder(createLoadMoreView(parent));
        }
        return (K) new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() == LOADING_VIEW) {
            bindLoadMoreView(holder);
        } else {
            convert(holder, mData.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mData.size() + (hasLoadMoreView() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position >= mData.size() && hasLoadMoreView() ? LOADING_VIEW : 0;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public List<T> getData() {
        return mData;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLoadStatus = STATUS_DEFAULT;
        mLastPosition = -1;
        notifyDataSetChanged();
    }

    public void addData(List<T> newData) {
        int countBefore = getItemCount();
        int start = mData.size();
        mData.addAll(newData);
        if (getItemCount() == countBefore + newData.size()) {
            notifyItemRangeInserted(start, newData.size());
        } else {
            notifyDataSetChanged();
        }
    }

    public void remove(int position) {
        int countBefore = getItemCount();
        mData.remove(position);
        if (getItemCount() == countBefore - 1) {
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, mData.size() - position);
        } else {
            notifyDataSetChanged();
        }
    }

    // ---- load more ----

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mLoadStatus = STATUS_DEFAULT;
        notifyDataSetChanged();
    }

    private boolean hasLoadMoreView() {
        return mLoadMoreListener != null && !mData.isEmpty();
    }

    public boolean isLoading() {
        return mLoadStatus == STATUS_LOADING;
    }

    public void loadMoreComplete() {
        setLoadStatus(STATUS_DEFAULT);
    }

    public void loadMoreEnd() {
        setLoadStatus(STATUS_END);
    }

    public void loadMoreFail() {
        setLoadStatus(STATUS_FAIL);
    }

    private void setLoadStatus(int status) {
        mLoadStatus = status;
        if (hasLoadMoreView()) {
            notifyItemChanged(mData.size());
        }
    }

    /**
     * The footer in this stub is a plain line of text for the loading, failed and end states. The
     * library inflates a load-more layout with a progress bar.
     */
    private View createLoadMoreView(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = (int) (14 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        view.setTextColor(0xff999999);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLoadStatus == STATUS_FAIL) {
                    mLoadStatus = STATUS_DEFAULT;
                    notifyItemChanged(mData.size());
                }
            }
        });
        return view;
    }

    private void bindLoadMoreView(K holder) {
        if (mLoadStatus == STATUS_DEFAULT) {
            mLoadStatus = STATUS_LOADING;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mLoadMoreListener != null && mLoadStatus == STATUS_LOADING) {
                        mLoadMoreListener.onLoadMoreRequested();
                    }
                }
            });
        }
        TextView view = (TextView) holder.itemView;
        view.setText(mLoadStatus == STATUS_FAIL ? "加载失败，点击重试" : mLoadStatus == STATUS_END ? "没有更多数据" : "正在加载...");
    }

    // ---- row animations ----

    public void openLoadAnimation() {
        mOpenAnimationEnable = true;
    }

    public void openLoadAnimation(int animationType) {
        mOpenAnimationEnable = true;
        mAnimationType = animationType;
    }

    public void closeLoadAnimation() {
        mOpenAnimationEnable = false;
    }

    public boolean getOpenAnimationEnable() {
        return mOpenAnimationEnable;
    }

    public void isFirstOnly(boolean firstOnly) {
        mFirstOnly = firstOnly;
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.getItemViewType() == LOADING_VIEW || !mOpenAnimationEnable) {
            return;
        }
        int position = holder.getLayoutPosition();
        if (!mFirstOnly || position > mLastPosition) {
            mLastPosition = Math.max(mLastPosition, position);
            View view = holder.itemView;
            Animator[] animators;
            switch (mAnimationType) {
                case SCALEIN:
                    animators = new Animator[]{ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1f),
                            ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1f)};
                    break;
                case SLIDEIN_BOTTOM:
                    animators = new Animator[]{ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight(), 0)};
                    break;
                case SLIDEIN_LEFT:
                    animators = new Animator[]{ObjectAnimator.ofFloat(view, "translationX", -view.getRootView().getWidth(), 0)};
                    break;
                case SLIDEIN_RIGHT:
                    animators = new Animator[]{ObjectAnimator.ofFloat(view, "translationX", view.getRootView().getWidth(), 0)};
                    break;
                default:
                    animators = new Animator[]{ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)};
                    break;
            }
            for (Animator animator : animators) {
                animator.setDuration(300).setInterpolator(new LinearInterpolator());
                animator.start();
            }
        }
    }

    /** In a grid the load-more footer spans the whole row. */
    @Override
    public void onAttachedToRecyclerView(com.android.internal.widget.RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof com.android.internal.widget.GridLayoutManager) {
            final com.android.internal.widget.GridLayoutManager grid =
                    (com.android.internal.widget.GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new com.android.internal.widget.GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == LOADING_VIEW ? grid.getSpanCount() : 1;
                }
            });
        }
    }
}
