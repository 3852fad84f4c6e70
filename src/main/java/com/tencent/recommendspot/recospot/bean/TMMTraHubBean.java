/*
 * Maps the transport-hub fence reply. An outer status and message wrap a TraObjBean with a second
 * status and message, and its DetailBean says whether the position hit a hub and describes that
 * hub in a TraHubBean. The hub lists every sub-fence by id and name only. Each hit sub-fence also
 * carries its boundary string and its boarding points, whose fields come from
 * TMMRecommendSpotBean.BoardingPointBean. A reader has to pass through getData, getDetail, getData
 * and getHit_sub_fence in that order, and any of them may return null because fields keep Java
 * defaults until set.
 */
package com.tencent.recommendspot.recospot.bean;

import java.util.List;

/**
 * 交通枢纽接口 (ws/tls/v1/tpp/fences) 的返回：外层 status/message，data 里是内层状态和枢纽详情。
 */
public class TMMTraHubBean {

    private int status;
    private String message;
    /**
     * Null until set, so it must be checked before getDetail is called on it.
     */
    private TraObjBean data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public TraObjBean getData() {
        return data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(TraObjBean data) {
        this.data = data;
    }

    public static class TraObjBean {

        /**
         * Separate from the outer status on TMMTraHubBean. Both have getters, so each level can be
         * checked on its own.
         */
        private int status;
        private String message;
        private DetailBean detail;

        public int getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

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

        /**
         * hit_hub_of_traffic 为 1 表示位置落在枢纽内。
         */
        public static class DetailBean {

            /**
             * An int rather than a boolean, so it reads 0 until set. Compare it with 1 instead of
             * treating it as a flag.
             */
            private int hit_hub_of_traffic;
            /**
             * Null until set; test it before reading the name, the polygon or the fence lists.
             */
            private TraHubBean data;

            public int getHit_hub_of_traffic() {
                return hit_hub_of_traffic;
            }

            public TraHubBean getData() {
                return data;
            }

            public void setHit_hub_of_traffic(int hit_hub_of_traffic) {
                this.hit_hub_of_traffic = hit_hub_of_traffic;
            }

            public void setData(TraHubBean data) {
                this.data = data;
            }

            /**
             * 枢纽：名称、边界 ("lat,lng;lat,lng;...")、所有子围栏和命中的子围栏。
             */
            public static class TraHubBean {

                private String name;
                private String polygon;
                /**
                 * Every sub-fence of the hub, each reduced to id and name. SubFenceBean has
                 * setters only, so these entries cannot be read back through this class.
                 */
                private List<SubFenceBean> sub_fence;
                /**
                 * Only the sub-fences the position fell into, each with its own polygon and
                 * boarding points. The list may be null or empty, so check both before indexing.
                 */
                private List<HitSubFenceBean> hit_sub_fence;

                public String getName() {
                    return name;
                }

                public String getPolygon() {
                    return polygon;
                }

                public List<SubFenceBean> getSub_fence() {
                    return sub_fence;
                }

                public List<HitSubFenceBean> getHit_sub_fence() {
                    return hit_sub_fence;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setPolygon(String polygon) {
                    this.polygon = polygon;
                }

                public void setSub_fence(List<SubFenceBean> sub_fence) {
                    this.sub_fence = sub_fence;
                }

                public void setHit_sub_fence(List<HitSubFenceBean> hit_sub_fence) {
                    this.hit_sub_fence = hit_sub_fence;
                }

                public static class SubFenceBean {

                    private String id;
                    private String name;

                    public void setId(String id) {
                        this.id = id;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }
                }

                /**
                 * 命中的子围栏和它的上车点。
                 */
                public static class HitSubFenceBean {

                    /**
                     * The id has a setter but no getter; name, polygon and data can be read.
                     */
                    private String id;
                    private String name;
                    private String polygon;
                    /**
                     * Its elements have the same shape as the sub-hub reply's points, because both
                     * extend BoardingPointBean, so code that reads one kind can read the other.
                     */
                    private List<HitTraHubBean> data;

                    public String getName() {
                        return name;
                    }

                    public String getPolygon() {
                        return polygon;
                    }

                    public List<HitTraHubBean> getData() {
                        return data;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public void setPolygon(String polygon) {
                        this.polygon = polygon;
                    }

                    public void setData(List<HitTraHubBean> data) {
                        this.data = data;
                    }

                    /**
                     * 命中子围栏里的一个上车点：id、title、distance、location。
                     */
                    public static class HitTraHubBean extends TMMRecommendSpotBean.BoardingPointBean {

                        /**
                         * Empty subclass; every coordinate field is inherited from
                         * BoardingPointBean.LocationBean.
                         */
                        public static class LocationBean extends TMMRecommendSpotBean.BoardingPointBean.LocationBean {
                        }
                    }
                }
            }
        }
    }
}
