/*
 * Passenger trip confirmation screen: reads start and destination from the launching Intent, marks
 * both on a Tencent map and frames them. It then loads the service types offered in the start
 * city, and only after that call returns, successfully or not, requests a price estimate. User
 * choices are kept in fields: service type, departure window, passenger count, highway fee, and
 * remarks returned by TripRemarksActivity. Changing the passenger count re-runs the estimate, and
 * only the most recent estimate call may write its results. Publishing needs an earliest departure
 * time and sends all fields plus the estimate data. On success it broadcasts a home refresh, opens
 * FindCarOwnerActivity with the new trip ID and finishes.
 */
package com.velsabex.android.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.velsabex.android.R;
import com.velsabex.android.databinding.ActivityOrderConfirmationBinding;
import com.velsabex.android.network.ApiService;
import com.velsabex.android.network.RetrofitClient;
import com.velsabex.android.network.model.PassengerTripPublishRequest;
import com.velsabex.android.network.model.PassengerTripPublishResponse;
import com.velsabex.android.network.model.PriceEstimateRequest;
import com.velsabex.android.network.model.PriceEstimateResponse;
import com.velsabex.android.network.model.ServiceTypeResponse;
import com.velsabex.android.ui.dialog.DepartureTimeSelectionDialog;
import com.velsabex.android.ui.dialog.PassengerCountSelectionDialog;
import com.velsabex.android.ui.dialog.TollFeeSelectionDialog;
import com.velsabex.android.ui.home.FindCarOwnerActivity;
import com.velsabex.android.ui.home.HomeFragment;
import com.velsabex.android.ui.home.MapManager;
import com.velsabex.android.utils.PriceFormatUtils;
import com.velsabex.android.utils.TimeFormatUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 订单确认页（乘客发布行程）
 * 首页选好目的地后进入：地图标出起点终点，按城市显示拼车/独享及预估价，
 * 选择出发时间、乘车人数、高速费和备注，确认后发布乘客行程，发布成功进入寻找车主页。
 */
public class OrderConfirmationActivity extends AppCompatActivity {

    private static final String TAG = "OrderConfirmation";

    // 服务类型：1 拼一单（拼车），2 独享
    private static final int SERVICE_TYPE_CARPOOL = 1;
    /**
     * These values are compared against the serviceType of both the service-type list and the
     * price-estimate fares.
     */
    private static final int SERVICE_TYPE_PRIVATE = 2;

    /**
     * Request code for TripRemarksActivity, matched in onActivityResult.
     */
    private static final int REQ_TRIP_REMARKS = 3001;

    private ActivityOrderConfirmationBinding binding;
    private ApiService apiService;
    /**
     * Map lifecycle is forwarded to this manager in onResume, onPause and onDestroy.
     */
    private MapManager mapManager;

    // 起点终点（来自搜索页的 start_* / destination_* 参数）
    private LatLng startLocation;
    private LatLng endLocation;
    private String startAddress;
    /**
     * Used three ways: its first four digits give the city ID for service types, and it is sent in
     * both the price estimate and the publish request.
     */
    private String startDistrictId;
    private String endAddress;
    private String endDistrictId;

    // 价格估算结果
    private Long estimatedFareId;
    /**
     * Null until an estimate succeeds and reset at the start of every new estimate, so publishing
     * while an estimate is pending or after it failed sends nulls.
     */
    private Double estimatedDistanceKm;
    private Integer estimatedDurationMinutes;
    // 当前有效的价格估算请求，旧请求的结果忽略
    private Call<PriceEstimateResponse> priceEstimateCall;

