/*
 * Draws the scanner overlay on top of the camera preview. The area outside a scan frame is dimmed,
 * the frame gets green corner marks and a centered caption below it, and a bitmap scan line
 * bounces up and down inside it. The frame is CameraManager's framing rectangle moved up by a
 * sixth of its height. Points passed to addPossibleResultPoint are drawn as large dots on the next
 * draw and as small dots on the draw after. While not paused, each onDraw schedules the next
 * redraw of the frame area after ANIMATION_DELAY; pauseDrawScanLine stops that chain and
 * drawViewfinder restarts it with the line at the top.
 */
package com.cyvara.cloud.patient.scan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.zxing.ResultPoint;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.scan.camera.CameraManager;

import java.util.Collection;
import java.util.HashSet;

/**
 * 功能描述：监听页面扫描线绘制类
 */
@SuppressLint("DrawAllocation")
public class ViewfinderView extends View {

    // 刷新界面的时间
    public static final long ANIMATION_DELAY = 100L;
    /**
     * Full alpha, 255; the current batch of result points is drawn at full strength and the
     * previous batch at half.
     */
    public static final int OPAQUE = 0xFF;

    /**
     * 四个绿色边角对应的长度
     */
    public int corner_width;

    /**
     * 四个绿色边角对应的宽度
     */
    public int corner_height;
    /**
     * 属性：描述二维码
     */
    public String mText;

    /**
     * 属性：设置描述文字大小
     */
    public int textSize;

    /**
     * One Paint is shared by every drawing step in onDraw, so each step sets its own color first,
     * and anti-aliasing stays on once the text step has enabled it.
     */
    public Paint paint;

    /**
     * 扫描线Y坐标
     */
    public int scanLineCurr_Y;

    /**
     * 扫描线移动速度
     */
    public final int OFFSET_Y = 15;

    /**
     * 属性：扫描线Y坐标移动标志
     */
    public boolean isMoveDown = true;

    /**
     * 第一次进入
     */
    public boolean isFirst = true;

    /**
     * 是否暂停绘制扫描线（实现动画），缺省值：false 绘制
     */
    public boolean isPauseScan = false;

