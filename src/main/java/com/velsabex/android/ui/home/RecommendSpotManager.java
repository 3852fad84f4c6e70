/*
 * Wraps the map SDK's recommended boarding-point manager for one map. initRecommendSpotSDK builds
 * and configures that manager and registers its data and tap listeners; after that, the map's
 * camera events must be passed to onCameraChange and onCameraChangeFinished so the SDK can react
 * to map movement. Each successful fetch replaces allRecommendSpots, and while the feature is
 * enabled and an OnAutoSnapListener is set, the first spot becomes currentSelectedSpot and is
 * reported as selected. A tapped SDK marker is matched back to a stored BoardingPointBean by title
 * and reported the same way. enableRecommendSpot replays the first stored spot, so enabling after
 * data has arrived still produces a selection.
 */
package com.velsabex.android.ui.home;

import android.content.Context;
import android.util.Log;

import com.tencent.recommendspot.TMMRBDataManager;
import com.tencent.recommendspot.TMMRecommendedBoardManager;
import com.tencent.recommendspot.recospot.bean.RecommendSpotInfo;
import com.tencent.recommendspot.recospot.bean.TMMRecommendSpotBean.BoardingPointBean;
import com.tencent.recommendspot.recospot.bean.TMMTraHubBean;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.velsabex.android.config.LBSConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐上车点管理器
 * 
 * 负责管理腾讯地图SDK的推荐上车点功能，包括：
 * 1. 推荐上车点的初始化和配置
 * 2. 推荐上车点数据的获取和处理
 * 3. 推荐上车点的选择和显示
 * 4. 与自动吸附监听器的集成
 * 
 */
public class RecommendSpotManager {
    private static final String TAG = "RecommendSpotManager";
    
    // 上下文和地图组件
    private Context context;
    /**
     * Stays null until initRecommendSpotSDK runs, and the camera-forwarding methods check for that
     * before using it.
     */
    private TMMRecommendedBoardManager spotManager;
    private TencentMap tencentMap;
    
    // 推荐上车点数据
    private List<BoardingPointBean> allRecommendSpots = new ArrayList<>();
    /**
     * Written by the fetch callback, the tap callback, enableRecommendSpot and the public setter;
     * disabling the feature does not clear it.
     */
    private BoardingPointBean currentSelectedSpot;
    
    // 状态控制
    private boolean isRecommendSpotEnabled = false;
    /**
     * Counts fetch-success callbacks since construction; it is incremented before the result list
     * is inspected.
     */
    private int successCallbackCount = 0;
    
    // 监听器接口
    private OnAutoSnapListener onAutoSnapListener;
    
    /**
     * 自动吸附监听器接口
     * 用于通知外部组件推荐上车点相关的事件
     * 
     */
    public interface OnAutoSnapListener {
        /**
         * 推荐上车点被选择时的回调
         * 
         * @param spot 被选择的推荐上车点
         */
        void onRecommendSpotSelected(BoardingPointBean spot);
        
        /**
         * 推荐上车点相关操作失败时的回调
         * 
         * @param errorCode 错误码
         */
        void onRecommendSpotFailed(int errorCode);
        
        /**
         * 自动吸附开始时的回调
         */
        void onAutoSnapStarted();
        
        /**
         * 自动吸附完成时的回调
         */
        void onAutoSnapFinished();
    }
    
    /**
     * 构造函数
     * 
     * @param context 应用上下文
     * @param tencentMap 腾讯地图实例
     */
    public RecommendSpotManager(Context context, TencentMap tencentMap) {
        // Only stores the references; no SDK object exists until initRecommendSpotSDK is called,
        // so camera events passed in before then are dropped.
        this.context = context;
        this.tencentMap = tencentMap;
    }
    
