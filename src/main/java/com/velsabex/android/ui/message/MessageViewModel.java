/*
 * Holds the message screen's state in two LiveData values: the selected tab type and the messages
 * for that tab. The constructor selects the conversation tab and fills its list at once, so the
 * first observers get values straight away. setCurrentTab publishes the new tab and then rebuilds
 * the list from fixed in-memory entries. Both updates use setValue, so calls must come from the
 * main thread.
 */
package com.velsabex.android.ui.message;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.velsabex.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息页面的ViewModel
 * 负责管理消息数据和处理业务逻辑
 */
public class MessageViewModel extends ViewModel {
    // 消息列表
    private final MutableLiveData<List<Message>> messages;
    
    // 当前选中的选项卡
    private final MutableLiveData<Message.MessageType> currentTab;
    
    // 构造函数
    public MessageViewModel() {
        // Both holders are created before loadMessages runs, because that method writes to
        // messages.
        messages = new MutableLiveData<>();
        currentTab = new MutableLiveData<>();
        
        // 默认显示"会话"选项卡
        currentTab.setValue(Message.MessageType.CONVERSATION);
        
        // 加载会话消息
        loadMessages(Message.MessageType.CONVERSATION);
    }
    
    /**
     * 获取消息列表的LiveData
     * @return 消息列表的LiveData
     */
    public LiveData<List<Message>> getMessages() {
        // Returned as read-only LiveData, so only this class can change the list.
        return messages;
    }
    
    /**
     * 获取当前选项卡的LiveData
     * @return 当前选项卡的LiveData
     */
    public LiveData<Message.MessageType> getCurrentTab() {
        return currentTab;
    }
    
    /**
     * 设置当前选项卡
     * @param type 消息类型
     */
    public void setCurrentTab(Message.MessageType type) {
        // The tab is published before the list. An observer of the tab therefore runs while
        // messages still holds the previous tab's entries.
        currentTab.setValue(type);
        loadMessages(type);
    }
    
    /**
     * 加载指定类型的消息
     * @param type 消息类型
     */
    private void loadMessages(Message.MessageType type) {
        // A new list is built on each call instead of changing the old one, so observers that kept
        // the previous list are not affected. Switching on a null type would throw, since an enum
        // switch dereferences its value.
        List<Message> messageList = new ArrayList<>();
        
        // 根据选中的选项卡加载不同类型的消息
        switch (type) {
            case CONVERSATION:
                // 加载会话消息
                messageList.add(new Message("1", "尾号 0757", "抱歉不太顺路,下次有机会再同行", "2025.07.16 10:23", R.drawable.ic_launcher_foreground, Message.MessageType.CONVERSATION));
                messageList.add(new Message("2", "尾号 1234", "[接单邀请]你好,可以与你同行吗?", "2025.07.15 10:23", R.drawable.ic_launcher_foreground, Message.MessageType.CONVERSATION));
                break;
                
            // Ids continue from the conversation case, so ids 1 to 6 stay distinct across the
            // three tabs.
            case SYSTEM_NOTIFICATION:
                // 加载系统通知消息
                messageList.add(new Message("3", "系统通知", "您的账户已通过实名认证", "2025.07.16 09:15", R.drawable.ic_launcher_foreground, Message.MessageType.SYSTEM_NOTIFICATION));
                messageList.add(new Message("4", "系统通知", "新版本已发布，请及时更新", "2025.07.15 16:30", R.drawable.ic_launcher_foreground, Message.MessageType.SYSTEM_NOTIFICATION));
                break;
                
            case INFORMATION_ANNOUNCEMENT:
                // 加载信息公告消息
                messageList.add(new Message("5", "信息公告", "平台服务时间调整通知", "2025.07.16 08:00", R.drawable.ic_launcher_foreground, Message.MessageType.INFORMATION_ANNOUNCEMENT));
                messageList.add(new Message("6", "信息公告", "关于顺风车安全出行的温馨提示", "2025.07.15 14:20", R.drawable.ic_launcher_foreground, Message.MessageType.INFORMATION_ANNOUNCEMENT));
                break;
        }
        
        // 更新消息列表
        messages.setValue(messageList);
    }
}
