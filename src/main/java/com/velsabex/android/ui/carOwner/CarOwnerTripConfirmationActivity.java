/*
 * Lets a driver confirm and publish a trip between two points passed as extras. The map draws the
 * driving route with planRoute, a static helper CarOwnerOrderDetailViewActivity also uses, and its
 * result fills the distance and duration estimates. The vehicle list sets the plate choices and
 * the default plate. Dialogs set the departure time, seats, companion flag and plate. publishTrip
 * checks these choices, sends them with the route estimates and the publish location, and on
 * success opens FindPassengerActivity with the new trip ID, then closes this page.
 */
package com.velsabex.android.ui.carOwner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.DrivingParam;
import com.tencent.lbssearch.object.result.DrivingResultObject;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;
import com.velsabex.android.R;
import com.velsabex.android.config.LBSConfig;
import com.velsabex.android.databinding.ActivityCarOwnerTripConfirmationBinding;
import com.velsabex.android.network.ApiService;
import com.velsabex.android.network.RetrofitClient;
import com.velsabex.android.network.model.CarOwnerTripPublishRequest;
import com.velsabex.android.network.model.CarOwnerTripPublishResponse;
import com.velsabex.android.network.model.VehicleListResponse;
import com.velsabex.android.ui.home.MapManager;
import com.velsabex.android.utils.TimeFormatUtils;
import com.velsabex.android.utils.UnifiedLocationManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 车主行程确认页
 * 车主页选好出发地和目的地后进入：地图显示路线，选择出发时间、座位与车辆，确认后发布车主行程，
 * 发布成功进入寻找顺路乘客页。
 */
public class CarOwnerTripConfirmationActivity extends AppCompatActivity {

    private static final String TAG = "CarOwnerTripConfirm";

    private ActivityCarOwnerTripConfirmationBinding binding;
    private ApiService apiService;
    private MapManager mapManager;

    // 起点终点（来自车主页的 start_* / end_* 参数）
    private LatLng startLocation;
    /**
     * Each coordinate defaults to 0.0 when its extra is missing. The addresses and district IDs
     * stay null.
     */
    private LatLng endLocation;
    private String startAddress;
    private String startDistrictId;
    private String endAddress;
    private String endDistrictId;

    // 路线规划结果
    private double estimatedDistanceKm = 0;
    /**
     * Both estimates stay 0 until planRoute succeeds. A publish sent before then, or after a
     * failed plan, carries zeros.
     */
    private int estimatedDurationMinutes = 0;

    // 车主的选择：出发时间、座位数（0 = 未选择）、是否有同行人、车辆
    private Date selectedTime;
    /**
     * Zero blocks publishTrip until the seat dialog returns a choice.
     */
    private int selectedSeats = 0;
    private boolean hasCompanion = false;
    /**
     * An empty string means no plate yet. loadVehicleList fills it from the default vehicle or the
     * first one.
     */
    private String selectedPlateNo = "";
    /**
     * An empty list makes both the seat dialog and publishTrip refuse with the same toast.
     */
    private final List<String> licensePlates = new ArrayList<>();

    /**
     * 路线规划回调：距离（米）和时长（分钟）
     */
    interface OnRoutePlannedListener {
        void onRoutePlanned(float distanceMeters, float durationMinutes);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 强制白天模式
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        binding = ActivityCarOwnerTripConfirmationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // getIntentData must run before initMap, which passes startLocation to the map and to
        // route planning.
        apiService = RetrofitClient.getInstance(this).getApiService();

        getIntentData();
        initMap();
        setupClickListeners();
        loadVehicleList();
    }

