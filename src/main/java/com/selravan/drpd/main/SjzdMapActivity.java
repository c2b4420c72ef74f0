/*
 * Shows practice sites as labelled markers on an AMap 2D map. onCreate centres the camera, wires
 * up the click listeners and calls getData. When the server answers with errcode 0, getData turns
 * the data array into a list of ContentValues. handleData then adds one marker for each entry that
 * has coordinates and records each marker id against its list position. Every activity lifecycle
 * call is passed on to the MapView.
 */
package com.selravan.drpd.main;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selravan.drpd.R;
import com.selravan.drpd.util.JSONParser;
import com.selravan.drpd.util.LoadingDialog;
import com.selravan.drpd.util.RequestUtils;
import com.selravan.drpd.util.ToastUtils;
import com.selravan.drpd.util.ToolsUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 实践阵地
 */
public class SjzdMapActivity extends BaseActivity {

    /**
     * Filled in by ButterKnife.bind further down, so it must be bound before mapView.onCreate
     * runs.
     */
    MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sjzd_map);
        ButterKnife.bind(this);
        // The MapView has to receive onCreate with the saved state before getMap is called. The
        // lifecycle overrides at the end of the class keep passing it the rest of the activity's
        // callbacks.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        LatLng latLng = new LatLng(36.776875, 119.988454);
        // The camera starts at a fixed point at zoom 10, before any markers exist.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10));
        // Created before getData, because handleData writes into this map.
        hashMap = new HashMap<>();
        aMap.getUiSettings().setZoomControlsEnabled(false);

        // A tap on empty map closes the info windows of the markers currently on screen.
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                for (Marker marker : aMap.getMapScreenMarkers()) {
                    marker.hideInfoWindow();
                }
            }
        });

        // Toggles the tapped marker's info window. Returning false leaves the event to the map's
        // default marker handling as well.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker.isInfoWindowShown()) {
                    marker.hideInfoWindow();
                } else {
                    marker.showInfoWindow();
                }
                return false;
            }
        });

        // The dialog has to exist before getData, which shows it straight away.
        progressDialog = new LoadingDialog(this);
        progressDialog.setMessage("加载中");
        getData();
    }

    private AMap aMap;
    private LoadingDialog progressDialog;
    private ArrayList<ContentValues> dataList;
    /**
     * Maps a marker id to that site's index in dataList. Entries without coordinates get no
     * marker, so the indexes can skip. For example, if entry 1 has an empty lat, entry 2's marker
     * still maps to 2.
     */
    private HashMap<String, Integer> hashMap;

    /**
     * Click handler for back_btn, which closes the screen, and map_question, which opens a web
     * page titled 实践阵地.
     */
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                this.finish();
                break;
            case R.id.map_question:
                ToolsUtil.startWebActivity(this, "实践阵地", "http://portal.example/api/activity/news/id/32");
                break;
        }
    }

    private void getData() {
        progressDialog.show();
        RequestUtils.SharedInstance(this).getAllSjzd(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The dialog is dismissed first, so it closes on every path: a server error, a
                // parse exception or success.
                progressDialog.dismiss();
                String result = new String(responseBody);
                try {
                    JSONObject res = new JSONObject(result);
                    int errcode = res.getInt("errcode");
                    // A non-zero errcode shows the server's errmsg and adds no markers.
                    if (errcode != 0) {
                        ToastUtils.show(SjzdMapActivity.this, res.getString("errmsg"));
                        return;
                    }
                    dataList = JSONParser.convertJSONArrayToList(res.getJSONArray("data"));
                    handleData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A network failure only shows a toast; nothing retries the request.
                progressDialog.dismiss();
                ToastUtils.show(SjzdMapActivity.this, "加载失败，请稍后再试");
            }
        });
    }

    /**
     * Walks dataList in order and adds a marker for each entry whose lat and lng are both
     * non-empty. The title and snippet come from name and desc.
     */
    private void handleData() {
        for (int i = 0; i < dataList.size(); i++) {
            ContentValues data = dataList.get(i);
            String lat = data.getAsString("lat");
            String lng = data.getAsString("lng");
            if (!lat.isEmpty() && !lng.isEmpty()) {
                LatLng latLng = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
                MarkerOptions markerOption = new MarkerOptions();
                // The icon is the name label view from getIconView, rendered into a bitmap.
                markerOption.icon(BitmapDescriptorFactory.fromView(getIconView(data.getAsString("name"))))
                        .position(latLng)
                        .title(data.getAsString("name"))
                        .snippet(data.getAsString("desc"))
                        .draggable(false);
                Marker marker = aMap.addMarker(markerOption);
                marker.setDraggable(false);
                hashMap.put(marker.getId(), i);
            }
        }
    }

    /**
     * Inflates map_pos_layout without a parent and puts the site name into pos_name. The result is
     * only used to render a marker icon.
     */
    protected View getIconView(String name) {
        View view = getLayoutInflater().inflate(R.layout.map_pos_layout, null);
        TextView nameView = view.findViewById(R.id.pos_name);
        nameView.setText(name);
        return view;
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The MapView receives resume, pause, save and destroy in step with the activity.
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
