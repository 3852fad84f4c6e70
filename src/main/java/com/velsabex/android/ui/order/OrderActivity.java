/*
 * Shows a paged list of orders under two tabs, 0 and 1, loading pages of 10 when the user switches
 * tabs, pulls to refresh or scrolls near the bottom. Every load goes through loadOrders, which
 * reads currentTab and currentPage and keeps one request in flight through isLoading and
 * pendingCall. It hands the records to OrderAdapter, replacing the list for page 1 and appending
 * later pages. Tab switches and refreshes go through resetAndLoadOrders, which restarts at page 1,
 * and scrolling goes through loadMore. onCreate must set apiService before initViews, because
 * initViews selects tab 0 and that already starts the first request.
 */
package com.velsabex.android.ui.order;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velsabex.android.R;
import com.velsabex.android.databinding.ActivityOrderBinding;
import com.velsabex.android.network.ApiService;
import com.velsabex.android.network.RetrofitClient;
import com.velsabex.android.network.model.OrderListRequest;
import com.velsabex.android.network.model.OrderListResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderActivity extends AppCompatActivity {

    private static final String TAG = "OrderActivity";

    // UI组件
    private ActivityOrderBinding binding;
    private TextView tvPassengerOrders;
    private TextView tvCarOwnerTrips;
    private View indicatorPassengerOrders;
    private View indicatorCarOwnerTrips;

    // 列表
    private RecyclerView rvOrders;
    private OrderAdapter orderAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    // API服务
    private ApiService apiService;

    // 状态
    private int currentTab = 0; // 0-乘客订单, 1-车主行程
    /**
     * One-based page number sent with the next request. It is 1 after every reset, rises by one
     * per loadMore and steps back by one when that page fails.
     */
    private int currentPage = 1;
    /**
     * Set before a request is enqueued and cleared in both callbacks or when resetAndLoadOrders
     * cancels the pending request. While it is true, loadOrders
     * returns early, so only one request is in flight at a time.
     */
    private boolean isLoading = false;
    /** The request in flight. Callbacks from any other call are ignored. */
    private Call<OrderListResponse> pendingCall;
    /**
     * Cleared when a page brings fewer than 10 records or no record list. While false, the scroll
     * listener and loadMore request nothing until a reset sets it back to true.
     */
    private boolean hasMoreData = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the activity is created in light mode. AppCompatDelegate's
        // default night mode is static and applies to every activity in the app.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        binding = ActivityOrderBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // 初始化API服务
        apiService = RetrofitClient.getInstance().getApiService();

        // 初始化视图
        initViews();

        // 设置点击监听器
        setupClickListeners();

        // 初始化适配器
        setupRecyclerView();

        // 加载默认标签页的数据
        loadOrders();
    }

    private void initViews() {
        // 返回按钮
        binding.btnBack.setOnClickListener(v -> finish());

        // Labels
        tvPassengerOrders = binding.tvPassengerOrders;
        tvCarOwnerTrips = binding.tvCarOwnerTrips;

        // Indicators
        indicatorPassengerOrders = binding.indicatorPassengerOrders;
        indicatorCarOwnerTrips = binding.indicatorCarOwnerTrips;

        // RecyclerView
        rvOrders = binding.rvOrders;

        // 下拉刷新
        swipeRefreshLayout = binding.swipeRefreshLayout;
        // Refresh restarts at page 1. A request that is already pending is cancelled and its
        // callback is ignored.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            Log.d(TAG, "下拉刷新触发");
            resetAndLoadOrders();
        });
        // 设置下拉刷新的颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.primary);

        // 默认选中乘客订单
        switchToTab(0);
    }

    private void setupClickListeners() {
        // 标签页切换
        binding.tabPassengerOrders.setOnClickListener(v -> switchToTab(0));
        binding.tabCarOwnerTrips.setOnClickListener(v -> switchToTab(1));
    }

    private void setupRecyclerView() {
        // Built with tab 0 because switchToTab ran inside initViews while orderAdapter was still
        // null, so that switch skipped the adapter update.
        orderAdapter = new OrderAdapter(this, currentTab);
        rvOrders.setLayoutManager(new LinearLayoutManager(this));
        rvOrders.setAdapter(orderAdapter);

        // 监听滑动到底部，加载更多数据
        rvOrders.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int totalItemCount = layoutManager.getItemCount();
                    // With an empty list this is -1 (RecyclerView.NO_POSITION) and the count is 0,
                    // so the test below (-1 >= -3) still holds.
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                    // 当滑动到倒数第3个item时，开始加载更多
                    if (!isLoading && hasMoreData && lastVisibleItem >= totalItemCount - 3) {
                        // Example: with 20 rows loaded (pages 1 and 2), reaching index 17 gives 17
                        // >= 20 - 3, and loadMore asks for page 3.
                        Log.d(TAG, "滑动到底部，触发加载更多");
                        loadMore();
                    }
                }
            }
        });
    }

    /**
     * 切换标签页
     */
    private void switchToTab(int tabType) {
        // Set first because the request started through resetAndLoadOrders at the end is built
        // from it.
        currentTab = tabType;

        if (tabType == 0) {
            // 乘客订单
            tvPassengerOrders.setTextColor(getColor(R.color.text_primary));
            tvCarOwnerTrips.setTextColor(getColor(R.color.text_secondary_gray));
            indicatorPassengerOrders.setVisibility(View.VISIBLE);
            indicatorCarOwnerTrips.setVisibility(View.GONE);
        } else {
            // 车主行程
            tvPassengerOrders.setTextColor(getColor(R.color.text_secondary_gray));
            tvCarOwnerTrips.setTextColor(getColor(R.color.text_primary));
            indicatorPassengerOrders.setVisibility(View.GONE);
            indicatorCarOwnerTrips.setVisibility(View.VISIBLE);
        }

        // 更新适配器的标签类型
        if (orderAdapter != null) {
            // The adapter gives every row its tab's view type, so this rebinds the visible rows
            // with the other layout. They show the old tab's data until page 1 of the new tab
            // replaces it.
            orderAdapter.setTabType(tabType);
            orderAdapter.notifyDataSetChanged();
        }

        // 切换标签页时重置并加载数据
        resetAndLoadOrders();
    }

    /**
     * 重置并加载订单列表（用于切换标签页或刷新）
     */
    private void resetAndLoadOrders() {
        // A request that is still pending is cancelled so the loadOrders call below can start.
        if (pendingCall != null) {
            pendingCall.cancel();
            pendingCall = null;
            isLoading = false;
        }
        // Page 1 makes the next response replace the adapter's list instead of appending to it.
        currentPage = 1;
        hasMoreData = true;
        loadOrders();
    }

    /**
     * 加载更多数据
     */
    private void loadMore() {
        if (!isLoading && hasMoreData) {
            // The page is advanced before the request. A failed request steps it back.
            currentPage++;
            loadOrders();
        }
    }

    /**
     * 加载订单列表
     */
    private void loadOrders() {
        // No request can start, so the refresh spinner is stopped here instead of waiting for a
        // callback that will not come.
        if (apiService == null) {
            Log.e(TAG, "ApiService为null");
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            isLoading = false;
            return;
        }

        if (isLoading) {
            return;
        }

        isLoading = true;

        // 构造请求参数
        OrderListRequest request = new OrderListRequest(currentTab, 10, currentPage);

        pendingCall = apiService.getOrderList(request);
        pendingCall.enqueue(new Callback<OrderListResponse>() {
            @Override
            public void onResponse(Call<OrderListResponse> call, Response<OrderListResponse> response) {
                // A call cancelled by resetAndLoadOrders is still reported through onFailure, and
                // an old response can arrive after a newer request started. Returning here keeps
                // either from clearing isLoading or changing currentPage for the newer request.
                if (call != pendingCall) {
                    return;
                }
                pendingCall = null;
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                if (response.isSuccessful() && response.body() != null) {
                    OrderListResponse.Data data = response.body().getData();

                    if (data != null && data.getRecords() != null) {
                        // Example for the test below: page 3 with 7 records sets hasMoreData to
                        // false. A last page of exactly 10 leaves it true, so one more scroll asks
                        // for page 4, which brings none and clears it.
                        Log.d(TAG, "获取订单列表成功，共" + data.getRecords().size() + "条，当前页: " + currentPage);

                        // 不足一页说明没有更多数据
                        hasMoreData = data.getRecords().size() >= 10;

                        if (orderAdapter != null) {
                            // currentPage still equals the page this call requested, because it
                            // changes only when no request is pending or after the old call is
                            // cancelled.
                            if (currentPage == 1) {
                                // 第一页，替换数据
                                orderAdapter.updateData(data.getRecords());
                            } else {
                                // 后续页，追加数据
                                orderAdapter.appendData(data.getRecords());
                            }
                            orderAdapter.notifyDataSetChanged();
                        }
                    } else {
                        Log.w(TAG, "订单数据为空");
                        hasMoreData = false;
                    }
                } else {
                    Log.e(TAG, "获取订单列表失败: " + response.message());
                    // Only pages above 1 step back. After a failed page 3 the page is 2, so the
                    // next scroll asks for page 3 again.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                }
                isLoading = false;
            }

            @Override
            public void onFailure(Call<OrderListResponse> call, Throwable t) {
                if (call != pendingCall) {
                    return;
                }
                pendingCall = null;
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                Log.e(TAG, "获取订单列表异常", t);
                isLoading = false;
                if (currentPage > 1) {
                    currentPage--; // 失败时回退页码
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
    }
}
