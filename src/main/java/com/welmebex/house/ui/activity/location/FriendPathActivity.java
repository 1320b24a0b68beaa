/*
 * Screen for one friend, identified by the userName, id and requestId Intent extras. It shows the
 * friend's last known address, a paged list of path records and a track drawn on a Baidu map.
 * Observers registered in initViewModel receive each response and push it into the adapter, the
 * address text or the map overlays. The start and end dates chosen in the date dialogs live in six
 * int fields and are read when the path tab is queried. The page counter and the adapter's rows
 * are shared by the radio buttons, the query button and the allPath observer, which appends each
 * page it receives.
 */
package com.welmebex.house.ui.activity.location;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kongzue.dialog.v2.CustomDialog;
import com.welmebex.house.APPConfig;
import com.welmebex.house.R;
import com.welmebex.house.base.BaseActivity;
import com.welmebex.house.data.entity.LatlngPoint;
import com.welmebex.house.event.FriendUpdataEvent;
import com.welmebex.house.event.LocationUpdateEvent;
import com.welmebex.house.net.req.FriendPathReq;
import com.welmebex.house.net.res.FriendLastLocationRes;
import com.welmebex.house.ui.adapter.PathAdapter;
import com.welmebex.house.ui.customerview.mypicker.DatePickerDialog;
import com.welmebex.house.ui.customerview.mypicker.DateUtil;
import com.welmebex.house.ui.viewmodel.FriendViewModel;
import com.welmebex.house.ui.viewmodel.MovingPathViewModel;
import com.welmebex.house.utils.JumpUtils;
import com.welmebex.house.utils.OpenOtherMapHelp;
import com.welmebex.house.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendPathActivity extends BaseActivity<FriendViewModel> {


    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_query_location)
    TextView mQueryLocationTv;
    @BindView(R.id.tv_query_path)
    TextView mQueryPathTv;
    @BindView(R.id.rv_path)
    RecyclerView mPathRecycle;
    @BindView(R.id.ll_empty_data)
    LinearLayout llEmptyData;
    @BindView(R.id.bmapView)
    MapView bmapView;
    @BindView(R.id.tv_friend_name)
    TextView mFriendName;
    @BindView(R.id.ll_ta)
    LinearLayout mTaLayout;
    @BindView(R.id.ll_location)
    LinearLayout mLocationLayout;
    @BindView(R.id.ll_select_data)
    LinearLayout llSelectData;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_ta_address)
    TextView mTaAddressTv;
    @BindView(R.id.rg_my)
    RadioGroup mMyPathRg;

    /**
     * Set in initView from the same id as bmapView. The map setup and the lifecycle forwarding
     * below all go through this reference.
     */
    private MapView mMapView = null;
    private Marker startMarker;
    private Marker endMarker;

    private double latitude;
    private double longitude;
    private String address;
    private CustomDialog customDialog;



    private Dialog dateDialog;
    /**
     * Start day, held as year, 1-based month and day of month. It starts at today in initView and
     * is overwritten by the start picker.
     */
    private int date;
    private int year;
    private int month;

    /**
     * End day in the same form. It is copied from the start day at start-up and changed only by
     * the end picker.
     */
    private int dateEnd;
    private int yearEnd;
    private int monthEnd;

    private PathAdapter pathAdapter;
    private Polyline mPolyline;
    private BaiduMap mBaiduMap;
    private MovingPathViewModel pathViewModel;
    /**
     * Read whenever a FriendPathReq is built in loadToDayPath. The allPath observer increments it
     * while the server reports a next page, and both radio choices reset it to 0.
     */
    private int page = 1;
    private int pageSize = 5;
    /**
     * Built once in initView from page, pageSize and userName as they stood then. loadPath resends
     * this same object each time.
     */
    private FriendPathReq friendPathReq;
    private boolean hasData = false;
    /**
     * These three are filled from the launch Intent by the ARouter injector, and each is null if
     * its extra was missing.
     */
    String userName;
    String id;
    String requestId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        updataToolbarBac();
        // 获取地图控件引用
        mMapView = findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        title.setText("历史轨迹");
        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        //是否显示室内地图
        mBaiduMap.setIndoorEnable(false);
        //普通地图
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);



        // Must come after the findViewById above, because mapConfig reads mMapView.
        mapConfig();

        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so January reads 0 and is stored as 1. The date strings
        // built later expect 1-based months.
        month = calendar.get(Calendar.MONTH) + 1;
        date = calendar.get(Calendar.DAY_OF_MONTH);


        yearEnd = year;
        monthEnd = month;
        dateEnd = date;

        // Labels show only month and day; for example, month 3 and day 7 read 3月7日.
        tvStartTime.setText(month+"月"+date+"日");
        tvEndTime.setText(month+"月"+date+"日");
        // Concatenating with "" shows the text null when the extra is absent, instead of throwing.
        mFriendName.setText(""+userName);

        friendPathReq = new FriendPathReq(page, pageSize, userName);

        // The adapter starts empty. Pages from the allPath observer are appended to it, and its
        // first row also feeds the tv_gps button.
        pathAdapter = new PathAdapter(new ArrayList<>(),FriendPathActivity.this);
        mPathRecycle.setLayoutManager(new LinearLayoutManager(this));
        mPathRecycle.setAdapter(pathAdapter);


        // Only the tv_go_path child reacts. The row's lat and lon strings are parsed to doubles
        // and offered to external map apps, and a non-numeric or null string throws here.
        pathAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_go_path) {
                    showMapList(Double.parseDouble(pathAdapter.getData().get(position).getLat()), Double.parseDouble(pathAdapter.getData().get(position).getLon()));

                }
            }
        });

        mMyPathRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Both choices set page to 0 and empty the adapter first, so the observer appends
                // to a fresh list. rb_my_0 builds a request limited to the start day, carrying
                // page 0. rb_my_1 resends the stored friendPathReq.
                switch (checkedId) {
                    case R.id.rb_my_0:
                        page = 0;
                        pathAdapter.setNewData(new ArrayList<>());
                        loadToDayPath();
                        break;
                    case R.id.rb_my_1:
                        page = 0;
                        pathAdapter.setNewData(new ArrayList<>());
                        loadPath();
                        break;
                }

            }
        });

    }




    @Override
    protected void initData() {
        // Asks for path records on the day held in year, month and date, then for the friend's
        // most recent location.
        loadToDayPath();

        viewModel.findRecentLocationRecord(userName);

    }

    @Override
    protected void initViewModel() {
        // 历史轨迹 draws the friend's track over the picked dates, as MyPathActivity draws its own.
        pathViewModel = ViewModelProviders.of(this).get(MovingPathViewModel.class);
        // Each new points list redraws the track. renderPoints clears the previous line and
        // markers before drawing.
        pathViewModel.points.observe(this, this::renderPoints);
        // An empty record list shows the no-track dialog; a non-empty one triggers nothing in this
        // observer.
        pathViewModel.address.observe(this, records -> {
            if (records.isEmpty()) {
                showNoLocationDailog();
            }
        });
        viewModel.findFriendLocationLiveData.observe(this,response -> {
            // On success the address comes from the response's location record; on failure the
            // server message is shown as a toast.
            if (response.isSuccess()){
                FriendLastLocationRes data = response.getData();
                mTaAddressTv.setText(data.getLocationRecord().getAddress());
            }else{
                ToastUtils.showToast(response.getMessage());
            }
        });
        // A page with a non-null list is appended to the existing rows, not swapped in, and the
        // list is made visible. When getHasNextPage is true the page counter advances and
        // load-more is marked complete; otherwise load-more is ended. A null page or null list
        // only reveals the empty view and leaves any rows already shown.
        viewModel.allPath.observe(this, pageInfoDTO -> {
            if (pageInfoDTO != null && pageInfoDTO.getList() != null) {
                llEmptyData.setVisibility(View.GONE);
                mPathRecycle.setVisibility(View.VISIBLE);
                pathAdapter.addData(pageInfoDTO.getList());
                hasData = pageInfoDTO.getHasNextPage();
                if (hasData) {
                    ++page;
                    pathAdapter.loadMoreComplete();
                } else {
                    pathAdapter.loadMoreEnd();
                }

            } else {
                llEmptyData.setVisibility(View.VISIBLE);
            }
        });

        // After a successful delete, a FriendUpdataEvent goes to every subscriber on the default
        // EventBus, and then the screen closes.
        viewModel.deleteFriendLiveData.observe(this,response -> {
            if (response.isSuccess()){
                EventBus.getDefault().post(new FriendUpdataEvent());
                finish();
            }else{
                ToastUtils.showToast(response.getMessage());
            }
        });
    }

    /**
     * Both dialogs store their instance in the shared customDialog field. The click handlers read
     * that field, so they dismiss whichever dialog it holds at the moment of the click.
     */
    private void showNoLocationDailog(){
        customDialog = CustomDialog.show(FriendPathActivity.this, R.layout.dialog_defult_sing_config, (dialog, v) -> {
            TextView tvConfirm = v.findViewById(R.id.tv_ok);
            TextView mPromptTv = v.findViewById(R.id.dialog_prompt);
            mPromptTv.setText("TA在该日没有轨迹信息");
            v.findViewById(R.id.iv_close).setOnClickListener(view -> {
                customDialog.doDismiss();
            });
            tvConfirm.setOnClickListener(view -> {
                customDialog.doDismiss();
            });
        });
    }

    /**
     * Clears the old overlays, then for a non-empty list does four things. It draws a polyline
     * when there are two or more points, centres the map on the mean coordinate at zoom 16, puts
     * the start marker on the first point and puts the end marker on the last.
     */
    private void renderPoints(List<LatlngPoint> points) {
        // Removal happens before the empty check, so passing null or an empty list simply clears
        // the map.
        if (mPolyline != null) {
            mPolyline.remove();
        }
        if (startMarker != null) {
            startMarker.remove();
        }
        if (endMarker != null) {
            endMarker.remove();
        }
        if (points == null || points.isEmpty()) {
            return;
        }
        // Reverses the caller's list in place, so the element that arrived last becomes
        // latLngList[0] and gets the start marker.
        Collections.reverse(points);
        List<LatLng> latLngList = new ArrayList<>(points.size() + 1);

        // These sums become the centre. For example, points at lat 30.0 and 30.2 sum to 60.2, and
        // dividing by 2 gives a centre lat of 30.1.
        double lastLat = 0;
        double lastLng = 0;
        for (LatlngPoint point : points) {
            lastLat += point.lat;
            lastLng += point.lng;
            latLngList.add(new LatLng(point.lat, point.lng));
        }
        // A polyline needs two points. A single point still gets centred, with both markers on the
        // same spot.
        if (latLngList.size() >= 2) {
            //绘制路径
            OverlayOptions ooPolyline = new PolylineOptions()
                    .width(10)
                    .color(0xff343EDF)
                    .points(latLngList);
            mPolyline = (Polyline) mBaiduMap.addOverlay(ooPolyline);
            mPolyline.setZIndex(3);
        }

        // The size is at least 1 here, because the empty case returned earlier, so the mean is
        // always defined.
        LatLng ll = new LatLng(lastLat / latLngList.size(), lastLng / latLngList.size());

        // 形成地图状态参数
        MapStatus.Builder builder = new MapStatus.Builder();
        // 指定放大层级
        builder = builder.target(ll).zoom(16.0f);
        // 将地图状态参数设置到地图中去，对地图手势动作参数进行控制mMapView
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(builder.build());
        mBaiduMap.animateMapStatus(mapStatusUpdate);

        BitmapDescriptor bdStart = BitmapDescriptorFactory.fromResource(R.drawable.ic_start_point);
        BitmapDescriptor bdEnd = BitmapDescriptorFactory.fromResource(R.drawable.ic_end_point);


        MarkerOptions option1 = new MarkerOptions();
        option1.position(latLngList.get(0));
        option1.icon(bdStart);
        option1.zIndex(1);
        startMarker = (Marker) mBaiduMap.addOverlay(option1);

        MarkerOptions option2 = new MarkerOptions().position(latLngList.get(latLngList.size() - 1))
                .icon(bdEnd)
                .zIndex(2);
        endMarker = (Marker) mBaiduMap.addOverlay(option2);
    }

    /**
     * MapView needs the host's lifecycle forwarded to it, so each of these overrides pairs the
     * activity callback with the matching MapView call.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The map writes its state into outState before the superclass saves the rest.
        mMapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * Resends friendPathReq exactly as initView built it, with the page it held then. No date
     * range is set on it here.
     */
    public void loadPath() {
        viewModel.getAllPath(friendPathReq);
    }

    public void loadToDayPath() {
        // Builds a new request on each call, with the current page and a range covering the whole
        // start day. The %02d format zero-pads, so month 3 and day 7 become 03 and 07, and the
        // range runs from 00:00:00 to 23:59:59. Locale.ENGLISH keeps the digits ASCII in any
        // device locale. The local variable shadows the field, so the stored friendPathReq stays
        // untouched.
        FriendPathReq friendPathReq = new FriendPathReq(page, pageSize, userName);
        String startStr = String.format(Locale.ENGLISH, "%04d-%02d-%02d 00:00:00", year, month, date);
        String endStr = String.format(Locale.ENGLISH, "%04d-%02d-%02d 23:59:59", year, month, date);
        friendPathReq.setStartDate(startStr);
        friendPathReq.setEndDate(endStr);
        viewModel.getAllPath(friendPathReq);
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * Hides the zoom buttons in two ways. The MapView child at index 1 is made invisible if it is
     * an ImageView or ZoomControls, and then showZoomControls(false) is called.
     */
    private void mapConfig() {

        //设置地图缩放控件不显示
        View child = mMapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        mMapView.showZoomControls(false);
    }





    /**
     * Multiplies by the display density and rounds; for example, 10 dp at density 2.75 gives 27.5,
     * which rounds to 28 px.
     */
    public int dpToPx(int dp) {
        return Math.round(getResources().getDisplayMetrics().density * dp);
    }


    /**
     * startDate holds the year, 1-based month and day. The picker's month and day are preselected
     * as those values minus one, and its upper bound comes from today through DateUtil. A chosen
     * date only updates the start or end fields, selected by isStart, and the matching label. No
     * request is sent until tv_query_path is tapped.
     */
    private void showDateDialog(List<Integer> startDate, boolean isStart) {

        DatePickerDialog.Builder builder =
                new DatePickerDialog.Builder(FriendPathActivity.this);
        builder.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int[] date) {

                // The this-qualified names are required, because the parameter date shadows the
                // field of the same name.
                if (isStart) {
                    FriendPathActivity.this.year = date[0];
                    FriendPathActivity.this.month = date[1];
                    FriendPathActivity.this.date = date[2];

                    tvStartTime.setText(FriendPathActivity.this.month+"月"+FriendPathActivity.this.date+"日");
                } else {
                    FriendPathActivity.this.yearEnd = date[0];
                    FriendPathActivity.this.monthEnd = date[1];
                    FriendPathActivity.this.dateEnd = date[2];
                    tvEndTime.setText(FriendPathActivity.this.monthEnd+"月"+FriendPathActivity.this.dateEnd+"日");
                }
            }

            @Override
            public void onCancel() {
            }
        }).setSelectYear(startDate.get(0))
                .setSelectMonth(startDate.get(1) - 1)
                .setSelectDay(startDate.get(2) - 1);
        builder.setMaxYear(DateUtil.getYear());
        builder.setMaxMonth(DateUtil.getDateForString(DateUtil.getToday()).get(1));
        builder.setMaxDay(DateUtil.getDateForString(DateUtil.getToday()).get(2));
        dateDialog = builder.create();
        dateDialog.show();
    }

    @OnClick({
             R.id.iv_back, R.id.tv_query_path,
            R.id.tv_query_location, R.id.tv_start_time,
            R.id.tv_end_time,R.id.tv_delete,R.id.tv_gps})
    public void onViewClicked(View view) {
        String startStr = "";
        String endStr = "";
        switch (view.getId()) {

            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_delete:
                showDeleteFriendDialog();
                break;
            case R.id.tv_gps:

                // With no rows there is nowhere to navigate. Otherwise the first row's lat and lon
                // are used, and Tencent, Baidu and Amap are checked in that order, opening only
                // the first one found.
                if (pathAdapter.getData().isEmpty()) {
                    ToastUtils.showToast("暂无位置信息");
                    break;
                }
                LatLng point = new LatLng(Double.parseDouble(pathAdapter.getData().get(0).getLat()), Double.parseDouble(pathAdapter.getData().get(0).getLon()));
                if (OpenOtherMapHelp.isTencentAvilible(FriendPathActivity.this)) {
                    OpenOtherMapHelp.openTencentMap(FriendPathActivity.this, point, "");
                } else if (OpenOtherMapHelp.isBaiduAvilible(FriendPathActivity.this)) {
                    OpenOtherMapHelp.openBaiduMap(FriendPathActivity.this, point);
                } else if (OpenOtherMapHelp.isAmapAvilible(FriendPathActivity.this)) {
                    OpenOtherMapHelp.openAmapMap(FriendPathActivity.this, point);
                } else {
                    Toast.makeText(FriendPathActivity.this, "未安装地图", Toast.LENGTH_SHORT).show();
                }
                break;
            // Location tab: moves the highlight and white text onto this button and shows the
            // address block in place of the list.
            case R.id.tv_query_location:
                mQueryLocationTv.setBackgroundResource(R.drawable.shape_matrix_dialog_confirm_bac);
                mQueryPathTv.setBackgroundResource(R.drawable.shape_matrix_dialog_normal_bac);
                mQueryLocationTv.setTextColor(getResources().getColor(R.color.white));
                mQueryPathTv.setTextColor(getResources().getColor(R.color.gray));
                mLocationLayout.setVisibility(View.VISIBLE);
                mPathRecycle.setVisibility(View.GONE);
                break;
            case R.id.tv_query_path:
                // When APPConfig.isToll() is true and isVip() is false, JumpUtils.goPay() runs and
                // the method returns before any tab state changes.
                if (APPConfig.isToll() && !APPConfig.isVip()) {
                    JumpUtils.goPay();
                    return;
                }
                mQueryPathTv.setBackgroundResource(R.drawable.shape_matrix_dialog_confirm_bac);
                mQueryLocationTv.setBackgroundResource(R.drawable.shape_matrix_dialog_normal_bac);
                mQueryPathTv.setTextColor(getResources().getColor(R.color.white));
                mQueryLocationTv.setTextColor(getResources().getColor(R.color.gray));
                mPathRecycle.setVisibility(View.VISIBLE);
                mLocationLayout.setVisibility(View.GONE);
                // Clears the list, then asks for the paged records and for the map points between
                // the chosen start and end days. The two answers arrive through separate
                // observers.
                pathAdapter.setNewData(new ArrayList<>());
                loadPath();
                pathViewModel.getPointsByDate(userName, year, month, date, yearEnd, monthEnd, dateEnd);
                break;
            case R.id.tv_start_time:
                // The start day is formatted as yyyy-MM-dd so DateUtil can split it back into
                // year, month and day, which preselect the picker.
                startStr = String.format(Locale.ENGLISH, "%04d-%02d-%02d", year, month, date);
                showDateDialog(DateUtil.getDateForString(startStr), true);
                break;
            case R.id.tv_end_time:
                endStr = String.format(Locale.ENGLISH, "%04d-%02d-%02d", yearEnd, monthEnd, dateEnd);
                showDateDialog(DateUtil.getDateForString(endStr), false);
                break;
        }

    }


    /**
     * Offers three map apps by label, where packNames holds each app's package at the same index.
     * The tapped index is first checked against the installed packages and then sent to the helper
     * for that app.
     */
    private void showMapList(double latitude, double longitude) {
        LatLng point = new LatLng(latitude, longitude);
        final String[] stringItems = {"百度地图", "高德地图", "腾讯地图"};
        final String[] packNames = {"com.baidu.BaiduMap", "com.autonavi.minimap", "com.tencent.map"};

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("请选择地图");
        builder.setItems(stringItems, (dialog, item) -> {
            // A package that isInstalled does not find shows the toast instead of launching
            // anything.
            if (isInstalled(packNames[item])) {
                switch (item) {
                    case 0:
                        if (OpenOtherMapHelp.isBaiduAvilible(FriendPathActivity.this)) {
                            if (point != null) {
                                OpenOtherMapHelp.openBaiduMap(FriendPathActivity.this, point);
                            } else {
                                OpenOtherMapHelp.openBaiduMapNotDestination(FriendPathActivity.this);
                            }
                        }
                        break;
                    case 1:
                        if (OpenOtherMapHelp.isAmapAvilible(FriendPathActivity.this)) {
                            if (point != null) {
                                OpenOtherMapHelp.openAmapMap(FriendPathActivity.this, point);
                            } else {
                                OpenOtherMapHelp.openAmapMapNotDestination(FriendPathActivity.this);
                            }
                        } else {
                            Toast.makeText(FriendPathActivity.this, "未安装地图", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        if (point != null) {
                            OpenOtherMapHelp.openTencentMap(FriendPathActivity.this, point, "");
                        } else {
                            OpenOtherMapHelp.openTencentMapNotDestination(FriendPathActivity.this);
                        }
                        break;
                    default:
                        break;
                }

            } else {
                Toast.makeText(this, "未安装地图", Toast.LENGTH_SHORT).show();
            }
        });
        builder.create().show();
    }


    /**
     * Compares every installed package name for an exact match, and a null list yields false. On
     * Android 11 and later the system returns only the packages this app is allowed to see.
     */
    private boolean isInstalled(String packageName) {
        List<PackageInfo> pinfo = getPackageManager().getInstalledPackages(0);//get all install application package
        if (pinfo != null) {
            for (PackageInfo pi : pinfo) {
                if (pi.packageName.equals(packageName)) {//iterate all package to judge
                    return true;

                }
            }
        }

        return false;
    }

    /**
     * On confirm, id and requestId are parsed as longs and passed to deleteFriend, and a null or
     * non-numeric value throws NumberFormatException there. The result returns through
     * deleteFriendLiveData.
     */
    private void showDeleteFriendDialog() {
        customDialog = CustomDialog.show(FriendPathActivity.this, R.layout.dialog_logout, (dialog, v) -> {
            TextView mPromptTv = v.findViewById(R.id.tv_prompt);
            mPromptTv.setText("删除好友后不可找回，重新添加好友需要好友再次授权，确定删除好友？");
            v.findViewById(R.id.tv_cancel).setOnClickListener(v1 -> customDialog.doDismiss());
            v.findViewById(R.id.tv_comfirm).setOnClickListener(v12 -> {
                long friendId = Long.parseLong(id);
                long friendRequestId = Long.parseLong(requestId);
                viewModel.deleteFriend(friendId,friendRequestId);
                customDialog.doDismiss();
            });
        });
    }

    @Override
    protected int layoutId() {
        // Every @BindView id above must exist in this layout, or the required-view lookup fails
        // when the activity starts.
        return R.layout.activity_my_path;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void locationEvent(LocationUpdateEvent event) {
    }

}
