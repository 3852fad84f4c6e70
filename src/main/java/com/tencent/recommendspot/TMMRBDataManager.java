/*
 * Runs three kinds of map data requests (recommended pickup spots, transportation hubs and
 * sub-hubs), each through a model created on first use. Each model reports back to an internal
 * forwarder, which fans the result out to the registered listeners. Listener lists are created on
 * first registration and skip duplicates, while the single external hub listener is replaced
 * rather than added. A hub result can chain into a spot request through TraHubEventDispatcher,
 * which reuses the last stored boardOption and the static zoom kept by TMMRecommendedBoardManager.
 */
package com.tencent.recommendspot;

import com.tencent.recommendspot.recospot.bean.RecommendSpotInfo;
import com.tencent.recommendspot.recospot.bean.TMMRecommendSpotBean;
import com.tencent.recommendspot.recospot.bean.TMMSubTraHubBean;
import com.tencent.recommendspot.recospot.bean.TMMTraHubBean;
import com.tencent.recommendspot.recospot.bean.TMMTraHubModel;
import com.tencent.recommendspot.recospot.model.RecommendSpotModel;
import com.tencent.recommendspot.recospot.model.SubHubModel;
import com.tencent.recommendspot.recospot.model.TransportationHubModel;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class TMMRBDataManager {
    private TMMRecommendedBoardManager.TMMRecommendedBoardManagerConfig managerConfig;
    private RecommendSpotModel recommendSpotLoader;
    /**
     * Last option given to getRecommendSportData or getTransportationHub; the hub dispatcher
     * reuses it for its follow-up spot request.
     */
    private TMMRecommendedBoardManager.TMMRecommendedBoardOption boardOption;
    private ArrayList<TMMRecommendedBoardListener> recommendedBoardListeners;
    /**
     * Only one external hub listener is held: registerTraHubListener overwrites it, and
     * unRegisterTraHubListener or removeAllRBListener clears it.
     */
    private TMMTransportationHubListener traHubListener;
    private TransportationHubModel transportationHubLoader;
    private ArrayList<InnerTraHubListener> innerTraHubListeners;


    /**
     * Both forwarders are created once and then handed again to their model on every later
     * request, so listeners always see the same dispatcher.
     */
    private RecommendedBoardForwarder recommendedBoardForwarder;
    private TraHubEventDispatcher traHubForwarder;


    private SubHubModel subHubLoader;

    /**
     * Package-private so SubHubForwarder can read it directly; null until the first registration.
     */
    ArrayList<TMMSubHubListener> subHubListeners;


    public TMMRBDataManager(TMMRecommendedBoardManager.TMMRecommendedBoardManagerConfig managerConfig) {
        this.managerConfig = managerConfig;
    }




    /**
     * 获取推荐点
     *
     * @param option
     */
    public void getRecommendSportData(TMMRecommendedBoardManager.TMMRecommendedBoardOption option) {
        // The option is stored before the request so a later hub result can repeat the spot query
        // with it.
        this.boardOption = option;
        if (recommendedBoardForwarder == null) {
            recommendedBoardForwarder = new RecommendedBoardForwarder();
        }
        // The model is built once; later calls only swap its callback and options, and
        // requestSpots runs on every call.
        if (recommendSpotLoader == null) {
            recommendSpotLoader = new RecommendSpotModel(recommendedBoardForwarder, boardOption);
        } else {
            recommendSpotLoader.setOptions(recommendedBoardForwarder, boardOption);
        }
        recommendSpotLoader.requestSpots();
    }

    /**
     * 根据subHubid和对应的center获取对应的数据
     * @param hubId subHubId
     * @param center 对应的subhub围栏对应的latlng
     */
    public void getSubHubDataById(String hubId, LatLng center) {
        // A null center, a null id or an empty id ends the call with no request and no listener
        // callback at all.
        if (center == null || hubId == null || hubId.isEmpty()) {
            return;
        }
        // A new forwarder is made on each call, but all of them read the same subHubListeners
        // list.
        SubHubForwarder forwarder = new SubHubForwarder(this);
        if (subHubLoader == null) {
            subHubLoader = new SubHubModel(hubId, center, forwarder);
        }else {
            subHubLoader.setParams(hubId, center, forwarder);
        }
        subHubLoader.requestSubHub();
    }

    public void getTransportationHub(TMMRecommendedBoardManager.TMMRecommendedBoardOption option) {
        // A null option returns early and leaves the stored boardOption as it was.
        if (option == null) {
            return;
        }
        this.boardOption = option;
        if (traHubForwarder == null) {
            traHubForwarder = new TraHubEventDispatcher();
        }
        if (transportationHubLoader == null) {
            transportationHubLoader = new TransportationHubModel(boardOption, traHubForwarder);
        } else {
            transportationHubLoader.setOptionAndCallback(boardOption, traHubForwarder);
        }
        // The hub result comes back through traHubForwarder, whose success path may trigger a spot
        // request.
        transportationHubLoader.loadFences();
    }

    public void registerInnerTraHubLisener(InnerTraHubListener listener) {
        if (innerTraHubListeners == null) {
            innerTraHubListeners = new ArrayList<>();
        }
        // indexOf compares with equals, so registering the same listener twice leaves one entry
        // and it is called once per event.
        if(innerTraHubListeners.indexOf(listener) == -1) {
            innerTraHubListeners.add(listener);
        }
    }

    public void registerRBListener(TMMRecommendedBoardListener listener) {
        if (recommendedBoardListeners == null) {
            recommendedBoardListeners = new ArrayList<>();
        }
        if (recommendedBoardListeners.indexOf(listener) == -1) {
            recommendedBoardListeners.add(listener);
        }
    }

    public void registerSubHubListener(TMMSubHubListener listener) {
        if (subHubListeners == null) {
            subHubListeners = new ArrayList<>();
        }
        // Same duplicate rule as the other lists; SubHubForwarder iterates this list on delivery.
        if (subHubListeners.indexOf(listener) == -1)
            subHubListeners.add(listener);
    }

    public void registerTraHubListener(TMMTransportationHubListener listener) {
        // A null listener is ignored, so passing null cannot clear the slot;
        // unRegisterTraHubListener does that.
        if (listener == null) {
            return;
        }
        traHubListener = listener;
    }

    public void removeAllRBListener() {
        // If no spot listener was ever registered, this early return also leaves traHubListener
        // set; otherwise both are cleared. The inner hub and sub-hub lists are never touched here.
        if (recommendedBoardListeners == null) {
            return;
        }
        recommendedBoardListeners.clear();
        recommendedBoardListeners = null;
        traHubListener = null;
    }

    /**
     * Removing a listener that was never added, or removing before any registration, does nothing.
     */
    public void removeSubHubListener(TMMSubHubListener listener) {
        if (subHubListeners != null) {
            if (subHubListeners.indexOf(listener) != -1) {
                subHubListeners.remove(listener);
            }
        }
    }

    public void unRegisterInnerTraHubLisener(InnerTraHubListener listener) {
        if (innerTraHubListeners != null) {
            if (innerTraHubListeners.indexOf(listener) != -1) {
                innerTraHubListeners.remove(listener);
            }
        }
    }

    public void unRegisterRBListener(TMMRecommendedBoardListener listener) {
        if (recommendedBoardListeners != null) {
            if (recommendedBoardListeners.indexOf(listener) != -1) {
                recommendedBoardListeners.remove(listener);
            }
        }
    }

    public void unRegisterTraHubListener() {
        this.traHubListener = null;
    }

    /**
     * Result of a recommended-spot request, fanned out by RecommendedBoardForwarder.
     */
    public interface TMMRecommendedBoardListener {
        void onRecommendspotSuc(List<TMMRecommendSpotBean.BoardingPointBean> spots);

        void onRecommendspotFail(int errorCode, String errorMsg);
    }

    /**
     * onSubTraHub receives null when no hub was hit or the hit hub's sub-fence list is empty, and
     * the hub's detail data otherwise.
     */
    public interface TMMTransportationHubListener {
        void onSubTraHub(TMMTraHubBean.TraObjBean.DetailBean.TraHubBean subTraHub);

        void onFail(int errorCode, String errorMsg);
    }


    /**
     * Internal hub callback carrying the raw bean and the parsed model; TraHubEventDispatcher
     * forwards every event to innerTraHubListeners.
     */
    public interface InnerTraHubListener {
        void onTraHubSuccess(TMMTraHubBean tmmTraHubBean);

        void onTraHubFail(int errorCode, String errorMsg);
        void onTraHubModel(TMMTraHubModel traHubModel);
    }

    public interface TMMSubHubListener {
        void onSubHubSuc(TMMSubTraHubBean.DataBeanX subHubInfo);
        void onSubHubFail(int code, String msg);
    }

    /**
     * Attach and hub enter or leave events; TMMRecommendedBoardManager hands it to its default-UI
     * board only.
     */
    public interface TMMRecommendSpotListener {
        void onAttachRecommendSpot(RecommendSpotInfo recommendSpotInfo);

        void attachedRecommendSpotFailed(int errorCode);



        void onMovedInTraHub(TMMTraHubBean.TraObjBean.DetailBean.TraHubBean hubBean);

        void onMovedOutTraHub();
    }


    // 枢纽或者是拉取的推荐点回调，由可能会数据处理等操作
    class TraHubEventDispatcher implements InnerTraHubListener {
        /**
         * Inner listeners are notified first, before any follow-up spot request is started below.
         */
        @Override
        public void onTraHubSuccess(TMMTraHubBean tmmTraHubBean) {
            if (innerTraHubListeners != null) {
                for(InnerTraHubListener listener : innerTraHubListeners) {
                    listener.onTraHubSuccess(tmmTraHubBean);
                }
            }
            // A hub counts as hit only when every object on the chain is non-null and
            // hit_hub_of_traffic equals 1; a null anywhere or any other value takes the not-hit
            // branch.
            if (tmmTraHubBean != null && tmmTraHubBean.getData() != null &&
                    tmmTraHubBean.getData().getDetail() != null && 1 == (tmmTraHubBean.getData().getDetail().getHit_hub_of_traffic())) {
                // Hit hub with an empty sub-fence list: spots are requested and the hub listener
                // gets null. A null or non-empty list goes to the else-if and passes the detail
                // data on without a spot request; a null detail data sends nothing.
                if (tmmTraHubBean.getData().getDetail().getData() != null &&
                        tmmTraHubBean.getData().getDetail().getData().getHit_sub_fence() != null &&
                        tmmTraHubBean.getData().getDetail().getData().getHit_sub_fence().size() == 0) {

                    //如果没有子枢纽，就去请求推荐点
                    if (boardOption != null) {
                        getRecommendSportData(boardOption);
                    }
                    if (traHubListener != null) {
                        traHubListener.onSubTraHub(null);
                    }
                } else if (tmmTraHubBean.getData().getDetail().getData() != null
                        && traHubListener != null) {
                    traHubListener.onSubTraHub(tmmTraHubBean.getData().getDetail().getData());
                }
            } else {
                // The not-hit path is gated by zoom: with minimum level 16 and currentZoom 15.5 no
                // spot request is made, but the null hub callback below still fires.
                if (boardOption != null && managerConfig.getMinMapZoomLevel() <= TMMRecommendedBoardManager.currentZoom) {
                    getRecommendSportData(boardOption);
                }
                if (traHubListener != null) {
                    traHubListener.onSubTraHub(null);

                }
            }
        }

        @Override
        public void onTraHubModel(TMMTraHubModel traHubModel) {

            // The model goes only to inner listeners; the external hub listener never sees it.
            if (innerTraHubListeners != null) {
                for (InnerTraHubListener l : innerTraHubListeners) {
                    l.onTraHubModel(traHubModel);
                }
            }
        }

        @Override
        public void onTraHubFail(int errorCode, String msg) {
            // Both inner listeners and the external hub listener get the failure, and no spot
            // request follows.
            if (innerTraHubListeners != null) {
                for(InnerTraHubListener listener: innerTraHubListeners) {
                    listener.onTraHubFail(errorCode, msg);
                }
            }
            if (traHubListener != null) {
                traHubListener.onFail(errorCode, msg);
            }
        }
    }

    class RecommendedBoardForwarder implements TMMRecommendedBoardListener {
        @Override
        public void onRecommendspotSuc(List<TMMRecommendSpotBean.BoardingPointBean> boardingPoints) {
            // The list is read at delivery time, so after removeAllRBListener nulls it, results
            // are dropped.
            if (recommendedBoardListeners != null) {
                for (TMMRecommendedBoardListener l : recommendedBoardListeners) {
                    l.onRecommendspotSuc(boardingPoints);
                }
            }
        }

        @Override
        public void onRecommendspotFail(int errorCode, String errorMsg) {
            if (recommendedBoardListeners != null) {
                for (TMMRecommendedBoardListener l : recommendedBoardListeners) {
                    l.onRecommendspotFail(errorCode, errorMsg);
                }
            }
        }
    }

}
