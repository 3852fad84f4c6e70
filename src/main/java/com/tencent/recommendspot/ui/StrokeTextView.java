/*
 * Shows one pickup-spot label: a bordered dot icon beside text outlined in the border color. The
 * setters store the title, style and direction without redrawing. refresh then splits the title
 * into lines, measures the widest line and the line height, decodes the dot bitmap and asks for
 * layout, and onMeasure and onDraw reuse those cached values. Set the style before refresh,
 * measuring or drawing, since each of them reads it without a null check.
 */
package com.tencent.recommendspot.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.recommendspot.TMMRecommendedBoardManager;

/**
 * 推荐上车点的地标：一个带外边框的圆点，旁边是描边文字。
 * directionType 0 文字在点的右边，1 在左边；标题超过每行最多字数时折成两行，圆点对齐第一行。
 * 尺寸与 OverlapLayouter 计算的避让框一致。
 */
public class StrokeTextView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TMMRecommendedBoardManager.TMMUIStyle uiStyle;
    private String title = "";
    /**
     * Empty until refresh runs, so a measure done before it gives zero text height and a height of
     * just the two borders.
     */
    private String[] lines = new String[0];
    private int directionType;
    private Bitmap dot;
    private float lineHeight;
    private float textWidth;

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
    }

    public void setUiStyle(TMMRecommendedBoardManager.TMMUIStyle uiStyle) {
        this.uiStyle = uiStyle;
    }

    public void setDirectionType(int directionType) {
        this.directionType = directionType;
    }

    /**
     * 按当前标题、样式和方向重新测量并重绘
     */
    public void refresh() {
        paint.setTextSize(uiStyle.getTextSize());
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        int max = uiStyle.getMaxWordsPerLine();
        // Only the first max characters stay on line one and all the rest go to line two, which
        // may itself be longer than max. With max 6, "ABCDEFGHIJ" gives "ABCDEF" and "GHIJ".
        lines = title.length() > max ? new String[]{title.substring(0, max), title.substring(max)} : new String[]{title};
        textWidth = 0;
        for (String line : lines) {
            textWidth = Math.max(textWidth, paint.measureText(line));
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Each line is at least as tall as the bordered dot, so the dot is not clipped. With
        // radius 8 and border 2 the minimum is 20 pixels.
        lineHeight = Math.max(fm.descent - fm.ascent, 2 * (uiStyle.getDotIconRadius() + uiStyle.getBorderSize()));
        // decodeResource returns null when the resource cannot be decoded. onDraw allows for that
        // and then draws only the border circle.
        dot = BitmapFactory.decodeResource(getResources(), uiStyle.getDotIcon());
        // Layout is requested because the view's size changes with the text; invalidate alone
        // would redraw at the old size.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int r = uiStyle.getDotIconRadius();
        int border = uiStyle.getBorderSize();
        // The widest line's width is added once, even for two lines. For example, radius 8,
        // distance 4, text width 50 and border 2 give 16 + 4 + 50 + 4 = 74.
        int width = (int) Math.ceil(2 * r + uiStyle.getDistance() + textWidth + 2 * border);
        int height = (int) Math.ceil(lines.length * lineHeight + 2 * border);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int r = uiStyle.getDotIconRadius();
        int border = uiStyle.getBorderSize();
        // Direction 0 puts the dot at the left edge, and any other value puts it at the right
        // edge.
        float dotX = directionType == 0 ? border + r : getWidth() - border - r;
        float dotY = border + lineHeight / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(uiStyle.getBorderColor());
        canvas.drawCircle(dotX, dotY, r + border, paint);
        if (dot != null) {
            canvas.drawBitmap(dot, null, new RectF(dotX - r, dotY - r, dotX + r, dotY + r), paint);
        }

        float textX = directionType == 0 ? border + 2 * r + uiStyle.getDistance() : border;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < lines.length; i++) {
            // Centers each line of text vertically in its row: the row's middle minus the midpoint
            // of ascent and descent, both of which are measured from the baseline.
            float baseline = border + i * lineHeight + lineHeight / 2 - (fm.ascent + fm.descent) / 2;
            // 先画描边，再画文字
            paint.setStyle(Paint.Style.STROKE);
            // A stroke straddles the glyph outline, so doubling the border width leaves
            // border-sized outline pixels showing outside the filled text drawn next.
            paint.setStrokeWidth(border * 2);
            paint.setColor(uiStyle.getBorderColor());
            canvas.drawText(lines[i], textX, baseline, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(uiStyle.getTextColor());
            canvas.drawText(lines[i], textX, baseline, paint);
        }
    }
}
