/*
 * Fetches transportation-hub fence data for the location in the board option and turns the JSON
 * reply into a nested TMMTraHubBean tree. loadFences builds a GET URL to MapApiUrls.fencesUrl,
 * signed when a web service key is configured, and hands the request to NetManager with a
 * TraHubCallback that receives this model. parseResponse is the separate step that maps a reply
 * string to beans. option and dataCallback are the shared state: an option must be supplied,
 * through the constructor or setOptionAndCallback, before loadFences, which otherwise logs and
 * sends nothing.
 */
package com.tencent.recommendspot.recospot.model;

import com.tencent.navi.surport.net.NetBuilder;
import com.tencent.navi.surport.net.NetManager;
import com.tencent.recommendspot.TMMRBDataManager;
import com.tencent.recommendspot.TMMRecommendedBoardManager;
import com.tencent.recommendspot.constant.MapApiUrls;
import com.tencent.recommendspot.recospot.bean.TMMTraHubBean;
import com.tencent.recommendspot.util.DebugUtil;
import com.tencent.recommendspot.util.RequestSignUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/////////////////////////////////////////////////////////////////////////////////
// 交通枢纽MODEL
/////////////////////////////////////////////////////////////////////////////////
public class TransportationHubModel {
    /**
     * Read on every loadFences call for the location; replacing it through setOptionAndCallback
     * affects only requests built afterwards.
     */
    private TMMRecommendedBoardManager.TMMRecommendedBoardOption option;
    /**
     * Package-visible listener; this class only stores it and never calls it.
     */
    TMMRBDataManager.InnerTraHubListener dataCallback;

    public TransportationHubModel(TMMRecommendedBoardManager.TMMRecommendedBoardOption option, TMMRBDataManager.InnerTraHubListener dataCallback) {
        this.option = option;
        this.dataCallback = dataCallback;
    }

