/*
 * Turns a list of boarding spots into label rectangles on the screen, then hides the labels that
 * collide. layout() projects each spot to screen pixels and measures its title with a bold Paint
 * sized from the style. It places the text right of the dot for even indices and left of it for
 * odd ones, and wraps titles longer than the per-line limit onto a second line. It then checks
 * each label against every earlier visible label and marks one label of each colliding pair as
 * overlapped. The point list, paint, text bounds and projection are reused across calls, so the
 * next call clears a list returned earlier.
 */
package com.tencent.recommendspot.recospot.collide;

import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;

import com.tencent.recommendspot.TMMRecommendedBoardManager;
import com.tencent.recommendspot.recospot.bean.PointLeftTopAndRightBottom;
import com.tencent.recommendspot.recospot.bean.TMMRecommendSpotBean;
import com.tencent.recommendspot.util.DebugUtil;
import com.tencent.tencentmap.mapsdk.maps.Projection;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class OverlapLayouter implements PointLayouter {


    private TMMRecommendedBoardManager.TMMUIStyle style;
    private TencentMap map;
    /**
     * Reused output list: layout() clears it, refills it and returns this same instance.
     */
    private List<PointLeftTopAndRightBottom> points = new ArrayList<>();
    private List<TMMRecommendSpotBean.BoardingPointBean> spots;
    private Paint paint;
    private Rect textBounds;
    /**
     * Fetched from the map on the first layout call and kept for all later calls.
     */
    private Projection projection;

    /**
     * With a null style the paint is never set up, and layout() returns the empty list before it
     * measures any text.
     */
    public OverlapLayouter(TencentMap tencentMap, TMMRecommendedBoardManager.TMMUIStyle style) {
        this.map  = tencentMap;

        if(style == null) {
            return;
        }
        this.style = style;
        initPaint();
    }

    private void initPaint() {
        // init paint
        if (paint == null) {
            paint = new Paint();
        }
        paint.setTextSize(style.getTextSize());
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        if (textBounds == null) {
            textBounds = new Rect();
        }
    }


    /**
     * Two rectangles collide when their centres are no farther apart than half the summed widths
     * horizontally and half the summed heights vertically, so rectangles that only touch at an
     * edge also count. Example: widths 100 and 60 give a horizontal limit of 80, so centres 80
     * apart on x collide if they are also close on y.
     */
    private boolean overlaps(PointLeftTopAndRightBottom points1, PointLeftTopAndRightBottom points2) {

        Rect rect1 = new Rect(points1.leftTop.x, points1.leftTop.y, points1.rightBottom.x, points1.rightBottom.y);
        Rect rect2 = new Rect(points2.leftTop.x, points2.leftTop.y, points2.rightBottom.x, points2.rightBottom.y);

        PointF center1 = new PointF(rect1.left + rect1.width() / 2.0f, rect1.top + rect1.height() / 2.0f);
        PointF center2 = new PointF(rect2.left + rect2.width() / 2.0f, rect2.top + rect2.height() / 2.0f);

        return (Math.abs(center1.x - center2.x) <= (rect1.width() / 2.0 + rect2.width() / 2.0)) && (Math.abs(center2.y - center1.y) <= (rect1.height() / 2.0 + rect2.height() / 2.0));
    }

    @Override
    public List<PointLeftTopAndRightBottom> layout(List<TMMRecommendSpotBean.BoardingPointBean> spots) {
        // A null spot list, or a missing or destroyed map, yields null rather than an empty list.
        if (spots == null || map == null || map.isDestroyed()) {
            return null;
        }

        if (this.spots == null) {
            this.spots = new ArrayList<>();
        }

        if (this.spots.size() != 0) {
            this.spots.clear();
        }
        if (points != null) {
            points.clear();
        }

        if (projection == null) {
            projection = map.getProjection();
        }

        // Without a positive per-line limit no title can be measured, so the cleared, empty list
        // is returned.
        if (style == null || style.getMaxWordsPerLine() <= 0) {
            DebugUtil.log("max words per line can not <= 0");
            Log.e("recoSpot", "max words per line can not <= 0");
            return points;
        }

        // The index counts only spots that get a label, so it also equals each label's position in
        // points.
        int index = 0;
        for (TMMRecommendSpotBean.BoardingPointBean spot : spots) {

            TMMRecommendSpotBean.BoardingPointBean.LocationBean location = spot.getLocation();
            // Location must be non-null, because it is read before the title is checked.
            LatLng latLng = new LatLng(location.getLat(),location.getLng());

            String text = spot.getTitle();
            if (text == null) {
                continue;
            }

            Point pointOfScreen = projection.toScreenLocation(latLng);

            PointLeftTopAndRightBottom pointLeftTopAndRightBottom;

            // Even indices put the text right of the dot and odd indices put it left of it, so
            // neighbouring labels in the list face opposite ways.
            if (index % 2 == 0) {
                // if title > max count (even), turn to next line

                if (text.length() > style.getMaxWordsPerLine()) {
                    // Only the first maxWordsPerLine characters are measured. The rectangle then
                    // adds one more text height below for the second line, and anchorY is 0.25
                    // instead of 0.5.
                    paint.getTextBounds(text, 0, style.getMaxWordsPerLine(), textBounds);
                    // create bounds
                    Point leftTop = new Point(pointOfScreen.x - style.getDotIconRadius() - style.getBorderSize(), pointOfScreen.y - (textBounds.height() / 2 - style.getDotIconRadius()) - style.getDotIconRadius() - style.getBorderSize());
                    Point rightBottom = new Point(pointOfScreen.x + style.getDotIconRadius() + style.getDistance() + textBounds.width() + style.getBorderSize(), pointOfScreen.y + (textBounds.height() / 2 - style.getDotIconRadius()) + style.getDotIconRadius() + style.getBorderSize() * 2 + textBounds.height());
                    float anchorX = (style.getDotIconRadius() * 1.0f) / (style.getDotIconRadius() * 2 + style.getDistance() + textBounds.width());

                    pointLeftTopAndRightBottom = new PointLeftTopAndRightBottom(leftTop, rightBottom, index, text, latLng,spot.getDistance(),spot.getScore()).setAnchorX(anchorX).setAnchorY(0.25f);
                } else {
                    paint.getTextBounds(text, 0, text.length(), textBounds);

                    // create bounds
                    Point leftTop = new Point(pointOfScreen.x - style.getDotIconRadius() - style.getBorderSize(), pointOfScreen.y - (textBounds.height() / 2 - style.getDotIconRadius()) - style.getDotIconRadius() - style.getBorderSize());
                    // Example: a dot at (500,400) with radius 10, border 2, gap 8 and text
                    // measuring 100 by 30 gives left 488, top 400-5-10-2=383, right
                    // 500+10+8+100+2=620 and bottom 400+5+10+4=419. The two-line case adds another
                    // 30 to the bottom.
                    Point rightBottom = new Point(pointOfScreen.x + style.getDotIconRadius() + style.getDistance() + textBounds.width() + style.getBorderSize(), pointOfScreen.y + (textBounds.height() / 2 - style.getDotIconRadius()) + style.getDotIconRadius() + style.getBorderSize() * 2);
                    // With the same numbers, anchorX = 10/(20+8+100) ≈ 0.078, which puts the
                    // anchor one radius in from the left edge of the marker.
                    float anchorX = (style.getDotIconRadius() * 1.0f) / (style.getDotIconRadius() * 2 + style.getDistance() + textBounds.width());

                    pointLeftTopAndRightBottom = new PointLeftTopAndRightBottom(leftTop, rightBottom, index, text, latLng,spot.getDistance(),spot.getScore()).setAnchorX(anchorX).setAnchorY(0.5f);

                }

            } else {
                // if title > max count (odd) turn to next line
                if (text.length() > style.getMaxWordsPerLine()) {
                    paint.getTextBounds(text, 0, style.getMaxWordsPerLine(), textBounds);
                    // create bounds
                    Point leftTop = new Point(pointOfScreen.x - style.getDotIconRadius() - style.getDistance() - textBounds.width() - style.getBorderSize(), pointOfScreen.y - (textBounds.height() / 2 - style.getDotIconRadius()) - style.getDotIconRadius() - style.getBorderSize());
                    Point rightBottom = new Point(pointOfScreen.x + style.getDotIconRadius() + style.getBorderSize(), pointOfScreen.y + (textBounds.height() / 2 - style.getDotIconRadius()) + style.getDotIconRadius() + style.getBorderSize() * 2 + textBounds.height());
                    float anchorX = (style.getDotIconRadius() + style.getDistance() + textBounds.width()) * 1.0f / (style.getDotIconRadius() * 2 + style.getDistance() + textBounds.width());

                    pointLeftTopAndRightBottom = new PointLeftTopAndRightBottom(leftTop, rightBottom, index, text, latLng,spot.getDistance(),spot.getScore()).setAnchorX(anchorX).setAnchorY(0.25f);
                } else {
                    paint.getTextBounds(text, 0, text.length(), textBounds);

                    // create bounds
                    Point leftTop = new Point(pointOfScreen.x - style.getDotIconRadius() - style.getDistance() - textBounds.width() - style.getBorderSize(), pointOfScreen.y - (textBounds.height() / 2 - style.getDotIconRadius()) - style.getDotIconRadius() - style.getBorderSize());
                    Point rightBottom = new Point(pointOfScreen.x + style.getDotIconRadius() + style.getBorderSize(), pointOfScreen.y + (textBounds.height() / 2 - style.getDotIconRadius()) + style.getDotIconRadius() + style.getBorderSize() * 2);
                    // With the example numbers above, anchorX = (10+8+100)/128 ≈ 0.92, one radius
                    // in from the right edge.
                    float anchorX = (style.getDotIconRadius() + style.getDistance() + textBounds.width()) * 1.0f / (style.getDotIconRadius() * 2 + style.getDistance() + textBounds.width());

                    pointLeftTopAndRightBottom = new PointLeftTopAndRightBottom(leftTop, rightBottom, index, text, latLng,spot.getDistance(),spot.getScore()).setAnchorX(anchorX).setAnchorY(0.5f);
                }

            }

            points.add(pointLeftTopAndRightBottom);

            index++;
        }

        // 上车点布局中冲突检测的实现
        for (int i = 1,len = points.size(); i < len; i++) {  // 外层循环, 所有点
            // Each label is compared with every earlier one until it is itself hidden; earlier
            // labels already hidden are skipped.
            PointLeftTopAndRightBottom curPoint = points.get(i);
            for (int j = i - 1; j >= 0; j--) { // 内层循环, 与之前每个点比较, 重叠避让
                if (curPoint.isOverlap)
                    break;
                PointLeftTopAndRightBottom havePoint = points.get(j);
                if (havePoint.isOverlap)
                    continue;
                if(overlaps(curPoint,havePoint)){
                    // Priority within a colliding pair: the current label hides itself if its
                    // score is exactly 1; otherwise the earlier label hides if its score is 1;
                    // otherwise the smaller distance wins, and a tie hides the current label.
                    // Example: distances 50 and 120, with neither score equal to 1, hide the 120
                    // label.
                    if(curPoint.getScore() == 1){
                        curPoint.isOverlap = true;
                    }else if(havePoint.getScore() == 1){
                        // After an earlier label is hidden, the loop goes on comparing the current
                        // label with still earlier ones, so one label can hide several others.
                        havePoint.isOverlap = true;
                    }else {
                        if (curPoint.getDistance() < havePoint.getDistance()) { // curPoint距离小, havePoint 被删除
                            havePoint.isOverlap = true;
                        }else {
                            curPoint.isOverlap = true;
                        }
                    }
                }
            }
        }
        // Hidden labels are returned too, marked by isOverlap rather than removed from the list.
        return points;
    }


}
