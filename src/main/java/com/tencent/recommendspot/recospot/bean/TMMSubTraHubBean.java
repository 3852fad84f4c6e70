package com.tencent.recommendspot.recospot.bean;

import java.util.List;

/**
 * 子枢纽接口 (ws/tls/v1/tpp/search) 的返回：外层 status/message，data.detail 里是子围栏的边界和上车点。
 */
public class TMMSubTraHubBean {

    private int status;
    private String message;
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

            public static class DataBean {

                private String id;
                private String title;
                private int distance;
                private LocationBean location;

                public String getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public int getDistance() {
                    return distance;
                }

                public LocationBean getLocation() {
                    return location;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setDistance(int distance) {
                    this.distance = distance;
                }

                public void setLocation(LocationBean location) {
                    this.location = location;
                }

                public static class LocationBean {

                    private double lat;
                    private double lng;

                    public double getLat() {
                        return lat;
                    }

                    public double getLng() {
                        return lng;
                    }

                    public void setLat(double lat) {
                        this.lat = lat;
                    }

                    public void setLng(double lng) {
                        this.lng = lng;
                    }
                }
            }
        }
    }
}
