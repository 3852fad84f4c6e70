/*
 * Hosts the car-owner child screens in R.id.car_owner_container_fragment. It chooses between the
 * main page and the certification page from the stored status in
 * SharedPreferencesUtils.getCarOwnerStatus. Pages are switched with add/show/hide on tagged
 * children instead of replace, so existing instances keep their state and are found again by tag.
 * The initial page is chosen once per view; onResume re-reads the status and swaps pages when it
 * disagrees with what is visible. navigateToCertificationStep maps a navigation id to a step
 * fragment and hides everything else in the container. Each page switch records the page in the
 * CarOwnerStateManager singleton, which is reset when the view is destroyed.
 */
package com.velsabex.android.ui.carOwner;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.velsabex.android.R;
import com.velsabex.android.utils.SharedPreferencesUtils;

public class CarOwnerContainerFragment extends Fragment {
    private static final String TAG = "CarOwnerContainerFragment";

    // Fragment 标签常量
    private static final String TAG_MAIN = "car_owner_main";
    /**
     * Tags are the only way the methods below find children again, so each one must stay unique
     * within the child FragmentManager.
     */
    private static final String TAG_CERTIFICATION = "car_owner_certification";

    private CarOwnerStateManager stateManager;
    /**
     * Keeps the initial page from being chosen more than once for the same view; onDestroyView
     * sets it back to false so a recreated view picks the page again.
     */
    private boolean isInitialized = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "CarOwnerContainerFragment onCreateView");

        // 初始化状态管理器
        stateManager = CarOwnerStateManager.getInstance();

        // 设置容器布局
        return inflater.inflate(R.layout.fragment_car_owner_container, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i(TAG, "CarOwnerContainerFragment onViewCreated");

        if (!isInitialized) {
            // Any later switch after this first choice is left to checkUserStatusChange in
            // onResume.
            showInitialPage();
            isInitialized = true;
        }
    }

    /**
     * 显示初始页面（根据用户认证状态）
     */
    private void showInitialPage() {
        // 使用 SharedPreferencesUtils 统一判断
        if (SharedPreferencesUtils.getCarOwnerStatus(requireContext())) {
            Log.i(TAG, "用户是认证车主，显示车主主页");
            showCarOwnerMainPage();
        } else {
            Log.i(TAG, "用户未认证，显示认证页");
            showCertificationPage();
        }
    }

    /**
     * 显示车主主页
     */
    private void showCarOwnerMainPage() {
        // The state is recorded before the transaction, so it is set even if the transaction later
        // fails.
        stateManager.setCurrentState(CarOwnerStateManager.PageState.MAIN_PAGE);

        // 获取现有的 Fragment
        Fragment mainFragment = getChildFragmentManager().findFragmentByTag(TAG_MAIN);
        Fragment certificationFragment = getChildFragmentManager().findFragmentByTag(TAG_CERTIFICATION);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        // 如果主页面 Fragment 不存在，创建并添加
        if (mainFragment == null) {
            // First visit only; later calls find the tagged instance and just show it, keeping its
            // state.
            mainFragment = new CarOwnerFragment();
            transaction.add(R.id.car_owner_container_fragment, mainFragment, TAG_MAIN);
            Log.i(TAG, "车主主页 Fragment 已创建");
        } else {
            // 已存在则直接显示
            transaction.show(mainFragment);
            Log.i(TAG, "车主主页 Fragment 已显示");
        }

        // 隐藏认证页面
        if (certificationFragment != null) {
            // Hidden rather than removed, so returning to certification reuses the same instance.
            transaction.hide(certificationFragment);
        }

        // Runs synchronously, so a findFragmentByTag right afterwards sees the change, and it does
        // not throw if the host state is already saved (that state may then be lost).
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * 显示认证页面
     */
    private void showCertificationPage() {
        // Mirrors showCarOwnerMainPage with the roles of the two fragments swapped.
        stateManager.setCurrentState(CarOwnerStateManager.PageState.CERTIFICATION_START);

        // 获取现有的 Fragment
        Fragment mainFragment = getChildFragmentManager().findFragmentByTag(TAG_MAIN);
        Fragment certificationFragment = getChildFragmentManager().findFragmentByTag(TAG_CERTIFICATION);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        // 如果认证页面 Fragment 不存在，创建并添加
        if (certificationFragment == null) {
            certificationFragment = new CertificationFragment();
            transaction.add(R.id.car_owner_container_fragment, certificationFragment, TAG_CERTIFICATION);
            Log.i(TAG, "认证页 Fragment 已创建");
        } else {
            // 已存在则直接显示
            transaction.show(certificationFragment);
            Log.i(TAG, "认证页 Fragment 已显示");
        }

        // 隐藏主页面
        if (mainFragment != null) {
            transaction.hide(mainFragment);
        }

        transaction.commitNowAllowingStateLoss();
    }

    /**
     * 导航到认证步骤
     * @param targetFragmentId 目标 Fragment 的 ID
     * @param bundle 要传递的参数
     */
    public void navigateToCertificationStep(int targetFragmentId, Bundle bundle) {
        // Any exception is logged and swallowed, so a failed navigation leaves the current screen
        // unchanged.
        try {
            // 获取车主主页 Fragment
            Fragment containerFragment = getChildFragmentManager().findFragmentByTag(TAG_MAIN);

            // 根据 ID 创建对应的 Fragment 实例
            Fragment targetFragmentInstance;
            String targetTag;

            // A fresh instance is built on every call, but it is only used when no fragment with
            // targetTag exists yet. An existing step is shown with its old arguments, and the new
            // bundle is not applied to it. The driving-license capture and completion steps never
            // receive the bundle.
            if (targetFragmentId == R.id.navigation_driving_license_capture) {
                targetFragmentInstance = new DrivingLicenseCaptureFragment();
                targetTag = "driving_license_capture";
            } else if (targetFragmentId == R.id.navigation_driving_license_verification) {
                targetFragmentInstance = new DrivingLicenseVerificationFragment();
                if (bundle != null) {
                    targetFragmentInstance.setArguments(bundle);
                }
                targetTag = "driving_license_verification";
            } else if (targetFragmentId == R.id.navigation_vehicle_license_capture) {
                targetFragmentInstance = new VehicleLicenseCaptureFragment();
                if (bundle != null) {
                    targetFragmentInstance.setArguments(bundle);
                }
                targetTag = "vehicle_license_capture";
            } else if (targetFragmentId == R.id.navigation_vehicle_license_verification) {
                targetFragmentInstance = new VehicleLicenseVerificationFragment();
                if (bundle != null) {
                    targetFragmentInstance.setArguments(bundle);
                }
                targetTag = "vehicle_license_verification";
            } else if (targetFragmentId == R.id.navigation_face_recognition) {
                targetFragmentInstance = new FaceRecognitionFragment();
                if (bundle != null) {
                    targetFragmentInstance.setArguments(bundle);
                }
                targetTag = "face_recognition";
            } else if (targetFragmentId == R.id.navigation_face_recognition_result) {
                targetFragmentInstance = new FaceRecognitionResultFragment();
                if (bundle != null) {
                    targetFragmentInstance.setArguments(bundle);
                }
                targetTag = "face_recognition_result";
            } else if (targetFragmentId == R.id.navigation_completion) {
                targetFragmentInstance = new CompletionFragment();
                targetTag = "completion";
            } else {
                // An unknown id returns before any transaction starts, so nothing is hidden.
                Log.w(TAG, "未知的认证步骤: " + targetFragmentId);
                return;
            }

            // 使用 Fragment 事务来管理 Fragment
            androidx.fragment.app.FragmentTransaction transaction =
                getChildFragmentManager().beginTransaction();

            // 隐藏车主主页
            if (containerFragment != null && containerFragment.isVisible()) {
                // containerFragment is the main page found by TAG_MAIN. Only visible fragments are
                // hidden here; step fragments added earlier are hidden further below.
                transaction.hide(containerFragment);
            }

            // 隐藏认证页面（如果显示中）
            Fragment certificationFragment = getChildFragmentManager()
                .findFragmentByTag(TAG_CERTIFICATION);
            // isVisible is false for a fragment that is already hidden, so only a showing
            // certification page is hidden here.
            if (certificationFragment != null && certificationFragment.isVisible()) {
                transaction.hide(certificationFragment);
            }

            // 查找或添加目标 Fragment
            Fragment targetFragmentInstanceInManager = getChildFragmentManager()
                .findFragmentByTag(targetTag);

            // 隐藏容器中其他已添加的认证步骤
            for (Fragment child : getChildFragmentManager().getFragments()) {
                // Hides every other showing child in this container, meaning earlier steps. For
                // example, moving from face_recognition to face_recognition_result hides the
                // face_recognition fragment, then adds the result fragment. The main and
                // certification fragments are skipped because they are handled above.
                if (child != null && child != targetFragmentInstanceInManager
                        && child != containerFragment && child != certificationFragment
                        && child.getId() == R.id.car_owner_container_fragment
                        && !child.isHidden()) {
                    transaction.hide(child);
                }
            }

            // Reuses the step if it was added before; otherwise it adds the new instance under
            // targetTag so the next call can find it.
            if (targetFragmentInstanceInManager != null) {
                // 已存在则显示
                transaction.show(targetFragmentInstanceInManager);
            } else {
                // 不存在则添加（使用 add 方式，不替换）
                transaction.add(R.id.car_owner_container_fragment, targetFragmentInstance, targetTag);
            }

            // Commits synchronously for the same reasons as in the page switches above.
            transaction.commitNowAllowingStateLoss();

            Log.i(TAG, "已切换到认证步骤: " + targetFragmentId);

        } catch (Exception e) {
            Log.e(TAG, "导航到认证步骤失败", e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "CarOwnerContainerFragment onResume");

        // 检查状态变化
        checkUserStatusChange();
    }

    /**
     * 检查用户状态变化，决定显示哪个页面
     */
    private void checkUserStatusChange() {
        // Compares the stored status with the page actually visible, so a status change made
        // elsewhere is applied when this fragment resumes.
        boolean currentIsCarOwner = SharedPreferencesUtils.getCarOwnerStatus(requireContext());
        Fragment mainFragment = getChildFragmentManager().findFragmentByTag(TAG_MAIN);
        Fragment certificationFragment = getChildFragmentManager().findFragmentByTag(TAG_CERTIFICATION);

        // isVisible needs the fragment to be added, not hidden and showing its view, so a hidden
        // main page counts as not showing.
        boolean isMainShowing = mainFragment != null && mainFragment.isVisible();
        boolean isCertificationShowing = certificationFragment != null && certificationFragment.isVisible();

        // 如果是车主但认证页面还显示，切换到主页
        if (currentIsCarOwner && isCertificationShowing) {
            Log.i(TAG, "用户已完成认证，切换到车主主页");
            // If a certification step is on screen instead, neither flag is true and nothing
            // switches.
            showCarOwnerMainPage();
        }
        // 如果不是车主但主页显示，切换到认证页
        else if (!currentIsCarOwner && isMainShowing) {
            Log.i(TAG, "用户不是认证车主，切换到认证页");
            showCertificationPage();
        }
    }

    /**
     * 刷新当前页面
     */
    public void refreshCurrentPage() {
        Log.i(TAG, "刷新当前页面");

        // 获取当前显示的子 Fragment
        Fragment mainFragment = getChildFragmentManager().findFragmentByTag(TAG_MAIN);

        // The cast holds because only showCarOwnerMainPage adds a fragment under TAG_MAIN, and it
        // always adds a CarOwnerFragment.
        if (mainFragment != null && mainFragment.isVisible()) {
            // 如果当前显示的是主页，刷新其数据
            ((CarOwnerFragment) mainFragment).refreshApiDataOnly();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(TAG, "CarOwnerContainerFragment onDestroyView");
        // Lets the next onViewCreated choose the initial page again.
        isInitialized = false;

        // 清理状态管理器
        if (stateManager != null) {
            // Clears the shared page state so it does not carry over past this view.
            stateManager.reset();
        }
    }
}