    /**
     * 初始化推荐上车点SDK
     *
     * 设置推荐上车点的各项参数和监听器
     */
    public void initRecommendSpotSDK() {
        // Any exception from building, configuring or registering is logged and swallowed, so a
        // failed init can leave spotManager null or only partly set up.
        try {
            // 创建推荐上车点管理器
            spotManager = new TMMRecommendedBoardManager(tencentMap);

            // 设置Context
            TMMRecommendedBoardManager.mContext = context;

            // 设置WebService Key
            try {
                // Has its own try block so a failure to get or set the key is logged and the
                // remaining configuration still runs.
                String webServiceKey = LBSConfig.getRecommendSpotWebServiceKey();
                spotManager.setWebServiceKey(webServiceKey);
            } catch (Exception e) {
                Log.e(TAG, "WebServiceKey设置失败: " + e.getMessage());
            }

            // 设置参数
            spotManager.getManagerConfig()
                    .setMinMapZoomLevel(1)           // 最小地图级别
                    .isAbsorbed(true)                // 启用吸附
                    .setAbsorbThreshHold(50)         // 吸附阈值
                    .isTraHubVisiable(true)          // 展示大型换乘枢纽
                    .isRecommendSpotDefaultUI(true); // 展示默认上车点marker
        
        // 注册推荐上车点监听器
        spotManager.registerRecommendSpotListener(new TMMRBDataManager.TMMRecommendedBoardListener() {
            @Override
            public void onRecommendspotSuc(List<BoardingPointBean> recommendSpots) {
                // Success path: the stored list is replaced on every call, including a call with
                // no spots.
                successCallbackCount++;
                Log.i(TAG, "推荐上车点获取成功: " + recommendSpots.size() + " 个");
                
                // 保存所有推荐上车点
                allRecommendSpots.clear();
                // The list is cleared before this check, so an empty result leaves
                // allRecommendSpots empty while currentSelectedSpot keeps its earlier value.
                if (recommendSpots != null && !recommendSpots.isEmpty()) {
                    allRecommendSpots.addAll(recommendSpots);
                    
                    // 只有在推荐上车点功能启用时才处理，选择第一个推荐上车点
                    if (isRecommendSpotEnabled && onAutoSnapListener != null) {
                        // The SDK's order decides the pick: with three spots returned, the spot at
                        // index 0 is selected and reported.
                        BoardingPointBean firstSpot = recommendSpots.get(0);
                        currentSelectedSpot = firstSpot;
                        onAutoSnapListener.onRecommendSpotSelected(firstSpot);
                        Log.i(TAG, "推荐上车点功能已启用，处理自动吸附");
                    } else {
                        Log.i(TAG, "推荐上车点功能未启用，跳过自动吸附");
                    }
                }
            }

            @Override
            public void onRecommendspotFail(int code, String msg) {
                // A fetch failure is only logged and does not reach onRecommendSpotFailed; that
                // listener is called only from attachedRecommendSpotFailed.
                Log.e(TAG, "推荐上车点获取失败: " + code + ", " + msg);
            }
        });
        
        // 尝试设置推荐上车点点击监听器（可选）
        try {
            // Registered in its own try block, so if this step throws, the fetch listener
            // registered above stays in place.
            spotManager.setOnAttachRecommendSpotListener(new TMMRBDataManager.TMMRecommendSpotListener() {
                @Override
                public void onAttachRecommendSpot(RecommendSpotInfo recommendSpot) {
                    Log.i(TAG, "用户点击了推荐上车点: " + recommendSpot.getTitle());
                    // 这个回调接收RecommendSpotInfo对象，但我们需要BoardingPointBean
                        // 对应的BoardingPointBean按标题从allRecommendSpots列表查找
                        if (recommendSpot != null) {
                            try {
                                // The SDK hands back a RecommendSpotInfo, so the matching stored
                                // bean is found by title. The tap is reported whether or not the
                                // feature is enabled.
                                BoardingPointBean matchedSpot = findBoardingPointByRecommendSpotInfo(recommendSpot);
                                if (matchedSpot != null) {
                                    currentSelectedSpot = matchedSpot;
                                    if (onAutoSnapListener != null) {
                                        onAutoSnapListener.onRecommendSpotSelected(matchedSpot);
                                    }
                                    Log.i(TAG, "推荐上车点点击事件已处理: " + matchedSpot.getTitle());
                                } else {
                                    Log.w(TAG, "无法找到对应的BoardingPointBean");
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "处理推荐上车点点击事件失败: " + e.getMessage());
                                // 记录详细错误信息用于调试
                                e.printStackTrace();
                            }
                        }
                }

                @Override
                public void onMovedInTraHub(TMMTraHubBean.TraObjBean.DetailBean.TraHubBean traHubBean) {
                    Log.i(TAG, "进入交通枢纽: " + traHubBean.getName());
                }

                @Override
                public void onMovedOutTraHub() {
                    Log.i(TAG, "离开交通枢纽");
                }

                @Override
                public void attachedRecommendSpotFailed(int reason) {
                    // The only path in this class that calls onRecommendSpotFailed, passing on the
                    // SDK's reason code unchanged.
                    Log.i(TAG, "推荐上车点吸附失败: " + reason);
                    if (onAutoSnapListener != null) {
                        onAutoSnapListener.onRecommendSpotFailed(reason);
                    }
                }
            });
            Log.i(TAG, "尝试设置推荐上车点点击监听器");
            } catch (Exception e) {
                Log.w(TAG, "设置推荐上车点点击监听器失败，将使用其他方式: " + e.getMessage());
            }
            
            Log.i(TAG, "推荐上车点SDK初始化成功");
        } catch (Exception e) {
            Log.e(TAG, "推荐上车点SDK初始化失败: " + e.getMessage());
        }
    }
    
