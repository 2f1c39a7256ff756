/*
 * Lists stores near the device's location, serving either as a store picker or as a way into a map
 * view. processLogic starts Baidu location updates, and the first fix received by
 * MyLocationListenner stores the coordinates and calls requestForShopsInfo. That method posts a
 * signed request and loads the returned stores into a NearShopAdapter over the shared nearShops
 * list. Item taps depend on the "from" extra: when it is "自提" the tapped store is marked selected
 * and returned to the caller with result code 1001; otherwise MapActivity opens at that store's
 * coordinates. Failures hide the list and show a reload panel, whose button repeats the request
 * with the stored coordinates.
 */
package dravara.android.TempletShop.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.adapter.NearShopAdapter;
import dravara.android.TempletShop.bean.NearShop;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 附近门店
 */
public class NearShopActivity extends BaseActivity {

    private ImageView back;
    private ListView nearshop_lv;
    private LinearLayout reload_ll;
    private Button reload;
    private Dialog dialog;
    /**
     * Backing list handed to the adapter; successful responses append to it with addAll.
     */
    private ArrayList<NearShop> nearShops = new ArrayList<NearShop>();
    private NearShopAdapter nearShopAdapter;
    private TextView titlename;
    // 百度地图控件
    private MapView mMapView = null;
    // 百度地图对象
    private BaiduMap mBaiduMap;
    /**
     * Makes sure only the first location fix starts a search. Later fixes still arrive but are
     * ignored.
     */
    boolean isFirstLoc = true;// 是否首次定位

    LocationClient mLocClient;
    /**
     * Registered with mLocClient in processLogic; it is an inner class so it can update this
     * activity's fields.
     */
    public MyLocationListenner myListener = new MyLocationListenner();

    /**
     * These stay 0.0 until the first fix. A reload pressed before any fix therefore sends "0.0"
     * for both values.
     */
    private double latitude = 0.0, longitude = 0.0;
    /**
     * Read from the intent in processLogic. The value "自提" switches item taps into pick-and-return
     * mode.
     */
    private String from = "";//从哪个界面过来的，分为两种情况，一种是自提门店界面过来
    /**
     * Name of the currently chosen store, used to preselect the matching row once the list loads.
     */
    private String address = "";//地址名称，只用于从自提门店过来
    @Override
    protected void showTargetPage() {

    }

    // 加载布局文件
    @Override
    protected void loadViewLayout() {
        setContentView(AppResource.getIntValue("layout", "activity_nearshop"));
    }

    // 初始化控件
    @Override
    protected void findViewById() {
        titlename = (TextView) findViewById(AppResource.getIntValue("id", "titlename_webview"));
        back = (ImageView) findViewById(AppResource.getIntValue("id", "back"));
        reload_ll = (LinearLayout) findViewById(AppResource.getIntValue("id", "reload_ll_gone"));
        nearshop_lv = (ListView) findViewById(AppResource.getIntValue("id", "nearshop_lv"));
        reload = (Button) findViewById(AppResource.getIntValue("id", "reload_gone"));
        mMapView = (MapView) findViewById(AppResource.getIntValue("id","bmapView_nearshop"));
    }

