/*
 * Shows a passenger's pending trip next to a paged list of matching car-owner trips, and runs fare
 * payment, tip payment, invitations and cancellation through asynchronous ApiService calls.
 * onCreate reads the trip ID, builds the views, wires the listeners and calls loadTripDetail. When
 * that succeeds it fills the trip card and then calls loadCarOwnerList, and scrolling near the end
 * fetches further pages through loadMoreCarOwners. The scroll listener and the list callbacks
 * share currentPage, hasMoreData and isLoading, so scrolling does not start a page while one is
 * pending. Fare and tip payments each create an order, report it completed through the payment
 * callback endpoint, then reload the trip detail, which also resets the list to page one.
 */
package com.velsabex.android.ui.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velsabex.android.R;
import com.velsabex.android.network.ApiService;
import com.velsabex.android.network.RetrofitClient;
import com.velsabex.android.network.model.PageCarOwnerTripRequest;
import com.velsabex.android.network.model.PageCarOwnerTripResponse;
import com.velsabex.android.network.model.PassengerInviteCarownerRequest;
import com.velsabex.android.network.model.PassengerInviteCarownerResponse;
import com.velsabex.android.network.model.PassengerTripCancelRequest;
import com.velsabex.android.network.model.PassengerTripDetailResponse;
import com.velsabex.android.network.model.PaymentCallbackRequest;
import com.velsabex.android.network.model.PaymentCallbackResponse;
import com.velsabex.android.network.model.PaymentCreateOrderRequest;
import com.velsabex.android.network.model.PaymentCreateOrderResponse;
import com.velsabex.android.ui.order.CarOwnerTripDetailActivity;
import com.velsabex.android.utils.PriceFormatUtils;
import com.velsabex.android.utils.TimeFormatUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * savedInstanceState is never read, so a recreated instance starts again from the Intent extra,
 * page one and empty tip selection. Dialog fields are built lazily and kept for the life of the
 * activity.
 */
public class FindCarOwnerActivity extends AppCompatActivity {
    private static final String TAG = "FindCarOwner";
    
    // 顶部导航
    private ImageView backButton;
    private ImageView moreButton;
    
    // 顶部提示
    private TextView titleText;
    private TextView statusText;
    
    // 行程详情
    private TextView tripInfoText;
    private TextView passengerCountText;
    private TextView serviceTypeText;
    private TextView startAddressText;
    private TextView endAddressText;
    private TextView priceText;
    /**
     * This TextView acts as the fare button. updatePaymentButtonState switches its label, enabled
     * flag and background from the trip's paymentStatus each time the trip detail is shown.
     */
    private TextView paymentButton;
    /**
     * This TextView acts as the tip button. updateAddTipButtonState disables it and shows the paid
     * label once the trip's thankFeeAmount is above zero.
     */
    private TextView addTipButton;
    
    // 车主列表
    private RecyclerView carOwnerRecyclerView;
    /**
     * Made visible in place of the RecyclerView and the system-match text only when page one
     * returns no records or fails. Failures on later pages leave the current list on screen.
     */
    private LinearLayout emptyStateContainer;
    
    // 系统匹配
    private TextView systemMatchText;
    
    // 其他UI元素
    private TextView matchingText;
    private TextView noMoreText;
    private LinearLayout paymentSection;
    private ProgressBar loadingProgressBar;
    
    // 对话框
    private Dialog moreFunctionsDialog;
    /**
     * Each dialog is created on its first show and then reused, so its click listeners are
     * attached exactly once. Per-show content such as the cancel message is refreshed before each
     * show.
     */
    private Dialog cancelConfirmDialog;
    private Dialog paymentLoadingDialog;
    private Dialog addTipDialog;
    
    // 打小费相关变量
    private int selectedTipAmount = 0; // 0表示未选择，-1表示自定义金额
    /**
     * Raw text of the custom amount field as written by the TextWatcher. It is parsed to an int
     * only in confirmAddTip, so any text, even non-numeric, is stored here.
     */
    private String customTipAmount = "";
    /**
     * Recomputed from tripDetail's thankFeeAmount each time the tip dialog opens, and set to true
     * after a tip callback succeeds. While true the confirm click does nothing and the inputs are
     * greyed.
     */
    private boolean isTipAlreadyPaid = false;
    
    // 数据相关
    private ApiService apiService;
    /**
     * A missing extra arrives as -1 and is replaced by 0 in onCreate. Every later check treats any
     * value of 0 or below as invalid, which skips trip detail and invitations.
     */
    private long passengerTripId;
    /**
     * Stays null until a trip-detail response with status 0 arrives. The payment, tip and cancel
     * paths read it and fall back to error toasts or the not-accepted branch while it is null.
     */
    private PassengerTripDetailResponse.PassengerTripDetailData tripDetail;
    /**
     * Records from all pages loaded so far, in arrival order. The adapter receives a freshly
     * converted copy of the whole list after every successful page.
     */
    private List<PageCarOwnerTripResponse.CarOwnerTripRecord> carOwnerList = new ArrayList<>();
    private FindCarOwnerCardAdapter findCarOwnerAdapter;
    /**
     * One-based page number sent as the request's current field. loadMoreCarOwners increments it
     * before the request, and the failure paths decrement it so the same page can be asked for
     * again.
     */
    private int currentPage = 1;
    /**
     * Set to true just before a page request is queued and back to false at the start of either
     * callback. The scroll listener checks it so it does not fire a second request.
     */
    private boolean isLoading = false;
    /**
     * Becomes false when a page returns fewer than 10 records or none at all, which stops
     * scroll-triggered loading. It is set back to true whenever paging restarts from page one.
     */
    private boolean hasMoreData = true;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 强制使用日间模式
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // The night-mode default is set before super.onCreate so this activity's theme resolves in
        // day mode. setDefaultNightMode is process-wide, so activities created later also get it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_car_owner);
        
        // 初始化API服务
        apiService = RetrofitClient.getInstance().getApiService();
        
        // 获取传递的参数
        passengerTripId = getIntent().getLongExtra("passengerTripId", -1);
        Log.i(TAG, "从Intent获取的passengerTripId: " + passengerTripId);
        
        // 如果参数有问题，给出提示
        if (passengerTripId == -1) {
            // The replacement 0 still fails every check of 0 or below. Trip detail loading is
            // therefore skipped and the list query is sent with trip ID 0.
            Log.w(TAG, "未传递乘客行程ID，可能是从车主页面跳转，使用默认值");
            passengerTripId = 0; // 使用0作为默认值
        }
        
