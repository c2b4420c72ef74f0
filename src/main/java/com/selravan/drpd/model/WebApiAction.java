/*
 * Handlers that start native screens on behalf of the JS bridge. Opendetail opens CorpInfoActivity
 * for an organization id, and login opens BindActivity expecting a result.
 */
package com.selravan.drpd.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selravan.drpd.common.BindActivity;
import com.selravan.drpd.mine.CorpInfoActivity;
import com.selravan.drpd.util.JsBridgeUtil;

import org.json.JSONObject;

public class WebApiAction {
    protected String TAG = "WebApiAction";

    public void Opendetail(Context context, JSONObject json_data, final JsBridgeUtil.JsCallBack jsCallBack){

        // A missing id makes getString throw, which is caught below, so absent and empty ids both
        // leave nothing opened.
        try{
            String corpid = json_data.getString("id");
            if(corpid==null || corpid.isEmpty()){
                return;
            }

            Intent it = new Intent(context, CorpInfoActivity.class);

            Bundle bundle = new Bundle();
            bundle.putString("corpid",corpid);
            bundle.putString("title","组织详情");
            it.putExtras(bundle);

            context.startActivity(it);
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    public void login(Context context, JSONObject json_data, final JsBridgeUtil.JsCallBack jsCallBack){

        try{
            // The cast below needs an Activity context; any other context throws
            // ClassCastException, which is only printed. Request code 1 is what the calling
            // activity's onActivityResult receives.
            Intent it = new Intent(context,BindActivity.class);

            ((Activity)context).startActivityForResult(it,1);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
