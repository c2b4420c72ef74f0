/*
 * Puts every activity returned by getAllActivity on a 2D AMap as a red marker and opens
 * ActivityInfoActivity for the one whose info window is tapped. onCreate wires the map and its
 * listeners before the single request is sent. When the reply arrives, handleData adds the markers
 * and records in hashMap which dataList entry each marker came from. Taps on markers toggle their
 * info window, a tap on empty map closes them all, and the info-window handler goes back through
 * hashMap to read the activity's id. The activity's lifecycle calls are passed on to the MapView.
 */
package com.selravan.drpd.main;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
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

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 活动地图：每个活动一个标记，点标记的信息窗打开活动详情
 */
public class MapActivity extends BaseActivity {

    /**
     * Bound by ButterKnife.bind in onCreate, so it is null before that call.
     */
    @BindView(R.id.map)
    MapView mapView;

    private AMap aMap;
    private LoadingDialog progressDialog;
    /**
     * Null until the reply is parsed; until then hashMap is empty, so the info-window handler
     * returns before reading it.
     */
    private ArrayList<ContentValues> dataList;
    /**
     * Maps a marker id to the index of its activity in dataList.
     */
    private HashMap<String, Integer> hashMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        setNormalHeader("活动地图", null);
        ButterKnife.bind(this);
        // MapView needs the activity's lifecycle calls, starting with onCreate, before getMap.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        // The camera starts at a fixed centre at zoom 10 before any markers exist; it is not moved
        // to the markers later.
        LatLng latLng = new LatLng(36.776875, 119.988454);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10));
        hashMap = new HashMap<>();
        aMap.getUiSettings().setZoomControlsEnabled(false);

        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on empty map closes every info window on screen.
                for (Marker marker : aMap.getMapScreenMarkers()) {
                    marker.hideInfoWindow();
                }
            }
        });

        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Each tap on a marker flips its info window between shown and hidden.
                if (marker.isInfoWindowShown()) {
                    marker.hideInfoWindow();
                } else {
                    marker.showInfoWindow();
                }
                // Returning false does not consume the click, so the map's own handling of a
                // marker click runs as well.
                return false;
            }
        });

        aMap.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                Integer index = hashMap.get(marker.getId());
                // A marker without an entry in hashMap opens nothing.
                if (index == null) {
                    return;
                }
                Intent intent = new Intent(MapActivity.this, ActivityInfoActivity.class);
                // The detail screen receives the activity's "id" under the "acid" extra.
                intent.putExtra("acid", dataList.get(index).getAsString("id"));
                startActivity(intent);
            }
        });

        progressDialog = new LoadingDialog(this);
        progressDialog.setMessage("加载中");
        getData();
    }

    private void getData() {
        // Stays up until either callback dismisses it.
        progressDialog.show();
        RequestUtils.SharedInstance(this).getAllActivity(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressDialog.dismiss();
                String result = new String(responseBody);
                try {
                    JSONObject res = new JSONObject(result);
                    // A non-zero errcode shows the server's errmsg and adds no markers.
                    if (res.getInt("errcode") != 0) {
                        ToastUtils.show(MapActivity.this, res.getString("errmsg"));
                        return;
                    }
                    // "data" must be a JSON array; any other shape throws, is only printed, and
                    // leaves the map without markers.
                    dataList = JSONParser.convertJSONArrayToList(res.getJSONArray("data"));
                    handleData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressDialog.dismiss();
                ToastUtils.show(MapActivity.this, "加载失败，请稍后再试");
            }
        });
    }

    /**
     * Example: if entry 2 has no "lat" it is skipped, and entry 3's marker maps to index 3, so
     * hashMap always points at the dataList position, not at a count of markers.
     */
    private void handleData() {
        for (int i = 0; i < dataList.size(); i++) {
            ContentValues data = dataList.get(i);
            String lat = data.getAsString("lat");
            String lng = data.getAsString("lng");
            // Activities without a position get no marker.
            if (lat == null || lng == null || lat.isEmpty() || lng.isEmpty()) {
                continue;
            }
            // A value that is not a number throws NumberFormatException, which the catch in
            // onSuccess prints, and the entries after it get no marker.
            LatLng latLng = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
            MarkerOptions markerOption = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
                    .position(latLng)
                    .title(data.getAsString("name"))
                    .snippet(data.getAsString("address"))
                    .draggable(false);
            Marker marker = aMap.addMarker(markerOption);
            // Recorded right after addMarker, since the marker's id only exists once the map has
            // created it.
            hashMap.put(marker.getId(), i);
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Passed on so the map view resumes and pauses its drawing along with the activity.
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
        // The map's state goes into the same Bundle that comes back to mapView.onCreate when the
        // activity is re-created.
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map view's resources once the activity is gone.
        mapView.onDestroy();
    }
}