        // initViews must run before setupListeners because the listeners are attached to the view
        // fields it fills. loadTripDetail comes last because its callbacks write into those views.
        initViews();
        setupListeners();
        loadTripDetail();
    }
    

    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Only request code 1001 with RESULT_OK triggers a refresh. Paging is reset so the reload
        // clears the old records, and hasMoreData is restored so scrolling can page again.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            // 从车主详情页返回，刷新车主列表
            Log.i(TAG, "从详情页返回，需要刷新车主列表");
            currentPage = 1;
            hasMoreData = true;
            loadCarOwnerList();
        }
    }
    
    private void initViews() {
        // 顶部导航
        backButton = findViewById(R.id.btn_back);
        moreButton = findViewById(R.id.btn_more);
        
        // 顶部提示
        titleText = findViewById(R.id.tv_title);
        statusText = findViewById(R.id.tv_tip);
        
        // 行程详情
        tripInfoText = findViewById(R.id.tv_trip_details);
        passengerCountText = findViewById(R.id.tv_passenger_count);
        serviceTypeText = findViewById(R.id.tv_service_type);
        startAddressText = findViewById(R.id.tv_route_start_main);
        endAddressText = findViewById(R.id.tv_route_end_main);
        priceText = findViewById(R.id.tv_price);
        paymentButton = findViewById(R.id.btn_prepay);
        addTipButton = findViewById(R.id.btn_add_tip);
        
        // 车主列表
        carOwnerRecyclerView = findViewById(R.id.rv_passengers);
        emptyStateContainer = findViewById(R.id.empty_state_container);
        

        
        // 系统匹配
        systemMatchText = findViewById(R.id.tv_system_match);
        
        Log.i(TAG, "初始化空状态容器: " + emptyStateContainer);
        
        // 设置初始文本
        titleText.setText("持续为你寻找顺路车主中");
        statusText.setText("有车主接单系统将主动通知你,请耐心等待");
        
        // 设置RecyclerView
        findCarOwnerAdapter = new FindCarOwnerCardAdapter();
        // 设置PassengerTripId，用于邀请时使用
        findCarOwnerAdapter.setPassengerTripId(passengerTripId);
        // 设置Activity引用，用于跳转
        findCarOwnerAdapter.setActivity(this);
        // 邀请接单使用同一个API服务
        findCarOwnerAdapter.setAcceptOrderInfo(apiService, 0, 0, 0, null, null);
        // By this point onCreate has already replaced -1 with 0, so the adapter receives the
        // passenger trip ID exactly as the activity will use it.
        carOwnerRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        carOwnerRecyclerView.setAdapter(findCarOwnerAdapter);
        
        // 设置滚动监听器，实现分页加载
        carOwnerRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int totalItemCount = layoutManager.getItemCount();
                    // With 10 items loaded (positions 0 to 9), a last visible position of 7 or
                    // higher triggers the next page. The check runs on every onScrolled call,
                    // including layout passes with dx and dy of 0, so isLoading and hasMoreData
                    // are what prevent repeated requests.
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    
                    // 当滑动到底部且有更多数据且不在加载中时，加载更多
                    if (!isLoading && hasMoreData && lastVisibleItemPosition >= totalItemCount - 3) {
                        Log.d(TAG, "滑动到底部，触发加载更多");
                        loadMoreCarOwners();
                    }
                }
            }
        });
    }
    
    /**
     * 将API响应数据转换为适配器需要的Item格式
     */
    private List<FindCarOwnerCardAdapter.Item> convertToAdapterItems(List<PageCarOwnerTripResponse.CarOwnerTripRecord> carOwnerList) {
        // Rebuilds a new Item for every accumulated record on each call, so after three pages of
        // 10 each later load converts all 30 again. Record order is kept, so an index in
        // carOwnerList matches an index in the submitted list.
        List<FindCarOwnerCardAdapter.Item> items = new ArrayList<>();
        
        for (PageCarOwnerTripResponse.CarOwnerTripRecord record : carOwnerList) {
            FindCarOwnerCardAdapter.Item item = new FindCarOwnerCardAdapter.Item();
            // The match value is turned into a percentage label by string concatenation, for
            // example 85 becomes "85%".
            item.matchRate = record.getRouteMatching() + "%";
            // An empty or missing plan time is shown as the current time rather than left blank,
            // because that is what formatTime does.
            item.timeRange = formatTime(record.getPlanStartTime());
            item.startText = record.getStartAddress();
            item.endText = record.getEndAddress();
            // The nickname is a fixed label for every record. The start and end addresses are
            // copied twice, once for display text and once into the car-owner address fields.
            item.carOwnerNickname = "车主"; // 使用固定文本
            item.carOwnerAvatar = record.getCarOwnerAvatar();
            item.carOwnerUserId = record.getCarOwnerUserId(); // 设置车主用户ID
            item.vehicleModel = record.getVehicleModel();
            item.vehicleColor = record.getVehicleColor();
            
            // 设置Item属性
            item.tripId = record.getTripId();
            item.carOwnerStartAddress = record.getStartAddress();
            item.carOwnerEndAddress = record.getEndAddress();
            item.carOwnerStartLatitude = record.getCarOwnerStartLatitude();
            item.carOwnerStartLongitude = record.getCarOwnerStartLongitude();
            item.carOwnerEndLatitude = record.getCarOwnerEndLatitude();
            item.carOwnerEndLongitude = record.getCarOwnerEndLongitude();

            // 设置邀请状态
            item.inviteStatus = record.getInviteStatus();
            
            items.add(item);
        }
        
        return items;
    }
    
    /**
     * 格式化时间
     */
    private String formatTime(String timeStr) {
        // Null or empty input returns the current time formatted by TimeFormatUtils, so callers
        // always receive some text to display.
        if (timeStr == null || timeStr.isEmpty()) {
            return TimeFormatUtils.getCurrentTimeFormatted();
        }
        // Non-empty strings are handed to formatToTodayTomorrow unchanged. Any parsing rules for
        // the time format are left to that utility.
        return TimeFormatUtils.formatToTodayTomorrow(timeStr);
    }
    
    private void setupListeners() {
        // 返回按钮
        backButton.setOnClickListener(v -> {
            // 设置结果，通知上一页面刷新
            setResult(RESULT_OK);
            // The back button both sets RESULT_OK and writes a SharedPreferences flag, so the
            // previous screen can see the change either through the activity result or by reading
            // the flag later. A successful cancellation performs the same pair of writes.
            Log.i(TAG, "FindCarOwnerActivity - 返回按钮被点击，设置RESULT_OK");
            
            // 同时设置SharedPreferences标志
            getSharedPreferences("home_refresh", MODE_PRIVATE)
                    .edit()
                    .putBoolean("should_refresh_from_find_car_owner", true)
                    .apply();
            Log.i(TAG, "FindCarOwnerActivity - 已设置SharedPreferences刷新标志位");
            
            finish();
        });
        
        // 更多按钮
        moreButton.setOnClickListener(v -> showMoreFunctionsDialog());
        
        // 支付按钮
        paymentButton.setOnClickListener(v -> handlePaymentClick());
        
        // 打小费按钮
        addTipButton.setOnClickListener(v -> handleAddTipClick());
    }
    
    /**
     * 加载行程详情
     */
    private void loadTripDetail() {
        // The paging reset happens before either branch, so any reload of the trip detail,
        // including the one after a payment, also restarts the car-owner list from page one.
        Log.i(TAG, "开始加载行程详情，ID: " + passengerTripId);
        
        // 重置分页状态
        currentPage = 1;
        hasMoreData = true;
        
        // 如果ID无效，跳过行程详情加载，直接加载车主列表
        if (passengerTripId <= 0) {
            // With no usable trip ID there is nothing to fetch, so the list is requested straight
            // away with trip ID 0 and the trip card keeps its layout defaults.
            Log.w(TAG, "乘客行程ID无效，跳过行程详情加载，直接加载车主列表");
            showLoading(false);
            // 直接加载车主列表，使用默认参数
            loadCarOwnerList();
            return;
        }
        
        showLoading(true);
        
        apiService.getPassengerTripDetail(passengerTripId).enqueue(new Callback<PassengerTripDetailResponse>() {
            @Override
            public void onResponse(Call<PassengerTripDetailResponse> call, Response<PassengerTripDetailResponse> response) {
                showLoading(false);
                
                // Success requires an HTTP success with a body, and inside that a status of 0 with
                // non-null data. Every other outcome shows a toast, and because this method calls
                // loadCarOwnerList only in the success branch, the list is not loaded.
                if (response.isSuccessful() && response.body() != null) {
                    PassengerTripDetailResponse responseBody = response.body();
                    if (responseBody.getStatus() == 0 && responseBody.getData() != null) {
                        tripDetail = responseBody.getData();
                        
                        // 更新UI显示
                        updateTripDetailUI();
                        
                        // 加载车主列表
                        loadCarOwnerList();
                    } else {
                        Log.e(TAG, "获取行程详情失败: " + responseBody.getMessage());
                        Toast.makeText(FindCarOwnerActivity.this, "获取行程详情失败: " + responseBody.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.e(TAG, "获取行程详情API调用失败: " + response.code());
                    Toast.makeText(FindCarOwnerActivity.this, "获取行程详情失败", Toast.LENGTH_SHORT).show();
                }
            }
            
            @Override
            public void onFailure(Call<PassengerTripDetailResponse> call, Throwable t) {
                showLoading(false);
                Log.e(TAG, "获取行程详情网络请求失败: " + t.getMessage());
                Toast.makeText(FindCarOwnerActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    /**
     * 更新行程详情UI
     */
    private void updateTripDetailUI() {
        // Returns early so callers can invoke it before the first successful detail response
        // without failing.
        if (tripDetail == null) return;
        
        // 行程时间
        String timeText = String.format("%s出发", formatTime(tripDetail.getExpectedStartTime()));
        // The label combines the formatted expected start time with a fixed departure suffix. For
        // a missing time, formatTime supplies the current time.
        tripInfoText.setText(timeText);
        
        // 乘客人数
        String passengerText = String.format("%d人", tripDetail.getPassengerCount());
        passengerCountText.setText(passengerText);
        
        // 服务类型
        serviceTypeText.setText("拼一单");
        
        // 起点终点
        startAddressText.setText(tripDetail.getStartAddress());
        endAddressText.setText(tripDetail.getEndAddress());
        
        // 价格
        String priceText = PriceFormatUtils.formatPrice(tripDetail.getPaymentAmount());
        // The local variable priceText shadows the field of the same name, so the field has to be
        // reached through this.
        this.priceText.setText(priceText);
        
        // 更新支付按钮状态
        updatePaymentButtonState();
        
        // 更新打小费按钮状态
        updateAddTipButtonState();
    }
    
    /**
     * 更新支付按钮状态
     */
    private void updatePaymentButtonState() {
        // Guarded because it can be called before the view lookup has run or while the detail is
        // still missing.
        if (tripDetail == null || paymentButton == null) {
            return;
        }
        
        // A paymentStatus of 1 disables the button and shows the paid label. Any other value
        // enables it. handlePaymentClick checks the same value, so the button state and the click
        // handling agree.
        if (tripDetail.getPaymentStatus() == 1) {
            // 已支付状态
            paymentButton.setText("已支付");
            paymentButton.setEnabled(false);
            paymentButton.setClickable(false);
            paymentButton.setBackgroundResource(R.drawable.payment_button_disabled);
        } else {
            // 未支付状态
            paymentButton.setText("去支付");
            paymentButton.setEnabled(true);
            paymentButton.setClickable(true);
            paymentButton.setBackgroundResource(R.drawable.payment_button_outline);
        }
    }
    
    /**
     * 加载车主列表
     */
    private void loadCarOwnerList() {
        // Builds and sends a single page request. The page number comes from currentPage, which
        // the caller must already have set to the page it wants.
        Log.i(TAG, "开始加载车主列表，乘客行程ID: " + passengerTripId);
        
        // 创建分页查询请求
        PageCarOwnerTripRequest request = new PageCarOwnerTripRequest();
        
        // 设置查询条件
        PageCarOwnerTripRequest.Query query = new PageCarOwnerTripRequest.Query();
        // An invalid passenger trip ID is sent as 0L rather than a negative value.
        if (passengerTripId <= 0) {
            // 如果行程ID无效，使用默认值
            Log.w(TAG, "乘客行程ID无效，使用默认查询参数");
            query.setTripId(0L); // 使用0作为默认值
        } else {
            query.setTripId(passengerTripId);
        }
        request.setQuery(query);
        
        // 设置分页参数
        request.setSize(10);
        // The page size of 10 also serves as the threshold for hasMoreData in the response
        // handler, so changing one requires changing the other.
        request.setCurrent(currentPage);
        
        // The flag is set before enqueue so that a scroll event arriving while the request is in
        // flight sees it.
        isLoading = true;
        
        apiService.pageCarOwnerTrip(request).enqueue(new Callback<PageCarOwnerTripResponse>() {
            @Override
            public void onResponse(Call<PageCarOwnerTripResponse> call, Response<PageCarOwnerTripResponse> response) {
                // The flag is cleared first in both callbacks, so any outcome lets the next scroll
                // trigger another request.
                isLoading = false;
                
                if (response.isSuccessful() && response.body() != null) {
                    PageCarOwnerTripResponse responseBody = response.body();
                    if (responseBody.getStatus() == 0 && responseBody.getData() != null) {
                        // A full page suggests more may follow. For example, 10 records keep
                        // hasMoreData true and 7 set it false. If the last page has exactly 10
                        // records, one extra request returns an empty list, and the empty branch
                        // then sets the flag to false.
                        if (responseBody.getData().getRecords() != null && !responseBody.getData().getRecords().isEmpty()) {
                            // 检查是否还有更多数据
                            hasMoreData = responseBody.getData().getRecords().size() >= 10;
                            
                            // 如果是第一页，清空现有列表；否则追加数据
                            if (currentPage == 1) {
                                // On page one the old records are dropped, so a reload replaces
                                // the list instead of duplicating entries.
                                carOwnerList.clear();
                            }
                            carOwnerList.addAll(responseBody.getData().getRecords());
                            
                            // 转换为适配器需要的Item格式并提交到适配器
                            List<FindCarOwnerCardAdapter.Item> adapterItems = convertToAdapterItems(carOwnerList);
                            // The full accumulated list is submitted each time, not only the new
                            // page.
                            findCarOwnerAdapter.submit(adapterItems);
                            
                            // 显示列表，隐藏空状态
                            showEmptyState(false);
                            
                            Log.i(TAG, "车主列表加载成功，共 " + carOwnerList.size() + " 条记录，当前页: " + currentPage);
                        } else {
                            // 没有数据
                            hasMoreData = false;
                            // An empty later page only stops paging. The records already shown
                            // stay visible and the empty state is used only on page one.
                            if (currentPage == 1) {
                                // 第一页就没有数据，显示空状态
                                showEmptyState(true);
                                Log.i(TAG, "车主列表为空");
                            }
                        }
                    } else {
                        Log.e(TAG, "获取车主列表失败: " + responseBody.getMessage());
                        // On a status error, page one falls back to the empty state. currentPage
                        // is then stepped back, so for a failed page 3 it becomes 2, and the next
                        // loadMoreCarOwners asks for page 3 again.
                        if (currentPage == 1) {
                            showEmptyState(true);
                        }
                        // 重置页码，避免分页错乱
                        currentPage--;
                    }
                } else {
                    Log.e(TAG, "获取车主列表API调用失败: " + response.code());
                    // The HTTP-error path applies the same empty-state rule and page rollback as
                    // the status-error path.
                    if (currentPage == 1) {
                        showEmptyState(true);
                    }
                    // 重置页码，避免分页错乱
                    currentPage--;
                }
            }
            
            @Override
            public void onFailure(Call<PageCarOwnerTripResponse> call, Throwable t) {
                isLoading = false;
                Log.e(TAG, "获取车主列表网络请求失败: " + t.getMessage());
                // A network failure applies the same empty-state rule and page rollback as the
                // HTTP-error path.
                if (currentPage == 1) {
                    showEmptyState(true);
                }
                // 重置页码，避免分页错乱
                currentPage--;
            }
        });
    }
    
    /**
     * 加载更多车主数据
     */
    private void loadMoreCarOwners() {
        // Repeats the scroll listener's guard so that any caller is blocked while a request is
        // pending or after the last page.
        if (isLoading || !hasMoreData) {
            return;
        }
        
        // The increment happens before the load, so the request carries the next page. After page
        // 1 has loaded, for example, this sends page 2.
        currentPage++;
        loadCarOwnerList();
    }
    
    /**
     * 显示或隐藏空状态
     */
    private void showEmptyState(boolean show) {
        // The empty container and the list always take opposite visibilities, and the system-match
        // text follows the list.
        Log.i(TAG, "显示空状态: " + show + ", emptyStateContainer: " + emptyStateContainer);
        
        // findViewById returns null when an ID is absent from the layout, so each view is checked
        // and logged on its own.
        if (emptyStateContainer != null) {
            emptyStateContainer.setVisibility(show ? View.VISIBLE : View.GONE);
            Log.i(TAG, "设置空状态容器可见性: " + (show ? View.VISIBLE : View.GONE));
        } else {
            Log.w(TAG, "emptyStateContainer 为 null");
        }
        
        if (carOwnerRecyclerView != null) {
            carOwnerRecyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
            Log.i(TAG, "设置列表可见性: " + (show ? View.GONE : View.VISIBLE));
        } else {
            Log.w(TAG, "carOwnerRecyclerView 为 null");
        }
        
        // 系统匹配文本随列表一起显示或隐藏
        if (systemMatchText != null) {
            systemMatchText.setVisibility(show ? View.GONE : View.VISIBLE);
            Log.i(TAG, "设置系统匹配文本可见性: " + (show ? View.GONE : View.VISIBLE));
        } else {
            Log.w(TAG, "systemMatchText 为 null");
        }
        
    }
    
    /**
     * 邀请车主
     */
    private void inviteCarOwner(PageCarOwnerTripResponse.CarOwnerTripRecord carOwner) {
        // The request is sent only when both trip IDs are positive. The invitation message is a
        // fixed string.
        Log.i(TAG, "邀请车主: " + carOwner.getCarOwnerUserId());
        
        // The passenger trip ID can be 0 here when the Intent had no extra, and that case stops
        // with a toast before any request is made.
        if (passengerTripId <= 0) {
            Toast.makeText(this, "行程ID无效", Toast.LENGTH_SHORT).show();
            return;
        }
        
        if (carOwner.getTripId() <= 0) {
            Toast.makeText(this, "车主行程ID无效", Toast.LENGTH_SHORT).show();
            return;
        }
        
        // 创建邀请请求
        PassengerInviteCarownerRequest request = new PassengerInviteCarownerRequest();
        request.setPassengerTripId(passengerTripId);
        request.setCarownerTripId(carOwner.getTripId());
        request.setInviteMessage("您好，我想邀请您接单，期待与您同行！");
        
        Log.i(TAG, "发送邀请请求: " + request.toString());
        
        // 显示加载提示
        Toast.makeText(this, "正在发送邀请...", Toast.LENGTH_SHORT).show();
        
        apiService.inviteCarowner(request).enqueue(new Callback<PassengerInviteCarownerResponse>() {
            @Override
            public void onResponse(Call<PassengerInviteCarownerResponse> call, Response<PassengerInviteCarownerResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    PassengerInviteCarownerResponse responseBody = response.body();
                    // Only status 0 marks the car owner as invited. Error statuses and HTTP
                    // failures show the server message or a generic toast, and the list is left
                    // unchanged.
                    if (responseBody.getStatus() == 0) {
                        Log.i(TAG, "邀请车主成功: " + responseBody.toString());
                        
                        // 显示成功提示
                        Toast.makeText(FindCarOwnerActivity.this, "邀请发送成功！", Toast.LENGTH_LONG).show();
                        
                        // 提交邀请成功后更新UI
                        updateInviteButtonState(carOwner, true);
                    } else {
                        Log.e(TAG, "邀请车主失败: " + responseBody.getMessage());
                        Toast.makeText(FindCarOwnerActivity.this, "邀请失败: " + responseBody.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Log.e(TAG, "邀请车主API调用失败: " + response.code());
                    Toast.makeText(FindCarOwnerActivity.this, "邀请失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
            
            @Override
            public void onFailure(Call<PassengerInviteCarownerResponse> call, Throwable t) {
                Log.e(TAG, "邀请车主网络请求失败: " + t.getMessage());
                Toast.makeText(FindCarOwnerActivity.this, "网络请求失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    /**
     * 更新邀请按钮状态
     */
    private void updateInviteButtonState(PageCarOwnerTripResponse.CarOwnerTripRecord carOwner, boolean isInvited) {
        // 更新列表中的车主状态
        for (int i = 0; i < carOwnerList.size(); i++) {
            // Matches on the car owner's trip ID and stops at the first match because of the
            // break. The record's inviteStatus becomes 10 when invited and 0 otherwise.
            if (carOwnerList.get(i).getTripId() == carOwner.getTripId()) {
                // 更新数据
                carOwnerList.get(i).setInviteStatus(isInvited ? 10 : 0);
                
                // 通过notifyItemChanged只更新指定位置的item
                findCarOwnerAdapter.notifyItemChanged(i);
                // i is passed to notifyItemChanged as the adapter position, because
                // convertToAdapterItems builds items in carOwnerList order.
                break;
            }
        }
    }
    
    /**
     * 打开车主订单详情
     */
    private void openCarOwnerTripDetail(PageCarOwnerTripResponse.CarOwnerTripRecord carOwner) {
        // Rather than opening the detail screen directly, it fetches the full car-owner trip
        // detail first, so the next screen receives a complete data object.
        Log.i(TAG, "打开车主订单详情: " + carOwner.getTripId());
        
        // 调用车主行程详情接口
        loadCarOwnerTripDetail(carOwner.getTripId());
    }
    
    /**
     * 加载车主行程详情
     */
    private void loadCarOwnerTripDetail(long carOwnerTripId) {
        // Both the car-owner trip ID and the passenger trip ID are sent, and the passenger ID may
        // be 0 when the Intent had none.
        Log.i(TAG, "开始加载车主行程详情，车主行程ID: " + carOwnerTripId + ", 乘客行程ID: " + passengerTripId);
        
        // 显示加载状态
        showLoading(true);
        
        apiService.getCarOwnerTripDetail(carOwnerTripId, passengerTripId).enqueue(new Callback<com.velsabex.android.network.model.CarOwnerTripDetailResponse>() {
            @Override
            public void onResponse(Call<com.velsabex.android.network.model.CarOwnerTripDetailResponse> call, Response<com.velsabex.android.network.model.CarOwnerTripDetailResponse> response) {
                showLoading(false);
                
                if (response.isSuccessful() && response.body() != null) {
                    com.velsabex.android.network.model.CarOwnerTripDetailResponse responseBody = response.body();
                    // Navigation happens only for status 0 with data. Every other outcome stays on
                    // this screen with a toast.
                    if (responseBody.getStatus() == 0 && responseBody.getData() != null) {
                        Log.i(TAG, "获取车主行程详情成功: " + responseBody.toString());
                        
                        // 创建Intent跳转到车主订单详情页面
                        openCarOwnerTripDetailActivity(responseBody.getData());
                    } else {
                        Log.e(TAG, "获取车主行程详情失败: " + responseBody.getMessage());
                        Toast.makeText(FindCarOwnerActivity.this, "获取车主行程详情失败: " + responseBody.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.e(TAG, "获取车主行程详情API调用失败: " + response.code());
                    Toast.makeText(FindCarOwnerActivity.this, "获取车主行程详情失败", Toast.LENGTH_SHORT).show();
                }
            }
            
            @Override
            public void onFailure(Call<com.velsabex.android.network.model.CarOwnerTripDetailResponse> call, Throwable t) {
                showLoading(false);
                Log.e(TAG, "获取车主行程详情网络请求失败: " + t.getMessage());
                Toast.makeText(FindCarOwnerActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    /**
     * 打开车主订单详情页面
     */
    private void openCarOwnerTripDetailActivity(com.velsabex.android.network.model.CarOwnerTripDetailResponse.CarOwnerTripDetailData carOwnerTripDetail) {
        // The detail object travels as an Intent extra, which putExtra accepts only because its
        // type is Parcelable or Serializable.
        android.content.Intent intent = new android.content.Intent(this, CarOwnerTripDetailActivity.class);
        
        // 传递车主行程ID
        intent.putExtra("carOwnerTripId", carOwnerTripDetail.getCarOwnerTripId());
        // 传递乘客行程ID
        intent.putExtra("passengerTripId", passengerTripId);
        // 传递完整的车主行程详情数据
        intent.putExtra("detailData", carOwnerTripDetail);
        
        // The screen is started with startActivity, not for a result, so returning from it does
        // not reach the request-code-1001 path in onActivityResult.
        startActivity(intent);
    }
    
    /**
     * Blocks payment while the trip detail is missing or already paid, then hands off to
     * createPaymentOrder.
     */
    private void handlePaymentClick() {
        Log.i(TAG, "点击支付");
        
        if (tripDetail == null) {
            Toast.makeText(this, "行程信息错误", Toast.LENGTH_SHORT).show();
            return;
        }
        
        // 检查支付状态
        if (tripDetail.getPaymentStatus() == 1) {
            Toast.makeText(this, "已经支付过了", Toast.LENGTH_SHORT).show();
            return;
        }
        
        // 创建支付订单
        createPaymentOrder();
    }
    
    private void handleAddTipClick() {
        Log.i(TAG, "点击添加感谢费");
        
        // 检查是否已经支付过感谢费
        if (tripDetail != null && tripDetail.getThankFeeAmount() > 0) {
            // When tripDetail is still null this check is skipped and the dialog opens anyway.
            // Confirming then ends at createTipPaymentOrder's missing-trip toast.
            Toast.makeText(this, "感谢费已支付", Toast.LENGTH_SHORT).show();
            return;
        }
        
        // 显示打小费对话框
        showAddTipDialog();
    }
    
    /**
     * 创建支付订单
     */
    private void createPaymentOrder() {
        // Re-checked here because this method can be reached without going through
        // handlePaymentClick's guard.
        if (tripDetail == null) {
            Toast.makeText(this, "行程信息错误", Toast.LENGTH_SHORT).show();
            return;
        }
        
        Log.i(TAG, "开始创建支付订单，行程ID: " + passengerTripId + ", 金额: " + tripDetail.getPaymentAmount());
        
        // 创建支付订单请求
        PaymentCreateOrderRequest request = new PaymentCreateOrderRequest();
        request.setFeeType(0); // 车费支付类型
        request.setTripId(passengerTripId);
        // The fare amount is taken from the loaded trip detail, which is the same value shown in
        // the price label.
        request.setPaymentAmount(tripDetail.getPaymentAmount());
        
        // 显示加载状态
        showPaymentLoading(true);
        
        apiService.createPaymentOrder(request).enqueue(new Callback<PaymentCreateOrderResponse>() {
            @Override
            public void onResponse(Call<PaymentCreateOrderResponse> call, Response<PaymentCreateOrderResponse> response) {
                // The blocking loading dialog is dismissed first in both callbacks, so no outcome
                // leaves it on screen.
                showPaymentLoading(false);
                
                if (response.isSuccessful() && response.body() != null) {
                    PaymentCreateOrderResponse responseBody = response.body();
                    // Status 0 passes the data to handlePaymentOrderCreated even when that data is
                    // null, and that method handles the null case.
                    if (responseBody.getStatus() == 0) {
                        // 支付订单创建成功，处理支付流程
                        handlePaymentOrderCreated(responseBody.getData());
                    } else {
                        Log.e(TAG, "创建支付订单失败: " + responseBody.getMessage());
                        Toast.makeText(FindCarOwnerActivity.this, "创建支付订单失败: " + responseBody.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.e(TAG, "创建支付订单失败，响应码: " + response.code());
                    Toast.makeText(FindCarOwnerActivity.this, "创建支付订单失败", Toast.LENGTH_SHORT).show();
                }
            }
            
            @Override
            public void onFailure(Call<PaymentCreateOrderResponse> call, Throwable t) {
                showPaymentLoading(false);
                Log.e(TAG, "创建支付订单网络错误: " + t.getMessage(), t);
                Toast.makeText(FindCarOwnerActivity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    /**
     * 处理支付订单创建成功后的逻辑
     */
    private void handlePaymentOrderCreated(Object orderData) {
        // The order data is typed Object, so it branches on its runtime type. A null value fails
        // both instanceof tests and lands in the final branch, which only reloads the trip.
        Log.i(TAG, "支付订单创建成功，返回数据: " + orderData);
        
        // 如果orderData是订单ID（数字类型），调用支付回调接口
        if (orderData instanceof Number) {
            // longValue truncates any fraction, so a numeric ID such as 98765.0 becomes 98765.
            long orderId = ((Number) orderData).longValue();
            Log.i(TAG, "支付订单ID: " + orderId);
            
            // 直接调用支付回调接口，表示支付成功
            callPaymentCallback(orderId);
        } else if (orderData instanceof String) {
            // 如果orderData是字符串，尝试解析为long
            try {
                // A numeric string such as "98765" takes the same callback path as a Number. Text
                // such as "A-1" throws NumberFormatException and skips the callback.
                long orderId = Long.parseLong((String) orderData);
                Log.i(TAG, "支付订单ID: " + orderId);
                callPaymentCallback(orderId);
            } catch (NumberFormatException e) {
                // When the ID cannot be parsed, no completion callback is sent. The trip detail is
                // reloaded so the screen reflects whatever the server recorded.
                Log.w(TAG, "无法解析订单ID: " + orderData);
                Toast.makeText(this, "支付订单创建成功: " + orderData, Toast.LENGTH_LONG).show();
                // 刷新行程详情
                loadTripDetail();
            }
        } else {
            // 处理其他类型的数据
            Log.i(TAG, "支付订单创建成功，数据类型: " + (orderData != null ? orderData.getClass().getSimpleName() : "null"));
            Toast.makeText(this, "支付订单创建成功", Toast.LENGTH_LONG).show();
            // 刷新行程详情
            loadTripDetail();
        }
    }
    
    /**
     * 调用支付回调接口
     */
    private void callPaymentCallback(long orderId) {
        // Reports the order as completed with status 1, and uses the order ID both as the path
        // argument and as the transaction ID. A successful report reloads the trip detail, which
        // refreshes the buttons and restarts the list.
        Log.i(TAG, "开始调用支付回调，订单ID: " + orderId);
        
        // 创建支付回调请求
        PaymentCallbackRequest request = new PaymentCallbackRequest();
        request.setPaymentStatus(1); // 支付已完成
        request.setTransactionId(String.valueOf(orderId)); // 使用订单ID作为事务ID
        request.setPaymentMethod("app_payment");
        
        // 显示加载状态
        showPaymentLoading(true);
        
        // The loading dialog is shown again here because the create-order callback had already
        // hidden it.
        apiService.paymentCallback(orderId, request).enqueue(new Callback<PaymentCallbackResponse>() {
            @Override
            public void onResponse(Call<PaymentCallbackResponse> call, Response<PaymentCallbackResponse> response) {
                showPaymentLoading(false);
                
                if (response.isSuccessful() && response.body() != null) {
                    PaymentCallbackResponse responseBody = response.body();
                    if (responseBody.getStatus() == 0) {
                        Log.i(TAG, "支付回调成功");
                        Toast.makeText(FindCarOwnerActivity.this, "支付完成！", Toast.LENGTH_LONG).show();
                        
                        // 刷新行程详情
                        loadTripDetail();
                    } else {
                        Log.e(TAG, "支付回调失败: " + responseBody.getMessage());
                        Toast.makeText(FindCarOwnerActivity.this, "支付回调失败: " + responseBody.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.e(TAG, "支付回调失败，响应码: " + response.code());
                    Toast.makeText(FindCarOwnerActivity.this, "支付回调失败", Toast.LENGTH_SHORT).show();
                }
            }
            
            @Override
            public void onFailure(Call<PaymentCallbackResponse> call, Throwable t) {
                showPaymentLoading(false);
                Log.e(TAG, "支付回调网络错误: " + t.getMessage(), t);
                Toast.makeText(FindCarOwnerActivity.this, "支付回调网络错误，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    /**
     * 显示支付加载状态
     */
    private void showPaymentLoading(boolean show) {
        // The dialog is built once and is not cancelable, so the user cannot dismiss it while a
        // payment request is in flight.
        if (show) {
            Log.i(TAG, "显示支付加载状态");
            // 显示加载对话框
            if (paymentLoadingDialog == null) {
                paymentLoadingDialog = new AlertDialog.Builder(this)
                    .setView(R.layout.dialog_payment_loading)
                    .setCancelable(false)
                    .create();
            }
            // The isShowing checks make repeated show and hide calls harmless. This matters
            // because create-order hides the dialog and the callback step shows it again straight
            // away.
            if (!paymentLoadingDialog.isShowing()) {
                paymentLoadingDialog.show();
            }
        } else {
            Log.i(TAG, "隐藏支付加载状态");
            // 隐藏加载对话框
            if (paymentLoadingDialog != null && paymentLoadingDialog.isShowing()) {
                paymentLoadingDialog.dismiss();
            }
        }
    }
    
    /**
     * Chooses between the reason picker and the simple confirmation based on the trip's
     * inviteStatus.
     */
    private void showCancelTripDialog() {
        // 检查订单是否已有人接单
        boolean hasAcceptedOrder = false;
        // inviteStatus is a nullable Integer. A null value, or a missing trip detail, counts as
        // not accepted, and only values above 0 count as accepted.
        if (tripDetail != null && tripDetail.getInviteStatus() != null) {
            hasAcceptedOrder = tripDetail.getInviteStatus() > 0;
        }
        
        if (hasAcceptedOrder) {
            // 已被接单，弹出选择取消理由的弹窗
            showCancelReasonDialog();
        } else {
            // 未被接单，不需要选择理由，弹出简单确认弹窗
            showSimpleCancelDialog();
        }
    }
    
    /**
     * 显示简单的取消确认对话框
     */
    private void showSimpleCancelDialog() {
        // Confirming sends delete type 1 with a fixed remark. The negative button only closes the
        // dialog.
        new androidx.appcompat.app.AlertDialog.Builder(this)
            .setTitle("取消订单")
            .setMessage("确定要取消这个订单吗？")
            .setPositiveButton("确定", (dialog, which) -> {
                // 订单未接单时，使用"下单信息有误"作为默认原因
                cancelPassengerTrip(1, "下单信息有误");
            })
            .setNegativeButton("取消", null)
            .show();
    }
    
    /**
     * 显示取消确认对话框
     */
    private void showCancelConfirmDialog() {
        // The dialog is built and wired only on the first call. The message below is recomputed on
        // every call because tripDetail can change between shows.
        if (cancelConfirmDialog == null) {
            cancelConfirmDialog = new Dialog(this, R.style.DialogStyle);
            cancelConfirmDialog.setContentView(R.layout.dialog_cancel_confirm);
            
            // 设置对话框属性
            cancelConfirmDialog.setCancelable(true);
            cancelConfirmDialog.setCanceledOnTouchOutside(true);
            
            // 设置对话框宽度
            Window window = cancelConfirmDialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.BOTTOM);
            }
            
            // 设置点击事件
            setupCancelConfirmDialogListeners();
        }
        
        // 根据订单状态显示相应的提示文本
        boolean hasAcceptedOrder = false;
        if (tripDetail != null && tripDetail.getInviteStatus() != null) {
            hasAcceptedOrder = tripDetail.getInviteStatus() > 0;
        }
        
        // The message lookup is null-checked, so a layout without that ID still shows the dialog,
        // just with its default text.
        TextView messageText = cancelConfirmDialog.findViewById(R.id.tv_message);
        if (messageText != null) {
            if (hasAcceptedOrder) {
                messageText.setText("已有人接单，取消订单可能会影响车主，请谨慎操作。");
            } else {
                messageText.setText("正在努力为你寻找顺路车主，请耐心等待");
            }
        }
        
        // The listener set right after show is attached to the dialog's own content frame, so a
        // tap on any part of the sheet that no child handles dismisses it. It is set again on
        // every show.
        cancelConfirmDialog.show();
        
        // 点击对话框外部关闭
        cancelConfirmDialog.findViewById(android.R.id.content).setOnClickListener(v -> cancelConfirmDialog.dismiss());
    }
    
    /**
     * Requires cancelConfirmDialog to be non-null with its layout already set, which
     * showCancelConfirmDialog ensures before calling it.
     */
    private void setupCancelConfirmDialogListeners() {
        // 关闭按钮
        cancelConfirmDialog.findViewById(R.id.btn_close).setOnClickListener(v -> cancelConfirmDialog.dismiss());
        
        // 继续等待按钮
        cancelConfirmDialog.findViewById(R.id.btn_wait).setOnClickListener(v -> cancelConfirmDialog.dismiss());
        
        // 确认取消订单按钮
        cancelConfirmDialog.findViewById(R.id.btn_confirm_cancel).setOnClickListener(v -> {
            // The confirmation sheet is dismissed before branching, so the reason picker never
            // opens on top of it.
            cancelConfirmDialog.dismiss();
            // 根据订单状态确定取消原因
            boolean hasAcceptedOrder = false;
            if (tripDetail != null && tripDetail.getInviteStatus() != null) {
                // The accepted check is evaluated at click time, not when the dialog was built, so
                // it uses the latest trip detail.
                hasAcceptedOrder = tripDetail.getInviteStatus() > 0;
            }
            
            // The not-accepted branch sends delete type 1, like the simple dialog, but with a
            // different fixed remark.
            if (hasAcceptedOrder) {
                // 已被接单，显示取消理由选择弹窗
                showCancelReasonDialog();
            } else {
                // 未被接单，使用默认原因
                cancelPassengerTrip(1, "用户主动取消");
            }
        });
    }
    
    /**
     * 显示取消原因选择弹窗
     */
    private void showCancelReasonDialog() {
        // 取消原因选项
        String[] reasons = {
            "下单信息有误",
            "出发时间协商不一致", 
            "已在其他平台约到车",
            "出发时间临时有变",
            "赶时间更换其他交通工具",
            "起终点有变化",
            "车主诱导我在其他平台下单",
            "车主让我私下交易",
            "联系不上车主",
            "车主行程临时有变",
            "车主迟到",
            "车主态度恶劣",
            "车主强行收取额外费用"
        };
        
        // 对应的取消原因类型
        int[] deleteTypes = {1, 2, 30, 31, 32, 33, 40, 41, 42, 43, 44, 45, 46};
        
        // 使用兼容的AlertDialog
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        
        // reasons and deleteTypes are parallel arrays of 13 entries each, and the picked index
        // selects from both. For example, index 2 sends type 30 with the third text. Adding a
        // reason requires a code at the same index.
        builder.setTitle("选择取消原因")
            .setItems(reasons, (dialog, which) -> {
                // 用户选择了某个原因
                int deleteType = deleteTypes[which];
                String reason = reasons[which];
                
                // 调用取消订单API
                cancelPassengerTrip(deleteType, reason);
            })
            .setNegativeButton("取消", null)
            .show();
    }
    
    /**
     * 调用乘客端取消订单接口
     * @param deleteType 取消原因类型
     * @param remark 取消原因说明
     */
    private void cancelPassengerTrip(int deleteType, String remark) {
        // Sends the passenger trip ID with the chosen type and remark. Success closes this screen,
        // while any failure keeps it open with a toast.
        Log.i(TAG, "开始取消乘客订单，ID: " + passengerTripId + ", 原因: " + deleteType + ", 备注: " + remark);
        
        // 创建取消请求
        PassengerTripCancelRequest request = new PassengerTripCancelRequest(passengerTripId, deleteType, remark);
        Log.i(TAG, "取消订单请求参数: " + request.toString());
        
        // 调用取消订单API
        apiService.cancelPassengerTrip(request).enqueue(new Callback<com.velsabex.android.network.model.PassengerTripCancelResponse>() {
            @Override
            public void onResponse(Call<com.velsabex.android.network.model.PassengerTripCancelResponse> call, 
                                 Response<com.velsabex.android.network.model.PassengerTripCancelResponse> response) {
                Log.i(TAG, "取消订单API响应: " + response.code());
                
                // Success needs an HTTP success, a body and status 0 all in one check. It then
                // sets the same result and preference flag as the back button before finishing.
                if (response.isSuccessful() && response.body() != null && response.body().getStatus() == 0) {
                    // 取消成功
                    Log.i(TAG, "取消订单成功");
                    Toast.makeText(FindCarOwnerActivity.this, "订单已取消", Toast.LENGTH_SHORT).show();
                    
                    // 设置结果，通知上一页面刷新
                    setResult(RESULT_OK);
                    Log.i(TAG, "FindCarOwnerActivity - 订单取消成功，设置RESULT_OK");
                    
                    // 同时设置SharedPreferences标志
                    getSharedPreferences("home_refresh", MODE_PRIVATE)
                            .edit()
                            .putBoolean("should_refresh_from_find_car_owner", true)
                            .apply();
                    Log.i(TAG, "FindCarOwnerActivity - 已设置SharedPreferences刷新标志位");
                    
                    // 关闭当前页面
                    finish();
                    
                } else {
                    // 取消失败
                    Log.w(TAG, "取消订单失败: " + (response.body() != null ? response.body().getMessage() : "HTTP" + response.code()));
                    // When the body is missing, the user sees a generic network-error text while
                    // the log records the HTTP code.
                    Toast.makeText(FindCarOwnerActivity.this, 
                                 "取消订单失败：" + (response.body() != null ? response.body().getMessage() : "网络错误"), 
                                 Toast.LENGTH_LONG).show();
                }
            }
            
            @Override
            public void onFailure(Call<com.velsabex.android.network.model.PassengerTripCancelResponse> call, Throwable t) {
                Log.e(TAG, "取消订单异常: " + t.getMessage(), t);
                Toast.makeText(FindCarOwnerActivity.this, "取消订单失败，请检查网络连接", Toast.LENGTH_LONG).show();
            }
        });
    }
    
    /**
     * 显示更多功能对话框
     */
    private void showMoreFunctionsDialog() {
        // Built once as a full-width sheet anchored to the bottom. Its four action buttons are
        // wired in setupDialogListeners.
        if (moreFunctionsDialog == null) {
            moreFunctionsDialog = new Dialog(this, R.style.DialogStyle);
            moreFunctionsDialog.setContentView(R.layout.dialog_more_functions);
            
            // 设置对话框属性
            moreFunctionsDialog.setCancelable(true);
            moreFunctionsDialog.setCanceledOnTouchOutside(true);
            
            // 设置对话框宽度
            Window window = moreFunctionsDialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.BOTTOM);
            }
            
            // 设置点击事件
            setupDialogListeners();
        }
        
        // As with the cancel sheet, the content-frame listener set after show closes the dialog on
        // a tap that no child view handles.
        moreFunctionsDialog.show();
        
        // 点击对话框外部关闭
        moreFunctionsDialog.findViewById(android.R.id.content).setOnClickListener(v -> moreFunctionsDialog.dismiss());
    }
    
    /**
     * 设置对话框监听器
     */
    private void setupDialogListeners() {
        // 关闭按钮
        moreFunctionsDialog.findViewById(R.id.btn_close).setOnClickListener(v -> moreFunctionsDialog.dismiss());
        
        // 取消订单
        moreFunctionsDialog.findViewById(R.id.btn_cancel_order).setOnClickListener(v -> {
            // Every action dismisses this sheet before acting, so two bottom sheets are never
            // stacked.
            moreFunctionsDialog.dismiss();
            showCancelConfirmDialog();
        });
        
        // 分享行程
        moreFunctionsDialog.findViewById(R.id.btn_share_trip).setOnClickListener(v -> {
            moreFunctionsDialog.dismiss();
            shareTrip();
        });
        
        // 联系客服
        moreFunctionsDialog.findViewById(R.id.btn_contact_service).setOnClickListener(v -> {
            moreFunctionsDialog.dismiss();
            contactService();
        });
        
        // 消息
        moreFunctionsDialog.findViewById(R.id.btn_message).setOnClickListener(v -> {
            moreFunctionsDialog.dismiss();
            openMessages();
        });
    }
    
    /**
     * 分享行程
     */
    private void shareTrip() {
        // TODO: 实现分享功能
        Toast.makeText(this, "分享行程功能开发中", Toast.LENGTH_SHORT).show();
    }
    
    /**
     * 联系客服
     */
    private void contactService() {
        // TODO: 实现联系客服功能
        Toast.makeText(this, "联系客服功能开发中", Toast.LENGTH_SHORT).show();
    }
    
    /**
     * 打开消息
     */
    private void openMessages() {
        // TODO: 实现消息功能
        Toast.makeText(this, "消息功能开发中", Toast.LENGTH_SHORT).show();
    }
    
    /**
     * 显示加载状态
     */
    private void showLoading(boolean show) {
        // TODO: 添加加载指示器到布局中
    }
    
    
    /**
     * 显示打小费对话框
     */
    private void showAddTipDialog() {
        // The dialog is built and wired once. The payment status check, the selection reset and
        // the button refresh below run on every open.
        if (addTipDialog == null) {
                    addTipDialog = new Dialog(this, R.style.DialogStyle);
        addTipDialog.setContentView(R.layout.dialog_add_tip);
            
            // 设置对话框属性
            addTipDialog.setCancelable(true);
            addTipDialog.setCanceledOnTouchOutside(true);
            
            // 设置对话框宽度
            Window window = addTipDialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.BOTTOM);
            }
            
            // 设置点击事件
            setupAddTipDialogListeners();
        }
        
        // 每次显示对话框前检查支付状态
        checkTipPaymentStatus();
        
        // 重置选择状态
        selectedTipAmount = 0;
        // The selection is reset to none each time the dialog opens, so a choice made before a
        // previous close is not carried over.
        customTipAmount = "";
        
        // 清空自定义金额输入框
        EditText customAmountInput = addTipDialog.findViewById(R.id.et_custom_amount);
        if (customAmountInput != null) {
            // setText fires the TextWatcher even when the field is already empty. The watcher
            // therefore also sets the selection to none and refreshes the buttons.
            customAmountInput.setText("");
        }
        
        // 更新UI状态
        updateTipButtonStates();
        
        // By this point isTipAlreadyPaid and the button states match the current trip detail.
        addTipDialog.show();
    }
    
    /**
     * 设置打小费对话框监听器
     */
    private void setupAddTipDialogListeners() {
        // 关闭按钮
        View closeButton = addTipDialog.findViewById(R.id.btn_close);
        // Only the close button is null-checked. The other lookups in this method assume their IDs
        // exist in the tip layout.
        if (closeButton != null) {
            closeButton.setOnClickListener(v -> {
                addTipDialog.dismiss();
            });
        } else {
            Log.e("FindCarOwnerActivity", "关闭按钮未找到！");
        }
        
        // 小费金额选择按钮
        addTipDialog.findViewById(R.id.btn_tip_5).setOnClickListener(v -> {
            // Clearing customTipAmount here is overwritten almost at once. The setText below fires
            // the watcher, which stores "5" as custom text and sets the selection to -1.
            customTipAmount = "";
            EditText customAmountInput = addTipDialog.findViewById(R.id.et_custom_amount);
            if (customAmountInput != null) {
                customAmountInput.setText("5");
                customAmountInput.setSelection(customAmountInput.getText().length());
            }
            // This assignment must come after setText, or the watcher's -1 would stay. The final
            // state is selectedTipAmount 5 with customTipAmount "5".
            selectedTipAmount = 5;
            hideKeyboard();
            updateTipButtonStates();
        });
        
        // Follows the same order as the 5 button: the watcher runs on setText, then the preset
        // value 10 overrides its -1.
        addTipDialog.findViewById(R.id.btn_tip_10).setOnClickListener(v -> {
            customTipAmount = "";
            EditText customAmountInput = addTipDialog.findViewById(R.id.et_custom_amount);
            if (customAmountInput != null) {
                customAmountInput.setText("10");
                customAmountInput.setSelection(customAmountInput.getText().length());
            }
            selectedTipAmount = 10;
            hideKeyboard();
            updateTipButtonStates();
        });
        
        // Follows the same order as the 5 button, ending with selectedTipAmount 20.
        addTipDialog.findViewById(R.id.btn_tip_20).setOnClickListener(v -> {
            customTipAmount = "";
            EditText customAmountInput = addTipDialog.findViewById(R.id.et_custom_amount);
            if (customAmountInput != null) {
                customAmountInput.setText("20");
                customAmountInput.setSelection(customAmountInput.getText().length());
            }
            selectedTipAmount = 20;
            hideKeyboard();
            updateTipButtonStates();
        });
        
        // 自定义金额输入框
        EditText customAmountInput = addTipDialog.findViewById(R.id.et_custom_amount);
        // Fires for typed input and for the preset buttons' setText calls alike.
        customAmountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            
            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text is treated as a custom amount, including text that will not
                // parse. An empty field returns the selection to none.
                if (s.length() > 0) {
                    selectedTipAmount = -1; // 标记为自定义金额
                    customTipAmount = s.toString();
                } else {
                    selectedTipAmount = 0;
                    customTipAmount = "";
                }
                updateTipButtonStates();
            }
        });
        
        // 为自定义金额输入框添加焦点监听
        customAmountInput.setOnFocusChangeListener((v, hasFocus) -> {
            // Hides the keyboard when the field loses focus, so it does not stay open after the
            // user moves elsewhere.
            if (!hasFocus) {
                // 失去焦点时隐藏键盘
                hideKeyboard();
            }
        });
        
        // 为自定义金额输入框添加点击监听
        customAmountInput.setOnClickListener(v -> {
            // 点击时将光标移到末尾
            if (customAmountInput.getText() != null) {
                // Moves the cursor to the end on each tap, so new digits are appended to the
                // current amount.
                customAmountInput.setSelection(customAmountInput.getText().length());
            }
        });
        
        // 确认按钮
        addTipDialog.findViewById(R.id.btn_confirm_tip).setOnClickListener(v -> {
            // The confirm button is also disabled when the tip is paid. This check additionally
            // covers a click that arrives before that state is applied.
            if (isTipAlreadyPaid) {
                return; // 已支付时不执行任何操作
            }
            confirmAddTip();
        });
    }
    
    /**
     * 更新小费按钮状态
     */
    private void updateTipButtonStates() {
        // 检查addTipDialog是否已经初始化
        if (addTipDialog == null) {
            // Returns early because checkTipPaymentStatus and others may run before the dialog
            // exists.
            return;
        }
            
            // The paid branch greys out and locks the three presets and the text field. The
            // confirm button is handled by updateConfirmButtonState through checkTipPaymentStatus.
            if (isTipAlreadyPaid) {
                // 已支付状态，禁用所有输入
                LinearLayout btnTip5 = addTipDialog.findViewById(R.id.btn_tip_5);
                if (btnTip5 != null) {
                    btnTip5.setClickable(false);
                    btnTip5.setAlpha(0.5f);
                }
                LinearLayout btnTip10 = addTipDialog.findViewById(R.id.btn_tip_10);
                if (btnTip10 != null) {
                    btnTip10.setClickable(false);
                    btnTip10.setAlpha(0.5f);
                }
                LinearLayout btnTip20 = addTipDialog.findViewById(R.id.btn_tip_20);
                if (btnTip20 != null) {
                    btnTip20.setClickable(false);
                    btnTip20.setAlpha(0.5f);
                }
                EditText customAmountInput = addTipDialog.findViewById(R.id.et_custom_amount);
                if (customAmountInput != null) {
                    customAmountInput.setEnabled(false);
                    customAmountInput.setAlpha(0.5f);
                }
            } else {
                // 正常状态，启用所有输入
                View btnTip5 = addTipDialog.findViewById(R.id.btn_tip_5);
                // All three presets are cleared first. The selected flag is then set again below
                // from selectedTipAmount.
                btnTip5.setSelected(false);
                View btnTip10 = addTipDialog.findViewById(R.id.btn_tip_10);
                btnTip10.setSelected(false);
                View btnTip20 = addTipDialog.findViewById(R.id.btn_tip_20);
                btnTip20.setSelected(false);
                
                // 重置所有按钮状态
                LinearLayout btnTip5Container = addTipDialog.findViewById(R.id.btn_tip_5);
                if (btnTip5Container != null) {
                    btnTip5Container.setClickable(true);
                    btnTip5Container.setAlpha(1.0f);
                }
                LinearLayout btnTip10Container = addTipDialog.findViewById(R.id.btn_tip_10);
                if (btnTip10Container != null) {
                    btnTip10Container.setClickable(true);
                    btnTip10Container.setAlpha(1.0f);
                }
                LinearLayout btnTip20Container = addTipDialog.findViewById(R.id.btn_tip_20);
                if (btnTip20Container != null) {
                    btnTip20Container.setClickable(true);
                    btnTip20Container.setAlpha(1.0f);
                }
                EditText customAmountInput = addTipDialog.findViewById(R.id.et_custom_amount);
                if (customAmountInput != null) {
                    customAmountInput.setEnabled(true);
                    customAmountInput.setAlpha(1.0f);
                }
                
                // 根据选择状态设置背景
                if (btnTip5Container != null) {
                    // The background is reapplied and the selected flag picks its state. With -1
                    // or 0, for example custom text "15", none of the three presets is selected.
                    btnTip5Container.setBackgroundResource(R.drawable.tip_amount_button_background);
                    btnTip5Container.setSelected(selectedTipAmount == 5);
                }
                if (btnTip10Container != null) {
                    btnTip10Container.setBackgroundResource(R.drawable.tip_amount_button_background);
                    btnTip10Container.setSelected(selectedTipAmount == 10);
                }
                if (btnTip20Container != null) {
                    btnTip20Container.setBackgroundResource(R.drawable.tip_amount_button_background);
                    btnTip20Container.setSelected(selectedTipAmount == 20);
                }
                
                // 更新确认按钮状态
                updateConfirmButtonState();
            }
    }
    
    /**
     * 确认添加小费
     */
    private void confirmAddTip() {
        // Works out the tip from the selection. A positive preset is used as is, while -1 with
        // text is parsed as a whole number, and anything else asks for a choice.
        int tipAmount = 0;
        
        if (selectedTipAmount > 0) {
            // 使用预设金额
            tipAmount = selectedTipAmount;
        } else if (selectedTipAmount == -1 && !customTipAmount.isEmpty()) {
            // 使用自定义金额
            try {
                // Text such as "1.5", "abc" or "99999999999" (too large for an int) throws
                // NumberFormatException. "0" parses but is rejected below, and both cases show the
                // same toast.
                tipAmount = Integer.parseInt(customTipAmount);
                if (tipAmount <= 0) {
                    Toast.makeText(this, "请输入有效的金额", Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (NumberFormatException e) {
                Toast.makeText(this, "请输入有效的金额", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            Toast.makeText(this, "请选择或输入感谢费金额", Toast.LENGTH_SHORT).show();
            return;
        }
        
        // 关闭对话框
        addTipDialog.dismiss();
        
        // 调用支付流程
        createTipPaymentOrder(tipAmount);
    }
    
    /**
     * 创建感谢费支付订单
     */
    private void createTipPaymentOrder(int tipAmount) {
        // The dialog has already been dismissed by the time this check fails, so the user sees
        // only the toast.
        if (tripDetail == null) {
            Toast.makeText(this, "行程信息错误", Toast.LENGTH_SHORT).show();
            return;
        }
        
        Log.i(TAG, "开始创建感谢费支付订单，行程ID: " + passengerTripId + ", 感谢费金额: " + tipAmount);
        
        // 创建支付订单请求
        PaymentCreateOrderRequest request = new PaymentCreateOrderRequest();
        request.setFeeType(1); // 感谢费支付类型
        request.setTripId(passengerTripId);
        // The tip is sent as a whole-yuan int from the dialog, while the fee type 1 separates it
        // from the fare order.
        request.setPaymentAmount(tipAmount);
        
        // 显示加载状态
        showPaymentLoading(true);
        
        apiService.createPaymentOrder(request).enqueue(new Callback<PaymentCreateOrderResponse>() {
            @Override
            public void onResponse(Call<PaymentCreateOrderResponse> call, Response<PaymentCreateOrderResponse> response) {
                // As in the fare flow, the loading dialog is hidden in both callbacks before the
                // result is handled.
                showPaymentLoading(false);
                
                if (response.isSuccessful() && response.body() != null) {
                    PaymentCreateOrderResponse responseBody = response.body();
                    if (responseBody.getStatus() == 0) {
                        Log.i(TAG, "感谢费支付订单创建成功，返回数据: " + responseBody.getData());
                        Toast.makeText(FindCarOwnerActivity.this, "感谢费 " + tipAmount + "元 支付订单创建成功", Toast.LENGTH_SHORT).show();
                        
                        // 处理支付订单创建成功后的逻辑
                        handleTipPaymentOrderCreated(responseBody.getData(), tipAmount);
                    } else {
                        Log.w(TAG, "感谢费支付订单创建失败: " + responseBody.getMessage());
                        Toast.makeText(FindCarOwnerActivity.this, "感谢费支付订单创建失败: " + responseBody.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.w(TAG, "感谢费支付订单创建失败: HTTP " + response.code());
                    Toast.makeText(FindCarOwnerActivity.this, "感谢费支付订单创建失败", Toast.LENGTH_SHORT).show();
                }
            }
            
            @Override
            public void onFailure(Call<PaymentCreateOrderResponse> call, Throwable t) {
                showPaymentLoading(false);
                Log.e(TAG, "感谢费支付订单创建异常: " + t.getMessage());
                Toast.makeText(FindCarOwnerActivity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    /**
     * 处理感谢费支付订单创建成功后的逻辑
     */
    private void handleTipPaymentOrderCreated(Object orderData, int tipAmount) {
        // Uses the same type branching as handlePaymentOrderCreated, but routes to
        // callTipPaymentCallback and carries tipAmount along for the messages and the local
        // update.
        Log.i(TAG, "感谢费支付订单创建成功，返回数据: " + orderData);
        
        // Number values take the callback path directly. Numeric strings take it after parsing,
        // and any other data or an unparseable string only reloads the trip.
        if (orderData instanceof Number) {
            long orderId = ((Number) orderData).longValue();
            Log.i(TAG, "感谢费支付订单ID: " + orderId);
            
            // 直接调用支付回调接口，表示支付成功
            callTipPaymentCallback(orderId, tipAmount);
        } else if (orderData instanceof String) {
            // 如果orderData是字符串，尝试解析为long
            try {
                long orderId = Long.parseLong((String) orderData);
                Log.i(TAG, "感谢费支付订单ID: " + orderId);
                callTipPaymentCallback(orderId, tipAmount);
            } catch (NumberFormatException e) {
                Log.w(TAG, "无法解析感谢费订单ID: " + orderData);
                Toast.makeText(this, "感谢费支付订单创建成功: " + orderData, Toast.LENGTH_LONG).show();
                // 刷新行程详情
                loadTripDetail();
            }
        } else {
            // 处理其他类型的数据
            Log.i(TAG, "感谢费支付订单创建成功，数据类型: " + (orderData != null ? orderData.getClass().getSimpleName() : "null"));
            Toast.makeText(this, "感谢费 " + tipAmount + "元 支付订单创建成功", Toast.LENGTH_LONG).show();
            // 刷新行程详情
            loadTripDetail();
        }
    }
    
    /**
     * 调用感谢费支付回调接口
     */
    private void callTipPaymentCallback(long orderId, int tipAmount) {
        // Builds the same completion request as the fare callback. On success it also updates the
        // local tip state before reloading.
        Log.i(TAG, "开始调用感谢费支付回调，订单ID: " + orderId + ", 感谢费金额: " + tipAmount);
        
        // 创建支付回调请求
        PaymentCallbackRequest request = new PaymentCallbackRequest();
        request.setPaymentStatus(1); // 支付已完成
        request.setTransactionId(String.valueOf(orderId)); // 使用订单ID作为事务ID
        request.setPaymentMethod("app_payment");
        
        // 显示加载状态
        showPaymentLoading(true);
        
        apiService.paymentCallback(orderId, request).enqueue(new Callback<PaymentCallbackResponse>() {
            @Override
            public void onResponse(Call<PaymentCallbackResponse> call, Response<PaymentCallbackResponse> response) {
                showPaymentLoading(false);
                
                if (response.isSuccessful() && response.body() != null) {
                    PaymentCallbackResponse responseBody = response.body();
                    // Only status 0 counts as a completed tip. Other statuses and HTTP failures
                    // leave the tip button enabled.
                    if (responseBody.getStatus() == 0) {
                        Log.i(TAG, "感谢费支付回调成功");
                        Toast.makeText(FindCarOwnerActivity.this, "感谢费 " + tipAmount + "元 支付完成！", Toast.LENGTH_LONG).show();
                        
                        // 更新本地数据状态
                        if (tripDetail != null) {
                            // Updating the local copy disables the tip button straight away, even
                            // if the reload that follows fails. A successful reload then replaces
                            // tripDetail with the server's copy.
                            tripDetail.setThankFeeAmount(tipAmount);
                            isTipAlreadyPaid = true;
                            updateAddTipButtonState();
                        }
                        
                        // 刷新行程详情
                        loadTripDetail();
                    } else {
                        Log.e(TAG, "感谢费支付回调失败: " + responseBody.getMessage());
                        Toast.makeText(FindCarOwnerActivity.this, "感谢费支付回调失败: " + responseBody.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.e(TAG, "感谢费支付回调失败，响应码: " + response.code());
                    Toast.makeText(FindCarOwnerActivity.this, "感谢费支付回调失败", Toast.LENGTH_SHORT).show();
                }
            }
            
            @Override
            public void onFailure(Call<PaymentCallbackResponse> call, Throwable t) {
                showPaymentLoading(false);
                Log.e(TAG, "感谢费支付回调网络错误: " + t.getMessage(), t);
                Toast.makeText(FindCarOwnerActivity.this, "感谢费支付回调网络错误，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    /**
     * 检查小费支付状态
     */
    private void checkTipPaymentStatus() {
        // With no trip detail loaded, the existing isTipAlreadyPaid value is kept.
        if (tripDetail != null) {
            double thankFeeAmount = tripDetail.getThankFeeAmount();
            // Any positive thank fee counts as paid, for example 5.0 gives true and 0.0 gives
            // false.
            isTipAlreadyPaid = (thankFeeAmount > 0);
            updateConfirmButtonState();
        }
    }
    
    /**
     * 更新确认按钮状态
     */
    private void updateConfirmButtonState() {
        // 检查addTipDialog是否已经初始化
        if (addTipDialog == null) {
            return;
        }
        
        // The confirm button is looked up in the tip dialog, so this does nothing until
        // showAddTipDialog has built it.
        Button confirmButton = addTipDialog.findViewById(R.id.btn_confirm_tip);
        if (confirmButton != null) {
            // The paid state applies only when tripDetail is present as well, otherwise the amount
            // check below decides.
            if (isTipAlreadyPaid && tripDetail != null) {
                confirmButton.setEnabled(false);
                confirmButton.setText("已支付");
            } else {
                // 检查是否有有效的小费金额
                boolean hasValidAmount = (selectedTipAmount > 0) || (!customTipAmount.isEmpty());
                // The button is enabled for a positive preset or any non-empty custom text. Text
                // such as "0" therefore enables it, and confirmAddTip rejects it later.
                confirmButton.setEnabled(hasValidAmount);
                confirmButton.setText("确认");
            }
        }
    }
    
    /**
     * 更新打小费按钮状态
     */
    private void updateAddTipButtonState() {
        // Guarded because it runs from updateTripDetailUI and from the tip callback, and either
        // can find the view or the detail missing.
        if (addTipButton != null && tripDetail != null) {
            double thankFeeAmount = tripDetail.getThankFeeAmount();
            
            // A positive thank fee locks the button at 60 percent opacity with the paid label.
            // Otherwise the button is enabled at full opacity with the unpaid label.
            if (thankFeeAmount > 0) {
                addTipButton.setText("已支付");
                addTipButton.setEnabled(false);
                addTipButton.setClickable(false);
                addTipButton.setAlpha(0.6f);
            } else {
                addTipButton.setText("未支付");
                addTipButton.setEnabled(true);
                addTipButton.setClickable(true);
                addTipButton.setAlpha(1.0f);
            }
        }
    }
    
    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // Hides the soft keyboard using the focused view's window token when the activity has a
        // focused view.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // 尝试从当前焦点视图获取token
            View currentFocus = getCurrentFocus();
            if (currentFocus != null) {
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            } else {
                // 如果没有焦点视图，尝试从窗口获取token
                if (getWindow() != null && getWindow().getDecorView() != null) {
                    // Falls back to the decor view's token when the activity has no focused view.
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
            }
        }
    }
    
}