    /**
     * 读取起点终点
     */
    private void getIntentData() {
        Intent intent = getIntent();
        startLocation = new LatLng(intent.getDoubleExtra("start_lat", 0.0), intent.getDoubleExtra("start_lng", 0.0));
        endLocation = new LatLng(intent.getDoubleExtra("end_lat", 0.0), intent.getDoubleExtra("end_lng", 0.0));
        String startTitle = intent.getStringExtra("start_title");
        String endTitle = intent.getStringExtra("end_title");
        startAddress = intent.getStringExtra("start_address");
        endAddress = intent.getStringExtra("end_address");
        startDistrictId = intent.getStringExtra("start_district_id");
        endDistrictId = intent.getStringExtra("end_district_id");

        // 优先显示地点名称，其次显示地址
        binding.tvStartLocation.setText(startTitle != null ? startTitle : startAddress);
        // Falls back to the address when the title extra is missing. Both can be null.
        binding.tvEndLocation.setText(endTitle != null ? endTitle : endAddress);
        Log.i(TAG, "起点: " + startTitle + " " + startLocation + ", 终点: " + endTitle + " " + endLocation);
    }

    /**
     * 初始化地图并规划路线
     */
    private void initMap() {
        mapManager = new MapManager(this);
        mapManager.initMap(binding.mapContainer, new MapManager.OnMapReadyCallback() {
            @Override
            public void onMapReady(TencentMap tencentMap) {
                // For example, 8560 m and 19.4 min store 8.56 km and 19 min and show
                // "全程8.6公里，预计19分钟". The stored kilometres are not rounded, only the displayed text
                // is.
                planRoute(CarOwnerTripConfirmationActivity.this, tencentMap, startLocation, endLocation, (distance, duration) -> {
                    estimatedDistanceKm = distance / 1000.0;
                    estimatedDurationMinutes = Math.round(duration);
                    binding.tvTotalDistance.setText(String.format(Locale.getDefault(),
                            "全程%.1f公里，预计%d分钟", estimatedDistanceKm, estimatedDurationMinutes));
                });
            }

            @Override
            public void onMapLoaded() {
            }
        }, startLocation);
    }

