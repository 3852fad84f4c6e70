/*
 * Contract for turning boarding spots into label rectangles on the screen; the collision-hiding
 * layouter is one implementation.
 */
package com.tencent.recommendspot.recospot.collide;

import com.tencent.recommendspot.recospot.bean.PointLeftTopAndRightBottom;
import com.tencent.recommendspot.recospot.bean.TMMRecommendSpotBean;

import java.util.List;

public interface PointLayouter {


    /**
     * 点布局
     */
    List<PointLeftTopAndRightBottom> layout(List<TMMRecommendSpotBean.BoardingPointBean> spots);
}
