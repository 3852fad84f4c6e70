/*
 * Builds the message tab. onCreateView inflates a view-bound layout, gives the two header buttons
 * log-and-toast handlers, and puts a conversation-list fragment from the chat UI library into a
 * container of that layout. Each time the fragment resumes, it checks the stored login info. If
 * that info is not valid, it opens the login screen for a result. The binding is only usable
 * between onCreateView and onDestroyView.
 */
package com.velsabex.android.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.tencent.qcloud.tuikit.tuiconversation.classicui.page.TUIConversationFragment;
import com.velsabex.android.R;
import com.velsabex.android.databinding.FragmentMessageBinding;
import com.velsabex.android.ui.user.LoginActivity;
import com.velsabex.android.utils.SharedPreferencesUtils;

public class MessageFragment extends Fragment {

    private FragmentMessageBinding binding;
    /**
     * Holds the embedded conversation list. A new instance is made and swapped in each time the
     * view is created.
     */
    private TUIConversationFragment conversationFragment;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework, not the inflater, adds the
        // returned root to the container.
        binding = FragmentMessageBinding.inflate(inflater, container, false);
        LinearLayout root = binding.getRoot();

        // 设置按钮点击事件
        setupClickListeners();

        // 初始化会话列表fragment
        initConversationFragment();

        return root;
    }

    /**
     * Must run after inflation, because both listeners are set on views reached through binding.
     */
    private void setupClickListeners() {
        // 菜单按钮点击事件
        binding.btnMenu.setOnClickListener(v -> {
            Log.i("MessageFragment", "菜单按钮被点击");
            Toast.makeText(getContext(), "菜单功能待实现", Toast.LENGTH_SHORT).show();
        });

        // 通知按钮点击事件
        binding.btnNotification.setOnClickListener(v -> {
            Log.i("MessageFragment", "通知按钮被点击");
            Toast.makeText(getContext(), "通知功能待实现", Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * The child fragment manager ties the embedded list to this fragment's lifecycle. replace,
     * rather than add, keeps a single list in message_content_container when the view is
     * recreated.
     */
    private void initConversationFragment() {
        // 创建腾讯云IM的会话列表Fragment
        conversationFragment = TUIConversationFragment.newInstance();

        // 将Fragment添加到容器中
        getChildFragmentManager().beginTransaction()
                .replace(R.id.message_content_container, conversationFragment)
                .commit();
    }

    @Override
    public void onResume() {
        super.onResume();

        // 检查登录状态
        if (!checkLoginStatus()) {
            // The return only ends onResume early; the redirect itself happens inside
            // checkLoginStatus.
            return; // 如果用户未登录，将跳转到登录界面
        }
    }

    /**
     * 检查用户登录状态
     * @return true表示用户已登录，false表示用户未登录
     */
    private boolean checkLoginStatus() {
        // getContext is null when the fragment is not attached. This path returns false without
        // redirecting, since no Intent can be built without a context.
        if (getContext() == null) {
            return false;
        }
        
        boolean isLoggedIn = SharedPreferencesUtils.hasValidLoginInfo(getContext());
        if (!isLoggedIn) {
            // 用户未登录，跳转到登录界面
            Log.w("MessageFragment", "用户未登录，跳转到登录界面");
            Intent intent = new Intent(getContext(), LoginActivity.class);
            // The check runs on every resume, so coming back from the login screen without valid
            // login info opens it again.
            startActivityForResult(intent, 100); // 使用requestCode 100来标识从MessageFragment跳转的登录请求
            return false;
        }
        
        return true;
    }

    @Override
    public void onDestroyView() {
        // Clearing the binding after super drops the reference to the old view tree, because the
        // fragment can outlive its view.
        super.onDestroyView();
        // 释放视图绑定
        binding = null;
    }

}
