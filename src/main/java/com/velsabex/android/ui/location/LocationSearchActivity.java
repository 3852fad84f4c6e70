/*
 * Lets the user search for a place by keyword and then hands the chosen place on, either back to
 * the caller as an activity result or forward to the order confirmation screen. Typing is
 * debounced on a main-thread Handler, and each request carries a sequence number, so a reply
 * updates the views only if no newer edit or request came after it. Replies are filtered into main
 * places and their sub places before they reach the results adapter. The search_type and
 * start-location extras from the launching Intent decide which screen gets the selection. Picked
 * search results are stored as a JSON history in SharedPreferences, capped at 20 entries, and that
 * history is shown while the search box is empty.
 */
package com.velsabex.android.ui.location;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.lbssearch.object.result.SuggestionResultObject;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.velsabex.android.R;
import com.velsabex.android.config.LBSConfig;
import com.velsabex.android.ui.order.OrderConfirmationActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All fields below are read and written on the main thread: view listeners, the main-looper
 * Handler and runOnUiThread callbacks all run there. initViews must run before initData and
 * setupListeners, because both dereference the adapters it creates.
 */
public class LocationSearchActivity extends AppCompatActivity {
    private static final String TAG = "LocationSearchActivity";
    /**
     * The SharedPreferences file and key hold the whole history as one JSON array string;
     * loadSearchHistory and both save methods must use this same pair.
     */
    private static final String PREFS_NAME = "location_search_prefs";
    private static final String KEY_HISTORY = "search_history";
    
    // UI组件
    private ImageView btnBack;
    private EditText etSearch;
    private ImageView btnClear;
    private ImageView ivDot;
    private RecyclerView rvSearchResults;
    private RecyclerView rvSearchHistory;
    private ProgressBar progressBar;
    private LinearLayout noResultsContainer;
    private LinearLayout searchHistoryContainer;

    // 对应布局中的容器，实现“两个卡片”视觉
    private LinearLayout resultsCard;
    /**
     * These optional card wrappers are toggled as a pair: each show method makes one of them
     * visible and hides the other.
     */
    private LinearLayout historyCard;
    
    // 适配器
    private SearchResultAdapter searchResultAdapter;
    private SearchHistoryAdapter searchHistoryAdapter;
    
    // 数据
    private List<SearchResult> searchResults = new ArrayList<>();
    /**
     * Rebuilt on every reply that is handled: the level-0 places come first, then the level-1 sub
     * places in response order.
     */
    private List<SearchResult> allResults = new ArrayList<>(); // 包含主地点和子地点的完整列表
    /**
     * Newest first, with at most 20 entries after any save. The save methods replace this
     * reference with a new list, so the adapter has to be handed it again through
     * showSearchHistory.
     */
    private List<HistoryEntry> searchHistory = new ArrayList<>();
    /**
     * Bound to the main looper, so the debounced search runs on the UI thread, where it may touch
     * views and searchSeq.
     */
    private Handler searchHandler = new Handler(Looper.getMainLooper());
    /**
     * Keeps the last posted debounced search so that the next keystroke or onDestroy can cancel
     * it.
     */
    private Runnable searchRunnable;
    private static final int SEARCH_DELAY = 500; // 搜索延迟500ms
    /**
     * Incremented on every text change and on every request sent; a reply is applied only if this
     * still equals the id it was sent with. Example: typing "a" then "ab" within 500 ms gives 1
     * then 2, the first runnable is removed, and the single request goes out with id 3. Any
     * further edit before the reply arrives makes it 4, and that reply is dropped.
     */
    private int searchSeq = 0; // 最新搜索请求序号

    /**
     * The caller reads these keys when the activity finishes with RESULT_OK; coordinates travel
     * under the literal keys selected_lat and selected_lng instead.
     */
    public static final String EXTRA_SELECTED_TITLE = "selected_title";
    public static final String EXTRA_SELECTED_ADDRESS = "selected_address";
    public static final String EXTRA_SELECTED_LOCATION = "selected_location";

    private TencentMap tencentMap;
    private TencentSearch tencentSearch;
    /**
     * Used as the origin for distance figures and for ordering suggestions. After
     * getCurrentLocation it is never null, but it stays null if the search client constructor
     * throws first.
     */
    private LatLng currentLocation;

    // 保存出发地信息，用于传递给确认页面
    private double startLat = 0.0;
    private double startLng = 0.0;
    private String startTitle = "";
    private String startAddress = "";
    private String startDistrictId = "";

    // 记录本次搜索类型，用于控制交互（start/end）
    private String searchType = null;

