/*
 * Holds a single process-wide current page state for the car-owner certification flow, from the
 * main page through license capture and verification, face recognition and completion. Callers
 * move it with setCurrentState, which logs each transition, and reset returns it to MAIN_PAGE. The
 * two boolean queries are complements, so any state other than MAIN_PAGE counts as being in the
 * flow.
 */
package com.velsabex.android.ui.carOwner;

import android.util.Log;

/**
 * 车主页面状态管理器
 * 管理车主认证流程中的不同状态
 */
public class CarOwnerStateManager {

    private static final String TAG = "CarOwnerStateManager";
    /**
     * Created lazily by getInstance and kept for as long as the class stays loaded.
     */
    private static CarOwnerStateManager instance;
    private PageState currentState = PageState.MAIN_PAGE;

    // 页面状态枚举
    public enum PageState {
        MAIN_PAGE,                    // 车主主页面
        CERTIFICATION_START,          // 开始认证
        DRIVING_LICENSE_CAPTURE,      // 驾驶证采集
        DRIVING_LICENSE_VERIFICATION, // 驾驶证信息核验
        VEHICLE_LICENSE_CAPTURE,      // 行驶证采集
        VEHICLE_LICENSE_VERIFICATION, // 行驶证信息核验
        FACE_RECOGNITION,            // 人脸采集
        FACE_RECOGNITION_RESULT,     // 人脸认证结果
        COMPLETION                   // 认证完成
    }

    private CarOwnerStateManager() {
        // 私有构造函数，单例模式
    }

    /**
     * 获取单例实例
     * @return CarOwnerStateManager实例
     */
    public static CarOwnerStateManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check under the lock
        // stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (CarOwnerStateManager.class) {
                if (instance == null) {
                    instance = new CarOwnerStateManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取当前页面状态
     * @return 当前页面状态
     */
    public PageState getCurrentState() {
        return currentState;
    }

    /**
     * 设置当前页面状态
     * @param state 要设置的页面状态
     */
    public void setCurrentState(PageState state) {
        // No transition is rejected; any state may follow any other, including itself.
        Log.i(TAG, "页面状态切换: " + currentState + " -> " + state);
        currentState = state;
    }

    /**
     * 重置为主页面状态
     */
    public void reset() {
        Log.i(TAG, "重置车主页状态管理器");
        currentState = PageState.MAIN_PAGE;
    }

    /**
     * 获取是否在主页状态
     * @return 是否在主页状态
     */
    public boolean isOnMainPage() {
        return currentState == PageState.MAIN_PAGE;
    }

    /**
     * 获取是否在认证流程中
     * @return 是否在认证流程中
     */
    public boolean isInCertificationFlow() {
        // For example, COMPLETION still counts as being in the flow until reset is called.
        return currentState != PageState.MAIN_PAGE;
    }
}
