package com.velsabex.android.ui.message;

/**
 * 消息实体类，表示一条消息记录
 */
public class Message {
    // 消息ID
    private String id;
    
    // 消息发送者名称
    private String name;
    
    // 消息预览内容
    private String messagePreview;
    
    // 消息时间
    private String timestamp;
    
    // 头像资源ID
    private int avatarResId;
    
    // 消息类型
    private MessageType type;
    
    /**
     * 消息类型枚举
     */
    public enum MessageType {
        /**
         * MessageViewModel.loadMessages switches on these constants. A new constant without a
         * matching case there publishes an empty list for that tab.
         */
        CONVERSATION,     // 会话
        SYSTEM_NOTIFICATION,    // 系统通知
        INFORMATION_ANNOUNCEMENT    // 信息公告
    }
    
    /**
     * 构造方法
     * 
     * @param id 消息ID
     * @param name 消息标题
     * @param messagePreview 消息预览内容
     * @param timestamp 消息发送时间
     * @param avatarResId 头像资源ID
     * @param type 消息类型
     */
    public Message(String id, String name, String messagePreview, String timestamp,
                   int avatarResId, MessageType type) {
        // Values are stored exactly as passed, with no null or format checks. The timestamp stays
        // a display string, so any sorting or parsing is up to the caller.
        this.id = id;
        this.name = name;
        this.messagePreview = messagePreview;
        this.timestamp = timestamp;
        this.avatarResId = avatarResId;
        this.type = type;
    }
    
    /**
     * 获取消息ID
     * @return 消息ID
     */
    public String getId() {
        return id;
    }
    
    /**
     * 获取消息标题
     * @return 消息标题
     */
    public String getName() {
        return name;
    }
    
    /**
     * 获取消息预览内容
     * @return 消息预览内容
     */
    public String getMessagePreview() {
        return messagePreview;
    }
    
    /**
     * 获取消息发送时间
     * @return 消息发送时间
     */
    public String getTimestamp() {
        return timestamp;
    }
    
    /**
     * 获取头像资源ID
     * @return 头像资源ID
     */
    public int getAvatarResId() {
        return avatarResId;
    }
    
    /**
     * 获取消息类型
     * @return 消息类型
     */
    public MessageType getType() {
        return type;
    }
    
    /**
     * 设置消息ID
     * @param id 消息ID
     */
    public void setId(String id) {
        // Setters change the object in place. A Message already published through LiveData changes
        // silently, because observers are only notified by a new setValue.
        this.id = id;
    }
    
    /**
     * 设置消息标题
     * @param name 消息标题
     */
    public void setName(String name) {
        this.name = name;
    }
    
    /**
     * 设置消息预览内容
     * @param messagePreview 消息预览内容
     */
    public void setMessagePreview(String messagePreview) {
        this.messagePreview = messagePreview;
    }
    
    /**
     * 设置消息发送时间
     * @param timestamp 消息发送时间
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
    
    /**
     * 设置头像资源ID
     * @param avatarResId 头像资源ID
     */
    public void setAvatarResId(int avatarResId) {
        this.avatarResId = avatarResId;
    }
    
    /**
     * 设置消息类型
     * @param type 消息类型
     */
    public void setType(MessageType type) {
        this.type = type;
    }
}
