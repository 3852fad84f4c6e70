/*
 * Models a recommended-spot response: a status code, a message, a request id and a list of
 * boarding spots. Each spot carries an area code, distance, location, title, id, score, park time
 * and an ext value. The layouter reads the location, title, distance and score of each spot to
 * place labels and to settle collisions between them.
 */
package com.tencent.recommendspot.recospot.bean;

import java.util.List;

public class TMMRecommendSpotBean {

    private String message;
    private List<BoardingPointBean> data;
    private String request_id;
    private int status;



    public List<BoardingPointBean> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getRequest_id() {
        return request_id;
    }

    public int getStatus() {
        return status;
    }

    public void setData(List<BoardingPointBean> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * One candidate spot. A score of exactly 1 makes its label the one that gives way when it
     * collides with another label during layout.
     */
    public static class BoardingPointBean {
        private long adcode;
        /**
         * When two overlapping labels both have a score other than 1, the label with the lower
         * distance stays visible.
         */
        private int distance;
        private LocationBean location;
        private String title;
        private String id;
        private double score;
        private int park_time;
        private int ext;

        public long getAdcode() {
            return adcode;
        }

        public int getDistance() {
            return distance;
        }

        public LocationBean getLocation() {
            return location;
        }

        public String getTitle() {
            return title;
        }

        public String getId() {
            return id;
        }

        public double getScore() {
            return score;
        }

        public int getPark_time() {
            return park_time;
        }

        public int getExt() {
            return ext;
        }

        public void setAdcode(long adcode) {
            this.adcode = adcode;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public void setLocation(LocationBean location) {
            this.location = location;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public void setPark_time(int park_time) {
            this.park_time = park_time;
        }

        public void setExt(int ext) {
            this.ext = ext;
        }

        /**
         * Builds multi-line text with one key:value pair per line, starting with a line break. It
         * reads location.lat and location.lng directly, so location must be non-null. The adcode
         * and park_time values are not included.
         */
        @Override
        public String toString() {
            String n = "\n";
            return n + "title" + ":" + title + n +
                    "location" + ":" + location.lat + "," + location.lng + n +
                    "id" + ":" + id + n +
                    "score" + ":" + score + n +
                    "distance" + ":" + distance + n +
                    "ext" + ":" + ext + n;
        }

        /**
         * Latitude and longitude of the spot, which the layouter wraps in a map LatLng before
         * projecting it to the screen.
         */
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
