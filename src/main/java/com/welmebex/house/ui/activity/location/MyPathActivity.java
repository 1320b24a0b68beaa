/*
 * Shows a location track on a Baidu map for a chosen date range, alongside a tab with the current
 * address. initView sets both ends of the range to today and prepares the map and list. initData
 * then asks MovingPathViewModel for points through loadPath, and the points LiveData feeds
 * renderPoints, which redraws the line and the start and end markers. The date pickers change the
 * range and the path tab reloads it. An EventBus location event refreshes the address text, and
 * the activity forwards its lifecycle calls to the map view.
 */
package com.welmebex.house.ui.activity.location;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.kongzue.dialog.v2.CustomDialog;
import com.welmebex.house.APPConfig;
import com.welmebex.house.App;
import com.welmebex.house.R;
import com.welmebex.house.base.BaseActivity;
import com.welmebex.house.data.entity.LatlngPoint;
import com.welmebex.house.event.LocationUpdateEvent;
import com.welmebex.house.ui.adapter.PathAdapter;
import com.welmebex.house.ui.customerview.mypicker.DatePickerDialog;
import com.welmebex.house.ui.customerview.mypicker.DateUtil;
import com.welmebex.house.ui.viewmodel.MovingPathViewModel;
import com.welmebex.house.utils.JumpUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyPathActivity extends BaseActivity<MovingPathViewModel> {
    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    /**
     * Start of the query range, with the month counting from 1. These fields can arrive as intent
     * extras, but initView overwrites them with today.
     */
    @Autowired
    int year;
    @Autowired
    int month;
    @Autowired
    int date;
    /**
     * End of the range, also with a 1-based month; only the end-date picker changes it after
     * initView.
     */
    private int yearEnd;
    private int monthEnd;
    private int dateEnd;

    /**
     * Kept so the next renderPoints call can remove the previous markers before drawing new ones.
     */
    private Marker startMarker;
    private Marker endMarker;
    @BindView(R.id.ll_select_data)
    LinearLayout llSelectData;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.bmapView)
    MapView bmapView;
    @BindView(R.id.tv_query_path)
    TextView mQueryPathTv;
    @BindView(R.id.tv_query_location)
    TextView mQueryLocationTv;
    @BindView(R.id.rv_path)
    RecyclerView mPathRecycle;
    @BindView(R.id.tv_address)
    TextView mAddressTv;
    @BindView(R.id.ll_location)
    LinearLayout mLocationLayout;

    private Dialog dateDialog;

    /**
     * Same view as bmapView, fetched again in initView. It is null until initView runs, and every
     * lifecycle override below dereferences it.
     */
    private MapView mMapView = null;
    /**
     * Current track line, removed and replaced on each render.
     */
    private Polyline mPolyline;
    private BaiduMap mBaiduMap;
    private double latitude;
    private double longitude;
    private String address;
    private PathAdapter pathAdapter;
    private CustomDialog customDialog;

    @Override
    protected int layoutId() {
        return R.layout.activity_my_path;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        updataToolbarBac();
        mMapView = findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        title.setText("历史轨迹");

        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setIndoorEnable(false);
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mapConfig();
        // Calendar.MONTH counts from 0, so January becomes 0 + 1 = 1, matching the 1-based month
        // used by the labels and by loadPath.
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        date = calendar.get(Calendar.DAY_OF_MONTH);

        yearEnd = year;
        monthEnd = month;
        dateEnd = date;

        tvStartTime.setText(month + "月" + date + "日");
        tvEndTime.setText(month + "月" + date + "日");

        // Shows the address last stored on the App singleton; locationEvent repeats this whenever
        // a location update arrives.
        mAddressTv.setText(App.getIntance().momentAddress);

        // The adapter starts empty, and nothing in this class adds items to it.
        pathAdapter = new PathAdapter(new ArrayList<>(), this);
        mPathRecycle.setLayoutManager(new LinearLayoutManager(this));
        mPathRecycle.setAdapter(pathAdapter);
    }


    @Override
    protected void initData() {
        loadPath();
    }

    @Override
    protected void initViewModel() {
        // Every new points value redraws the map. The address list only matters when it is empty,
        // which opens the no-track dialog.
        viewModel.points.observe(this, this::renderPoints);
        viewModel.address.observe(this, latlngPoints -> {
            if (latlngPoints.size() == 0) {
                showNoLocationDailog();
            }
        });
    }

    private void showNoLocationDailog() {
        // The close icon and the OK button both dismiss through the customDialog field, which
        // holds this dialog once show returns.
        customDialog = CustomDialog.show(this, R.layout.dialog_defult_sing_config, new CustomDialog.OnBindView() {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                TextView tvOk = v.findViewById(R.id.tv_ok);
                TextView tvPrompt = v.findViewById(R.id.dialog_prompt);
                tvPrompt.setText("TA在该日没有轨迹信息");
                v.findViewById(R.id.iv_close).setOnClickListener(view -> customDialog.doDismiss());
                tvOk.setOnClickListener(view -> customDialog.doDismiss());
            }
        });
    }


    /**
     * Clears the previous line and markers first, so an empty or null list leaves the map blank
     * rather than showing a stale track.
     */
    private void renderPoints(List<LatlngPoint> points) {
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
        // Reverses the list in place, which also changes the list held by the LiveData. After this
        // the first element gets the start marker and the last gets the end marker.
        Collections.reverse(points);

        List<LatLng> latLngs = new ArrayList<>();
        // The sums give the centre as the plain mean: points (30, 120) and (32, 122) centre on
        // (31, 121). The list is non-empty here, so the divisor is at least one.
        double latSum = 0.0;
        double lngSum = 0.0;
        for (LatlngPoint point : points) {
            latSum = latSum + point.lat;
            lngSum = lngSum + point.lng;
            latLngs.add(new LatLng(point.lat, point.lng));
        }

        // A line needs two points. With a single point only the two markers are drawn, both on the
        // same spot.
        if (latLngs.size() >= 2) {
            OverlayOptions polylineOpt = new PolylineOptions().width(10).color(0xff343edf).points(latLngs);
            mPolyline = (Polyline) mBaiduMap.addOverlay(polylineOpt);
            mPolyline.setZIndex(3);
        }

        LatLng centerPoint = new LatLng(latSum / latLngs.size(), lngSum / latLngs.size());
        MapStatus.Builder builder = new MapStatus.Builder();
        // The zoom level is fixed at 16 no matter how far the points spread.
        builder.target(centerPoint).zoom(16.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        BitmapDescriptor startMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_start_point);
        BitmapDescriptor endMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_end_point);

        OverlayOptions startMarkerOpt = new MarkerOptions().position(latLngs.get(0)).icon(startMarkerIcon).zIndex(1);
        startMarker = (Marker) mBaiduMap.addOverlay(startMarkerOpt);

        OverlayOptions endMarkerOpt = new MarkerOptions().position(latLngs.get(latLngs.size() - 1)).icon(endMarkerIcon).zIndex(2);
        endMarker = (Marker) mBaiduMap.addOverlay(endMarkerOpt);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Forwards to the map before super so the map's entries go into the same bundle the
        // activity saves.
        mMapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * Requests points for the current user between the stored start and end dates. The results
     * arrive through the points LiveData observed in initViewModel.
     */
    public void loadPath() {
        viewModel.getPointsByDate(APPConfig.getUserName(), year, month, date, yearEnd, monthEnd, dateEnd);
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    private void mapConfig() {
        // Index 1 is where this code expects the zoom widget among the map view's children. The
        // type check avoids hiding some other child if that order differs.
        View child = mMapView.getChildAt(1);
        //缩放按钮可能是，ImageView\ZoomControls
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        //隐藏缩放控件
        mMapView.showZoomControls(false);
    }

    /**
     * Rounds to the nearest pixel, so 3 dp at density 1.5 gives 4.5, which rounds to 5.
     */
    public int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }


    /**
     * Opens a picker seeded from selectDate, with its month and day reduced by one before reaching
     * the picker. The chosen day is written into either the start or the end fields and label. No
     * query runs until the path tab is tapped.
     */
    private void showDateDialog(List<Integer> selectDate, boolean isStart) {
        DatePickerDialog.Builder builder = new DatePickerDialog.Builder(this);
        builder.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int[] dateInt) {
                if (isStart) {
                    year = dateInt[0];
                    month = dateInt[1];
                    date = dateInt[2];
                    tvStartTime.setText(month + "月" + date + "日");
                } else {
                    yearEnd = dateInt[0];
                    monthEnd = dateInt[1];
                    dateEnd = dateInt[2];
                    tvEndTime.setText(monthEnd + "月" + dateEnd + "日");
                }

            }

            @Override
            public void onCancel() {
            }
        })
                .setSelectYear(selectDate.get(0))
                .setSelectMonth(selectDate.get(1) - 1)
                .setSelectDay(selectDate.get(2) - 1);
        // Caps the picker at today's year, month and day.
        builder.setMaxYear(DateUtil.getYear());
        builder.setMaxMonth(DateUtil.getDateForString(DateUtil.getToday()).get(1));
        builder.setMaxDay(DateUtil.getDateForString(DateUtil.getToday()).get(2));

        // Each tap builds and shows a new dialog, which is kept in dateDialog.
        dateDialog = builder.create();
        dateDialog.show();
    }


    /**
     * Every bound click lands here and branches on the view id.
     */
    @OnClick({R.id.iv_back, R.id.tv_end_time, R.id.tv_query_location, R.id.tv_query_path, R.id.tv_start_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_end_time:
                // Locale.ENGLISH keeps ASCII digits in the zero-padded string, so month 3 and day
                // 7 become 03 and 07, which DateUtil.getDateForString then parses back.
                showDateDialog(DateUtil.getDateForString(String.format(Locale.ENGLISH, "%04d-%02d-%02d", yearEnd, monthEnd, dateEnd)), false);
                break;
            case R.id.tv_query_location:
                // Switches to the location tab: the highlight moves to this button, the address
                // layout shows and the path list hides, without a new query.
                mQueryLocationTv.setBackgroundResource(R.drawable.shape_matrix_dialog_confirm_bac);
                mQueryPathTv.setBackgroundResource(R.drawable.shape_matrix_dialog_normal_bac);
                mQueryLocationTv.setTextColor(getResources().getColor(R.color.white));
                mQueryPathTv.setTextColor(getResources().getColor(R.color.gray));
                mLocationLayout.setVisibility(View.VISIBLE);
                mPathRecycle.setVisibility(View.GONE);
                break;
            case R.id.tv_query_path:
                //如果是付费版本用户，判断有没有付费
                if (APPConfig.isToll() && !APPConfig.isVip()) {
                    // A toll build without VIP status is sent to payment and returns before the
                    // tab styling or the query change.
                    JumpUtils.goPay();
                    return;
                }
                mQueryPathTv.setBackgroundResource(R.drawable.shape_matrix_dialog_confirm_bac);
                mQueryLocationTv.setBackgroundResource(R.drawable.shape_matrix_dialog_normal_bac);
                mQueryPathTv.setTextColor(getResources().getColor(R.color.white));
                mQueryLocationTv.setTextColor(getResources().getColor(R.color.gray));
                mPathRecycle.setVisibility(View.VISIBLE);
                mLocationLayout.setVisibility(View.GONE);
                // Reloads using whatever range is currently held in the start and end fields.
                loadPath();
                break;
            case R.id.tv_start_time:
                showDateDialog(DateUtil.getDateForString(String.format(Locale.ENGLISH, "%04d-%02d-%02d", year, month, date)), true);
                break;
        }
    }

    /**
     * Delivered on the main thread, so the text view can be updated directly. The event's contents
     * are not read, only the App address.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void locationEvent(LocationUpdateEvent event) {
        mAddressTv.setText(App.getIntance().momentAddress);
    }

}
