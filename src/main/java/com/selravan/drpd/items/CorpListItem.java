/*
 * Shows one corp row with its name, activity count and avatar. Tapping the row opens
 * CorpInfoActivity, and the button sends a join request. While the request runs, the button shows
 * the pending text and is disabled. It returns to the join text on an error code or a failed
 * request, and shows the applied text on success. The button tag records which item last reset it.
 * A rebind of the same item keeps its pending or applied state, while a holder reused for another
 * item starts again at join.
 */
package com.selravan.drpd.items;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selravan.drpd.R;
import com.selravan.drpd.mine.CorpInfoActivity;
import com.selravan.drpd.util.Constants;
import com.selravan.drpd.util.RequestUtils;
import com.selravan.drpd.util.ToastUtils;
import com.selravan.drpd.views.RecycleItemInterface;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class CorpListItem implements RecycleItemInterface {
    private ContentValues contentValues;
    private Context context;

    public CorpListItem(Context context, ContentValues contentValues) {
        this.context = context;
        this.contentValues = contentValues;
    }

    @Override
    public void handleView(RecyclerView.ViewHolder recyclerViewHolder, int position) {
        final RankCorpView rankCorpView = (RankCorpView) recyclerViewHolder;
        rankCorpView.itemName.setText(contentValues.getAsString("name"));
        // For example an act_num of "5" becomes "已活动5次".
        String desc = "已活动" + contentValues.getAsString("act_num") + "次";
        rankCorpView.itemDesc.setText(desc);
        Glide.with(context).load(contentValues.getAsString("avatar")).apply(Constants.recOptions).into(rankCorpView.itemHead);
        // A holder that showed another row may still show that row's pending or applied button.
        if (rankCorpView.joinBtn.getTag() != this) {
            rankCorpView.joinBtn.setTag(this);
            rankCorpView.joinBtn.setText("加入");
            rankCorpView.joinBtn.setEnabled(true);
        }
        rankCorpView.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen gets the corp id under "corpid" and its name under "title".
                Intent intent = new Intent(context, CorpInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("corpid", contentValues.getAsString("id"));
                bundle.putString("title", contentValues.getAsString("name"));

                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        rankCorpView.joinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // rankCorpView is final so the anonymous listener can reach this holder's button.
                doJoin( contentValues.getAsString("id"),rankCorpView.joinBtn);
            }
        });
    }

    /**
     * The button is disabled before the request goes out, so further taps can't send another one
     * while the request is open. The handler enables it again on an error code or a failure, and
     * leaves it disabled on success.
     */
    private void doJoin(String corpId,final Button btn){
        btn.setText("申请中");
        btn.setEnabled(false);
        RequestUtils.SharedInstance(context).joinCorp(corpId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The response body is decoded with the platform default charset.
                String json = new String(bytes);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // A nonzero errcode means the server refused. Its errmsg is shown and the
                    // button is reset for another try.
                    if (jsonObject.getInt("errcode") != 0){
                        btn.setText("加入");
                        btn.setEnabled(true);
                        ToastUtils.show(context, jsonObject.getString("errmsg"));
                        return;
                    }

                    ToastUtils.show(context, "申请成功");
                    btn.setText("已申请");

                }catch (Exception e){
                    // A body that is not JSON, or that lacks errcode or errmsg, ends here. The
                    // button then keeps whatever text and state it had when the exception was
                    // thrown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // The request failed at the network or HTTP level, so the join button is restored
                // for a retry.
                btn.setText("加入");
                btn.setEnabled(true);
                ToastUtils.show(context, "申请失败");
            }
        });
    }
    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new RankCorpView(view);
    }

    /**
     * Holder whose four fields ButterKnife fills from corp_list_item.
     */
    public class RankCorpView extends RecyclerView.ViewHolder {
        @BindView(R.id.rank_item_head)
        RoundedImageView itemHead;
        @BindView(R.id.rank_item_name)
        TextView itemName;
        @BindView(R.id.join_btn)
        Button joinBtn;
        @BindView(R.id.rank_item_desc)
        TextView itemDesc;
        public RankCorpView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.corp_list_item;
    }
}
