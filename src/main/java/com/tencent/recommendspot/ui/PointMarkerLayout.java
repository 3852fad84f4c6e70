/*
 * A RelativeLayout that fills the size its parent offers and places one marker child, found by the
 * marker_id attribute, centered on a point given as fractions ratioX and ratioY of the container.
 * Attributes are read in the constructors, the marker view is looked up after XML inflation, and
 * each layout pass recomputes the marker's bounds. setCameraCenterProportion moves the point and
 * requests a new layout. Touch events are neither intercepted nor consumed here.
 */
package com.tencent.recommendspot.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.recommendspot.R;

/**
 * 按比例在容器中放置标记点的布局
 */
public class PointMarkerLayout extends RelativeLayout {

    /**
     * Resource id of the marker child; it is -1 when the attribute is absent, which leaves
     * markerView null.
     */
    int markerId;
    PointMarkerView markerView;
    Context context;
    /**
     * Fractions of container width and height: the 0.5 default centers the marker, while 0 and 1
     * reach the edges.
     */
    float ratioX = 0.5f;
    float ratioY = 0.5f;

    public PointMarkerLayout(Context context) {
        super(context);
        this.context = context;
        initAttributes(context, null, 0);
    }

    public PointMarkerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(context, attrs, 0);
    }

    public PointMarkerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initAttributes(context, attrs, defStyle);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.PointMarkerLayout, defStyle, 0);

        markerId = a.getResourceId(R.styleable.PointMarkerLayout_marker_id, -1);
        ratioX = a.getFloat(R.styleable.PointMarkerLayout_ratioX, 0.5f);
        ratioY = a.getFloat(R.styleable.PointMarkerLayout_ratioY, 0.5f);

        // A TypedArray must be recycled once read so the framework can reuse it.
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Runs only when the layout is inflated from XML, so an instance built in code keeps
        // markerView null and onLayout places nothing. The cast fails if the id names some other
        // view type.
        markerView = (PointMarkerView) findViewById(markerId);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here and from onTouchEvent lets touches reach children and leaves
        // unhandled events to the parent.
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        if (getChildCount() == 0 || markerView == null)
            return;

        int containerWidth = getMeasuredWidth();
        int containerHeight = getMeasuredHeight();

        int markWidth = markerView.getMeasuredWidth();
        int markHeight = markerView.getMeasuredHeight();

        // 确定中心点
        float centerX = ratioX * containerWidth;
        float centerY = ratioY * containerHeight;

        int markerLeft = (int) (centerX - markWidth / 2);
        // Worked case: a 1000x800 container with ratios 0.5 and a 60x40 marker gives center
        // 500,400 and bounds 470,380,530,420, so the marker is centered on the point. With a
        // 61-wide marker, the integer half 30 makes it 60 wide.
        int markerTop = (int) (centerY - markHeight) + markHeight / 2;
        int markerRight = (int) (centerX + markWidth / 2);
        int markerBottom = (int) centerY + markHeight / 2;

        markerView.layout(markerLeft, markerTop, markerRight, markerBottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Children are measured here so the marker's measured size is ready for onLayout.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);

        int measureHeigth = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);

        // The spec sizes are used whatever the mode, so wrap_content still takes the full space
        // offered.
        int width = widthSpecSize;
        int heigth = heightSpecSize;
        setMeasuredDimension(width, heigth);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public void setCameraCenterProportion(float ratioX, float ratioY) {
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        // A layout pass places the marker at the new ratios.
        requestLayout();
    }

}
