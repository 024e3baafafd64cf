package com.brirera.acsqzc.samoneasyrecyclerview.samonadapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 列表适配器基类：数据列表 + 头部（addHeader）+ 底部"加载更多/没有更多"。
 * <p>
 * 位置顺序：头部、数据、底部（只有当前状态有对应的视图时才占一项）。
 * getViewType 和 OnItemClickListener 里的 position 都是数据列表里的位置，不算头部。
 * <p>
 * 底部状态：
 * <ul>
 * <li>NONE：不显示（刚创建或 removeAll 之后）</li>
 * <li>MORE：显示 setMore 的视图，视图被绑定（滑到底部）时回调 onLoadMore，直到下一次状态变化前只回调一次</li>
 * <li>NOMORE：显示 setNoMore 的视图（stopMore 之后）</li>
 * <li>PAUSE：不显示也不回调（pauseMore 之后），有新数据 addAll 时回到 MORE</li>
 * </ul>
 * addAll 非空数据回到 MORE，addAll 空数据视为到底，进入 NOMORE。
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class SamonRecyclerArrayAdapter<T> extends RecyclerView.Adapter<SamonBaseViewHolder> {

    private static final int STATE_NONE = 0;
    private static final int STATE_MORE = 1;
    private static final int STATE_NOMORE = 2;
    private static final int STATE_PAUSE = 3;

    /** 头部的 viewType 是 TYPE_HEADER + 头部下标，底部是 TYPE_FOOTER，避开子类常用的小整数 */
    private static final int TYPE_HEADER = -1000000;
    // Header types run upward from -1000000 and stay clear of the footer type while there are
    // fewer than 1000000 headers. Subclass types must avoid both ranges.
    private static final int TYPE_FOOTER = -2000000;

    private final Context mContext;
    private final List<T> mObjects = new ArrayList<>();
    private final List<ItemView> mHeaders = new ArrayList<>();

    private View mMoreView;
    private View mNoMoreView;
    private OnLoadMoreListener mMoreListener;
    private OnItemClickListener mItemClickListener;
    private int mState = STATE_NONE;
    /** 已经回调过 onLoadMore，等待结果（addAll / stopMore / pauseMore / removeAll）中 */
    private boolean mLoading;

    // Main looper, so onLoadMore always runs on the main thread, after the layout pass that bound
    // the footer.
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** 绑定发生在 RecyclerView 布局过程中，回调推迟到布局之后，调用方可以在回调里安全地 pauseMore 等 */
    private final Runnable mLoadMoreRunnable = new Runnable() {
        @Override
        public void run() {
            // Checked again at run time. An addAll, stopMore, pauseMore or removeAll between post
            // and run clears mLoading and drops this call.
            if (mState == STATE_MORE && mLoading && mMoreListener != null) {
                mMoreListener.onLoadMore();
            }
        }
    };

    public SamonRecyclerArrayAdapter(Context context) {
        mContext = context;
    }

    /**
     * 子类创建数据项的 ViewHolder
     */
    public abstract SamonBaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * 数据项的类型，position 为数据位置（不含头部），默认 0
     */
    public int getViewType(int position) {
        return 0;
    }

    // ---------------- 数据 ----------------

    /**
     * 追加数据；非空时底部回到"加载更多"，空集合视为没有更多
     */
    public void addAll(Collection<? extends T> collection) {
        // Read before the state changes, because notifyFooter compares the old footer with the new
        // one.
        boolean hadFooter = footerView() != null;
        int count = collection == null ? 0 : collection.size();
        if (count > 0) {
            // New items go after the headers and existing data. For example, with 2 headers and 10
            // items they are inserted from position 12, and the footer moves down behind them.
            int start = mHeaders.size() + mObjects.size();
            mObjects.addAll(collection);
            notifyItemRangeInserted(start, count);
        }
        // A null collection counts as empty and also ends in NOMORE.
        mState = count > 0 ? STATE_MORE : STATE_NOMORE;
        mLoading = false;
        notifyFooter(hadFooter);
    }

    /**
     * 清空数据，底部也不再显示
     */
    public void removeAll() {
        mObjects.clear();
        mState = STATE_NONE;
        mLoading = false;
        // Headers are kept. A full refresh is used because items and footer vanish together.
        notifyDataSetChanged();
    }

    /**
     * 当前全部数据（副本）
     */
    public List<T> getAllData() {
        return new ArrayList<>(mObjects);
    }

    /**
     * 数据条数（不含头部、底部）
     */
    public int getCount() {
        return mObjects.size();
    }

    // ---------------- 头部 ----------------

    public void addHeader(ItemView header) {
        if (header == null) {
            return;
        }
        mHeaders.add(header);
        // The new header goes after earlier headers and ahead of all data.
        notifyItemInserted(mHeaders.size() - 1);
    }

    // ---------------- 底部（加载更多） ----------------

    /**
     * 设置"加载更多"视图和回调；已经有数据时马上进入加载更多状态
     */
    public void setMore(@LayoutRes int res, OnLoadMoreListener listener) {
        boolean hadFooter = footerView() != null;
        mMoreView = inflateFooter(res);
        mMoreListener = listener;
        // Only from NONE. A paused or finished list is not revived just by swapping the view.
        if (mState == STATE_NONE && getCount() > 0) {
            mState = STATE_MORE;
            mLoading = false;
        }
        notifyFooter(hadFooter);
    }

    public void setNoMore(@LayoutRes int res) {
        // The inflated view is reused for every later footer binding.
        setNoMore(inflateFooter(res));
    }

    public void setNoMore(View view) {
        boolean hadFooter = footerView() != null;
        mNoMoreView = view;
        notifyFooter(hadFooter);
    }

    /**
     * 没有更多了：显示"没有更多"视图，不再回调 onLoadMore
     */
    public void stopMore() {
        changeState(STATE_NOMORE);
    }

    /**
     * 暂停加载更多：不显示底部，也不再回调，直到 addAll 新数据
     */
    public void pauseMore() {
        changeState(STATE_PAUSE);
    }

    // ---------------- 点击 ----------------

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    // ---------------- RecyclerView.Adapter ----------------

    @Override
    public int getItemCount() {
        // The footer takes a row only when the current state has a view. For example, MORE without
        // setMore adds no row.
        return mHeaders.size() + mObjects.size() + (footerView() != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int headerCount = mHeaders.size();
        if (position < headerCount) {
            // Header 0 gets -1000000 and header 1 gets -999999. This lets onCreateViewHolder find
            // the header again from its type.
            return TYPE_HEADER + position;
        }
        if (position < headerCount + mObjects.size()) {
            return getViewType(position - headerCount);
        }
        return TYPE_FOOTER;
    }

    @Override
    public SamonBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer holder is an empty frame. The real view is swapped in at bind time, so one
        // holder serves both MORE and NOMORE.
        if (viewType == TYPE_FOOTER) {
            FrameLayout container = new FrameLayout(parent.getContext());
            container.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new SamonBaseViewHolder(container);
        }
        int headerIndex = viewType - TYPE_HEADER;
        if (headerIndex >= 0 && headerIndex < mHeaders.size()) {
            View view = mHeaders.get(headerIndex).onCreateView(parent);
            if (view.getLayoutParams() == null) {
                // 头部占满一行
                view.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new SamonBaseViewHolder(view);
        }
        return OnCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final SamonBaseViewHolder holder, int position) {
        int headerCount = mHeaders.size();
        if (position < headerCount) {
            mHeaders.get(position).onBindView(holder.itemView);
            return;
        }
        int dataPosition = position - headerCount;
        if (dataPosition >= mObjects.size()) {
            bindFooter((ViewGroup) holder.itemView);
            return;
        }
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, because the bind-time position goes
                    // stale after inserts above. NO_POSITION means the item is being removed.
                    int adapterPosition = holder.getBindingAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION || mItemClickListener == null) {
                        return;
                    }
                    // Convert to a data position. Header rows and the footer row are not reported.
                    int clicked = adapterPosition - mHeaders.size();
                    if (clicked >= 0 && clicked < mObjects.size()) {
                        mItemClickListener.onItemClick(clicked);
                    }
                }
            });
        }
        holder.setData(mObjects.get(dataPosition));
    }

    // ---------------- 内部 ----------------

    /** 当前状态要显示的底部视图，没有则为 null（底部不占位置） */
    private View footerView() {
        if (mState == STATE_MORE) {
            return mMoreView;
        }
        if (mState == STATE_NOMORE) {
            return mNoMoreView;
        }
        return null;
    }

    private void changeState(int state) {
        boolean hadFooter = footerView() != null;
        mState = state;
        mLoading = false;
        notifyFooter(hadFooter);
    }

    /** 底部之前是否存在 -> 现在是否存在，发出对应的通知 */
    private void notifyFooter(boolean hadFooter) {
        boolean hasFooter = footerView() != null;
        // The footer always sits right after the data. For example, 1 header and 5 items put it at
        // position 6.
        int position = mHeaders.size() + mObjects.size();
        // A switch such as MORE to NOMORE is sent as a change, so the same row rebinds and
        // bindFooter swaps in the other view.
        if (hadFooter && hasFooter) {
            notifyItemChanged(position);
        } else if (hadFooter) {
            notifyItemRemoved(position);
        } else if (hasFooter) {
            notifyItemInserted(position);
        }
    }

    private void bindFooter(ViewGroup container) {
        View view = footerView();
        // A footer view can have only one parent. It is detached from any old container before
        // being moved, or addView would throw.
        if (view != null && view.getParent() != container) {
            container.removeAllViews();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
        } else if (view == null) {
            container.removeAllViews();
        }
        // 加载更多视图出现：回调一次，等结果回来前不重复回调
        if (mState == STATE_MORE && mMoreListener != null && !mLoading) {
            mLoading = true;
            // A post left over from before a reset (removeAll followed by a quick rebind) would
            // otherwise fire onLoadMore twice.
            mHandler.removeCallbacks(mLoadMoreRunnable);
            mHandler.post(mLoadMoreRunnable);
        }
    }

    /** 加载底部布局，借一个 FrameLayout 生成布局参数但不添加进去 */
    private View inflateFooter(@LayoutRes int res) {
        // Without a parent the layout's root width and height attributes would be dropped. The
        // view stays unattached until bindFooter.
        return LayoutInflater.from(mContext).inflate(res, new FrameLayout(mContext), false);
    }

    /**
     * 头部
     */
    public interface ItemView {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    /**
     * 加载更多回调
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * 数据项点击回调，position 为数据位置（不含头部）
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
