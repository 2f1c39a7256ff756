package dravara.android.TempletShop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.base.BaseActivity;

/**
 * 地图: the map centred on the point of the "lat" and "lng" extras.
 */
public class MapActivity extends BaseActivity {

    private MapView mMapView;

    @Override
    protected void loadViewLayout() {
        setContentView(AppResource.getIntValue("layout", "activity_map"));
    }

    @Override
    protected void findViewById() {
        ((TextView) findViewById(AppResource.getIntValue("id", "titlename_webview"))).setText("地图");
        mMapView = (MapView) findViewById(AppResource.getIntValue("id", "bmapView_map"));
    }

    @Override
    protected void setListener() {
        findViewById(AppResource.getIntValue("id", "back")).setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        Bundle bundle = getIntent().getExtras();
        // Both extras are required and must be decimal strings. Missing extras or non-numeric text
        // throws here.
        LatLng point = new LatLng(Double.valueOf(bundle.getString("lat")), Double.valueOf(bundle.getString("lng")));
        mMapView.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(point));
    }

    @Override
    protected void showTargetPage() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResource.getIntValue("id", "back")) {
            onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView must follow the activity's resume and pause, or the map keeps running in the
        // background.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The map is released before super, while the activity is still valid.
        mMapView.onDestroy();
        super.onDestroy();
    }
}
