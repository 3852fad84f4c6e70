package com.tencent.recommendspot.recospot.model;

import com.tencent.navi.surport.net.NetManager;
import com.tencent.navi.surport.net.NetResult;
import com.tencent.recommendspot.recospot.bean.TMMTraHubBean;
import com.tencent.recommendspot.recospot.bean.TMMTraHubModel;
import com.tencent.recommendspot.util.LogUtil;

/**
 * 交通枢纽的回调
 */
class TraHubCallback implements NetManager.OnNetCallback {

    final TransportationHubModel model;

    TraHubCallback(TransportationHubModel transportationHubModel) {
        this.model = transportationHubModel;
    }

    @Override
    public void onNetResult(int i, NetResult netResult) {
        // Network errors, empty bodies and parse failures only log. dataCallback is used without a
        // null check.
        if (null != netResult && netResult.success()) {
            String data = netResult.getData();
            if (data == null || data.isEmpty()) {
                LogUtil.log("netResult data: transportation hub model" + data);
                return;
            }

            TMMTraHubBean tmmTraHubBean = model.parseResponse(data);
            if (tmmTraHubBean == null) {
                LogUtil.log("netResult data: TMMTraHubBean is null");
                return;
            }

            // Two status levels. A non-zero outer status, or null data, reports the outer status
            // and message through onTraHubFail; an outer status of 0 with null data therefore reports
            // code 0. A non-zero data status reports that inner status instead.
            if (tmmTraHubBean.getStatus() == 0 && tmmTraHubBean.getData() != null) {
                if (tmmTraHubBean.getData().getStatus() != 0) {
                    model.dataCallback.onTraHubFail(tmmTraHubBean.getData().getStatus(), tmmTraHubBean.getData().getMessage());
                    return;
                }

                TMMTraHubModel tmmTraHubModel = new TMMTraHubModel();
                // When detail data exists, onTraHubModel with its name and polygon is delivered
                // before onTraHubSuccess. Otherwise only onTraHubSuccess is called.
                if (tmmTraHubBean.getData().getDetail() != null && tmmTraHubBean.getData().getDetail().getData() != null) {
                    tmmTraHubModel.setTitle(tmmTraHubBean.getData().getDetail().getData().getName());
                    tmmTraHubModel.setPolygon(tmmTraHubBean.getData().getDetail().getData().getPolygon());
                    model.dataCallback.onTraHubModel(tmmTraHubModel);
                    model.dataCallback.onTraHubSuccess(tmmTraHubBean);
                } else {
                    model.dataCallback.onTraHubSuccess(tmmTraHubBean);
                }
            } else {
                model.dataCallback.onTraHubFail(tmmTraHubBean.getStatus(), tmmTraHubBean.getMessage());
            }
        }
    }
}