    /**
     * 交通枢纽返回值解析
     *
     * @param result json data
     * @return TMMTraHubBean
     */
    public TMMTraHubBean parseResponse(String result) {
        // Any exception inside is logged and turned into a null return, so callers must handle
        // null as well as a non-zero status. Such exceptions include getInt, getJSONObject or
        // getJSONArray on a missing key, or a null pointer when an expected object is absent.
        try {
            // 初始化构造返回实体
            JSONObject resultJson = new JSONObject(result);

            // 基本状态信息
            TMMTraHubBean traHubBean = new TMMTraHubBean();
            // optInt falls back to 0, so a reply with no status field reads as success.
            traHubBean.setStatus(resultJson.optInt("status"));
            traHubBean.setMessage(resultJson.optString("message"));

            // A non-zero status, or no data key, returns a bean carrying only status and message,
            // with data left unset.
            if (traHubBean.getStatus() == 0 && resultJson.has("data")) {
                // 第一层数据
                JSONObject firstData = resultJson.optJSONObject("data");

                // 返回的一个对象
                TMMTraHubBean.TraObjBean traObjBean = new TMMTraHubBean.TraObjBean();
                // getInt, unlike the opt calls, throws when the inner status is absent, which ends
                // in a null result.
                traObjBean.setStatus(firstData.getInt("status"));
                traObjBean.setMessage((firstData.optString("message")));

                // 第二层数据
                JSONObject secondData = firstData.optJSONObject("detail");
                // If detail is missing, secondData is null and the next read throws, so the whole
                // parse returns null.
                TMMTraHubBean.TraObjBean.DetailBean detailBean = new TMMTraHubBean.TraObjBean.DetailBean();

                // hit_hub_of_traffic
                int DetailBeanHitIn = secondData.optInt("hit_hub_of_traffic");
                detailBean.setHit_hub_of_traffic(DetailBeanHitIn);
                // Early return for a reply without hub data: e.g. detail {hit_hub_of_traffic: 0}
                // yields a bean whose detail has hit flag 0 and no hub data attached.
                if (!secondData.has("data")) {
                    traObjBean.setDetail(detailBean);
                    traHubBean.setData(traObjBean);
                    return traHubBean;
                }

                // JSON表示的data数据
                JSONObject data = secondData.optJSONObject("data");
                // 解析data中的内容
                TMMTraHubBean.TraObjBean.DetailBean.TraHubBean traHubBeans = new TMMTraHubBean.TraObjBean.DetailBean.TraHubBean();
                // 交通枢纽名称
                String traHubBeanName = data.optString("name");
                traHubBeans.setName(traHubBeanName);
                // 交通枢纽描边
                String polygon = data.optString("polygon");
                traHubBeans.setPolygon(polygon);

                // sub_fence 存的是附属的围栏列表：id、name两个属性
                JSONArray sub_fence = data.optJSONArray("sub_fence");
                // Unlike the early return above, a missing sub_fence array discards everything
                // parsed so far and yields null rather than a partial bean.
                if (sub_fence == null) {
                    return null;
                }

                List<TMMTraHubBean.TraObjBean.DetailBean.TraHubBean.SubFenceBean> arrayList = new ArrayList<>();
                // Each element must be an object; optJSONObject gives null for anything else, and
                // the chained call then throws, failing the whole parse.
                for (int i = 0; i < sub_fence.length(); i++) {
                    TMMTraHubBean.TraObjBean.DetailBean.TraHubBean.SubFenceBean subFenceBean = new TMMTraHubBean.TraObjBean.DetailBean.TraHubBean.SubFenceBean();
                    subFenceBean.setId(sub_fence.optJSONObject(i).optString("id"));
                    subFenceBean.setName(sub_fence.optJSONObject(i).optString("name"));
                    arrayList.add(subFenceBean);
                }

                // hit_sub_fence 存的是命中的附属围栏具体详情 由于是嵌套列表---非常复杂
                JSONArray hit_sub_fence = data.optJSONArray("hit_sub_fence");
                // Same all-or-nothing rule as sub_fence: no hit_sub_fence array means a null
                // result.
                if (hit_sub_fence == null) {
                    return null;
                }

                List<TMMTraHubBean.TraObjBean.DetailBean.TraHubBean.HitSubFenceBean> hitSubFenceBeanList = new ArrayList<>();
                for (int j = 0; j < hit_sub_fence.length(); j++) {
                    TMMTraHubBean.TraObjBean.DetailBean.TraHubBean.HitSubFenceBean hitSubFenceBean = new TMMTraHubBean.TraObjBean.DetailBean.TraHubBean.HitSubFenceBean();
                    JSONObject hit_sub_f = hit_sub_fence.getJSONObject(j);
                    hitSubFenceBean.setId(hit_sub_f.optString("id"));
                    hitSubFenceBean.setName(hit_sub_f.optString("name"));
                    hitSubFenceBean.setPolygon(hit_sub_f.optString("polygon"));

                    // getJSONArray throws when a hit fence has no data key, so that case ends in a
                    // null result. Only a present but empty array keeps the fence, with its data
                    // list left unset.
                    JSONArray hit_fence_ds = hit_sub_f.getJSONArray("data");
                    if (hit_fence_ds == null || hit_fence_ds.length() == 0) {
                        hitSubFenceBeanList.add(hitSubFenceBean);
                        continue;
                    }

                    // fence_ds列表详情
                    List<TMMTraHubBean.TraObjBean.DetailBean.TraHubBean.HitSubFenceBean.HitTraHubBean> hitTraHubBeanList = new ArrayList<>();
                    for (int k = 0; k < hit_fence_ds.length(); k++) {
                        TMMTraHubBean.TraObjBean.DetailBean.TraHubBean.HitSubFenceBean.HitTraHubBean hitTraHubBean = new TMMTraHubBean.TraObjBean.DetailBean.TraHubBean.HitSubFenceBean.HitTraHubBean();
                        JSONObject hit_fence_ds_f = hit_fence_ds.optJSONObject(k);
                        hitTraHubBean.setId(hit_fence_ds_f.optString("id"));
                        hitTraHubBean.setTitle(hit_fence_ds_f.optString("title"));

                        // A missing distance becomes 0 through optInt.
                        hitTraHubBean.setDistance(hit_fence_ds_f.optInt("distance"));

                        TMMTraHubBean.TraObjBean.DetailBean.TraHubBean.HitSubFenceBean.HitTraHubBean.LocationBean locationBean = new TMMTraHubBean.TraObjBean.DetailBean.TraHubBean.HitSubFenceBean.HitTraHubBean.LocationBean();
                        // A hit without a location object makes optJSONObject return null and the
                        // chained optDouble throw, failing the parse. A location missing lat or
                        // lng gives NaN from optDouble.
                        locationBean.setLat(hit_fence_ds_f.optJSONObject("location").optDouble("lat"));
                        locationBean.setLng(hit_fence_ds_f.optJSONObject("location").optDouble("lng"));

                        hitTraHubBean.setLocation(locationBean);

                        hitTraHubBeanList.add(hitTraHubBean);
                    }
                    hitSubFenceBean.setData(hitTraHubBeanList);
                    hitSubFenceBeanList.add(hitSubFenceBean);
                }

                /** 至此 返回的数据全部解析完毕 **/


                // 向上进行数据关联
                traHubBeans.setSub_fence(arrayList);
                // Beans are linked bottom-up only after both lists are fully built, so any failure
                // above leaves nothing half attached to a returned tree.
                traHubBeans.setHit_sub_fence(hitSubFenceBeanList);
                detailBean.setData(traHubBeans);

                traObjBean.setDetail(detailBean);

                traHubBean.setData(traObjBean);
            }

            return traHubBean;

        } catch (Exception e) {
            DebugUtil.log("jsonException：" + e.getMessage());
            return null;
        }
    }