    /**
     * 在地图上标出起点终点，规划驾车路线并画线，视野包含整条路线。车主订单详情页也用它。
     */
    static void planRoute(Context context, TencentMap tencentMap, LatLng from, LatLng to, OnRoutePlannedListener listener) {
        // The anchor (0.5, 1.0) puts the bottom centre of each pin image on its coordinate.
        tencentMap.addMarker(new MarkerOptions(from).title("起点")
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_start_point)).anchor(0.5f, 1.0f));
        tencentMap.addMarker(new MarkerOptions(to).title("终点")
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.destination)).anchor(0.5f, 1.0f));
        // The route request is asynchronous. The markers above appear even if planning fails.
        new TencentSearch(context, LBSConfig.getTencentMapApiKey(), LBSConfig.getTencentMapApiSecret())
                .getRoutePlan(new DrivingParam(from, to), new HttpResponseListener<DrivingResultObject>() {
                    @Override
                    public void onSuccess(int statusCode, DrivingResultObject result) {
                        // If there is no result or no route, nothing is drawn and the listener is
                        // not called, so callers keep their defaults.
                        if (result == null || result.result == null || result.result.routes.isEmpty()) {
                            Log.w(TAG, "未找到合适的路线");
                            return;
                        }
                        // Only the first returned route is drawn and measured.
                        DrivingResultObject.Route route = result.result.routes.get(0);
                        // The bounds take in both endpoints and every polyline point, so the
                        // camera fits the whole route with 150 of padding.
                        LatLngBounds.Builder bounds = LatLngBounds.builder().include(from).include(to);
                        // An opaque green line of width 25, drawn on z-index 1 with direction
                        // arrows.
                        PolylineOptions line = new PolylineOptions().color(0xFF4CAF50).width(25).zIndex(1).arrow(true);
                        for (LatLng point : route.polyline) {
                            line.add(point);
                            bounds.include(point);
                        }
                        tencentMap.addPolyline(line);
                        tencentMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 150));
                        // The listener is called only on success and only after drawing.
                        // route.distance and route.duration go through unchanged.
                        listener.onRoutePlanned(route.distance, route.duration);
                    }

                    @Override
                    public void onFailure(int statusCode, String responseString, Throwable throwable) {
                        // Failure is only logged. The listener is not called and the estimates
                        // stay 0.
                        Log.e(TAG, "路线规划失败: " + statusCode + ", " + responseString);
                    }
                });
    }

    private void setupClickListeners() {
        binding.btnBack.setOnClickListener(v -> finish());
        binding.layoutDepartureTime.setOnClickListener(v -> showTimeSelectionDialog());
        binding.layoutSeatVehicleInfo.setOnClickListener(v -> showSeatSelectionDialog());
        binding.btnConfirmTrip.setOnClickListener(v -> publishTrip());
        binding.btnQuickLocation.setOnClickListener(v -> {
            // Recentres on the trip's start point rather than the device location, and only once
            // the map exists.
            if (mapManager.getTencentMap() != null) {
                mapManager.moveToLocation(startLocation);
            }
        });
    }

    /**
     * 获取车主车辆列表，默认车辆预先选中
     */
    private void loadVehicleList() {
        apiService.getCarOwnerVehicleList().enqueue(new Callback<VehicleListResponse>() {
            @Override
            public void onResponse(Call<VehicleListResponse> call, Response<VehicleListResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getStatus() == 0
                        && response.body().getData() != null) {
                    // Clears the list before refilling it. If several vehicles are marked default,
                    // the last one wins.
                    licensePlates.clear();
                    for (VehicleListResponse.Vehicle vehicle : response.body().getData()) {
                        licensePlates.add(vehicle.getPlateNo());
                        if (Boolean.TRUE.equals(vehicle.getIsDefault())) {
                            selectedPlateNo = vehicle.getPlateNo();
                        }
                    }
                    // Example: with plates [A, B] and B as default, B is chosen. With neither
                    // marked, A is chosen.
                    if (selectedPlateNo.isEmpty() && !licensePlates.isEmpty()) {
                        selectedPlateNo = licensePlates.get(0);
                    }
                    // Shows only the plate until the seat dialog replaces the text with the seat
                    // count and plate.
                    binding.tvSeatVehicleSummary.setText(selectedPlateNo);
                    Log.i(TAG, "车辆列表: " + licensePlates + ", 默认: " + selectedPlateNo);
                } else {
                    // On failure licensePlates stays empty, which blocks both the seat dialog and
                    // publishTrip.
                    Log.w(TAG, "获取车辆列表失败: " + (response.body() != null ? response.body().getMessage() : "HTTP" + response.code()));
                }
            }

            @Override
            public void onFailure(Call<VehicleListResponse> call, Throwable t) {
                Log.e(TAG, "获取车辆列表异常: " + t.getMessage());
            }
        });
    }

    private void showTimeSelectionDialog() {
        // Receives the current choice, which is null before the first pick.
        CarOwnerTimeSelectionDialog dialog = new CarOwnerTimeSelectionDialog(this, selectedTime);
        dialog.setOnTimeSelectionListener(date -> {
            selectedTime = date;
            // Formats the Date into the same string form sent as planStartTime before handing it
            // to the today/tomorrow formatter.
            binding.tvDepartureTime.setText(TimeFormatUtils.formatToTodayTomorrow(formatPlanStartTime(date)));
        });
        dialog.show();
    }

    private void showSeatSelectionDialog() {
        if (licensePlates.isEmpty()) {
            Toast.makeText(this, "暂无可用车辆，请先添加车辆", Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog gets the plate list and the current seats, companion flag and plate. Its
        // callback replaces all three choices together.
        CarOwnerSeatSelectionDialog dialog = new CarOwnerSeatSelectionDialog(this, licensePlates, selectedSeats, hasCompanion, selectedPlateNo);
        dialog.setOnSeatSelectionListener((seats, companion, licensePlate) -> {
            selectedSeats = seats;
            hasCompanion = companion;
            selectedPlateNo = licensePlate;
            binding.tvSeatVehicleSummary.setText(seats + "个座位 · " + licensePlate);
        });
        dialog.show();
    }

    private static String formatPlanStartTime(Date date) {
        // A new formatter on each call, using the default locale. The pattern yields text such as
        // "… 14:05:00" with seconds.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
    }

    /**
     * 校验后发布车主行程
     */
    private void publishTrip() {
        // The checks run in order (time, vehicles, seats) and the first failure shows its toast
        // and stops. A non-empty plate list means loadVehicleList has already set a plate.
        if (selectedTime == null) {
            Toast.makeText(this, "请选择出发时间", Toast.LENGTH_SHORT).show();
            return;
        }
        if (licensePlates.isEmpty()) {
            Toast.makeText(this, "暂无可用车辆，请先添加车辆", Toast.LENGTH_SHORT).show();
            return;
        }
        if (selectedSeats == 0) {
            Toast.makeText(this, "请选择座位数", Toast.LENGTH_SHORT).show();
            return;
        }

        CarOwnerTripPublishRequest request = new CarOwnerTripPublishRequest();
        request.setStartLatitude(startLocation.getLatitude());
        request.setStartLongitude(startLocation.getLongitude());
        request.setStartDistrictId(startDistrictId);
        request.setStartAddress(startAddress);
        request.setEndLatitude(endLocation.getLatitude());
        request.setEndLongitude(endLocation.getLongitude());
        request.setEndDistrictId(endDistrictId);
        request.setEndAddress(endAddress);
        // 发布位置：车主当前位置，未定位时用出发地
        UnifiedLocationManager locationManager = UnifiedLocationManager.getInstance(this);
        LatLng here = locationManager.getCurrentLocation();
        // All four publish fields switch together on whether a location fix exists, so the
        // position, district and address never mix sources.
        request.setPublishLatitude(here != null ? here.getLatitude() : startLocation.getLatitude());
        request.setPublishLongitude(here != null ? here.getLongitude() : startLocation.getLongitude());
        request.setPublishDistrictId(here != null ? locationManager.getCurrentDistrictId() : startDistrictId);
        request.setPublishAddress(here != null ? locationManager.getCurrentAddress() : startAddress);
        request.setPlateNo(selectedPlateNo);
        request.setPlanStartTime(formatPlanStartTime(selectedTime));
        request.setAvailableSeats(selectedSeats);
        // The companion flag is sent as a count of 0 or 1.
        request.setCompanionCount(hasCompanion ? 1 : 0);
        request.setEstimatedDistanceKm(estimatedDistanceKm);
        request.setEstimatedDurationMinutes(estimatedDurationMinutes);

        // Disabled while the request is in flight so repeated taps cannot publish twice. Both
        // callbacks enable it again.
        binding.btnConfirmTrip.setEnabled(false);
        apiService.publishCarOwnerTrip(request).enqueue(new Callback<CarOwnerTripPublishResponse>() {
            @Override
            public void onResponse(Call<CarOwnerTripPublishResponse> call, Response<CarOwnerTripPublishResponse> response) {
                binding.btnConfirmTrip.setEnabled(true);
                CarOwnerTripPublishResponse body = response.body();
                if (response.isSuccessful() && body != null && body.getStatus() == 0 && body.getData() != null) {
                    Log.i(TAG, "车主行程发布成功: " + body.getData());
                    Toast.makeText(CarOwnerTripConfirmationActivity.this, "行程发布成功", Toast.LENGTH_SHORT).show();
                    // 发布后进入寻找顺路乘客页
                    Intent intent = new Intent(CarOwnerTripConfirmationActivity.this, FindPassengerActivity.class);
                    // The new trip ID goes under the same "carOwnerTripId" key that
                    // CarOwnerOrderDetailViewActivity reads.
                    intent.putExtra("carOwnerTripId", body.getData().longValue());
                    startActivity(intent);
                    // Finishing means Back from the next page does not return to this confirmation
                    // page.
                    finish();
                } else {
                    String message = body != null && body.getMessage() != null ? body.getMessage() : "发布失败，请重试";
                    Log.w(TAG, "车主行程发布失败: " + message);
                    Toast.makeText(CarOwnerTripConfirmationActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CarOwnerTripPublishResponse> call, Throwable t) {
                binding.btnConfirmTrip.setEnabled(true);
                Log.e(TAG, "车主行程发布异常: " + t.getMessage());
                Toast.makeText(CarOwnerTripConfirmationActivity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initMap always runs in onCreate, so mapManager is set in every lifecycle callback here.
        mapManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapManager.onDestroy();
    }
}