    /**
     * 构造方法
     */
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ViewfinderView);

        // Corner mark length along each edge is 16dp converted to pixels, for example 48 px at
        // density 3; corner_height below gives the 3dp (9 px) thickness.
        corner_width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, this.getResources()
                .getDisplayMetrics());

        corner_height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, this.getResources()
                .getDisplayMetrics());

        mText = ta.getString(R.styleable.ViewfinderView_description);

        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, this.getResources()
                .getDisplayMetrics());

        scanLineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.qrcode_scan_line);

        maskColor = ContextCompat.getColor(getContext(), R.color.viewfinder_mask);
        resultPointColor = ContextCompat.getColor(getContext(), R.color.possible_result_points);

        ta.recycle();

        // Created up front so addPossibleResultPoint can add points before the first draw; onDraw
        // swaps in a fresh set each time it takes the current points.
        possibleResultPoints = new HashSet<>(5);
        paint = new Paint();
    }

    public Bitmap scanLineBitmap = null;
    public int maskColor;
    public int resultPointColor;

    public Collection<ResultPoint> possibleResultPoints;
    public Collection<ResultPoint> lastPossibleResultPoints;

    @Override
    public void onDraw(Canvas canvas) {

        // 取景框
        Rect frame = CameraManager.get().getFramingRect();
        // With no framing rectangle nothing is drawn and no redraw is scheduled, so the animation
        // only starts after a later invalidate.
        if (frame == null) {
            return;
        }

        // 中间的扫描框，由取景框向上偏移其高度的六分之一
        Rect rect = new Rect(frame.left,  // 横左
                frame.top - (frame.bottom - frame.top) / 6,// 竖上
                frame.right, // 横右
                frame.bottom - (frame.bottom - frame.top) / 6 // 竖下
        );

        // Example of the shifted frame: a framing rectangle from y 400 to 1000 is 600 tall, so the
        // drawn frame spans 300 to 900. The four mask rectangles cover everything above, left of,
        // right of and below it; the right and bottom ones start one pixel past the frame edge.
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // 扫描框外的背景
        paint.setColor(maskColor);
        //扫描框上方
        canvas.drawRect(0, 0, width, rect.top, paint);
        //扫描框左侧
        canvas.drawRect(0, rect.top, rect.left, rect.bottom + 1, paint);
        //扫描框右侧
        canvas.drawRect(rect.right + 1, rect.top, width, rect.bottom + 1, paint);
        //扫描框下方
        canvas.drawRect(0, rect.bottom + 1, width, height, paint);

        // Each corner is two overlapping rectangles inside the frame, each corner_width long and
        // corner_height thick, one along the horizontal edge and one along the vertical edge.
        paint.setColor(Color.GREEN);
        /** 左上角 **/
        canvas.drawRect(rect.left, rect.top, rect.left + corner_width, rect.top + corner_height, paint);// 左上下横线
        canvas.drawRect(rect.left, rect.top, rect.left + corner_height, rect.top + corner_width, paint); // 左上角竖线

        /** 右上角 **/
        canvas.drawRect(rect.right - corner_width, rect.top, rect.right, rect.top + corner_height, paint);// 右上下横线
        canvas.drawRect(rect.right - corner_height, rect.top, rect.right, rect.top + corner_width, paint); // 右上角竖线

        /** 左下角 **/
        canvas.drawRect(rect.left, rect.bottom - corner_height, rect.left + corner_width, rect.bottom, paint);// 左下横线
        canvas.drawRect(rect.left, rect.bottom - corner_width, rect.left + corner_height, rect.bottom, paint); // 左下角竖线

        /** 右下角 **/
        canvas.drawRect(rect.right - corner_width, rect.bottom - corner_height, rect.right, rect.bottom, paint);// 右下横线
        canvas.drawRect(rect.right - corner_height, rect.bottom - corner_width, rect.right, rect.bottom, paint);// 右下角竖线

        // 画文字

        paint.setColor(Color.parseColor("#C1C1BF"));
        paint.setAntiAlias(true);

        paint.setTextSize(textSize);
        paint.getTextBounds(mText, 0, mText.length(), mTextBound);
        // x centers the measured text width in the view, and the baseline sits two corner lengths
        // (32dp) below the frame bottom.
        canvas.drawText(mText, (getMeasuredWidth() - mTextBound.width()) / 2, rect.bottom + corner_width * 2, paint);//文字水平居中，位于扫描框下方
        //执行动画
        if (!isPauseScan) {
            if (isFirst) { //第一次进入重新设置扫描线的Y坐标（扫描线）
                isFirst = false;
                scanLineCurr_Y = rect.top;
            }
            // The line moves OFFSET_Y pixels per frame. The down and up checks are two separate
            // ifs, so on the frame that reaches the bottom limit the down step is undone by an up
            // step, and the top turn works the same way. Example with frame 300 to 900: from y 870
            // the line goes to 885, passes the limit 882 and is drawn back at 870, then climbs.
            if (isMoveDown) {
                scanLineCurr_Y += OFFSET_Y; // 扫描线下移
                if (scanLineCurr_Y >= rect.bottom - 18) {//碰到底部，修改状态
                    isMoveDown = false;
                }
            }
            if (!isMoveDown) {
                scanLineCurr_Y -= OFFSET_Y;
                if (scanLineCurr_Y <= rect.top) {//碰到顶部，修改状态
                    isMoveDown = true;
                    scanLineCurr_Y += OFFSET_Y;
                }
            }

            // The strip is 18 px tall, the same 18 px kept back from the bottom limit, so the
            // stretched bitmap stays inside the frame.
            Rect dst = new Rect();
            dst.left = rect.left;
            dst.right = rect.right;
            dst.top = scanLineCurr_Y;
            dst.bottom = scanLineCurr_Y + 18;

            // 画扫描线
            canvas.drawBitmap(scanLineBitmap, null, dst, paint);

            // Hand-off between batches: the current set is drawn as 6 px dots, becomes the last
            // batch and is replaced by an empty set. An empty current set clears the last batch,
            // so old points vanish after one draw with no new points.
            Collection<ResultPoint> currentPossible = possibleResultPoints; //可能是二维码的点集合
            Collection<ResultPoint> currentLast = lastPossibleResultPoints;
            if (currentPossible.isEmpty()) { //可能是二维码的点集合，如果一组都没有检测到
                lastPossibleResultPoints = null;
            } else {
                possibleResultPoints = new HashSet<>(5);
                lastPossibleResultPoints = currentPossible;
                paint.setAlpha(OPAQUE);
                paint.setColor(resultPointColor);
                //画当前可能是二维码的点
                for (ResultPoint point : currentPossible) {
                    // Point coordinates are taken as relative to the frame's top-left corner.
                    canvas.drawCircle(rect.left + point.getX(), rect.top + point.getY(),
                            6.0f, paint); //这里的rect.left，rect.top是框框的边框位置
                }
            }
            if (currentLast != null) { //曾经也可能是二维码的点
                paint.setAlpha(OPAQUE / 2);
                paint.setColor(resultPointColor);
                for (ResultPoint point : currentLast) {
                    canvas.drawCircle(rect.left + point.getX(), rect.top + point.getY(),
                            3.0f, paint);
                }
            }

            //延时只刷新扫描框区域，重新绘制扫描线
            postInvalidateDelayed(ANIMATION_DELAY, rect.left, rect.top, rect.right, rect.bottom);
        }

    }

    public Rect mTextBound = new Rect();

    /**
     * 功能描述：设置描述文字
     */
    public void setDescription(String str) {
        mText = str;
    }

    /**
     * 功能描述：可能是二维码的点
     */
    public void addPossibleResultPoint(ResultPoint point) {
        possibleResultPoints.add(point);
    }

    public void drawResultBitmap(Bitmap barcode) {
        invalidate();
    }

    /**
     * 暂停绘制扫描线
     */
    public void pauseDrawScanLine() {
        // The redraw runs onDraw with the pause set, which skips the line and the points and
        // schedules no further frame.
        isPauseScan = true;
        this.invalidate();//刷新绘制
    }

    /**
     * 功能描述：继续绘制扫描线
     */
    public void drawViewfinder() {
        // Clearing the pause and setting isFirst makes the next onDraw restart the line at the
        // frame top and resume the self-scheduling redraws.
        isPauseScan = false;
        isFirst = true;
        invalidate();//刷新绘制
    }
}
