/*
 * Reply listing the service types available in a city. data is a list of code and name pairs and
 * may be null when the call fails.
 */
package com.velsabex.android.network.model;

import java.util.List;

/**
 * 城市可用服务类型响应
 */
public class ServiceTypeResponse {

    private int status;

    private String message;

    private List<ServiceType> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<ServiceType> getData() {
        return data;
    }

    /**
     * 服务类型，如 1 拼一单、2 独享
     */
    public static class ServiceType {

        /**
         * The numeric code sits beside its display text in serviceTypeName.
         */
        private int serviceType;

        private String serviceTypeName;

        public int getServiceType() {
            return serviceType;
        }

        public String getServiceTypeName() {
            return serviceTypeName;
        }
    }
}
