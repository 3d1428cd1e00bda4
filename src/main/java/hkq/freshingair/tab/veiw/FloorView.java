/*
 * Draws a floor plan of air-handling devices for one page of `GlobalField.allDevInfos` on top of
 * the image this view shows, and beside it a status table of those devices. The page is chosen by
 * `pageIndex`, and `setPageIndex` triggers a redraw. `onDraw` delegates to `drawFloor`, which
 * draws a fan icon for each device at its raw coordinates. It then splits the devices into a left
 * table and a right table and draws one row per device. A looping `ValueAnimator` updates
 * `animatedValue` and invalidates the view on each frame, so icons of devices that are online and
 * purging spin continuously while the view is attached.
 */
package hkq.freshingair.tab.veiw;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import hkq.freshingair.tab.R;
import hkq.freshingair.tab.bean.AllDevInfo;
import hkq.freshingair.tab.util.AllUtils;
import hkq.freshingair.tab.util.GlobalField;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the image view, so the floor image set on it is drawn by `super.onDraw` before the
 * device overlay.
 */
public class FloorView extends AppCompatImageView{

    private static final String TAG = "FloorView";

    private Context mContext;

    private Paint defautPaint;

    private Paint linePaint;

    /**
     * Spacing in pixels between grid lines drawn by `drawGroupLine`.
     */
    int distance = 20;

    private Bitmap fanOnline;
    private Bitmap fanOffline;

    private int viewWidth;

    private int viewHeight;

    /**
     * Destination box for fan icons, centered on the origin, so a bitmap drawn into it after
     * `translate(x, y)` is centered on the device point.
     */
    private RectF oval;

    /**
     * Current rotation in degrees for spinning fans, written by the animator listener and read in
     * `drawDevice`.
     */
    private float animatedValue;

    private ValueAnimator animator;

    private long animatorDuration = 3600;

    private float defautsize = 8;

    /**
     * Index into `GlobalField.allDevInfos` of the floor being drawn; `drawFloor` reads it without
     * a bounds check.
     */
    private int pageIndex = 0;

    /**
     * Radius in dp of the status dot drawn before each table row.
     */
    private int defCirclesize = 10;

    /**
     * Vertical step in dp between table rows; it also offsets each row's baseline below its
     * `coordY`.
     */
    private int defDistance = 45;

    private Paint circlePaint;

    private Bitmap floorImg;

    private Paint textPaint;

    private int colorGray = 0XFF999999;

    private int colorLine = 0XFFE3E1E2;

    public FloorView(Context context) {
        super(context);

        mContext = context;
        init();
    }

