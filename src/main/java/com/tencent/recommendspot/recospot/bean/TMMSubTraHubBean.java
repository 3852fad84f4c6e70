/*
 * Maps the sub-hub search reply in three nested layers: an outer status and message, a DataBeanX
 * with its own status, message and detail, and a DetailBean that names the sub-fence and holds its
 * boundary string and boarding points. Reading a point means calling getData, then getDetail, then
 * getData. Each step needs a null check, because every field keeps its Java default until
 * something sets it.
 */
package com.tencent.recommendspot.recospot.bean;

import java.util.List;

/**
 * 子枢纽接口 (ws/tls/v1/tpp/search) 的返回：外层 status/message，data.detail 里是子围栏的边界和上车点。
 */
public class TMMSubTraHubBean {

    private int status;
    private String message;
    /**
     * Stays null when nothing sets it, so callers must test it before calling getDetail.
     */
    private DataBeanX data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBeanX getData() {
        return data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public static class DataBeanX {

        /**
         * The inner status and message can be set but have no getters here, so only the outer pair
         * on TMMSubTraHubBean can be read back.
         */
        private int status;
        private String message;
        private DetailBean detail;

        public DetailBean getDetail() {
            return detail;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setDetail(DetailBean detail) {
            this.detail = detail;
        }

        public static class DetailBean {

            private String name;
            /**
             * Set only; no getter exposes the request id.
             */
            private String request_id;
            private String polygon;
            private List<DataBean> data;

            public String getName() {
                return name;
            }

            public String getPolygon() {
                return polygon;
            }

            public List<DataBean> getData() {
                return data;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setRequest_id(String request_id) {
                this.request_id = request_id;
            }

            public void setPolygon(String polygon) {
                this.polygon = polygon;
            }

            public void setData(List<DataBean> data) {
                this.data = data;
            }

            /**
             * 子围栏里的一个上车点：id、title、distance、location。
             */
            public static class DataBean extends TMMRecommendSpotBean.BoardingPointBean {

                /**
                 * Empty subclass, so every coordinate field comes from
                 * BoardingPointBean.LocationBean.
                 */
                public static class LocationBean extends TMMRecommendSpotBean.BoardingPointBean.LocationBean {
                }
            }
        }
    }
}
