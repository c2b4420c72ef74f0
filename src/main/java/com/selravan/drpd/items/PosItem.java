/*
 * Shows one search Tip as a tappable row and reports taps to an optional item-click listener.
 * handleView writes the tip's name into the holder and attaches a click handler. That handler
 * reads the listener field at tap time, so setListener may be called before or after binding.
 */
package com.selravan.drpd.items;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.services.help.Tip;
import com.selravan.drpd.R;
import com.selravan.drpd.views.RecycleItemInterface;

public class PosItem implements RecycleItemInterface {
    private Tip data;
    private AdapterView.OnItemClickListener listener;

    public PosItem(Tip data) {
        this.data = data;
    }

    /**
     * position is captured at bind time. The listener receives it as both position and id, with
     * null parent and view, so it must not rely on those two arguments. While no listener is set,
     * taps are ignored.
     */
    @Override
    public void handleView(RecyclerView.ViewHolder holder, final int position) {
        PosView posView = (PosView) holder;
        posView.itemName.setText(data.getName());
        posView.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(null, null, position, position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new PosView(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pos_item_layout;
    }

    public class PosView extends RecyclerView.ViewHolder {
        TextView itemName;

        public PosView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public Tip getData() {
        return data;
    }

    public void setListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }
}
