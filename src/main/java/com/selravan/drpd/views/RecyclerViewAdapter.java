/*
 * A RecyclerView adapter where each list element supplies its own layout, holder and binding
 * through RecycleItemInterface. Every position gets its own view type, offset by baseCount. When
 * isNeedLoadMore is set, a footer row with type TypeFooter follows the data.
 */
package com.selravan.drpd.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selravan.drpd.R;

import java.util.ArrayList;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private boolean isNeedLoadMore = false;

    //加载更多的View类型
    private int TypeFooter = 1000000;
    /**
     * Applied to each footer holder when it is created. It starts at 1, the loading state.
     */
    private int loadState = 1;

    public boolean isNeedLoadMore() {
        return isNeedLoadMore;
    }

    public void setNeedLoadMore(boolean isNeedLoadMore) {
        this.isNeedLoadMore = isNeedLoadMore;
    }

    private int baseCount = 0;
    // One past the highest item view type handed out so far.
    private int typeEnd = 0;
    /**
     * The most recent footer holder, kept so that updateLoadState can change it while it is on
     * screen.
     */
    private LoadMoreViewHolder loadMoreViewHolder;
    private ArrayList<RecycleItemInterface> dataList;

    public RecyclerViewAdapter(Context context, ArrayList<RecycleItemInterface> data) {
        this.context = context;
        dataList = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TypeFooter) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.load_more, parent, false);
            loadMoreViewHolder = new LoadMoreViewHolder(view);
            loadMoreViewHolder.updateState(loadState);
            return loadMoreViewHolder;
        } else {
            // Subtracting baseCount maps the type back to the list position that getItemViewType
            // encoded.
            RecycleItemInterface item = dataList.get(viewType - baseCount);

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(item.getLayoutId(), parent, false);
            return item.getViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the data can only be the footer, since getItemCount adds one row at most.
        if (position >= dataList.size()) {
            return TypeFooter;
        } else {
            // For example, 3 items with baseCount 0 give types 0, 1 and 2, and typeEnd becomes 3.
            // After notifyDataChanged the types are 3, 4 and 5, and type 4 maps back to
            // dataList.get(1).
            typeEnd = Math.max(typeEnd, position + baseCount + 1);
            return position + baseCount;
        }
    }

    public void updateLoadState(int newState) {
        loadState = newState;
        if (loadMoreViewHolder != null) {
            loadMoreViewHolder.updateState(loadState);
        }
    }

    // Shifts the item view types so existing holders are recreated
    public void notifyDataChanged() {
        // New types start past every type handed out so far, so none of the old types match any
        // new type, even when the list has shrunk.
        baseCount = typeEnd;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer's content comes from updateState, not from binding.
        if (holder instanceof LoadMoreViewHolder) return;
        else {
            if (position < dataList.size()) {
                RecycleItemInterface item = dataList.get(position);
                item.handleView(holder, position);
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size() + (isNeedLoadMore ? 1 : 0);
    }
}
