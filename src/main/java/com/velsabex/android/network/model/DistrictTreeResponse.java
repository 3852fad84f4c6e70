/*
 * Reply holding a list of provinces. Each District nests its children, so cities and districts are
 * reached by recursing through getChildren.
 */
package com.velsabex.android.network.model;

import java.util.List;

/**
 * 省市区级联数据响应
 * data 为省份列表，市、区在 children 中
 */
public class DistrictTreeResponse {

    private int status;

    private List<District> data;

    public int getStatus() {
        return status;
    }

    public List<District> getData() {
        return data;
    }

    /**
     * 行政区
     */
    public static class District {

        /** 行政区划代码，如 "440300" */
        private String id;

        /** 简称，如 "深圳" */
        private String name;

        /** 全称，如 "深圳市" */
        private String fullName;

        /** 级别：1 省，2 市，3 区县 */
        private int level;

        /**
         * Same type as the parent, so a tree walk must handle children being null or empty at the
         * lowest level.
         */
        private List<District> children;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getFullName() {
            return fullName;
        }

        public int getLevel() {
            return level;
        }

        public List<District> getChildren() {
            return children;
        }
    }
}
