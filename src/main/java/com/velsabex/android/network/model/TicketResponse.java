/*
 * Extends the base reply with a list of tickets, each holding a value and its expiry as strings;
 * the success check comes from the base class.
 */
package com.velsabex.android.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 腾讯云票据响应模型
 */
public class TicketResponse extends TencentCloudResponse {
    @SerializedName("tickets")
    public List<TicketInfo> tickets;

    public static class TicketInfo {
        @SerializedName("value")
        public String value;
        
        @SerializedName("expire_time")
        public String expire_time;
        
        @SerializedName("expire_in")
        public String expire_in;
    }
}