    public FloorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public FloorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    /**
     * If the animator is already running it is restarted from zero; otherwise a new one is built
     * that sweeps 0 to 1000 linearly over 3600 ms, repeats forever, and invalidates the view on
     * every frame.
     */
    private void initAnimator() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            animator.start();
        } else {
            animator = ValueAnimator.ofFloat(0, 1000).setDuration(animatorDuration);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    animatedValue = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        }
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Unlike `setPageIndex`, this does not request a redraw, so the new page appears only on the
     * next invalidation (at latest the next animator frame).
     */
    public void addPageIndex() {
        ++pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        // `postInvalidate` lets this setter be called from a non-UI thread.
        postInvalidate();
    }

    private void init() {
        defautPaint = new Paint();
        defautPaint.setColor(colorGray);
        defautPaint.setTextSize(AllUtils.dip2px(mContext, 1));

        linePaint = new Paint();
        linePaint.setColor(colorGray);
        linePaint.setTypeface(Typeface.DEFAULT_BOLD); // 设置粗体
        linePaint.setColor(getResources().getColor(R.color.line_floor));
        linePaint.setTextSize(AllUtils.dip2px(mContext, 12));
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint.setAntiAlias(true);

        textPaint = new TextPaint();
        textPaint.setColor(colorGray);
        // This 20 dp size only applies until the first `drawDevice` call, which sets this paint to
        // 8 dp.
        textPaint.setTextSize(AllUtils.dip2px(mContext, 20));
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        fanOnline = BitmapFactory.decodeResource(getResources(), R.drawable.a1);
        fanOffline = BitmapFactory.decodeResource(getResources(), R.drawable.a);
        oval = new RectF(0 - defautsize, 0 - defautsize, defautsize, defautsize);
        // The animation starts at construction and is restarted again by `onAttachedToWindow`.
        initAnimator();
    }

    /**
     * Records the spec sizes regardless of measure mode; only `drawGroupLine` uses them.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measureHeight = measureSize(heightMeasureSpec);
        int measureWidth = measureSize(widthMeasureSpec);
        viewWidth = measureWidth;
        viewHeight = measureHeight;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initAnimator();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops per-frame invalidation once the view leaves the window; `onAttachedToWindow`
        // starts it again.
        animator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawFloor(canvas);
    }

    /**
     * Draws a grid of lines every `distance` pixels; for a width of 100 the vertical lines fall at
     * 0, 20, 40, 60, 80 and 100.
     */
    private void drawGroupLine(Canvas canvas) {
        for (int i = 0; i <= viewWidth / distance; i++) {
            canvas.drawLine(distance * i, 0, distance * i, viewHeight, defautPaint);
        }
        for (int i = 0; i <= viewHeight / distance; i++) {
            canvas.drawLine(0, distance * i, viewWidth, distance * i, defautPaint);
        }

    }

    private void drawFloor(Canvas canvas) {
        // Nothing is drawn until device data has been loaded into the global list.
        if (GlobalField.allDevInfos == null || GlobalField.allDevInfos.size() == 0)
            return;
        List<AllDevInfo.EquipmentCoordsListBean> equipmentCoordsList = GlobalField.allDevInfos.get(pageIndex).getEquipmentCoordsList();

        if (equipmentCoordsList == null || equipmentCoordsList.size() == 0)
            return;
        // Each device goes into exactly one of the two lists according to `isLeft()`, and its
        // position within that list becomes its table row number.
        List<AllDevInfo.EquipmentCoordsListBean> leftList = new ArrayList<>();
        List<AllDevInfo.EquipmentCoordsListBean> rightList = new ArrayList<>();
        for (int i = 0; i < equipmentCoordsList.size(); i++) {
            drawDevice(equipmentCoordsList.get(i).getEquipmentName(), equipmentCoordsList.get(i).getCoordX(),
                    equipmentCoordsList.get(i).getCoordY(), canvas, equipmentCoordsList.get(i).getEquipmentOnline(),
                    equipmentCoordsList.get(i).isPurgeStates());

            if (equipmentCoordsList.get(i).isLeft()) {
                leftList.add(equipmentCoordsList.get(i));
            } else {
                rightList.add(equipmentCoordsList.get(i));
            }
        }

        // Row i of the left table starts at `coordLeftY + 45 * i` dp, so with `coordLeftY` 100 the
        // third row (i = 2) gets `coordY` 190.
        for (int i = 0; i < leftList.size(); i++) {
            drawDevList(leftList.get(i), canvas, GlobalField.allDevInfos.get(pageIndex).getCoordLeftX(),
                    GlobalField.allDevInfos.get(pageIndex).getCoordLeftY() + defDistance * i, i);
        }
        for (int i = 0; i < rightList.size(); i++) {
            drawDevList(rightList.get(i), canvas, GlobalField.allDevInfos.get(pageIndex).getCoordRightX(),
                    GlobalField.allDevInfos.get(pageIndex).getCoordRightY() + defDistance * i, i);
        }
    }

    /**
     * Fan icons are placed in raw pixels, while the table in `drawDevList` converts its
     * coordinates from dp.
     */
    private void drawDevice(String equipName, int x, int y, Canvas canvas, int isOnLine, boolean purging) {

        String name = cutName(equipName);
        // The save/restore pair keeps the translate and rotate local to this icon, so the name
        // label and later devices use the untransformed canvas.
        canvas.save();
        canvas.translate(x, y);
        // Only devices that are online (`isOnLine` equal to 1) and purging spin; others are drawn
        // at rest.
        if (isOnLine == 1 && purging) {
            canvas.rotate(animatedValue);
        }
        if (isOnLine == 1) {
            canvas.drawBitmap(fanOnline, null, oval, textPaint);
        } else {
            canvas.drawBitmap(fanOffline, null, oval, textPaint);
        }
        canvas.restore();
        textPaint.setTextSize(AllUtils.dip2px(getContext(), 8));
        // The label baseline is 20 px left of and 15 px below the icon center.
        canvas.drawText(name, x - 20, y + 15, textPaint);
    }

    /**
     * Draws one table row at dp offsets from (`coordX`, `coordY`). Row 0 also draws the header
     * (name, PM2.5, temperature, humidity) at `coordY`. Each row's values and status dot sit one
     * `defDistance` lower, e.g. `coordY` 190 puts the text baseline at 235 dp and the dot center
     * at 230 dp.
     */
    private void drawDevList(AllDevInfo.EquipmentCoordsListBean coordsListBeans, Canvas canvas, int coordX, int coordY, int row) {
        if (row == 0) {
            canvas.drawText("设备名称", AllUtils.dip2px(getContext(), coordX + 5), AllUtils.dip2px(getContext(), coordY), linePaint);
            canvas.drawText("PM2.5", AllUtils.dip2px(getContext(), coordX + 95), AllUtils.dip2px(getContext(), coordY), linePaint);
            canvas.drawText("温度", AllUtils.dip2px(getContext(), coordX + 145), AllUtils.dip2px(getContext(), coordY), linePaint);
            canvas.drawText("湿度", AllUtils.dip2px(getContext(), coordX + 195), AllUtils.dip2px(getContext(), coordY), linePaint);
        }

        // Sets the shared `circlePaint` color for this row before the dot is drawn, since the
        // paint is reused for every row.
        getEnv(coordsListBeans, circlePaint);
        canvas.drawCircle(AllUtils.dip2px(getContext(), coordX - 10), AllUtils.dip2px(getContext(), coordY + defDistance - 5),
                AllUtils.dip2px(getContext(), defCirclesize), circlePaint);

        String pm25 = "--";
        String wd = "--";
        String sd = "--";
        // Offline devices show "--" in all three value columns.
        if (coordsListBeans.getEquipmentOnline() == 1) {
            pm25 = "" + coordsListBeans.getPm25();
            wd = coordsListBeans.getWd() + "℃";
            sd = coordsListBeans.getSd() + "%";
        }

        canvas.drawText(cutName(coordsListBeans.getEquipmentName()), AllUtils.dip2px(getContext(), coordX + 10), AllUtils.dip2px(getContext(),
                coordY + defDistance), linePaint);
        canvas.drawText(pm25, AllUtils.dip2px(getContext(), coordX + 100), AllUtils.dip2px(getContext(), coordY + defDistance), linePaint);
        canvas.drawText(wd, AllUtils.dip2px(getContext(), coordX + 150), AllUtils.dip2px(getContext(), coordY + defDistance), linePaint);
        canvas.drawText(sd, AllUtils.dip2px(getContext(), coordX + 200), AllUtils.dip2px(getContext(), coordY + defDistance), linePaint);
    }

    /**
     * Colors the status dot: gray when offline, otherwise by PM2.5 band (below 35, 75, 115, 150,
     * 250, or above). For example, a reading of 80 falls in the third band.
     */
    private void getEnv(AllDevInfo.EquipmentCoordsListBean coordsListBeans, Paint circlePaint) {
        //设备状态
        circlePaint.setColor(colorGray);
        // Gray was set first, so returning here leaves offline devices gray.
        if (coordsListBeans.getEquipmentOnline() == 0)
            return;
        int pm25 = coordsListBeans.getPm25();
        if (pm25 < 35) {
            circlePaint.setColor(0xFF00E500);
        } else if (pm25 < 75) {
            circlePaint.setColor(0xFFFFF68F);
        } else if (pm25 < 115) {
            circlePaint.setColor(0xFFFF7F00);
        } else if (pm25 < 150) {
            circlePaint.setColor(0xFFFF0000);
        } else if (pm25 < 250) {
            circlePaint.setColor(0xFF9A004C);
        } else {
            circlePaint.setColor(0xFF7E0022);
        }
    }

    /**
     * Names up to 6 characters are kept whole; longer ones become their first 5 characters plus
     * "...", so "ABCDEFG" becomes "ABCDE...".
     */
    private String cutName(String string) {
        String name = "";

        if (string.length() <= 6) {
            name = string;
        } else if (string.length() > 6) {
            name = string.substring(0, 5) + "...";
        }
        return name;
    }


    /**
     * Returns the size part of the spec and ignores the mode.
     */
    private int measureSize(int spec) {
        int mSize = MeasureSpec.getSize(spec);

        return mSize;
    }

}