    /**
     * The order matters: initViews builds the adapters that initData and setupListeners use, and
     * the search client and current location are set up last, after the history is already on
     * screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 强制亮色主题
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // The night mode is set before super.onCreate so the delegate applies the light theme when
        // it creates this activity. It is a process-wide default, so later activities follow it as
        // well.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_search);

        initViews();
        initData();
        setupListeners();
        initTencentSDK();
    }

    /**
     * Looks up every view and wires both RecyclerViews. The history click handler is registered
     * here; the result click handler is registered later, in setupListeners.
     */
    private void initViews() {
        btnBack = findViewById(R.id.btn_back);
        etSearch = findViewById(R.id.et_search);
        btnClear = findViewById(R.id.btn_clear);
        ivDot = findViewById(R.id.iv_dot);
        rvSearchResults = findViewById(R.id.rv_search_results);
        rvSearchHistory = findViewById(R.id.rv_search_history);
        progressBar = findViewById(R.id.progress_bar);
        noResultsContainer = findViewById(R.id.no_results_container);
        searchHistoryContainer = findViewById(R.id.search_history_container);
        resultsCard = findViewById(R.id.results_card);
        historyCard = findViewById(R.id.history_card);

        // 初始化搜索结果适配器
        rvSearchResults.setLayoutManager(new LinearLayoutManager(this));
        searchResultAdapter = new SearchResultAdapter();
        rvSearchResults.setAdapter(searchResultAdapter);

        // 初始化历史区适配器
        rvSearchHistory.setLayoutManager(new LinearLayoutManager(this));
        searchHistoryAdapter = new SearchHistoryAdapter();
        rvSearchHistory.setAdapter(searchHistoryAdapter);
        // Tapping a history entry never writes to the history store, unlike tapping a result.
        // Entries loaded from the bare-string format carry null coordinates, and that changes
        // which branch below they reach.
        searchHistoryAdapter.setOnItemClickListener(item -> {
            if (item != null) {
                // 按 searchType 分支
                if ("end".equalsIgnoreCase(searchType)) {
                    // 构建传递到订单确认页面的 Intent
                    Intent intent = new Intent(this, OrderConfirmationActivity.class);
                    if (item.lat != null) {
                        intent.putExtra("destination_lat", item.lat);
                    }
                    if (item.lng != null) {
                        intent.putExtra("destination_lng", item.lng);
                    }
                    intent.putExtra("destination_title", item.title != null ? item.title : "");
                    intent.putExtra("destination_address", item.address != null ? item.address : "");
                    intent.putExtra("destination_district_id", "");
                    
                    // 添加出发地信息
                    intent.putExtra("start_lat", startLat);
                    intent.putExtra("start_lng", startLng);
                    intent.putExtra("start_title", startTitle);
                    intent.putExtra("start_address", startAddress);
                    intent.putExtra("start_district_id", startDistrictId);
                    
                    startActivity(intent);
                    // Finishing here takes this screen off the back stack, so pressing back on the
                    // confirmation page skips it.
                    finish();
                } else {
                    // 映射逻辑：根据是否有完整的起点和终点信息决定跳转行为
                    boolean hasBothLocations = getIntent().hasExtra("destination_lat") && getIntent().hasExtra("destination_lng");
                    if (hasBothLocations && item.lat != null && item.lng != null) {
                        // 有完整起点和终点信息，更新出发地坐标
                        Intent intent = new Intent(this, OrderConfirmationActivity.class);
                        
                        // 保持原有的终点信息不变
                        intent.putExtra("destination_lat", getIntent().getDoubleExtra("destination_lat", 0.0));
                        intent.putExtra("destination_lng", getIntent().getDoubleExtra("destination_lng", 0.0));
                        intent.putExtra("destination_title", getIntent().getStringExtra("destination_title"));
                        intent.putExtra("destination_address", getIntent().getStringExtra("destination_address"));
                        intent.putExtra("destination_district_id", getIntent().getStringExtra("destination_district_id"));
                        
                        // 更新出发地信息为选择的新坐标
                        intent.putExtra("start_lat", item.lat);
                        intent.putExtra("start_lng", item.lng);
                        intent.putExtra("start_title", item.title != null ? item.title : "");
                        intent.putExtra("start_address", item.address != null ? item.address : "");
                        // The start district id is kept from the launching Intent even though the
                        // start point itself changes.
                        intent.putExtra("start_district_id", startDistrictId);
                        
                        startActivity(intent);
                        finish();
                        return;
                    } else {
                        // 默认行为：返回给调用方进行坐标填充
                        Intent intent = new Intent();
                        intent.putExtra("search_type", searchType);
                        intent.putExtra(EXTRA_SELECTED_TITLE, item.title);
                        intent.putExtra(EXTRA_SELECTED_ADDRESS, item.address);
                        if (item.lat != null) {
                            intent.putExtra("selected_lat", item.lat);
                        }
                        if (item.lng != null) {
                            intent.putExtra("selected_lng", item.lng);
                        }
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Must run after initViews, since showSearchHistory and setupSearchHintAndDot use the adapters
     * built there.
     */
    private void initData() {
        // 读取调用意图类型
        searchType = getIntent().getStringExtra("search_type");
        Log.i(TAG, "initData - search_type: " + searchType);
        
        // 获取出发地信息
        getStartLocationData();

        // 加载本地历史并展示
        loadSearchHistory();
        Log.i(TAG, "加载到本地搜索历史: size=" + searchHistory.size() + ", 内容=" + searchHistory);
        showSearchHistory();
        
        // 根据searchType设置UI文案和小圆点图标
        setupSearchHintAndDot();
    }
    
    /**
     * Chooses the hint, the dot drawable and the adapter's highlight colour from searchType. Any
     * value other than end, including null, gets the start styling.
     */
    private void setupSearchHintAndDot() {
        if ("end".equalsIgnoreCase(searchType)) {
            // 终点模式：提示词改为"你想去哪里"，小圆点变成橙色实心点
            etSearch.setHint("你想去哪里");
            int colorOrange = getResources().getColor(R.color.brand_orange);
            if (ivDot != null) ivDot.setImageResource(R.drawable.dot_orange);
            searchResultAdapter.setHighlightColor(colorOrange);
        } else {
            // 起点模式：提示词为"从哪里出发"，保持绿色实心点
            etSearch.setHint("从哪里出发");
            int colorGreen = getResources().getColor(R.color.location_green);
            if (ivDot != null) ivDot.setImageResource(R.drawable.dot_green);
            searchResultAdapter.setHighlightColor(colorGreen);
        }
    }

    /**
     * Missing doubles fall back to 0.0, and missing strings come back as null, overwriting the
     * empty-string defaults.
     */
    private void getStartLocationData() {
        // 从Intent获取出发地信息
        try {
            startLat = getIntent().getDoubleExtra("start_lat", 0.0);
            startLng = getIntent().getDoubleExtra("start_lng", 0.0);
            startTitle = getIntent().getStringExtra("start_title");
            startAddress = getIntent().getStringExtra("start_address");
            startDistrictId = getIntent().getStringExtra("start_district_id");
            
            Log.i(TAG, "出发地信息: " + startTitle + " at (" + startLat + ", " + startLng + ")");
            Log.i(TAG, "出发地地址: " + startAddress);
            Log.i(TAG, "出发地区县代码: " + startDistrictId);
        } catch (Exception e) {
            Log.e(TAG, "获取出发地信息失败: " + e.getMessage());
        }
    }

    private void setupListeners() {
        // 返回按钮
        if (btnBack != null) {
            btnBack.setOnClickListener(v -> finish());
        }

        // 清空按钮
        if (btnClear != null) {
            // setText("") itself fires afterTextChanged, which increments searchSeq and cancels
            // any pending search, so a late reply cannot repaint the results. The explicit calls
            // after it also hide the no-results panel, which the watcher's empty-text path does
            // not touch.
            btnClear.setOnClickListener(v -> {
                etSearch.setText("");
                showSearchHistory();
                hideSearchResults();
                hideNoResults();
                btnClear.setVisibility(View.GONE);
            });
        }

        // 搜索输入框
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so a box holding only spaces counts as empty and shows the
                // history.
                String keyword = s.toString().trim();
                // 文本变化后，之前发出的请求结果不再适用
                searchSeq++;
                // 取消尚未执行的延迟搜索
                if (searchRunnable != null) {
                    searchHandler.removeCallbacks(searchRunnable);
                }
                if (keyword.isEmpty()) {
                    // Loading is hidden here because the in-flight reply for the old text will
                    // fail the sequence check and so will never hide the spinner itself.
                    hideLoading();
                    // 输入为空：显示搜索历史，隐藏结果，隐藏清空按钮
                    showSearchHistory();
                    hideSearchResults();
                    if (btnClear != null) btnClear.setVisibility(View.GONE);
                } else {
                    // 隐藏历史，显示清空按钮
                    hideSearchHistory();
                    if (btnClear != null) btnClear.setVisibility(View.VISIBLE);
                    // 延迟搜索，避免频繁请求
                    searchRunnable = () -> performSuggestionSearch(keyword);
                    searchHandler.postDelayed(searchRunnable, SEARCH_DELAY);
                }
            }
        });

        // 键盘搜索按钮
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // The keyboard search action skips the 500 ms delay: it hides the keyboard and
            // searches at once.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch();
                return true;
            }
            return false;
        });


        // 搜索结果点击
        searchResultAdapter.setOnItemClickListener((result) -> {
            // Results reaching this handler come from the two convert methods, and both drop
            // entries without coordinates, so getLocation() is used without a null check. Any
            // exception raised here is shown as a toast, and the screen stays open.
            try {
                Log.i(TAG, "用户选择了地点: " + result.getTitle());
                Log.i(TAG, "地点坐标: (" + result.getLocation().getLatitude() + ", " + result.getLocation().getLongitude() + ")");
                Log.i(TAG, "地点地址: " + result.getFullAddress());

                // searchType is compared case-insensitively. Any value other than "end", "start",
                // "departure" or "destination", including null, takes the default branch at the end.
                if ("end".equalsIgnoreCase(searchType)) {
                    // 终点模式：直接跳转到订单确认页面
                    Intent intent = new Intent(this, OrderConfirmationActivity.class);
                    intent.putExtra("destination_lat", result.getLocation().getLatitude());
                    intent.putExtra("destination_lng", result.getLocation().getLongitude());
                    intent.putExtra("destination_title", result.getTitle());
                    intent.putExtra("destination_address", result.getFullAddress());
                    intent.putExtra("destination_district_id", "");
                    
                    // 添加出发地信息
                    intent.putExtra("start_lat", startLat);
                    intent.putExtra("start_lng", startLng);
                    intent.putExtra("start_title", startTitle);
                    intent.putExtra("start_address", startAddress);
                    intent.putExtra("start_district_id", startDistrictId);

                    Log.i(TAG, "准备跳转到订单确认页面");
                    // Each branch saves the pick to history before leaving; the guard in
                    // saveToHistory skips only entries whose title and address are both empty.
                    saveToHistory(result.getTitle(), result.getFullAddress(),
                            result.getLocation() != null ? result.getLocation().getLatitude() : null,
                            result.getLocation() != null ? result.getLocation().getLongitude() : null);
                    startActivity(intent);
                    Log.i(TAG, "订单确认页面启动成功");
                    finish();
                } else if ("start".equalsIgnoreCase(searchType) || "departure".equalsIgnoreCase(searchType) || "destination".equalsIgnoreCase(searchType)) {
                    // 起点模式（及车主页的出发地/目的地）：检查是否有完整的起点和终点信息
                    boolean hasBothLocations = getIntent().hasExtra("destination_lat") && getIntent().hasExtra("destination_lng");
                    
                    // Only the presence of both destination extras is checked, not their values,
                    // and start_district_id keeps the caller's value.
                    if (hasBothLocations) {
                        // 有完整起点和终点信息，直接跳转到订单确认页面
                        Intent intent = new Intent(this, OrderConfirmationActivity.class);
                        
                        // 设置终点信息
                        intent.putExtra("destination_lat", getIntent().getDoubleExtra("destination_lat", 0.0));
                        intent.putExtra("destination_lng", getIntent().getDoubleExtra("destination_lng", 0.0));
                        intent.putExtra("destination_title", getIntent().getStringExtra("destination_title"));
                        intent.putExtra("destination_address", getIntent().getStringExtra("destination_address"));
                        intent.putExtra("destination_district_id", getIntent().getStringExtra("destination_district_id"));
                        
                        // 设置新的起点信息
                        intent.putExtra("start_lat", result.getLocation().getLatitude());
                        intent.putExtra("start_lng", result.getLocation().getLongitude());
                        intent.putExtra("start_title", result.getTitle());
                        intent.putExtra("start_address", result.getFullAddress());
                        intent.putExtra("start_district_id", startDistrictId);
                        
                        saveToHistory(result.getTitle(), result.getFullAddress(),
                                result.getLocation() != null ? result.getLocation().getLatitude() : null,
                                result.getLocation() != null ? result.getLocation().getLongitude() : null);
                        startActivity(intent);
                        finish();
                    } else {
                        // 没有完整信息，返回给调用方
                        Intent intent = new Intent();
                        intent.putExtra("search_type", searchType);
                        intent.putExtra(EXTRA_SELECTED_TITLE, result.getTitle());
                        intent.putExtra(EXTRA_SELECTED_ADDRESS, result.getFullAddress());
                        intent.putExtra("selected_lat", result.getLocation().getLatitude());
                        intent.putExtra("selected_lng", result.getLocation().getLongitude());
                        intent.putExtra("selected_district_id", "");
                        setResult(RESULT_OK, intent);
                        saveToHistory(result.getTitle(), result.getFullAddress(),
                                result.getLocation() != null ? result.getLocation().getLatitude() : null,
                                result.getLocation() != null ? result.getLocation().getLongitude() : null);
                        finish();
                    }
                } else {
                    // 默认智能路由：同时携带出发地与终点信息到订单确认页面
                    Intent intent = new Intent(this, OrderConfirmationActivity.class);
                    intent.putExtra("destination_lat", result.getLocation().getLatitude());
                    intent.putExtra("destination_lng", result.getLocation().getLongitude());
                    intent.putExtra("destination_title", result.getTitle());
                    intent.putExtra("destination_address", result.getFullAddress());
                    intent.putExtra("destination_district_id", "");

                    // 附带出发地信息
                    intent.putExtra("start_lat", startLat);
                    intent.putExtra("start_lng", startLng);
                    intent.putExtra("start_title", startTitle);
                    intent.putExtra("start_address", startAddress);
                    intent.putExtra("start_district_id", startDistrictId);

                    saveToHistory(result.getTitle(), result.getFullAddress(),
                            result.getLocation() != null ? result.getLocation().getLatitude() : null,
                            result.getLocation() != null ? result.getLocation().getLongitude() : null);
                    startActivity(intent);
                    finish();
                }
                
            } catch (Exception e) {
                Log.e(TAG, "处理选择结果失败: " + e.getMessage());
                e.printStackTrace();
                Toast.makeText(this, "处理失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the search client from the configured key and secret, then resolves currentLocation.
     * If the constructor throws, tencentSearch stays null and every later search stops at its null
     * check with a toast.
     */
    private void initTencentSDK() {
        try {
            // 初始化腾讯地图搜索SDK
            tencentSearch = new TencentSearch(this, LBSConfig.getTencentMapApiKey(), LBSConfig.getTencentMapApiSecret());
            
            // 获取当前位置
            getCurrentLocation();
            
            Log.i(TAG, "腾讯地图搜索SDK初始化成功");
        } catch (Exception e) {
            Log.e(TAG, "初始化腾讯地图搜索SDK失败: " + e.getMessage());
            Toast.makeText(this, "地图服务初始化失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses only cached last-known fixes and never requests a fresh one. It needs
     * ACCESS_FINE_LOCATION; without that permission it falls through to the fixed fallback
     * coordinate.
     */
    private void getCurrentLocation() {
        // 获取当前位置逻辑
        try {
            if (checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                android.location.LocationManager locationManager = (android.location.LocationManager) getSystemService(Context.LOCATION_SERVICE);
                // The network provider is tried when GPS is disabled or has no cached fix.
                if (locationManager != null) {
                    android.location.Location lastLocation = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER) ? locationManager.getLastKnownLocation(android.location.LocationManager.GPS_PROVIDER) : null;
                    if (lastLocation != null) {
                        currentLocation = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                        Log.i(TAG, "获取到真实当前位置: " + currentLocation.getLatitude() + ", " + currentLocation.getLongitude());
                    } else {
                        // 尝试从网络位置获取
                        if (locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)) {
                            android.location.Location networkLocation = locationManager.getLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER);
                            if (networkLocation != null) {
                                currentLocation = new LatLng(networkLocation.getLatitude(), networkLocation.getLongitude());
                                Log.i(TAG, "获取到网络位置: " + currentLocation.getLatitude() + ", " + currentLocation.getLongitude());
                            }
                        }
                    }
                }
            }
            
            // 如果获取不到真实位置，使用深圳市中心位置作为默认位置
            if (currentLocation == null) {
                currentLocation = new LatLng(22.543099, 114.057868);
                Log.i(TAG, "使用默认位置: " + currentLocation.getLatitude() + ", " + currentLocation.getLongitude());
            }
            
        } catch (Exception e) {
            // A permission error or any other failure here ends at the same fallback coordinate,
            // so currentLocation is non-null once this method returns.
            Log.e(TAG, "获取当前位置失败: " + e.getMessage());
            // 使用默认位置
            currentLocation = new LatLng(22.543099, 114.057868);
        }
    }

    /**
     * Searches the current box text right away; an empty box only shows a toast and sends nothing.
     */
    private void performSearch() {
        String keyword = etSearch.getText().toString().trim();
        if (keyword.isEmpty()) {
            Toast.makeText(this, "请输入搜索关键词", Toast.LENGTH_SHORT).show();
            return;
        }

        hideKeyboard();
        performSuggestionSearch(keyword);
    }

    /**
     * Sends one suggestion request and applies its reply on the UI thread only if no newer edit or
     * request has changed searchSeq in the meantime.
     */
    private void performSuggestionSearch(String keyword) {
        // The spinner is shown and the id is taken before the null check, so even a search that
        // cannot start still invalidates older in-flight replies.
        showLoading();
        final int requestId = ++searchSeq;

        if (tencentSearch == null) {
            Toast.makeText(this, "搜索服务未初始化", Toast.LENGTH_SHORT).show();
            hideLoading();
            return;
        }

        try {
            // 创建关键词提示搜索参数 - 使用深圳市作为region，然后按距离排序
            SuggestionParam suggestionParam = new SuggestionParam(keyword, "深圳");

            // 使用出行终点策略
            suggestionParam.policy(SuggestionParam.Policy.TRIP_END);
            
            // 设置当前位置作为中心点，用于按距离排序
            if (currentLocation != null) {
                suggestionParam.location(new LatLng(
                    currentLocation.getLatitude(),
                    currentLocation.getLongitude()
                ));
            }
            
            // Asks for the short address form, up to 20 suggestions from the first page, and the
            // sub places that handleSuggestionResult groups under their parents.
            suggestionParam.addressFormat(SuggestionParam.AddressFormat.SHORT);
            suggestionParam.pageSize(20);
            suggestionParam.getSubPois(true);  // 同时需要子地点
            suggestionParam.pageIndex(1);
            
            tencentSearch.suggestion(suggestionParam, new HttpResponseListener<BaseObject>() {
                @Override
                public void onSuccess(int statusCode, BaseObject object) {
                    // runOnUiThread moves the listener's work onto the main thread, where the
                    // views and searchSeq live; the id check there drops replies for text that has
                    // since changed.
                    runOnUiThread(() -> {
                        if (requestId != searchSeq) return;
                        hideLoading();
                        // Any other object type, including null, is treated as an empty result.
                        if (object instanceof SuggestionResultObject) {
                            SuggestionResultObject suggestionResult = (SuggestionResultObject) object;
                            handleSuggestionResult(suggestionResult);
                        } else {
                            showNoResults();
                        }
                    });
                }

                @Override
                public void onFailure(int statusCode, String responseString, Throwable throwable) {
                    runOnUiThread(() -> {
                        if (requestId != searchSeq) return;
                        hideLoading();
                        handleSuggestionError(statusCode, responseString);
                    });
                }
            });
            
        } catch (Exception e) {
            Log.e(TAG, "执行关键词提示搜索失败: " + e.getMessage());
            hideLoading();
            Toast.makeText(this, "搜索失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Turns a reply into two lists: searchResults holds only the level-0 places shown as rows, and
     * allResults appends the level-1 sub places for expanding and collapsing. The main places are
     * converted first because convertSubPoiToSearchResult looks up each parent title in
     * allResults.
     */
    private void handleSuggestionResult(SuggestionResultObject suggestionResult) {
        if (suggestionResult != null && suggestionResult.data != null) {
            List<SuggestionResultObject.SuggestionData> suggestions = suggestionResult.data;
            if (suggestions.isEmpty()) {
                showNoResults();
                return;
            }

            searchResults.clear();
            // originalCount is the number of raw suggestions; filteredCount counts the main and
            // sub places that survived conversion. Both are used only in the log line below.
            int originalCount = suggestions.size();
            int filteredCount = 0;
            // Groups sub places by their non-empty parent id; sub places without a parent id are
            // still added to allResults.
            Map<String, List<SearchResult>> subPoisMap = new HashMap<>(); // 存储子地点，按parent_id分组
            List<SearchResult> mainPois = new ArrayList<>(); // 存储主地点
            allResults.clear(); // 清空完整列表

            // 先转换所有主地点
            for (SuggestionResultObject.SuggestionData suggestion : suggestions) {
                try {
                    // 输出腾讯地图返回的原始JSON数据
                    Log.e(TAG, "转换搜索结果: " + suggestion.toJson().toString());
                    SearchResult result = convertToSearchResult(suggestion);
                    if (result != null) {
                        filteredCount++;
                        result.setLevel(0); // 主地点级别为0
                        result.setParent(true); // 设置为父节点
                        mainPois.add(result);
                        allResults.add(result);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "转换搜索结果失败: " + e.getMessage());
                }
            }

            // 安全处理子地点 - 检查是否有sub_pois字段
            try {
                if (suggestionResult.sub_pois != null && !suggestionResult.sub_pois.isEmpty()) {
                    Log.i(TAG, "发现子地点数量: " + suggestionResult.sub_pois.size());
                    for (SuggestionResultObject.SubPoi subPoi : suggestionResult.sub_pois) {
                        try {
                            SearchResult subResult = convertSubPoiToSearchResult(subPoi);
                            if (subResult != null) {
                                subResult.setLevel(1); // 子地点级别为1
                                subResult.setParent(false); // 子地点不是父节点
                                allResults.add(subResult);
                                filteredCount++;
                                
                                // 根据parent_id分组子地点
                                String parentId = subResult.getParentId();
                                if (parentId != null && !parentId.isEmpty()) {
                                    if (!subPoisMap.containsKey(parentId)) {
                                        subPoisMap.put(parentId, new ArrayList<>());
                                    }
                                    subPoisMap.get(parentId).add(subResult);
                                }
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "转换子地点失败: " + e.getMessage());
                        }
                    }
                }
            } catch (Exception e) {
                // 如果访问sub_pois字段失败，记录但不中断处理
                Log.d(TAG, "处理sub_pois失败，可能SDK版本不支持: " + e.getMessage());
            }

            // 添加主地点到搜索结果
            for (SearchResult mainPoi : mainPois) {
                searchResults.add(mainPoi);
            }

            Log.i(TAG, "搜索结果处理: 原始结果 " + originalCount + " 个，有效结果 " + filteredCount + " 个，最终显示 " + searchResults.size() + " 个");
            
            // This list is empty when every suggestion was filtered out, for example because all
            // of them lacked a street address; that case shows the no-results panel instead of an
            // empty list.
            if (searchResults.isEmpty()) {
                showNoResults();
            } else {
                showSearchResults();
                searchResultAdapter.setSearchResults(searchResults);
                searchResultAdapter.setAllResults(allResults); // 传递完整列表用于展开收起
                // 传入当前输入关键词用于高亮
                String keyword = etSearch.getText() != null ? etSearch.getText().toString().trim() : "";
                searchResultAdapter.setHighlightKeyword(keyword);
            }
        } else {
            showNoResults();
        }
    }

    /**
     * Returns null for any suggestion that should not be shown: an empty or blank address, the
     * letters null in any case inside the address, district, city or province, or missing
     * coordinates. The null test is a case-insensitive substring match.
     */
    private SearchResult convertToSearchResult(SuggestionResultObject.SuggestionData suggestion) {
        try {
            String id = suggestion.id;
            String title = suggestion.title;
            String address = suggestion.address;
            String district = suggestion.district;
            String city = suggestion.city;
            String province = suggestion.province;
            
            // 过滤掉街道地址为空的结果
            if ((address == null || address.trim().isEmpty())) {
                Log.i(TAG, "过滤掉街道信息为空的搜索结果: " + title);
                return null;
            }
            
            // 过滤掉地址包含null字符串的搜索结果
            if (address != null && address.toLowerCase().contains("null")) {
                Log.i(TAG, "过滤掉地址包含null字符串的搜索结果: " + title + ", 地址: " + address);
                return null;
            }
            
            // 过滤掉其他字段包含null字符串的搜索结果
            if ((district != null && district.toLowerCase().contains("null")) ||
                (city != null && city.toLowerCase().contains("null")) ||
                (province != null && province.toLowerCase().contains("null"))) {
                Log.i(TAG, "过滤掉地址字段包含null字符串的搜索结果: " + title + 
                      ", district: " + district + ", city: " + city + ", province: " + province);
                return null;
            }
            
            // 解析坐标
            LatLng location = null;
            if (suggestion.latLng != null) {
                location = new LatLng(suggestion.latLng.latitude, suggestion.latLng.longitude);
            }
            
            // 过滤掉没有位置信息的结果
            if (location == null) {
                Log.i(TAG, "过滤掉没有位置信息的搜索结果: " + title);
                return null;
            }

            // 距离：尝试计算（当可用时）
            double distance = 0;
            if (currentLocation != null && location != null) {
                distance = calculateDistance(currentLocation, location);
            }

            String category = suggestion.category;
            int type = suggestion.type;
            return new SearchResult(id, title, address, district, city, province, location, distance, category, type,
                    null, false, 0);
        } catch (Exception e) {
            Log.e(TAG, "转换搜索结果数据失败: " + e.getMessage());
            return null;
        }
    }

    /**
     * Unlike main places, a sub place with a missing address gets an empty string and is kept.
     * Only the null substring test and missing coordinates reject a sub place.
     */
    private SearchResult convertSubPoiToSearchResult(SuggestionResultObject.SubPoi subPoi) {
        try {
            String id = subPoi.id;
            String title = subPoi.title;
            String address = subPoi.address;
            if (address == null) address = "";
            
            // 过滤掉地址包含null字符串的子地点
            if (address.toLowerCase().contains("null")) {
                Log.i(TAG, "过滤掉地址包含null字符串的子地点: " + title + ", 地址: " + address);
                return null;
            }
            
            // 解析坐标
            LatLng location = null;
            if (subPoi.latLng != null) {
                location = new LatLng(subPoi.latLng.latitude, subPoi.latLng.longitude);
            }
            
            // 过滤掉没有位置信息的子地点
            if (location == null) {
                Log.i(TAG, "过滤掉没有位置信息的子地点: " + title);
                return null;
            }

            // 计算距离
            double distance = 0;
            if (currentLocation != null && location != null) {
                distance = calculateDistance(currentLocation, location);
            }

            String category = subPoi.category;

            // 安全处理type字段
            int type = 0;
            try {
                if (subPoi.type != null) {
                    type = Integer.parseInt(subPoi.type.toString());
                }
            } catch (Exception e) {
                // 格式错误时使用默认值
                Log.d(TAG, "解析SubPoi类型失败: " + e.getMessage());
            }

            // 安全处理parent_id字段
            String parentId = null;
            try {
                if (subPoi.parent_id != null) {
                    parentId = subPoi.parent_id;
                    Log.d(TAG, "子地点 " + title + " 的parent_id: " + parentId);
                }
            } catch (Exception e) {
                Log.d(TAG, "获取SubPoi parent_id失败: " + e.getMessage());
            }

            SearchResult subResult = new SearchResult(id, title, address, null, null, null, location, distance, category, type,
                    parentId, false, 1);
            
            // 查找父地点的标题
            if (parentId != null) {
                try {
                    for (SearchResult mainResult : allResults) {
                        if (mainResult.getLevel() == 0 && parentId.equals(mainResult.getId())) {
                            subResult.setParentTitle(mainResult.getTitle());
                            break;
                        }
                    }
                } catch (Exception ignore) {}
            }
            
            return subResult;
            
        } catch (Exception e) {
            Log.e(TAG, "转换子地点数据失败: " + e.getMessage());
            return null;
        }
    }

    /**
     * Maps a few specific status codes to fixed messages; any other code shows the server text
     * behind the search-failed prefix. Either way the no-results panel is shown next.
     */
    private void handleSuggestionError(int statusCode, String responseString) {
        Log.e(TAG, "关键词提示搜索失败: " + statusCode + ", " + responseString);
        
        String message = responseString;
        switch (statusCode) {
            case -1:
                message = "AndroidManifest中找不到腾讯地图的开发者密钥";
                break;
            case 110:
                message = "请求来源未被授权";
                break;
            case 306:
                message = "请求有护持信息请检查字符串";
                break;
            case 311:
                message = "Key格式错误";
                break;
            case 310:
                message = "请求参数信息有误";
                break;
            default:
                message = "搜索失败: " + message;
                break;
        }
        
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        showNoResults();
    }

    /**
     * Replaces the displayed rows with the given list and refreshes the highlight. allResults is
     * left as it was, so expanding a row still uses the last suggestion reply.
     */
    private void handleRealSearchResults(List<SearchResult> results) {
        searchResults.clear();
        searchResults.addAll(results);

        showSearchResults();
        searchResultAdapter.setSearchResults(searchResults);
        // 传入当前输入关键词用于高亮
        String keyword = etSearch.getText() != null ? etSearch.getText().toString().trim() : "";
        searchResultAdapter.setHighlightKeyword(keyword);
    }

    /**
     * Haversine great-circle distance on a sphere of radius 6371000 m. Example: two points 0.01°
     * of latitude apart give deltaLat ≈ 0.0001745 rad, a ≈ 7.6e-9 and c ≈ 0.0001745, so about 1112
     * m.
     */
    private double calculateDistance(LatLng point1, LatLng point2) {
        // 计算两点间距离（米）
        try {
            double R = 6371000; // 地球半径（米）
            double lat1Rad = Math.toRadians(point1.getLatitude());
            double lat2Rad = Math.toRadians(point2.getLatitude());
            double deltaLatRad = Math.toRadians(point2.getLatitude() - point1.getLatitude());
            double deltaLngRad = Math.toRadians(point2.getLongitude() - point1.getLongitude());

            double a = Math.sin(deltaLatRad/2) * Math.sin(deltaLatRad/2) +
                    Math.cos(lat1Rad) * Math.cos(lat2Rad) *
                            Math.sin(deltaLngRad/2) * Math.sin(deltaLngRad/2);
            double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));

            return R * c;
        } catch (Exception e) {
            Log.e(TAG, "计算距离失败: " + e.getMessage());
            return 0;
        }
    }

    /**
     * Hides the rows and the no-results panel but not the cards, so whichever card was visible
     * stays up behind the spinner.
     */
    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        hideSearchResults();
        hideNoResults();
    }

    private void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * The card wrappers are null-checked because findViewById returns null when the layout lacks
     * them; the other views are used directly and must exist in the layout.
     */
    private void showSearchResults() {
        // 显示为结果卡片
        if (resultsCard != null) resultsCard.setVisibility(View.VISIBLE);
        if (historyCard != null) historyCard.setVisibility(View.GONE);

        rvSearchResults.setVisibility(View.VISIBLE);
        noResultsContainer.setVisibility(View.GONE);
        searchHistoryContainer.setVisibility(View.GONE);
    }

    private void hideSearchResults() {
        rvSearchResults.setVisibility(View.GONE);
    }

    private void showNoResults() {
        // 空结果也显示在结果卡片中
        if (resultsCard != null) resultsCard.setVisibility(View.VISIBLE);
        if (historyCard != null) historyCard.setVisibility(View.GONE);

        noResultsContainer.setVisibility(View.VISIBLE);
        rvSearchResults.setVisibility(View.GONE);
        searchHistoryContainer.setVisibility(View.GONE);
    }

    private void hideNoResults() {
        noResultsContainer.setVisibility(View.GONE);
    }

    /**
     * With an empty history nothing else is touched, so the results card keeps whatever visibility
     * it had.
     */
    private void showSearchHistory() {
        if (!searchHistory.isEmpty()) {
            // 显示历史卡片
            if (historyCard != null) historyCard.setVisibility(View.VISIBLE);
            searchHistoryContainer.setVisibility(View.VISIBLE);
            rvSearchResults.setVisibility(View.GONE);
            noResultsContainer.setVisibility(View.GONE);
            if (resultsCard != null) resultsCard.setVisibility(View.GONE);

            if (searchHistoryAdapter != null) {
                searchHistoryAdapter.setItems(searchHistory);
                Log.i(TAG, "showSearchHistory 展示: size=" + searchHistory.size() + ", 内容=" + searchHistory);
            }
        } else {
            // 不显示历史卡片
            searchHistoryContainer.setVisibility(View.GONE);
            if (historyCard != null) historyCard.setVisibility(View.GONE);
        }
    }

    private void hideSearchHistory() {
        searchHistoryContainer.setVisibility(View.GONE);
    }

    /**
     * Accepts two element forms. A bare string loads as a title with an empty address and no
     * coordinates; an object supplies title, address and optional lat and lng. An element of any
     * other form is skipped by the inner catch, and stored text that is not a JSON array leaves
     * the list empty.
     */
    private void loadSearchHistory() {
        // 从SharedPreferences加载搜索历史
        searchHistory.clear();
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String historyJson = prefs.getString(KEY_HISTORY, null);
        if (!TextUtils.isEmpty(historyJson)) {
            try {
                JSONArray arr = new JSONArray(historyJson);
                for (int i = 0; i < arr.length(); i++) {
                    try {
                        Object item = arr.get(i);
                        // 兼容旧格式：字符串
                        if (item instanceof String) {
                            String s = (String) item;
                            if (!TextUtils.isEmpty(s)) {
                                searchHistory.add(new HistoryEntry(s, "", null, null));
                            }
                        } else {
                            JSONObject obj = arr.getJSONObject(i);
                            String title = obj.optString("title", "");
                            String address = obj.optString("address", "");
                            // has() is checked first so that a missing coordinate stays null
                            // instead of becoming the NaN that optDouble returns.
                            Double lat = obj.has("lat") ? obj.optDouble("lat") : null;
                            Double lng = obj.has("lng") ? obj.optDouble("lng") : null;
                            searchHistory.add(new HistoryEntry(title, address, lat, lng));
                        }
                    } catch (Exception ignore) {}
                }
                Log.i(TAG, "loadSearchHistory 完成: size=" + searchHistory.size() + ", 内容=" + searchHistory);
            } catch (JSONException e) {
                Log.e(TAG, "解析本地历史失败: " + e.getMessage());
            }
        }
    }

    /**
     * Stores a bare query with no address or coordinates; duplicates are matched by title alone,
     * unlike in saveToHistory.
     */
    private void saveToSearchHistory(String query) {
        // 保存关键词到历史记录
        if (query == null || query.isEmpty()) return;
        List<HistoryEntry> updated = new ArrayList<>();
        // 去重：移除相同的标题项
        for (HistoryEntry e : searchHistory) {
            if (!query.equals(e.title)) {
                updated.add(e);
            }
        }
        searchHistory = updated;
        // 将当前项插入到首位
        searchHistory.add(0, new HistoryEntry(query, "", null, null));
        // 限制最大条目数
        if (searchHistory.size() > 20) {
            searchHistory = searchHistory.subList(0, 20);
        }
        // 保存为 JSON 字符串
        try {
            JSONArray arr = new JSONArray();
            for (HistoryEntry e : searchHistory) {
                JSONObject obj = new JSONObject();
                obj.put("title", e.title);
                obj.put("address", e.address);
                if (e.lat != null) obj.put("lat", e.lat);
                if (e.lng != null) obj.put("lng", e.lng);
                arr.put(obj);
            }
            SharedPreferences prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            prefs.edit().putString(KEY_HISTORY, arr.toString()).apply();
            Log.i(TAG, "saveToSearchHistory 后的列表: size=" + searchHistory.size() + ", 内容=" + searchHistory);
        } catch (Exception ex) {
            Log.e(TAG, "保存历史失败: " + ex.getMessage());
        }
    }

    // 保存包含坐标与地址的历史记录
    private void saveToHistory(String title, String address, Double lat, Double lng) {
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(address)) return;
        List<HistoryEntry> updated = new ArrayList<>();
        // 去重：移除标题和地址相同的项
        for (HistoryEntry e : searchHistory) {
            if (!(title.equals(e.title) && address.equals(e.address))) {
                updated.add(e);
            }
        }
        searchHistory = updated;
        // 将当前项插入到首位
        searchHistory.add(0, new HistoryEntry(title, address, lat, lng));
        if (searchHistory.size() > 20) {
            searchHistory = searchHistory.subList(0, 20);
        }
        try {
            JSONArray arr = new JSONArray();
            for (HistoryEntry e : searchHistory) {
                JSONObject obj = new JSONObject();
                obj.put("title", e.title);
                obj.put("address", e.address);
                if (e.lat != null) obj.put("lat", e.lat);
                if (e.lng != null) obj.put("lng", e.lng);
                arr.put(obj);
            }
            SharedPreferences prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            // apply() writes asynchronously, so until the next loadSearchHistory the in-memory
            // list is what the screen shows.
            prefs.edit().putString(KEY_HISTORY, arr.toString()).apply();
            Log.i(TAG, "saveToHistory 后的列表: size=" + searchHistory.size());
        } catch (Exception ex) {
            Log.e(TAG, "保存完整历史失败: " + ex.getMessage());
        }
    }

    /**
     * Matches the keyword case-insensitively against title or address; an empty keyword returns
     * without changing any view.
     */
    private void filterLocalHistory(String keyword) {
        // 本地历史过滤（当前未使用）
        if (TextUtils.isEmpty(keyword)) return;
        List<HistoryEntry> filtered = new ArrayList<>();
        for (HistoryEntry e : searchHistory) {
            String title = e.title == null ? "" : e.title;
            String address = e.address == null ? "" : e.address;
            if (title.toLowerCase().contains(keyword.toLowerCase()) || address.toLowerCase().contains(keyword.toLowerCase())) {
                filtered.add(e);
            }
        }
        if (!filtered.isEmpty()) {
            // 展示本地历史
            if (historyCard != null) historyCard.setVisibility(View.VISIBLE);
            searchHistoryContainer.setVisibility(View.VISIBLE);
            searchHistoryAdapter.setItems(filtered);
            if (resultsCard != null) resultsCard.setVisibility(View.GONE);
        } else {
            searchHistoryContainer.setVisibility(View.GONE);
            if (historyCard != null) historyCard.setVisibility(View.GONE);
        }
    }

    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
            }
        } catch (Exception e) {
            Log.e(TAG, "隐藏键盘失败: " + e.getMessage());
        }
    }

    /**
     * Removes the pending debounced search so it cannot run after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (searchRunnable != null) {
            searchHandler.removeCallbacks(searchRunnable);
        }
    }
}