    // 设置监听器
    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        reload.setOnClickListener(this);
    }

    // 处理逻辑
    @Override
    protected void processLogic() {

        // 显示地图上自己的位置
        mBaiduMap = mMapView.getMap();
        // Turns on the map's my-location layer; onDestroy turns it off again.
        mBaiduMap.setMyLocationEnabled(true);
        // 启动定位
        mLocClient = new LocationClient(this);

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        // Coordinates come in Baidu's bd09ll system and are sent to the server without conversion.
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        mLocClient.setLocOption(option);
        // 注册定位监听
        mLocClient.registerLocationListener(myListener);
        // No request is sent from here. The store search starts only when the listener receives
        // its first fix.
        mLocClient.start();
        titlename.setText("商店列表");
        //从自提界面而来的
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent. The "自提".equals(from) checks are
        // written with the literal first, so a null from counts as not-picking mode.
        from = intent.getStringExtra("from");
        address = intent.getStringExtra("address");

        // 点击某个item到达详情
        nearshop_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if("自提".equals(from)){//从自提而来的
                    // Only the tapped index is set true and every other index false. For example,
                    // tapping position 2 of 4 gives {0:false, 1:false, 2:true, 3:false}.
                    for(int i =0;i<nearShops.size();i++){
                        if(i==position){
                            nearShopAdapter.getSelected().put(i, true);
                            Bundle b = new Bundle();
                            b.putString("address",nearShops.get(i).getName());
                            b.putString("ztShopID",nearShops.get(i).getShopID());
                            b.putString("lat",nearShops.get(i).getLat());
                            b.putString("lng", nearShops.get(i).getLng());
                            Intent intent = new Intent();
                            intent.putExtras(b);
                            // Returns the store's name, ID and coordinates to the caller under
                            // result code 1001. The activity finishes just below, so the caller
                            // receives this result.
                            setResult(1001, intent);
                        }else{
                            nearShopAdapter.getSelected().put(i, false);
                        }
                    }
                    nearShopAdapter.notifyDataSetChanged();
                    finish();
                    overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));

                }else{//到地图界面
                    // In browse mode the tap opens MapActivity, passing the store's lat and lng
                    // strings.
                    Intent intent = new Intent(NearShopActivity.this, MapActivity.class);
                    Bundle b = new Bundle();
                    b.putString("lat", nearShops.get(position).getLat());
                    b.putString("lng",nearShops.get(position).getLng());
                    intent.putExtras(b);
                    startActivity(intent);
                    NearShopActivity.this.overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"), AppResource.getIntValue("anim", "push_left_out"));
                }
            }
        });
    }

    // 点击事件处理
    @Override
    public void onClick(View v) {
        if (v.getId() == AppResource.getIntValue("id", "back")) {
            this.finish();
            this.overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
        } else if (v.getId() == AppResource.getIntValue("id", "reload_gone")) {
            // Repeats the search with the coordinates stored from the first fix, not a fresh
            // location.
            requestForShopsInfo(longitude + "", latitude + "");
        }
    }

    //返回按钮
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
        overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
    }

    /**
     * Description: 根据自己的经纬度请求周边的门店信息
     *
     * @param lng
     * @param lat
     * @return void
     */
    private void requestForShopsInfo(String lng, String lat) {
        dialog = PromptManager.showLoadDataDialog(this, "周边门店搜索中...");
        dialog.show();
        // The reload panel is hidden while a request is in flight; every failure path below shows
        // it again.
        reload_ll.setVisibility(View.GONE);

        AsyncHttpClient client = new AsyncHttpClient();
        String url = Constants.CommonURL;
        RequestParams params = new RequestParams();
        //获得当前的时间戳
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        params.put("timestamp", timestamp);
        //生成sign值
        String orgin = "appKey" + Constants.appKey + "method" + ConstantsAPI.requestForShopsInfo + "timestamp" + timestamp + Constants.privateKey;
        String sign = MD5.getMessageDigest(orgin.getBytes()).toUpperCase();
        params.put("sign", sign);
        params.put("method", ConstantsAPI.requestForShopsInfo);
        // Coordinates are sent as Java's default double-to-string text, for example "116.4".
        params.put("lng",lng);
        params.put("lat",lat);
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                if (statusCode == 200) {
                    String backs = new String(bytes);
                    try {
                        JSONObject jsonObject = new JSONObject(backs);
                        String result = jsonObject.getString("status");
                        if ("200".equals(result)) {
                            nearshop_lv.setVisibility(View.VISIBLE);
                            dialog.dismiss();
                            //获得response与data
                            JSONArray data = jsonObject.getJSONObject("response").getJSONArray("datas");
                            // fastjson maps each array element onto a NearShop bean.
                            List<NearShop> datas = JSON.parseArray(data.toString(), NearShop.class);
                            nearShops.addAll(datas);
                            // A new adapter is built on each successful response over the same
                            // nearShops list. initSelected runs before any selection flags are
                            // written.
                            nearShopAdapter = new NearShopAdapter(NearShopActivity.this, nearShops,NearShopActivity.this);
                            nearshop_lv.setAdapter(nearShopAdapter);
                            nearShopAdapter.initSelected();
                            // In pick mode with a non-empty address, the row whose name equals
                            // address is preselected and every other row is cleared.
                            if("自提".equals(from)&&!"".equals(address)){
                                for(int i =0;i<nearShops.size();i++){
                                    if(address.equals(nearShops.get(i).getName())){
                                        nearShopAdapter.getSelected().put(i, true);
                                    }else{
                                        nearShopAdapter.getSelected().put(i, false);
                                    }
                                }
                            }
                            nearShopAdapter.notifyDataSetChanged();
                        } else {
                            // A server status other than "200" gets the same treatment as a parse
                            // error or network failure: a toast, the list hidden and the reload
                            // panel shown.
                            Toast.makeText(NearShopActivity.this, "请求数据失败,请稍后再次刷新尝试", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            nearshop_lv.setVisibility(View.GONE);
                            reload_ll.setVisibility(View.VISIBLE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(NearShopActivity.this, "请求数据失败,请稍后再次刷新尝试", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        nearshop_lv.setVisibility(View.GONE);
                        reload_ll.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Toast.makeText(NearShopActivity.this, "请求失败,请检查网络", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                nearshop_lv.setVisibility(View.GONE);
                reload_ll.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;

            if (isFirstLoc) {
                isFirstLoc = false;
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                // Longitude is passed first to match the (lng, lat) parameter order.
                requestForShopsInfo(longitude + "", latitude + "");
            }
        }

    }

    /**
     * Stops location updates and the my-location layer before destroying the map, then clears
     * mMapView so the listener's null check can see it.
     */
    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }

}