    /**
     * 处理地图相机变化事件
     * 转发给推荐上车点管理器的onCamerChangeListener
     * 
     * @param cameraPosition 相机位置信息
     */
    public void onCameraChange(CameraPosition cameraPosition) {
        // Forwarding camera movement is what lets the SDK fetch spots for the new map position;
        // requestRecommendSpots does nothing.
        if (spotManager != null) {
            spotManager.onCamerChangeListener(cameraPosition);
        }
    }
    
    /**
     * 处理地图相机变化结束事件
     * 转发给推荐上车点管理器的onCameraChangeFinish
     * 
     * @param cameraPosition 相机位置信息
     */
    public void onCameraChangeFinished(CameraPosition cameraPosition) {
        if (spotManager != null) {
            spotManager.onCameraChangeFinish(cameraPosition);
        }
    }
    
    /**
     * 设置自动吸附监听器
     * 
     * @param listener 监听器实例
     */
    public void setOnAutoSnapListener(OnAutoSnapListener listener) {
        // The callbacks read this field when they fire, so it may be set after init. If it is null
        // when a fetch succeeds, the selection is skipped until enableRecommendSpot is called.
        this.onAutoSnapListener = listener;
    }
    
    /**
     * 根据用户位置请求推荐上车点（不执行任何操作，推荐上车点通过地图相机移动事件触发）
     * 
     * @param userLocation 用户当前位置
     */
    @Deprecated
    public void requestRecommendSpots(LatLng userLocation) {
    }
    
    /**
     * 获取推荐上车点管理器
     * 
     * @return 推荐上车点管理器实例
     */
    public TMMRecommendedBoardManager getSpotManager() {
        // Gives callers direct access to the SDK manager; null before init.
        return spotManager;
    }
    
    /**
     * 获取当前选中的推荐上车点
     * 
     * @return 当前选中的推荐上车点
     */
    public BoardingPointBean getCurrentSelectedSpot() {
        return currentSelectedSpot;
    }
    
    /**
     * 设置当前选中的推荐上车点
     * 
     * @param spot 推荐上车点
     */
    public void setCurrentSelectedSpot(BoardingPointBean spot) {
        // Replaces the selection without notifying the OnAutoSnapListener.
        this.currentSelectedSpot = spot;
    }
    
    /**
     * 获取所有推荐上车点
     * 
     * @return 推荐上车点列表
     */
    public List<BoardingPointBean> getAllRecommendSpots() {
        // Returns the internal list itself, not a copy, so the next fetch success clears and
        // refills the list the caller holds.
        return allRecommendSpots;
    }
    
    /**
     * 启用推荐上车点功能
     */
    public void enableRecommendSpot() {
        // Example: four spots arrived while the feature was disabled; enabling now selects the
        // first of them and notifies the listener at once.
        isRecommendSpotEnabled = true;
        Log.i(TAG, "推荐上车点功能已启用");
        
        // 如果已经有推荐上车点数据，立即处理
        if (!allRecommendSpots.isEmpty() && onAutoSnapListener != null) {
            BoardingPointBean firstSpot = allRecommendSpots.get(0);
            currentSelectedSpot = firstSpot;
            onAutoSnapListener.onRecommendSpotSelected(firstSpot);
            Log.i(TAG, "已有推荐上车点数据，立即处理自动吸附");
        }
    }
    
    /**
     * 禁用推荐上车点功能
     */
    public void disableRecommendSpot() {
        // Stops only automatic selection on later fetches. The stored spots, the current selection
        // and tap-driven selection are left unchanged.
        isRecommendSpotEnabled = false;
        Log.i(TAG, "推荐上车点功能已禁用");
    }
    
    /**
     * 根据RecommendSpotInfo查找对应的BoardingPointBean
     * 按标题在所有推荐上车点中匹配
     * 
     * @param recommendSpotInfo 推荐上车点信息
     * @return 匹配的BoardingPointBean，找不到时返回null
     */
    private BoardingPointBean findBoardingPointByRecommendSpotInfo(RecommendSpotInfo recommendSpotInfo) {
        // Returns null when there is no info or no stored spots, and the caller logs a warning.
        if (recommendSpotInfo == null || allRecommendSpots == null || allRecommendSpots.isEmpty()) {
            return null;
        }
        
        String targetTitle = recommendSpotInfo.getTitle();
        if (targetTitle != null) {
            for (BoardingPointBean spot : allRecommendSpots) {
                // An exact, case-sensitive title match. If several spots share a title, the first
                // one in list order wins.
                if (spot != null && spot.getTitle() != null && spot.getTitle().equals(targetTitle)) {
                    Log.i(TAG, "找到匹配的BoardingPointBean: " + spot.getTitle());
                    return spot;
                }
            }
        }
        
        Log.w(TAG, "无法找到匹配的BoardingPointBean，RecommendSpotInfo标题: " + targetTitle);
        return null;
    }
}
