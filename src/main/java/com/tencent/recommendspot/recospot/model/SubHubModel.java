/*
 * Requests the sub-hub search for a fence id and a location, and parses the JSON answer into a
 * TMMSubTraHubBean. requestSubHub builds a signed or a plain URL and sends it with a
 * SubHubCallback bound to this model. That callback calls parseSubHub and reports to the listener
 * field. The constructor sets fenceId, location and listener, and setParams replaces them. A
 * request is sent only when location is non-null.
 */
package com.tencent.recommendspot.recospot.model;

import com.tencent.navi.surport.net.NetBuilder;
import com.tencent.navi.surport.net.NetManager;
import com.tencent.recommendspot.TMMRBDataManager;
import com.tencent.recommendspot.TMMRecommendedBoardManager;
import com.tencent.recommendspot.constant.MapApiUrls;
import com.tencent.recommendspot.recospot.bean.TMMSubTraHubBean;
import com.tencent.recommendspot.util.LogUtil;
import com.tencent.recommendspot.util.RequestUtil;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubHubModel {
    TMMRBDataManager.TMMSubHubListener listener;
    /**
     * Put into the URL as is, so a null id is sent as the text "null" in both branches.
     */
    String fenceId;
    LatLng location;

    public SubHubModel(String fenceId, LatLng latLng, TMMRBDataManager.TMMSubHubListener listener) {
        this.listener = listener;
        this.fenceId = fenceId;
        this.location = latLng;
    }

    /**
     * Returns null, which the callback only logs, when the body is not JSON or lacks the detail
     * object or detail data array, or when an item lacks location. A body without the data object,
     * as an error answer comes, gives the bean with only its status and message. Missing scalars
     * take optX defaults: 0, "", and NaN for lat and lng.
     */
    final TMMSubTraHubBean parseSubHub(String data) {
        try {
            TMMSubTraHubBean tmmTraHubBean = new TMMSubTraHubBean();
            JSONObject jsonObject = new JSONObject(data);
            tmmTraHubBean.setStatus(jsonObject.optInt("status"));
            tmmTraHubBean.setMessage(jsonObject.optString("message"));
            JSONObject dataOption = jsonObject.optJSONObject("data");
            if(dataOption == null){
                return tmmTraHubBean;
            }
            TMMSubTraHubBean.DataBeanX tmmTraHubDataBeanX = new TMMSubTraHubBean.DataBeanX();
            tmmTraHubDataBeanX.setStatus(dataOption.optInt("status"));
            tmmTraHubDataBeanX.setMessage(dataOption.optString("message"));

            TMMSubTraHubBean.DataBeanX.DetailBean detailBean = new TMMSubTraHubBean.DataBeanX.DetailBean();
            JSONObject detail = dataOption.getJSONObject("detail");
            detailBean.setName(detail.optString("name"));
            detailBean.setRequest_id(detail.optString("request_id"));

            // The polygon is kept as the raw string; nothing here parses it.
            detailBean.setPolygon(detail.optString("polygon"));
            List<TMMSubTraHubBean.DataBeanX.DetailBean.DataBean> detailDataBeans = new ArrayList<>();
            JSONArray detailDatajson = detail.optJSONArray("data");
            if(detailDatajson == null) {
                return null;
            }
            for (int j = 0; j < detailDatajson.length(); j++) {
                // A non-object item makes optJSONObject return null. The next call then throws, so
                // the whole parse returns null.
                JSONObject optJSONObject = detailDatajson.optJSONObject(j);
                TMMSubTraHubBean.DataBeanX.DetailBean.DataBean detailDataBean = new TMMSubTraHubBean.DataBeanX.DetailBean.DataBean();
                detailDataBean.setId(optJSONObject.optString("id"));
                detailDataBean.setDistance(optJSONObject.optInt("distance"));
                detailDataBean.setTitle(optJSONObject.optString("title"));
                JSONObject locationJsonObject = optJSONObject.getJSONObject("location");
                TMMSubTraHubBean.DataBeanX.DetailBean.DataBean.LocationBean resultLocationBean = new TMMSubTraHubBean.DataBeanX.DetailBean.DataBean.LocationBean();
                resultLocationBean.setLat(locationJsonObject.optDouble("lat"));
                resultLocationBean.setLng(locationJsonObject.optDouble("lng"));
                detailDataBean.setLocation(resultLocationBean);
                detailDataBeans.add(detailDataBean);
            }
            // Items keep the order of the JSON array.
            detailBean.setData(detailDataBeans);

            tmmTraHubDataBeanX.setDetail(detailBean);
            tmmTraHubBean.setData(tmmTraHubDataBeanX);
            return tmmTraHubBean;
        }  catch (Exception e) {
            LogUtil.log("tag_reco", "jsonException\uff1a" + e.getMessage());
        }
        return null;
    }

    /**
     * Logs and returns without sending a request when location is null. Each call builds a new
     * reqid and reqtime.
     */
    public void requestSubHub() {
        if (location == null) {
            LogUtil.log("SubHubModel latlng : null");
            return;
        }

        String url = "";
        // Signed URL when webServiceKey is set, plain URL otherwise; both carry the same five
        // parameters.
        if (TMMRecommendedBoardManager.webServiceKey != null && !TMMRecommendedBoardManager.webServiceKey.isEmpty()) {
            //使用webService签名
            TreeMap<String, String> params = new TreeMap<>();
            String key = RequestUtil.getHubKey(TMMRecommendedBoardManager.mContext);
            String baseURL = MapApiUrls.tppSearchUrl;


            // TreeMap sorts the parameters by name, so the signature and the query both use the
            // order fence_id, key, location, reqid, reqtime.
            params.put("fence_id", fenceId);
            params.put("key", key);
            // Formatted from the two doubles as "lat,lng". For example, 39.9 and 116.4 give
            // "39.9,116.4".
            params.put("location", location.getLatitude() + "," + location.getLongitude());
            UUID uuid = UUID.randomUUID();
            params.put("reqid", uuid == null ? System.currentTimeMillis() + "" : uuid.toString());
            // Whole seconds: 1700000000123 ms becomes "1700000000".
            params.put("reqtime", System.currentTimeMillis() / 1000 + "");
            // The signature covers the fixed path and the sorted parameters under webServiceKey.
            // It is appended last as sig, after the trailing '&' of the final pair.
            String sig = RequestUtil.sign("/ws/tls/v1/tpp/search?", params, TMMRecommendedBoardManager.webServiceKey);
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append(baseURL).append("?");
            Set<String> keySet = params.keySet();
            for (String key2 : keySet) {
                urlBuilder.append(key2).append("=").append(params.get(key2)).append("&");
            }
            urlBuilder.append("sig=").append(sig);
            url = urlBuilder.toString();
        } else {
            // The parameter order here is location, fence_id, key, reqid, reqtime, and no sig is
            // added.
            StringBuffer param = new StringBuffer();
            param.append("?" + "location=" + location.getLatitude() + "," + location.getLongitude())
                .append("&" + "fence_id=" + fenceId)
                .append("&key=" + RequestUtil.getHubKey(TMMRecommendedBoardManager.mContext));
                UUID uuid = UUID.randomUUID();
                param.append("&reqid=" + (uuid == null ? System.currentTimeMillis() + "" : uuid.toString()))
                    .append("&reqtime=" + (System.currentTimeMillis() / 1000));
            url = MapApiUrls.tppSearchUrl + param.toString();
        }

        // A random request code; SubHubCallback ignores it.
        int requestCode = new Random().nextInt();
        NetBuilder builder = new NetBuilder();
        builder.setUrl(url).setContentType("application/json");
        NetManager.getInstance().get(
                requestCode,
                builder,
                new SubHubCallback(this));
    }

    /**
     * Replaces all three values without sending a request. The argument named tmmSubHubOptions
     * becomes the listener.
     */
    public void setParams(String fenceId, LatLng latLng, TMMRBDataManager.TMMSubHubListener tmmSubHubOptions) {
        this.listener = tmmSubHubOptions;
        this.fenceId = fenceId;
        this.location = latLng;
    }
}
