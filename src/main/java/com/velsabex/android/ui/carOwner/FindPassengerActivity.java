/*
 * Shows a car owner's trip and a paged list of recommended passenger trips for it. onCreate reads
 * the trip id from the Intent and builds the views and the scroll listener. loadTripDetail then
 * fetches the trip, fills the header and starts loadPassengerList; an id of zero or less skips
 * straight to the list. Paging state (currentPage, isLoading, hasMoreData) is shared by the scroll
 * listener, loadMorePassengers, loadPassengerList's callbacks and onActivityResult, and each
 * page's records are appended to passengerList, which is converted whole and resubmitted to the
 * adapter. Cancel paths open CarOwnerCancelOrderActivity with request code 1002; a successful
 * result, like the back button, sets RESULT_OK, raises a refresh flag in the "home_refresh"
 * preferences and finishes.
 */
package com.velsabex.android.ui.carOwner;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velsabex.android.R;
import com.velsabex.android.network.ApiService;
import com.velsabex.android.network.RetrofitClient;
import com.velsabex.android.network.model.CarOwnerTripDetailResponse;
import com.velsabex.android.network.model.PageRecommendedPassengerTripRequest;
import com.velsabex.android.network.model.PageRecommendedPassengerTripResponse;
import com.velsabex.android.utils.TimeFormatUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FindPassengerActivity extends AppCompatActivity {

    private static final String TAG = "FindPassenger";

    private ImageView backButton;
    private ImageView moreButton;
    private TextView titleText;
    private TextView statusText;
    private TextView tripInfoText;
    private TextView passengerCountText;
    private TextView serviceTypeText;
    private TextView startAddressText;
    private TextView endAddressText;
    private RecyclerView carOwnerRecyclerView;
    private LinearLayout emptyStateContainer;
    private TextView systemMatchText;
    /**
     * Receives the full converted list on every successful page, not just the newly fetched
     * records.
     */
    private FindPassengerCardAdapter findPassengerAdapter;
    private Dialog moreFunctionsDialog;

    // UI 组件
    private android.widget.ProgressBar loadingProgressBar;
    private TextView matchingText;
    private TextView noMoreText;
    private Dialog cancelConfirmDialog;

    // 数据字段
    private long carOwnerTripId;
    /**
     * Stays null until the detail request succeeds with status 0; updateTripDetailUI and both
     * cancel-dialog checks test it for null before use.
     */
    private CarOwnerTripDetailResponse.CarOwnerTripDetailData tripDetail;
    /**
     * Accumulates records across pages; it is cleared only when page 1 comes back with at least
     * one record.
     */
    private List<PageRecommendedPassengerTripResponse.PassengerTripItem> passengerList = new ArrayList<>();

    // API服务
    private ApiService apiService;

    // 分页参数
    private int currentPage = 1;
    /**
     * True from the moment a list request is enqueued until either of its callbacks runs; the
     * scroll listener and loadMorePassengers check it so scrolling never starts a second page
     * request while one is pending.
     */
    private boolean isLoading = false;
    /**
     * Derived from the size of the last page: a full page of 10 keeps it true, a shorter or empty
     * page sets it false and stops scroll-triggered loading.
     */
    private boolean hasMoreData = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 强制浅色主题
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_passenger);

        // 初始化API服务
        apiService = RetrofitClient.getInstance().getApiService();

        // 获取传递的车主行程ID
        carOwnerTripId = getIntent().getLongExtra("carOwnerTripId", -1);
        Log.i(TAG, "从Intent获取的carOwnerTripId: " + carOwnerTripId);

        // A missing id becomes 0, so loadTripDetail's "<= 0" check skips the detail request while
        // the adapter and the passenger query still receive 0 as the trip id.
        if (carOwnerTripId == -1) {
            Log.w(TAG, "未传递车主行程ID，可能是从乘客页面跳转，使用默认值");
            // 设置一个默认值，而不是直接结束Activity
            carOwnerTripId = 0;
        }

        // 初始化 UI 组件
        initViews();
        setupListeners();
        loadTripDetail();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1001 with RESULT_OK resets paging to page 1 and refetches; a non-empty
        // first page then replaces passengerList instead of appending to it.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            // 从详情页返回，需要刷新数据
            Log.i(TAG, "从详情页返回，需要刷新乘客列表");

            // 重新加载乘客列表
            currentPage = 1;
            hasMoreData = true;
            loadPassengerList();
        } else if (requestCode == 1002 && resultCode == RESULT_OK) {
            // 从CarOwnerCancelOrderActivity返回，设置结果并关闭页面
            Log.i(TAG, "订单已取消，返回并刷新");
            // 1002 is the request code used by every path in this class that opens
            // CarOwnerCancelOrderActivity, so any successful cancellation ends here and passes
            // RESULT_OK on to this activity's caller.
            setResult(RESULT_OK);
            
            // 设置SharedPreferences刷新标志位
            android.content.SharedPreferences prefs = getSharedPreferences("home_refresh", MODE_PRIVATE);
            // The same preferences file and key are written by the back-button handler; apply()
            // writes asynchronously, so finish() does not wait for the disk write.
            prefs.edit().putBoolean("should_refresh_from_find_passenger", true).apply();
            
            finish();
        }
    }

    private void initViews() {
        // 绑定视图引用
        backButton = findViewById(R.id.btn_back);
        moreButton = findViewById(R.id.btn_more);
        titleText = findViewById(R.id.tv_title);
        statusText = findViewById(R.id.tv_tip);
        tripInfoText = findViewById(R.id.tv_trip_details);
        passengerCountText = findViewById(R.id.tv_passenger_count);
        serviceTypeText = findViewById(R.id.tv_service_type);
        startAddressText = findViewById(R.id.tv_route_start_main);
        endAddressText = findViewById(R.id.tv_route_end_main);
        carOwnerRecyclerView = findViewById(R.id.rv_passengers);
        emptyStateContainer = findViewById(R.id.empty_state_container);
        systemMatchText = findViewById(R.id.tv_system_match);

        // 调试：检查emptyStateContainer是否正确初始化
        Log.i(TAG, "初始化空状态容器: " + emptyStateContainer);

        // 设置初始文本
        titleText.setText("持续为你寻找顺路乘客中");
        statusText.setText("有乘客接单系统将主动通知你,请耐心等待");

        // 设置RecyclerView
        findPassengerAdapter = new FindPassengerCardAdapter();
        // The adapter receives the trip id and this activity before it is attached to the
        // RecyclerView.
        findPassengerAdapter.setCarOwnerTripId(carOwnerTripId);
        findPassengerAdapter.setActivity(this); // 设置Activity引用
        carOwnerRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        carOwnerRecyclerView.setAdapter(findPassengerAdapter);

        // 添加滚动监听器，实现无限滚动
        carOwnerRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@androidx.annotation.NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The cast relies on the LinearLayoutManager installed a few lines above.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int totalItemCount = layoutManager.getItemCount();
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                    // 当滑动到倒数第3个item时，开始加载更多
                    if (!isLoading && hasMoreData && lastVisibleItemPosition >= totalItemCount - 3) {
                        Log.d(TAG, "滑动到底部，触发加载更多");
                        loadMorePassengers();
                    }
                }
            }
        });
    }

    /**
     * 将API返回的PassengerTripItem列表转换为Adapter需要的Item列表
     */
    private List<FindPassengerCardAdapter.Item> convertToAdapterItems(List<PageRecommendedPassengerTripResponse.PassengerTripItem> passengerList) {
        List<FindPassengerCardAdapter.Item> adapterItems = new ArrayList<>();

        for (PageRecommendedPassengerTripResponse.PassengerTripItem passenger : passengerList) {
            FindPassengerCardAdapter.Item adapterItem = new FindPassengerCardAdapter.Item();

            // 基本信息
            adapterItem.matchRate = String.valueOf(passenger.getMatchId());
            adapterItem.timeRange = formatTime(passenger.getExpectedStartTime());
            adapterItem.startText = passenger.getStartAddress();
            adapterItem.endText = passenger.getEndAddress();

            // 乘客信息字段
            adapterItem.passengerNickname = passenger.getPassengerNickname();
            adapterItem.passengerAvatar = passenger.getPassengerAvatar();
            adapterItem.passengerUserId = passenger.getPassengerUserId();
            adapterItem.passengerCount = passenger.getPassengerCount();
            // tripId and passengerTripId both receive the same getTripId value.
            adapterItem.tripId = passenger.getTripId();

            // 设置乘客行程ID
            adapterItem.passengerTripId = passenger.getTripId();
            
            // 设置邀请状态
            adapterItem.inviteStatus = passenger.getInviteStatus();

            adapterItems.add(adapterItem);
        }

        return adapterItems;
    }

    /**
     * 格式化时间显示
     * 将完整日期时间转换为简洁的相对时间格式
     */
    private String formatTime(String expectedStartTime) {
        if (expectedStartTime != null && !expectedStartTime.isEmpty()) {
            return TimeFormatUtils.formatToTodayTomorrow(expectedStartTime);
        } else {
            // 如果没有时间信息，显示当前时间
            return TimeFormatUtils.getCurrentTimeFormatted();
        }
    }
    
    private void setupListeners() {
        backButton.setOnClickListener(v -> {
            // 设置返回结果
            setResult(RESULT_OK);
            Log.i(TAG, "FindPassengerActivity - 返回按钮被点击，设置RESULT_OK");

            // 设置SharedPreferences刷新标志位
            android.content.SharedPreferences prefs = getSharedPreferences("home_refresh", MODE_PRIVATE);
            prefs.edit().putBoolean("should_refresh_from_find_passenger", true).apply();
            Log.i(TAG, "FindPassengerActivity - 已设置SharedPreferences刷新标志位");

            finish();
        });

        moreButton.setOnClickListener(v -> showMoreFunctionsDialog());
    }


    
    /**
     * Paging is reset to page 1 before either branch, so both the skipped-detail path and the
     * successful-detail path load the list from the first page.
     */
    private void loadTripDetail() {
        Log.i(TAG, "开始加载行程详情，ID: " + carOwnerTripId);

        // 重置分页状态
        currentPage = 1;
        hasMoreData = true;

        if (carOwnerTripId <= 0) {
            Log.w(TAG, "车主行程ID无效，跳过行程详情加载，直接加载乘客列表");
            // 即使行程ID无效，也尝试加载乘客列表
            showLoading(false);
            // showLoading(false) is called here because the detail request, which would otherwise
            // clear the loading state in its callback, is never sent.
            loadPassengerList();
            return;
        }

        // 显示加载状态
        showLoading(true);

        // Retrofit delivers these callbacks on the Android main thread, which is why they can
        // touch views and show Toasts directly.
        apiService.getCarOwnerTripDetail(carOwnerTripId).enqueue(new Callback<CarOwnerTripDetailResponse>() {
            @Override
            public void onResponse(@NonNull Call<CarOwnerTripDetailResponse> call, @NonNull Response<CarOwnerTripDetailResponse> response) {
                showLoading(false);

                if (response.isSuccessful() && response.body() != null) {
                    CarOwnerTripDetailResponse apiResponse = response.body();
                    // Only status 0 with non-null data counts as success, and only then is the
                    // passenger list requested; any other outcome shows a Toast and leaves the
                    // header at its layout defaults with no list request.
                    if (apiResponse.getStatus() == 0 && apiResponse.getData() != null) {
                        tripDetail = apiResponse.getData();
                        updateTripDetailUI();
                        loadPassengerList();
                    } else {
                        Log.e(TAG, "获取行程详情失败: " + apiResponse.getMessage());
                        Toast.makeText(FindPassengerActivity.this, "获取行程详情失败: " + apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.e(TAG, "获取行程详情API调用失败: " + response.code());
                    Toast.makeText(FindPassengerActivity.this, "获取行程详情失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<CarOwnerTripDetailResponse> call, @NonNull Throwable t) {
                showLoading(false);
                Log.e(TAG, "获取行程详情网络请求失败: " + t.getMessage());
                Toast.makeText(FindPassengerActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    private void updateTripDetailUI() {
        if (tripDetail == null) return;
        
        // 更新行程信息显示 - 只显示时间，其他信息显示在独立的控件中
        String formattedTime = formatTime(tripDetail.getPlanStartTime());
        // The formatted time is suffixed with "出发", so the header reads as the formatted departure
        // time followed by that word.
        String tripInfo = String.format("%s出发", formattedTime);
        tripInfoText.setText(tripInfo);
        
        // 更新座位数量
        String passengerCount = String.format("%d座", tripDetail.getAvailableSeats());
        passengerCountText.setText(passengerCount);
        
        // 更新服务类型
        serviceTypeText.setText("接顺路单");
        
        // 更新路线信息
        startAddressText.setText(tripDetail.getStartAddress());
        endAddressText.setText(tripDetail.getEndAddress());
    }
    
    private void loadPassengerList() {
        Log.i(TAG, "开始加载乘客列表，车主行程ID: " + carOwnerTripId);

        // 构建请求参数
        PageRecommendedPassengerTripRequest.Query query = new PageRecommendedPassengerTripRequest.Query(carOwnerTripId, 0);
        PageRecommendedPassengerTripRequest request = new PageRecommendedPassengerTripRequest(query, 10, currentPage);

        // Set before enqueue so a scroll event arriving while the call is in flight sees the
        // request as pending.
        isLoading = true;

        apiService.pageRecommendedPassengerTrip(request).enqueue(new Callback<PageRecommendedPassengerTripResponse>() {
            @Override
            public void onResponse(@NonNull Call<PageRecommendedPassengerTripResponse> call, @NonNull Response<PageRecommendedPassengerTripResponse> response) {
                isLoading = false;

                if (response.isSuccessful() && response.body() != null) {
                    PageRecommendedPassengerTripResponse apiResponse = response.body();
                    Log.i(TAG, "API响应 - status: " + apiResponse.getStatus() + ", message: " + apiResponse.getMessage());

                    if (apiResponse.getStatus() == 0 && apiResponse.getData() != null) {

                        if (apiResponse.getData().getRecords() != null && !apiResponse.getData().getRecords().isEmpty()) {
                            // 判断是否还有更多数据
                            hasMoreData = apiResponse.getData().getRecords().size() >= 10;

                            // Clearing on page 1 makes a reload replace the list; later pages
                            // append to what is already loaded.
                            if (currentPage == 1) {
                                // 第一页，清空列表
                                passengerList.clear();
                            }

                            // 添加新数据
                            passengerList.addAll(apiResponse.getData().getRecords());
                            List<FindPassengerCardAdapter.Item> adapterItems = convertToAdapterItems(passengerList);
                            findPassengerAdapter.submit(adapterItems);
                            showEmptyState(false);

                            Log.i(TAG, "乘客列表加载成功，共 " + passengerList.size() + " 条记录，当前页: " + currentPage);
                        } else {
                            // 没有更多数据
                            hasMoreData = false;
                            // An empty later page keeps the current list visible; only an empty
                            // first page switches to the empty state.
                            if (currentPage == 1) {
                                showEmptyState(true);
                                Log.i(TAG, "乘客列表为空");
                            }
                        }
                    } else {
                        Log.e(TAG, "获取乘客列表失败: " + apiResponse.getMessage() + " (status: " + apiResponse.getStatus() + ")");
                        // A non-zero status on a later page steps currentPage back, so the next
                        // scroll requests the same page again.
                        if (currentPage == 1) {
                            showEmptyState(true);
                        } else {
                            currentPage--; // 回退页码
                        }
                    }
                } else {
                    Log.e(TAG, "获取乘客列表API调用失败: " + response.code());
                    if (currentPage == 1) {
                        showEmptyState(true);
                    }
                    // Unlike the status branch, this decrement also runs for page 1, taking it to
                    // 0; the increment in loadMorePassengers then brings the next request back to
                    // page 1.
                    currentPage--; // 回退页码
                }
            }

            @Override
            public void onFailure(@NonNull Call<PageRecommendedPassengerTripResponse> call, @NonNull Throwable t) {
                isLoading = false;
                Log.e(TAG, "获取乘客列表网络请求失败: " + t.getMessage());
                if (currentPage == 1) {
                    showEmptyState(true);
                }
                // Same rollback as the HTTP-error branch: the page number is stepped back on every
                // failure, so the next load retries the page that failed.
                currentPage--; // 回退页码
            }
        });
    }

    /**
     * Repeats the scroll listener's guard so that any direct caller is also blocked while a
     * request is pending or after the last page.
     */
    private void loadMorePassengers() {
        if (!isLoading && hasMoreData) {
            // The page is advanced before the request is sent. The HTTP-error, network-failure and
            // non-zero-status callbacks step it back, but an empty page leaves it advanced.
            currentPage++;
            loadPassengerList();
        }
    }
    
    /**
     * Toggles the empty-state container against both the list and the system-match text; each view
     * is null-checked on its own, so a missing one does not stop the others from updating.
     */
    private void showEmptyState(boolean show) {
        Log.i(TAG, "显示空状态: " + show + ", emptyStateContainer: " + emptyStateContainer);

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

        if (systemMatchText != null) {
            systemMatchText.setVisibility(show ? View.GONE : View.VISIBLE);
            Log.i(TAG, "设置系统匹配文本可见性: " + (show ? View.GONE : View.VISIBLE));
        } else {
            Log.w(TAG, "systemMatchText 为 null");
        }
    }
    
    private void showLoading(boolean isLoading) {
        // TODO: 实现加载状态显示
    }

    /**
     * Opens CarOwnerCancelOrderActivity directly, with no dialog, passing the trip id; the outcome
     * returns to onActivityResult under request code 1002.
     */
    private void showCancelTripDialog() {
        // 显示自定义的取消订单页面
        Intent intent = new Intent(this, CarOwnerCancelOrderActivity.class);
        intent.putExtra("carOwnerTripId", carOwnerTripId);
        startActivityForResult(intent, 1002);
    }

    /**
     * Only the positive button starts the cancel activity; the negative button has a null
     * listener, so it just dismisses the dialog.
     */
    private void showSimpleCancelDialog() {
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle("取消订单")
                .setMessage("确定要取消这个订单吗？")
                .setPositiveButton("确定", (dialog, which) -> {
                    Intent intent = new Intent(this, CarOwnerCancelOrderActivity.class);
                    intent.putExtra("carOwnerTripId", carOwnerTripId);
                    startActivityForResult(intent, 1002);
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void showCancelConfirmDialog() {
        // The dialog is built once and reused, with its button listeners attached only at
        // creation, while the message text below is recomputed on every show because tripDetail
        // can change between shows.
        if (cancelConfirmDialog == null) {
            cancelConfirmDialog = new Dialog(this, R.style.DialogStyle);
            cancelConfirmDialog.setContentView(R.layout.dialog_cancel_confirm);
            cancelConfirmDialog.setCancelable(true);
            cancelConfirmDialog.setCanceledOnTouchOutside(true);

            Window window = cancelConfirmDialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.BOTTOM);
            }

            setupCancelConfirmDialogListeners();
        }

        // 检查是否有乘客接单
        boolean hasPassengers = tripDetail != null && tripDetail.getPassengers() != null && !tripDetail.getPassengers().isEmpty();

        // 更新提示文案
        TextView tvMessage = cancelConfirmDialog.findViewById(R.id.tv_message);
        if (tvMessage != null) {
            String message = hasPassengers
                ? "已有人接单，取消订单可能会影响乘客，请谨慎操作。"
                : "正在努力为你寻找顺路乘客，请耐心等待";
            tvMessage.setText(message);
        }

        cancelConfirmDialog.show();
        // The content root gets a dismissing click listener each time the dialog is shown, so taps
        // on areas whose child views do not handle clicks close the dialog.
        cancelConfirmDialog.findViewById(android.R.id.content).setOnClickListener(v -> cancelConfirmDialog.dismiss());
    }

    private void setupCancelConfirmDialogListeners() {
        // 关闭按钮
        cancelConfirmDialog.findViewById(R.id.btn_close).setOnClickListener(v -> cancelConfirmDialog.dismiss());

        // 等待接单按钮
        cancelConfirmDialog.findViewById(R.id.btn_wait).setOnClickListener(v -> cancelConfirmDialog.dismiss());

        // 确认取消按钮
        cancelConfirmDialog.findViewById(R.id.btn_confirm_cancel).setOnClickListener(v -> {
            cancelConfirmDialog.dismiss();
            // 检查是否有乘客接单
            boolean hasPassengers = tripDetail != null && tripDetail.getPassengers() != null && !tripDetail.getPassengers().isEmpty();
            if (hasPassengers) {
                // 显示取消原因选择对话框
                showCancelReasonDialog();
            } else {
                // 直接跳转到取消页面
                Intent intent = new Intent(this, CarOwnerCancelOrderActivity.class);
                intent.putExtra("carOwnerTripId", carOwnerTripId);
                startActivityForResult(intent, 1002);
            }
        });
    }

    private void showCancelReasonDialog() {
        // reasons and reasonCodes are parallel arrays indexed by the same list position; both must
        // keep 13 entries in matching order.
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

        new androidx.appcompat.app.AlertDialog.Builder(this)
            .setTitle("选择取消原因")
            .setItems(reasons, (dialog, which) -> {
                // 获取选择的原因代码和文本
                int[] reasonCodes = {1, 2, 30, 31, 32, 33, 40, 41, 42, 43, 44, 45, 46};
                // which is the index of the tapped row from setItems, so it selects the matching
                // entry in both arrays.
                int selectedReasonCode = reasonCodes[which];
                String selectedReasonText = reasons[which];

                // 跳转到取消页面
                Intent intent = new Intent(this, CarOwnerCancelOrderActivity.class);
                intent.putExtra("carOwnerTripId", carOwnerTripId);
                startActivityForResult(intent, 1002);
            })
            .setNegativeButton("取消", null)
            .show();
    }
    
    private void showMoreFunctionsDialog() {
        // The dialog is created lazily and kept for reuse; its listeners are wired only on that
        // first creation.
        if (moreFunctionsDialog == null) {
            moreFunctionsDialog = new Dialog(this, R.style.DialogStyle);
            moreFunctionsDialog.setContentView(R.layout.dialog_more_functions);
            moreFunctionsDialog.setCancelable(true);
            moreFunctionsDialog.setCanceledOnTouchOutside(true);
            
            Window window = moreFunctionsDialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.BOTTOM);
            }
            
            setupDialogListeners();
        }
        
        moreFunctionsDialog.show();
        
        // 点击空白区域关闭
        moreFunctionsDialog.findViewById(android.R.id.content).setOnClickListener(v -> {
            moreFunctionsDialog.dismiss();
        });
    }
    
    /**
     * Each button dismisses the sheet before acting, so it is already closed when the cancel
     * activity or a Toast appears.
     */
    private void setupDialogListeners() {
        // 关闭按钮
        moreFunctionsDialog.findViewById(R.id.btn_close).setOnClickListener(v -> {
            moreFunctionsDialog.dismiss();
        });
        
        // 取消订单按钮
        moreFunctionsDialog.findViewById(R.id.btn_cancel_order).setOnClickListener(v -> {
            moreFunctionsDialog.dismiss();
            // 显示自定义的取消订单页面
            Intent intent = new Intent(this, CarOwnerCancelOrderActivity.class);
            intent.putExtra("carOwnerTripId", carOwnerTripId);
            startActivityForResult(intent, 1002);
        });
        
        // 分享行程按钮
        moreFunctionsDialog.findViewById(R.id.btn_share_trip).setOnClickListener(v -> {
            moreFunctionsDialog.dismiss();
            shareTrip();
        });
        
        // 联系客服按钮
        moreFunctionsDialog.findViewById(R.id.btn_contact_service).setOnClickListener(v -> {
            moreFunctionsDialog.dismiss();
            contactService();
        });
        
        // 消息按钮
        moreFunctionsDialog.findViewById(R.id.btn_message).setOnClickListener(v -> {
            moreFunctionsDialog.dismiss();
            openMessages();
        });
    }
    
    private void shareTrip() {
        // TODO: 实现分享行程功能
        Toast.makeText(this, "分享行程功能开发中", Toast.LENGTH_SHORT).show();
    }
    
    private void contactService() {
        // TODO: 实现联系客服功能
        Toast.makeText(this, "联系客服功能开发中", Toast.LENGTH_SHORT).show();
    }
    
    private void openMessages() {
        // TODO: 实现消息功能
        Toast.makeText(this, "消息功能开发中", Toast.LENGTH_SHORT).show();
    }
}