    /**
     * <p>
     * 向服务端接口发送网络请求并回调
     */
    public void loadFences() {

        // Without an option there is no location to send, so the request is skipped after logging.
        if (option == null) {
            DebugUtil.log("TransportationHubModel option : null");
            return;
        }

        //////////////////////////////////////////////////////////////////////////////////////////////////////////////
        // url请求参数配置
        //////////////////////////////////////////////////////////////////////////////////////////////////////////////
        String requestUrl;

        String skStr = TMMRecommendedBoardManager.webServiceKey;
        // A non-empty webServiceKey selects the signed URL; otherwise the parameters are sent
        // unsigned with no sig field.
        if (skStr != null && !skStr.isEmpty()) {

            // 请求参数
            TreeMap<String, String> param = new TreeMap<>();
            // TreeMap keeps keys sorted, so the URL lists key, location, reqid, reqtime in that
            // order, and it is the same map that is passed to sign.
            param.put("key", RequestSignUtil.getApiKey(TMMRecommendedBoardManager.mContext));
            param.put("location", option.getLatlng() + "");
            UUID uuid = UUID.randomUUID();
            String reqid = uuid == null ? ("" + System.currentTimeMillis()) : uuid.toString();
            param.put("reqid", reqid);
            // reqtime is in whole seconds: 1700000000123 ms divided by 1000 gives 1700000000.
            param.put("reqtime", System.currentTimeMillis() / 1000 + "");

            //签名请求sig加密 secretKey
            String teststr = "/ws/tls/v1/tpp/fences?";
            // The signer receives the endpoint path, the sorted parameter map, and webServiceKey
            // as the secret.
            String sig = RequestSignUtil.sign(teststr, param, skStr);

            //进行Map的遍历
            StringBuilder urlStr = new StringBuilder();
            urlStr.append(MapApiUrls.fencesUrl).append("?");
            // Each pair ends with &, so sig can be appended last without a separator check.
            for (String key : param.keySet()) {
                String value = param.get(key);
                urlStr.append(key).append("=").append(value).append("&");
            }
            urlStr.append("sig=").append(sig);
            requestUrl = urlStr.toString();
        } else {
            // query request param
            StringBuffer param = new StringBuffer()
                    .append("?" + "location=" + option.getLatlng().toString());

            UUID uuid = UUID.randomUUID();
            String reqid = uuid == null ? ("" + System.currentTimeMillis()) : uuid.toString();
            // The unsigned order differs from the signed branch: location, reqid, key, reqtime.
            param.append("&reqid=" + reqid)
                    .append("&key=" + RequestSignUtil.getApiKey(TMMRecommendedBoardManager.mContext))
                    .append("&reqtime=" + System.currentTimeMillis() / 1000);

            // 请求URL
            requestUrl = MapApiUrls.fencesUrl + param.toString();
        }

        //////////////////////////////////////////////////////////////////////////////////////////////////////////////
        // 发送NET及返回处理
        //////////////////////////////////////////////////////////////////////////////////////////////////////////////
        int token = new Random().nextInt();
        // The URL already carries every parameter; the builder only adds it and a JSON content
        // type before NetManager.get is called with a fresh random token.
        NetBuilder builder = new NetBuilder();
        builder.setUrl(requestUrl)
                .setContentType("application/json");

        NetManager.getInstance().get(token, builder, new TraHubCallback(this));
    }

    /**
     * Swaps both dependencies so the same model can be reused; the next loadFences uses the new
     * option.
     */
    public void setOptionAndCallback(TMMRecommendedBoardManager.TMMRecommendedBoardOption option, TMMRBDataManager.InnerTraHubListener callback) {
        this.option = option;
        this.dataCallback = callback;
    }
}
