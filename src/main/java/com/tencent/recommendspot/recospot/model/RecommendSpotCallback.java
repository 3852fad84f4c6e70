/*
 * Network callback for the recommend-spot request. It parses the response body through the owning
 * RecommendSpotModel and reports the result to that model's listener. A transport failure gives
 * code 1001 and a parse failure gives 2999. A non-zero status gives that status and its message,
 * and status 0 gives the boarding point list.
 */
package com.tencent.recommendspot.recospot.model;

import com.tencent.navi.surport.net.NetManager;
import com.tencent.navi.surport.net.NetResult;
import com.tencent.recommendspot.recospot.bean.TMMRecommendSpotBean;
import com.tencent.recommendspot.util.LogUtil;

class RecommendSpotCallback implements NetManager.OnNetCallback {

    final RecommendSpotModel model;

    RecommendSpotCallback(RecommendSpotModel model) {
        this.model = model;
    }

    @Override
    public void onNetResult(int i, NetResult netResult) {
        if (null != netResult && netResult.success()) {
            String data = netResult.getData();
            // An empty body on a successful response is only logged, so the listener receives
            // neither success nor failure.
            if (data == null || data.isEmpty()) {
                LogUtil.log("tag_reco", "netResult data: pickupSpot" + data);
                return;
            }

            TMMRecommendSpotBean tmmRecommendSpotBean = model.parseSpots(data);
            // model.listener is read when the answer arrives, so a setOptions call made after the
            // request was sent redirects the result. With no listener, the parsed result is
            // dropped.
            if (model.listener != null) {
                if (tmmRecommendSpotBean == null) {
                    model.listener.onRecommendspotFail(2999, "\u5185\u90e8\u9519\u8bef");
                    return;
                }
                if (tmmRecommendSpotBean.getStatus() == 0) {
                    model.listener.onRecommendspotSuc(tmmRecommendSpotBean.getData());
                } else {
                    model.listener.onRecommendspotFail(tmmRecommendSpotBean.getStatus(), tmmRecommendSpotBean.getMessage());
                }
            }
        } else {
            if (model.listener != null) {
                model.listener.onRecommendspotFail(1001, "\u7f51\u7edc\u9519\u8bef");
            }

        }
    }
}
