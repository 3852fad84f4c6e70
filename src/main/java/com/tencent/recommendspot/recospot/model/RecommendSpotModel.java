/*
 * Builds and sends the recommend-spot search request for the option's location and limit, and
 * parses the JSON answer into a TMMRecommendSpotBean. requestSpots passes NetManager a
 * RecommendSpotCallback bound to this model. That callback calls parseSpots and reports to the
 * listener field. The option is read when the request is built, and the listener when the answer
 * arrives. setOptions replaces both.
 */
package com.tencent.recommendspot.recospot.model;

import com.tencent.navi.surport.net.NetBuilder;
import com.tencent.navi.surport.net.NetManager;
import com.tencent.recommendspot.TMMRBDataManager;
import com.tencent.recommendspot.TMMRecommendedBoardManager;
import com.tencent.recommendspot.constant.MapApiUrls;
import com.tencent.recommendspot.recospot.bean.TMMRecommendSpotBean;
import com.tencent.recommendspot.util.LogUtil;
import com.tencent.recommendspot.util.RequestUtil;

import java.util.ArrayList;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendSpotModel {
    /**
     * May be null; the callback checks it before every report.
     */
    TMMRBDataManager.TMMRecommendedBoardListener listener;
    TMMRecommendedBoardManager.TMMRecommendedBoardOption option;

    public RecommendSpotModel(TMMRBDataManager.TMMRecommendedBoardListener listener, TMMRecommendedBoardManager.TMMRecommendedBoardOption option) {
        this.listener = listener;
        this.option = option;
    }

    /**
     * Any exception is logged and gives null, which the callback reports as code 2999. That
     * happens when the body is not a JSON object, when an item is not an object or lacks location,
     * or when lat or lng is missing or not numeric. Missing scalars take the opt defaults: 0, "",
     * and NaN for score.
     */
    final TMMRecommendSpotBean parseSpots(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            TMMRecommendSpotBean recommendSpotBean = new TMMRecommendSpotBean();
            recommendSpotBean.setStatus(jsonObject.optInt("status"));
            recommendSpotBean.setMessage(jsonObject.optString("message"));
            recommendSpotBean.setRequest_id(jsonObject.optString("request_id"));
            ArrayList<TMMRecommendSpotBean.BoardingPointBean> boardingPointBeans = new ArrayList<>();
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            if (jsonArray != null && jsonArray.length() != 0) {
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject dataBean = jsonArray.optJSONObject(j);
                    TMMRecommendSpotBean.BoardingPointBean BoardingPointBean = new TMMRecommendSpotBean.BoardingPointBean();
                    BoardingPointBean.setTitle(dataBean.optString("title"));
                    TMMRecommendSpotBean.BoardingPointBean.LocationBean location = new TMMRecommendSpotBean.BoardingPointBean.LocationBean();
                    JSONObject locationObj = dataBean.optJSONObject("location");
                    location.setLat(locationObj.getDouble("lat"));
                    location.setLng(locationObj.getDouble("lng"));
                    BoardingPointBean.setLocation(location);
                    BoardingPointBean.setId(dataBean.optString("id"));
                    BoardingPointBean.setPark_time(dataBean.optInt("park_time"));
                    BoardingPointBean.setScore(dataBean.optDouble("score"));
                    BoardingPointBean.setDistance(dataBean.optInt("distance"));
                    BoardingPointBean.setAdcode(dataBean.optLong("adcode"));
                    // ext must be a JSON object or JSON text. A missing ext gives "", which is
                    // treated as an empty object, so cross is 0. Only the cross value is kept.
                    String extStr = dataBean.optString("ext");
                    JSONObject extJsonObject = extStr.isEmpty() ? new JSONObject() : new JSONObject(extStr);
                    int cross = extJsonObject.optInt("cross");
                    BoardingPointBean.setExt(cross);
                    boardingPointBeans.add(BoardingPointBean);
                }
            }
            // data is always set. It is an empty list when the array is absent or empty, so a
            // status-0 listener never receives null here.
            recommendSpotBean.setData(boardingPointBeans);
            return recommendSpotBean;
        } catch (Exception e) {
            LogUtil.log("tag_reco", "jsonException\uff1a" + e.getMessage());
        }
        return null;
    }

    /**
     * Only logs when option is null. Otherwise it sends one GET request, and the outcome arrives
     * only through RecommendSpotCallback.
     */
    public void requestSpots() {
        if (option == null) {
            LogUtil.log("TMMRecommendedBoardOption option : null");
            return;
        }
        // Signed URL when webServiceKey is set, plain URL otherwise.
        String url = "";
        if (TMMRecommendedBoardManager.webServiceKey != null && !TMMRecommendedBoardManager.webServiceKey.isEmpty()) {
            //使用webService签名
            TreeMap<String, String> params = new TreeMap<>();
            String key = RequestUtil.getSpotKey(TMMRecommendedBoardManager.mContext);
            String baseURL = MapApiUrls.searchUrl;
            // TreeMap keeps the parameters sorted by name. The signature and the query string
            // therefore both use the order key, location, page_size, user_id.
            params.put("key", key);
            // location is the LatLng's toString form in both branches.
            params.put("location", option.getLatlng().toString());
            params.put("page_size", option.getLimit() + "");
            params.put("user_id", "sample_user");
            // sig is computed over the fixed path plus the sorted parameters with webServiceKey.
            // It is not in the map, so it is appended separately, last.
            String sig = RequestUtil.sign("/ws/tpp/v1/search?", params, TMMRecommendedBoardManager.webServiceKey);
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append(baseURL).append("?");
            Set<String> keySet = params.keySet();
            // Every pair ends with '&', so appending sig closes the query. Result:
            // base?key=…&location=…&page_size=…&user_id=sample_user&sig=….
            for (String key2 : keySet) {
                urlBuilder.append(key2).append("=").append(params.get(key2)).append("&");
            }
            urlBuilder.append("sig=").append(sig);
            url = urlBuilder.toString();
        } else {
            StringBuffer param = new StringBuffer();
            String key = RequestUtil.getSpotKey(TMMRecommendedBoardManager.mContext);
            // The unsigned branch sends the same four parameters in the fixed order location,
            // user_id, key, page_size, with no sig.
            param.append("?" + "location=" + option.getLatlng().toString())
                    .append("&" + "user_id=sample_user")
                    .append("&key=" + key)
                    .append("&page_size=" + option.getLimit());
            url = MapApiUrls.searchUrl + param.toString();
        }

        // A random request code; RecommendSpotCallback ignores it.
        int requestCode = new Random().nextInt();
        NetBuilder builder = new NetBuilder();
        builder.setUrl(url).setContentType("application/json");
        NetManager.getInstance().get(
                requestCode,
                builder,
                new RecommendSpotCallback(this));
    }

    /**
     * Only replaces listener and option; no request is sent. A response already in flight reports
     * to the new listener.
     */
    public void setOptions(TMMRBDataManager.TMMRecommendedBoardListener listener, TMMRecommendedBoardManager.TMMRecommendedBoardOption option) {
        this.listener = listener;
        this.option = option;
    }
}
