/*
 * Lets the user pick a map location and returns it to the caller. The map opens on coordinates
 * from the intent, from stored values or from fixed fallbacks. Typing in the search box sends an
 * asynchronous place-tip query whose results fill the list, and tapping a tip moves the map there.
 * The done button reports the camera's current centre as the result. The MapView receives the
 * activity's lifecycle calls, which it needs to create, pause, save and release its map.
 */
package com.selravan.drpd.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.selravan.drpd.R;
import com.selravan.drpd.items.PosItem;
import com.selravan.drpd.main.BaseActivity;
import com.selravan.drpd.util.SPHelper;
import com.selravan.drpd.util.ToastUtils;
import com.selravan.drpd.util.ToolsUtil;
import com.selravan.drpd.views.RecycleItemInterface;
import com.selravan.drpd.views.RecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectPosActivity extends BaseActivity implements TextWatcher, Inputtips.InputtipsListener,AdapterView.OnItemClickListener {
    MapView mapView;
    EditText inputEdit;
    RecyclerView rlv;

    TextView headerTitle;
    ImageView rightIcon;
    LinearLayout headerRightLayout;

    //地图控件
    private AMap aMap;
    private RecyclerViewAdapter itemAdapter;
    private ArrayList<RecycleItemInterface> itemList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pos);
        // Must run before any view field is used, since the binding assigns them.
        ButterKnife.bind(this);

        headerTitle.setText("选择地址");
        headerRightLayout.setVisibility(View.VISIBLE);
        rightIcon.setImageResource(R.mipmap.done_icon);
        initActivity(savedInstanceState);
    }

    private void initActivity(Bundle savedInstanceState){
        //接收传递过来的中心点经纬度
        double centerLat = getIntent().getDoubleExtra("lat",0);
        double centerLng = getIntent().getDoubleExtra("lng",0);

        if(centerLat<=0) {
            String strLat = SPHelper.getSpStringValue(this, "HomeActivity", "lat");
            if (strLat.isEmpty()) {
                centerLat = 36.776875;
            } else {
                centerLat = Double.parseDouble(strLat);
            }
        }
        if(centerLng<=0){
            String strLng = SPHelper.getSpStringValue(this, "HomeActivity", "lng");
            if (strLng.isEmpty()) {
                centerLng = 119.988454;
            } else {
                centerLng = Double.parseDouble(strLng);
            }
        }

        // The MapView gets onCreate before getMap is used to move the camera.
        this.mapView.onCreate(savedInstanceState);
        this.aMap = this.mapView.getMap();
        LatLng myLocal = new LatLng(centerLat, centerLng);
        // Opens at zoom 14; choosing a tip later zooms in to 16.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myLocal,   14));
        aMap.getUiSettings().setZoomControlsEnabled(false);                   //不显示放大功能

        inputEdit.addTextChangedListener(this);

        //开启列表
        this.rlv.setLayoutManager(new LinearLayoutManager(this));
        this.rlv.setNestedScrollingEnabled(false);
        this.rlv.setHasFixedSize(true);
        this.itemList = new  ArrayList<RecycleItemInterface>();
        this.itemAdapter = new RecyclerViewAdapter(this,itemList);
        this.itemAdapter.setNeedLoadMore(false);
        this.rlv.setAdapter(itemAdapter);
    }

    /**
     * Handles the back, done and clear-input taps wired by the view binding, dispatching on the
     * view id.
     */
    public  void btnClick(View v){
        switch (v.getId()){
            case R.id.back_btn:
                finish();
                break;
            case R.id.header_right_layout:
                Intent i = new Intent();

                // Returns where the map is centred right now, so a tapped tip counts only through
                // the camera move in onItemClick, and a manual pan after it wins. Example: after
                // tapping a tip and touching nothing else, its point comes back as lat and lng.
                CameraPosition cp =aMap.getCameraPosition();
                LatLng latLng =cp.target;
                i.putExtra("lat",latLng.latitude);
                i.putExtra("lng",latLng.longitude);

                setResult(RESULT_OK,i);
                finish();
                break;
            case R.id.input_clear:
                // Clearing the text triggers onTextChanged with an empty keyword, which hides the
                // list.
                inputEdit.setText("");
                break;
        }
    }
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Trims before testing, so input of only spaces hides the list and sends no query. Each
        // non-empty change sends a new query, and its results come back in onGetInputtips.
        String keyword = charSequence.toString().trim();
        if(keyword.isEmpty()){
            rlv.setVisibility(View.GONE);
        }else {
            // Limits tips to the city named in the query.
            InputtipsQuery inputtipsQuery = new InputtipsQuery(keyword, "青岛");
            inputtipsQuery.setCityLimit(true);
            Inputtips inputTips = new Inputtips(this, inputtipsQuery);
            inputTips.setInputtipsListener(this);
            inputTips.requestInputtipsAsyn();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Checks the untrimmed text, so it only repeats the hide for a truly empty box.
        String keyword = inputEdit.getText().toString();

        if(keyword.isEmpty()){
            rlv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.rlv.setVisibility(View.GONE);
        // The position indexes itemList directly, so the list must match what the adapter shows.
        PosItem item = (PosItem)this.itemList.get(position);
        Tip tip = item.getData();
        ToolsUtil.hideSoftInput(this);
        // Tips without a point leave the camera where it is; the list is hidden and the keyboard
        // closed either way.
        if(tip!=null && tip.getPoint() != null){
            LatLng latLng = new LatLng(tip.getPoint().getLatitude(),tip.getPoint().getLongitude());
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,   16));
        }
    }

    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        // Any code but success is shown to the user as a toast.
        if(rCode==AMapException.CODE_AMAP_SUCCESS){
            itemList.clear();

            for (Tip tip:tipList){
                // Tips with no coordinates are dropped, so the list can be shorter than tipList.
                // When none are kept the list is still shown, just empty.
                if(tip.getPoint() != null) {
                    PosItem item = new PosItem(tip);
                    item.setListener(this);
                    itemList.add(item);
                }
            }
            this.rlv.setVisibility(View.VISIBLE);
            // The new adapter wraps the same itemList, which onItemClick indexes by position.
            itemAdapter = new RecyclerViewAdapter(this,itemList);

            this.rlv.setAdapter(itemAdapter);
        }else{
            ToastUtils.show(getApplicationContext(), rCode);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView store its own state in the same bundle that initActivity later passes
        // back to mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
