/*
 * Converts two kinds of hub search items into recommend-spot boarding point beans, copying id,
 * title and distance and building a new location bean from latitude and longitude. The two static
 * methods are independent. The first takes hit hub items from the transportation hub response and
 * needs a location on every item. The second takes sub-hub detail items, returns null for a null
 * list, and tolerates items without a location.
 */
package com.tencent.recommendspot.recospot.helper;

import com.tencent.recommendspot.recospot.bean.TMMRecommendSpotBean;
import com.tencent.recommendspot.recospot.bean.TMMSubTraHubBean;
import com.tencent.recommendspot.recospot.bean.TMMTraHubBean;

import java.util.ArrayList;
import java.util.List;

public class BoardingPointConverter {

    /**
     * Returns one bean per item, in input order. A null list, or any item whose getLocation() is
     * null, throws NullPointerException, because nothing here checks for null.
     */
    public static List<TMMRecommendSpotBean.BoardingPointBean> toBoardingPoints(List<TMMTraHubBean.TraObjBean.DetailBean.TraHubBean.HitSubFenceBean.HitTraHubBean> data) {
        List<TMMRecommendSpotBean.BoardingPointBean> datas = new ArrayList<>();
        for (TMMTraHubBean.TraObjBean.DetailBean.TraHubBean.HitSubFenceBean.HitTraHubBean bean : data) {
            TMMRecommendSpotBean.BoardingPointBean boardingPointBean = new TMMRecommendSpotBean.BoardingPointBean();
            boardingPointBean.setId(bean.getId());
            boardingPointBean.setTitle(bean.getTitle());
            boardingPointBean.setDistance(bean.getDistance());
            TMMRecommendSpotBean.BoardingPointBean.LocationBean location = new TMMRecommendSpotBean.BoardingPointBean.LocationBean();
            location.setLat(bean.getLocation().getLat());
            location.setLng(bean.getLocation().getLng());
            boardingPointBean.setLocation(location);
            datas.add(boardingPointBean);
        }
        return datas;
    }

    /**
     * A null list gives null rather than an empty list. An empty list gives an empty list.
     */
    public static List<TMMRecommendSpotBean.BoardingPointBean> toBoardingPointsSafe(List<TMMSubTraHubBean.DataBeanX.DetailBean.DataBean> dataBeanList) {
        if(dataBeanList==null){
            return null;
        }
        List<TMMRecommendSpotBean.BoardingPointBean> datas = new ArrayList<>();
        for (TMMSubTraHubBean.DataBeanX.DetailBean.DataBean dataBean : dataBeanList) {
            TMMRecommendSpotBean.BoardingPointBean boardingPointBean = new TMMRecommendSpotBean.BoardingPointBean();
            boardingPointBean.setId(dataBean.getId());
            boardingPointBean.setTitle(dataBean.getTitle());
            boardingPointBean.setDistance(dataBean.getDistance());
            TMMRecommendSpotBean.BoardingPointBean.LocationBean location = new TMMRecommendSpotBean.BoardingPointBean.LocationBean();
            // An item without a location still gets a location bean, so the output never has a
            // null location. In that case lat and lng are simply never set on the bean.
            if(dataBean.getLocation()!=null) {
                location.setLat(dataBean.getLocation().getLat());
                location.setLng(dataBean.getLocation().getLng());
            }
            boardingPointBean.setLocation(location);
            datas.add(boardingPointBean);
        }
        return datas;
    }
}