    // 乘客的选择
    private int selectedServiceType = SERVICE_TYPE_CARPOOL;
    /**
     * publishTrip refuses to proceed while this is null; the latest start time is optional.
     */
    private Calendar earliestStartTime;
    private Calendar latestStartTime;
    /**
     * Sent with every price estimate, so changing it requires a fresh estimate.
     */
    private int passengerCount = 1;
    /**
     * Null means no highway-fee option chosen yet; the dialog then receives -1 as its default.
     */
    private Integer highwayFeeType;
    private String remarkText;
    /**
     * Replaced wholesale each time remarks come back, and empty if none were chosen.
     */
    private List<Integer> remarkCodes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 强制白天模式
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // The night-mode setting is app-wide, and it is set before super.onCreate so this activity
        // is created in day mode.
        super.onCreate(savedInstanceState);
        binding = ActivityOrderConfirmationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        apiService = RetrofitClient.getInstance(this).getApiService();

        // Order matters: getIntentData fills the locations and district IDs that initMap and
        // loadServiceTypes read.
        getIntentData();
        initMap();
        setupClickListeners();
        loadServiceTypes();
    }

    /**
     * 读取起点终点
     */
    private void getIntentData() {
        Intent intent = getIntent();
        // Missing extras default to 0.0, which would place the point at latitude 0, longitude 0.
        startLocation = new LatLng(intent.getDoubleExtra("start_lat", 0.0), intent.getDoubleExtra("start_lng", 0.0));
        endLocation = new LatLng(intent.getDoubleExtra("destination_lat", 0.0), intent.getDoubleExtra("destination_lng", 0.0));
        String startTitle = intent.getStringExtra("start_title");
        String endTitle = intent.getStringExtra("destination_title");
        // 优先使用地点名称作为行程地址
        startAddress = startTitle != null && !startTitle.isEmpty() ? startTitle : intent.getStringExtra("start_address");
        endAddress = endTitle != null && !endTitle.isEmpty() ? endTitle : intent.getStringExtra("destination_address");
        startDistrictId = intent.getStringExtra("start_district_id");
        endDistrictId = intent.getStringExtra("destination_district_id");

        binding.tvStartLocation.setText(startAddress);
        binding.tvEndLocation.setText(endAddress);
        Log.i(TAG, "起点: " + startAddress + " " + startLocation + ", 终点: " + endAddress + " " + endLocation);
    }

    /**
     * 初始化地图，标出起点终点，视野包含两点
     */
    private void initMap() {
        mapManager = new MapManager(this);
        // Markers are added once the map is ready, but the camera is framed only in onMapLoaded.
        mapManager.initMap(binding.mapContainer, new MapManager.OnMapReadyCallback() {
            @Override
            public void onMapReady(TencentMap tencentMap) {
                tencentMap.addMarker(new MarkerOptions(startLocation).title("起点")
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_start_point)).anchor(0.5f, 1.0f));
                tencentMap.addMarker(new MarkerOptions(endLocation).title("终点")
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.destination)).anchor(0.5f, 1.0f));
            }

            @Override
            public void onMapLoaded() {
                // The bounds span just the two points, and 150 is the padding kept around them
                // when the camera moves.
                LatLngBounds bounds = LatLngBounds.builder().include(startLocation).include(endLocation).build();
                mapManager.getTencentMap().moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
            }
        }, startLocation);
    }

    private void setupClickListeners() {
        binding.btnBack.setOnClickListener(v -> finish());
        // Recentres on the trip's start point, not on a freshly read device location.
        binding.btnQuickLocation.setOnClickListener(v -> mapManager.moveToLocation(startLocation));
        binding.carpoolOption.setOnClickListener(v -> selectServiceType(SERVICE_TYPE_CARPOOL));
        binding.privateRideOption.setOnClickListener(v -> selectServiceType(SERVICE_TYPE_PRIVATE));
        binding.layoutDepartureTime.setOnClickListener(v -> showDepartureTimeDialog());
        binding.layoutPassengerCount.setOnClickListener(v -> showPassengerCountDialog());
        binding.layoutHighwayFee.setOnClickListener(v -> showTollFeeDialog());
        binding.layoutTripRemarks.setOnClickListener(v ->
                startActivityForResult(new Intent(this, TripRemarksActivity.class), REQ_TRIP_REMARKS));
        binding.btnBookRide.setOnClickListener(v -> publishTrip());
    }

    /**
     * 出发城市的服务类型：只显示该城市提供的选项，随后估算价格
     */
    private void loadServiceTypes() {
        // An unknown or malformed district makes cityIdOf return 0, and that 0 is still sent as
        // the city ID.
        apiService.getServiceTypesByCityId(cityIdOf(startDistrictId)).enqueue(new Callback<ServiceTypeResponse>() {
            @Override
            public void onResponse(Call<ServiceTypeResponse> call, Response<ServiceTypeResponse> response) {
                ServiceTypeResponse body = response.body();
                // Only an HTTP success with status 0 and a non-null data list counts; anything
                // else leaves both options as laid out.
                if (response.isSuccessful() && body != null && body.getStatus() == 0 && body.getData() != null) {
                    boolean hasCarpool = false;
                    boolean hasPrivate = false;
                    for (ServiceTypeResponse.ServiceType type : body.getData()) {
                        // The flags accumulate over the whole list, so order and duplicate entries
                        // make no difference.
                        hasCarpool |= type.getServiceType() == SERVICE_TYPE_CARPOOL;
                        hasPrivate |= type.getServiceType() == SERVICE_TYPE_PRIVATE;
                    }
                    // An option the city does not offer is hidden; an empty list hides both.
                    binding.carpoolOption.setVisibility(hasCarpool ? View.VISIBLE : View.GONE);
                    binding.privateRideOption.setVisibility(hasPrivate ? View.VISIBLE : View.GONE);
                    // Carpool is already the default selection, so the selection only switches
                    // when carpool is absent and private is offered; if neither is offered it
                    // stays carpool.
                    if (!hasCarpool && hasPrivate) {
                        selectServiceType(SERVICE_TYPE_PRIVATE);
                    }
                } else {
                    Log.w(TAG, "获取服务类型失败: " + (body != null ? body.getMessage() : "HTTP" + response.code()));
                }
                // The estimate is chained after the service-type request and is also started from
                // onFailure, so prices load whatever the outcome.
                loadPriceEstimate();
            }

            @Override
            public void onFailure(Call<ServiceTypeResponse> call, Throwable t) {
                Log.e(TAG, "获取服务类型异常: " + t.getMessage());
                loadPriceEstimate();
            }
        });
    }

    /**
     * 行政区县代码所在城市的代码，如 440304 → 440300；未知时为 0
     */
    private static int cityIdOf(String districtId) {
        // The city code is the first four characters followed by "00", e.g. "44030" gives 440300.
        // Null or shorter input returns 0, and a non-numeric prefix fails parsing and also returns
        // 0.
        if (districtId == null || districtId.length() < 4) {
            return 0;
        }
        try {
            return Integer.parseInt(districtId.substring(0, 4) + "00");
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 按起终点和乘车人数估算各服务类型的价格
     */
    private void loadPriceEstimate() {
        // Clearing the old results and prices first keeps values from a previous passenger count
        // from being published while the new request runs.
        estimatedFareId = null;
        estimatedDistanceKm = null;
        estimatedDurationMinutes = null;
        binding.tvCarpoolPriceDisplay.setText("");
        binding.tvPrivateRidePriceDisplay.setText("");
        // The constructor takes longitude before latitude for each point.
        PriceEstimateRequest request = new PriceEstimateRequest(startLocation.getLongitude(), startLocation.getLatitude(),
                endLocation.getLongitude(), endLocation.getLatitude(), startDistrictId, passengerCount);
        // The call is kept so callbacks can tell whether they belong to the newest request.
        priceEstimateCall = apiService.getPriceEstimate(request);
        priceEstimateCall.enqueue(new Callback<PriceEstimateResponse>() {
            @Override
            public void onResponse(Call<PriceEstimateResponse> call, Response<PriceEstimateResponse> response) {
                // A response from an older call is dropped. For example, if the count goes 1 to 2
                // quickly, only the two-passenger result is shown, even if the first reply arrives
                // last.
                if (call != priceEstimateCall) {
                    return;
                }
                PriceEstimateResponse body = response.body();
                if (response.isSuccessful() && body != null && body.getStatus() == 0 && body.getData() != null) {
                    PriceEstimateResponse.Data data = body.getData();
                    estimatedFareId = data.getEstimatedFareId();
                    estimatedDistanceKm = data.getEstimatedDistanceKm();
                    estimatedDurationMinutes = data.getEstimatedDurationMinutes();
                    // For example, 12.34 km and 25 minutes display as "全程12.3公里，预计25分钟".
                    binding.tvTotalDistance.setText(String.format(Locale.getDefault(),
                            "全程%.1f公里，预计%d分钟", estimatedDistanceKm, estimatedDurationMinutes));
                    if (data.getFares() != null) {
                        for (PriceEstimateResponse.Fare fare : data.getFares()) {
                            // Each fare fills the price label of its matching service type, and
                            // fares of other types are ignored.
                            String price = PriceFormatUtils.formatPrice(fare.getAmount()) + "元";
                            if (fare.getServiceType() == SERVICE_TYPE_CARPOOL) {
                                binding.tvCarpoolPriceDisplay.setText(price);
                            } else if (fare.getServiceType() == SERVICE_TYPE_PRIVATE) {
                                binding.tvPrivateRidePriceDisplay.setText(price);
                            }
                        }
                    }
                } else {
                    // The server's message is shown when present, otherwise a generic failure
                    // text.
                    String message = body != null && body.getMessage() != null ? body.getMessage() : "价格估算失败";
                    Log.w(TAG, "价格估算失败: " + message);
                    Toast.makeText(OrderConfirmationActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PriceEstimateResponse> call, Throwable t) {
                // Failures of superseded calls are ignored, just as their responses are.
                if (call != priceEstimateCall) {
                    return;
                }
                Log.e(TAG, "价格估算异常: " + t.getMessage());
                Toast.makeText(OrderConfirmationActivity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void selectServiceType(int serviceType) {
        selectedServiceType = serviceType;
        // Both icons are set on every call so exactly one option shows as selected.
        binding.ivCarpoolSelected.setImageResource(serviceType == SERVICE_TYPE_CARPOOL
                ? R.mipmap.selected_icon : R.mipmap.unselected_state);
        binding.ivPrivateRideSelected.setImageResource(serviceType == SERVICE_TYPE_PRIVATE
                ? R.mipmap.selected_icon : R.mipmap.unselected_state);
    }

    /**
     * 出发时间：最早出发时间，可另选最晚出发时间
     */
    private void showDepartureTimeDialog() {
        new DepartureTimeSelectionDialog.Builder(this)
                .listener((departureTime, isEarliestTime) -> {
                    if (isEarliestTime) {
                        earliestStartTime = departureTime;
                    } else {
                        latestStartTime = departureTime;
                    }
                    // The earliest time goes through formatToTodayTomorrow as a "yyyy-MM-dd
                    // HH:mm:ss" string, then "-HH:mm" of the latest is appended. With only a
                    // latest of 09:30 set, the text is just "-09:30".
                    String text = earliestStartTime != null
                            ? TimeFormatUtils.formatToTodayTomorrow(formatDateTime(earliestStartTime)) : "";
                    if (latestStartTime != null) {
                        text += "-" + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(latestStartTime.getTime());
                    }
                    binding.tvDepartureTime.setText(text);
                })
                .display();
    }

    private void showPassengerCountDialog() {
        new PassengerCountSelectionDialog.Builder(this)
                .defaultCount(passengerCount)
                .listener(count -> {
                    passengerCount = count;
                    binding.tvPassengerCount.setText(count + "人");
                    // 价格随人数变化
                    loadPriceEstimate();
                })
                .display();
    }

    private void showTollFeeDialog() {
        new TollFeeSelectionDialog.Builder(this)
                .defaultOption(highwayFeeType != null ? highwayFeeType : -1)
                .listener((option, optionText) -> {
                    highwayFeeType = option;
                    binding.tvHighwayFee.setText(optionText);
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data is applied; a cancelled remarks screen keeps the earlier
        // remarks.
        if (requestCode == REQ_TRIP_REMARKS && resultCode == RESULT_OK && data != null) {
            remarkText = data.getStringExtra("selected_remarks");
            // The list is rebuilt instead of appended, so codes from an earlier visit do not pile
            // up; a missing code array leaves it empty.
            remarkCodes = new ArrayList<>();
            int[] codes = data.getIntArrayExtra("selected_remark_codes");
            if (codes != null) {
                for (int code : codes) {
                    remarkCodes.add(code);
                }
            }
            binding.tvTripRemarks.setText(remarkText);
        }
    }

    /**
     * One pattern serves both the request timestamps and the input to formatToTodayTomorrow.
     */
    private static String formatDateTime(Calendar calendar) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * 校验后发布乘客行程
     */
    private void publishTrip() {
        // The earliest departure time is the only choice checked here; every other field is sent
        // with its default or null.
        if (earliestStartTime == null) {
            Toast.makeText(this, "请选择出发时间", Toast.LENGTH_SHORT).show();
            return;
        }

        PassengerTripPublishRequest request = new PassengerTripPublishRequest(
                startLocation.getLongitude(), startLocation.getLatitude(),
                endLocation.getLongitude(), endLocation.getLatitude(),
                selectedServiceType, passengerCount, formatDateTime(earliestStartTime), remarkText);
        // The latest start time is sent as the expected end time, or null when none was chosen.
        request.setExpectedEndTime(latestStartTime != null ? formatDateTime(latestStartTime) : null);
        request.setStartDistrictId(startDistrictId);
        request.setEndDistrictId(endDistrictId);
        request.setStartAddress(startAddress);
        request.setEndAddress(endAddress);
        // The estimate fields may be null if the estimate failed or is still in flight.
        request.setEstimatedFareId(estimatedFareId);
        request.setEstimatedDistanceKm(estimatedDistanceKm);
        request.setEstimatedDurationMinutes(estimatedDurationMinutes);
        request.setHighwayFeeType(highwayFeeType);
        request.setRequirementRemark(remarkCodes);

        // The button stays disabled while the request runs so it cannot be submitted twice, and
        // both callbacks re-enable it.
        binding.btnBookRide.setEnabled(false);
        apiService.publishPassengerTrip(request).enqueue(new Callback<PassengerTripPublishResponse>() {
            @Override
            public void onResponse(Call<PassengerTripPublishResponse> call, Response<PassengerTripPublishResponse> response) {
                binding.btnBookRide.setEnabled(true);
                PassengerTripPublishResponse body = response.body();
                if (response.isSuccessful() && body != null && body.getStatus() == 0 && body.getData() != null) {
                    Log.i(TAG, "乘客行程发布成功: " + body.getData());
                    Toast.makeText(OrderConfirmationActivity.this, "行程发布成功", Toast.LENGTH_SHORT).show();
                    // 通知首页刷新我的行程
                    LocalBroadcastManager.getInstance(OrderConfirmationActivity.this)
                            .sendBroadcast(new Intent(HomeFragment.ACTION_REFRESH_HOME_TRIPS));
                    // 发布后进入寻找车主页
                    Intent intent = new Intent(OrderConfirmationActivity.this, FindCarOwnerActivity.class);
                    // The data value is taken as the new passenger trip ID and converted to long
                    // for the extra.
                    intent.putExtra("passengerTripId", body.getData().longValue());
                    startActivity(intent);
                    // Finishing removes this page, so going back from the find-car-owner page
                    // skips it.
                    finish();
                } else {
                    String message = body != null && body.getMessage() != null ? body.getMessage() : "发布失败，请重试";
                    Log.w(TAG, "乘客行程发布失败: " + message);
                    Toast.makeText(OrderConfirmationActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PassengerTripPublishResponse> call, Throwable t) {
                binding.btnBookRide.setEnabled(true);
                Log.e(TAG, "乘客行程发布异常: " + t.getMessage());
                Toast.makeText(OrderConfirmationActivity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle callback is forwarded so the map view pauses, resumes and is released
        // with the activity.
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
