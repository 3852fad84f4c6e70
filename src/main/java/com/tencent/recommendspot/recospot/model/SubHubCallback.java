/*
 * Network callback for the sub-hub request. It parses the body through the owning SubHubModel. If
 * the listener is set, status 0 is reported through onSubHubSuc and any other status through
 * onSubHubFail. Transport failures, empty bodies and unparsable bodies are only logged, so the
 * listener hears nothing in those cases.
 */
package com.tencent.recommendspot.recospot.model;

import com.tencent.navi.surport.net.NetManager;
import com.tencent.navi.surport.net.NetResult;
import com.tencent.recommendspot.recospot.bean.TMMSubTraHubBean;
import com.tencent.recommendspot.util.LogUtil;

class SubHubCallback implements NetManager.OnNetCallback {

    final SubHubModel model;

    SubHubCallback(SubHubModel model) {
        this.model = model;
    }

    @Override
    public void onNetResult(int i, NetResult netResult) {
        if (null != netResult && netResult.success()) {
            String data = netResult.getData();
            if (data == null || data.isEmpty()) {
                LogUtil.log("tag_reco", "netResult data: subHub" + data);
                return;
            }

            TMMSubTraHubBean tmmSubTraHubBean = model.parseSubHub(data);
            if (tmmSubTraHubBean == null) {
                LogUtil.log("tag_reco", "TMMSubTraHubBean fromJson : null");
                return;
            }

            // Only the outer status is checked. When the body had no data object, parseSubHub
            // returns a bean carrying only its status and message, so onSubHubSuc can then receive
            // null.
            if (tmmSubTraHubBean.getStatus() == 0) {
                if(model.listener != null){
                    model.listener.onSubHubSuc(tmmSubTraHubBean.getData());
                }
            } else {
                if (model.listener != null) {
                    model.listener.onSubHubFail(tmmSubTraHubBean.getStatus(), tmmSubTraHubBean.getMessage());
                }
            }
        }
    }
}
