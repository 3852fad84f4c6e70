/*
 * Relays each sub-hub success or failure to every listener in the data manager's subHubListeners,
 * in the order they were registered.
 */
package com.tencent.recommendspot;

import com.tencent.recommendspot.recospot.bean.TMMSubTraHubBean;

/**
 * 将子枢纽的回调转发给已注册的监听
 */
class SubHubForwarder implements TMMRBDataManager.TMMSubHubListener {

    /**
     * The list is read from the data manager on each callback, so listeners added or removed after
     * this forwarder is built still count.
     */
    final TMMRBDataManager dataManager;
    SubHubForwarder(TMMRBDataManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public void onSubHubSuc(TMMSubTraHubBean.DataBeanX subHubInfo) {
        // subHubListeners stays null until the first registerSubHubListener call, and until then
        // results are dropped.
        if (dataManager.subHubListeners != null ) {
            for (TMMRBDataManager.TMMSubHubListener l : dataManager.subHubListeners) {
                l.onSubHubSuc(subHubInfo);
            }
        }
    }

    @Override
    public void onSubHubFail(int code, String msg) {
        if (dataManager.subHubListeners != null ) {
            for (TMMRBDataManager.TMMSubHubListener l : dataManager.subHubListeners) {
                l.onSubHubFail(code, msg);
            }
        }
    }

}
