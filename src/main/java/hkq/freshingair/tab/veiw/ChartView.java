/*
 * Draws a horizontally scrollable line chart with labelled axes inside a ScrollView, and lets the
 * user select a point by tapping it. onLayout derives the axis origin and the horizontal scroll
 * range from the current labels. onDraw repaints both axes and then the polyline from the shared
 * field xInit. Touch drags and the fling animator move xInit within [minXInit, maxXInit]. A
 * listener is told when a drag runs more than 20dp past either end. The data comes from setValue;
 * axis geometry is recomputed only on a layout pass whose bounds changed.
 */
package hkq.freshingair.tab.veiw;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.animation.DecelerateInterpolator;
import android.widget.ScrollView;

import hkq.freshingair.tab.R;
import hkq.freshingair.tab.util.AllUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChartView extends ScrollView
{
    private int xylinecolor = 0xffe2e2e2;
    /**
     * Pixel defaults; the style attributes in init override them before initPaint copies them into
     * the paints.
     */
    private int xylinewidth = dpToPx(1);
    private int xytextcolor = 0xff7e7e7e;
    private int xytextsize = spToPx(8);
    private int linecolor = 0xff02bbb7;
    /**
     * Horizontal pixel distance between consecutive data points.
     */
    private int interval = dpToPx(50);

    private int bgcolor = 0xffffffff;
    private Paint xyPaint, xyTextPaint, linePaint;
    /**
     * Height of the view as captured in onLayout.
     */
    private int height;
    private int width;
    /**
     * Pixel x of the y axis: the widest y label plus margins, so the labels fit to its left.
     */
    private int xOri;
    /**
     * Pixel y of the x axis, leaving room below it for the tallest x label.
     */
    private int yOri;
    /**
     * Current horizontal scroll position; point i is drawn at xInit + i*interval + interval/4.
     */
    private float xInit;
    /**
     * Right limit of xInit, equal to its starting value, so the first point cannot be dragged
     * further right than where it starts.
     */
    private float maxXInit;
    /**
     * Left limit of xInit, at which the last point sits about 15% of the plot width from the right
     * edge.
     */
    private float minXInit;

    /**
     * Set during a drag that overscrolls by more than 20dp, and cleared once the listener has been
     * notified on ACTION_UP.
     */
    private boolean isScrollToLeft, isScrollToRight;
    private float startX;
    /**
     * Enables velocity tracking and the fling after release; a drag works either way.
     */
    private boolean isScroll = false;
    private VelocityTracker velocityTracker;
    private CallLoadback callLoadback;
    /**
     * Selects the decimal formatting of the value bubble: 1 to 3 choose an AllUtils helper; any
     * other value truncates to an int.
     */
    private int bitNum;
    /**
     * Bounds of the widest x label, never smaller than "000"; it sizes the highlight box of the
     * selected label, so the box keeps one size for every label.
     */
    private Rect xValueRect;
    public CallLoadback getCallLoadback() {
        return callLoadback;
    }

    public void setCallLoadback(CallLoadback callLoadback) {
        this.callLoadback = callLoadback;
    }

    public int getDayOff() {
        return dayOff;
    }

    public void setDayOff(int dayOff) {
        this.dayOff = dayOff;
    }


    /**
     * Keys into value; each entry is one point and its x-axis label.
     */
    private List<String> xValue = new ArrayList<>();
    /**
     * Y-axis labels from bottom to top; the last one is parsed as a float and used as the value
     * that maps to 90% of yOri.
     */
    private List<String> yValue = new ArrayList<>();
    /**
     * Data values keyed by x label; every x label must have an entry, or unboxing the lookup
     * throws.
     */
    private Map<String, Float> value = new HashMap<>();

    public ChartView(Context context)
    {
        this(context, null);
    }

    public ChartView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ChartView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // init runs first so that initPaint builds the paints from the attribute values rather
        // than the defaults.
        init(context, attrs, defStyle);
        initPaint();

    }

    private void initPaint()
    {
        xyPaint = new Paint();
        xyPaint.setAntiAlias(true);
        xyPaint.setStrokeWidth(xylinewidth);
        xyPaint.setStrokeCap(Paint.Cap.ROUND);
        xyPaint.setColor(xylinecolor);

        xyTextPaint = new Paint();
        xyTextPaint.setAntiAlias(true);
        xyTextPaint.setTextSize(xytextsize);
        xyTextPaint.setStrokeCap(Paint.Cap.ROUND);
        xyTextPaint.setColor(xytextcolor);
        xyTextPaint.setStyle(Paint.Style.STROKE);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(xylinewidth);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setColor(linecolor);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * One-based index of the selected point; the default 1 selects the first point.
     */
    private int selectIndex = 1;
    /**
     * Number of trailing points left out of the line and the dots; their x labels are still drawn.
     */
    private int dayOff = 0;
    /**
     * True while the fling animator runs; onTouchEvent then passes events to ScrollView instead of
     * dragging.
     */
    private boolean isScrolling = false;

    private void init(Context context, AttributeSet attrs, int defStyle)
    {
        TypedArray a = context
                .obtainStyledAttributes(attrs, R.styleable.chartView, defStyle, 0);

        int n = a.getIndexCount();
        for (int i = 0; i < n; i++)
        {
            int attr = a.getIndex(i);
            switch (attr)
            {
                case R.styleable.chartView_bgcolor: // background color
                    bgcolor = a.getColor(attr, bgcolor);
                    break;
                case R.styleable.chartView_interval: // point interval
                    // getDimension already returns pixels; the fallback converts the current pixel
                    // value with COMPLEX_UNIT_PX, so it stays unchanged.
                    interval = (int) a.getDimension(attr, TypedValue
                            .applyDimension(TypedValue.COMPLEX_UNIT_PX, interval,
                                    getResources().getDisplayMetrics()));
                    break;

                case R.styleable.chartView_isScroll: // scroll enabled
                    isScroll = a.getBoolean(attr, isScroll);
                    break;

                case R.styleable.chartView_linecolor: // line color
                    linecolor = a.getColor(attr, linecolor);
                    break;

                case R.styleable.chartView_xylinecolor: // axis line color
                    xylinecolor = a.getColor(attr, xylinecolor);
                    break;
                case R.styleable.chartView_xylinewidth: // axis line width
                    xylinewidth = (int) a.getDimension(attr, TypedValue
                            .applyDimension(TypedValue.COMPLEX_UNIT_PX,
                                    xylinewidth,
                                    getResources().getDisplayMetrics()));
                    break;

                case R.styleable.chartView_xytextcolor: // axis text color
                    xytextcolor = a.getColor(attr, xytextcolor);

                    break;
                case R.styleable.chartView_xytextsize: // axis text size
                    xytextsize = (int) a.getDimension(attr, TypedValue
                            .applyDimension(TypedValue.COMPLEX_UNIT_PX,
                                    xytextsize,
                                    getResources().getDisplayMetrics()));
                    break;
            }

        }

        a.recycle();

    }

    @Override

    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {

        // Geometry is rebuilt only when the bounds change, so data set later through the
        // four-argument setValue keeps the older xOri and scroll limits.
        if (changed)
        {
            width = getWidth();
            height = getHeight();
            // "0.000" sets a minimum width for the y label column, even when the labels are
            // shorter.
            float maxXwidth = getTextBounds("0.000", xyTextPaint).width();

            for (int i = 0; i < yValue.size(); i++)
            {
                float bounds = getTextBounds(yValue.get(i), xyTextPaint)
                        .width();

                if (bounds > maxXwidth)
                {
                    maxXwidth = bounds;
                }
            }

            int margin = dpToPx(1);
            int textLinesmargin = dpToPx(2);
            int bottomTextMargin = dpToPx(3);
            int padddingBottom = dpToPx(4);

            // For example, widest label 40px, margins 3px each and axis 3px give xOri = 49.
            xOri = (int) (maxXwidth + margin + margin + xylinewidth);
            float maxYWidth = getTextBounds("000", xyTextPaint).height();
             xValueRect = getTextBounds("000", xyTextPaint);
            for (int i = 0; i < xValue.size(); i++)
            {
                float bounds = getTextBounds(xValue.get(i), xyTextPaint)
                        .height();

                if (bounds > maxYWidth)
                {
                    maxYWidth = bounds;
                }
                if (getTextBounds(xValue.get(i), xyTextPaint)
                        .width() > xValueRect.width()){
                    xValueRect = getTextBounds(xValue.get(i), xyTextPaint);
                }
            }
            // For example, height 600, margins 8 and 11px, label 20px and axis 3px give yOri = 600
            // - 8 - 20 - 11 - 3 = 558.
            yOri = (int) (height - bottomTextMargin - maxYWidth - padddingBottom
                    - xylinewidth);

            xInit = xOri + (interval / 4);
            // For example, width 1000, xOri 100, interval 150 and 10 points give 1000 - 135 - 1350
            // = -485, which puts the last point at about 902px.
            minXInit = width - (width - xOri)*0.15f - interval * (xValue.size() - 1) ;
            maxXInit = xInit;
        }

        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        canvas.drawColor(bgcolor);
        drawXY(canvas);
        drawBrokenLineAndPoint(canvas);
    }

    private void drawBrokenLineAndPoint(Canvas canvas)
    {
        if (xValue.size() <= 0)
        {
            return;
        }
        // The line and dots go into an offscreen layer, so the CLEAR below erases only them and
        // leaves the y labels that drawXY put on the canvas.
        int saveCount = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);

        drawBrokenLine(canvas);
        drawBrokenPoint(canvas);

        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(bgcolor);
        linePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Clears the layer left of the y axis, so points scrolled past the axis do not cover its
        // labels.
        canvas.drawRect(new RectF(0, 0, xOri, height), linePaint);
        linePaint.setXfermode(null);

        canvas.restoreToCount(saveCount);

    }

    private void drawBrokenPoint(Canvas canvas)
    {
        float circleR = dpToPx(2);
        float circleBoldR = dpToPx(4);
        float circleSelectedR = dpToPx(7);
        // The dots stop before the last dayOff entries, like drawBrokenLine.
        for (int i = 0; i < xValue.size() - dayOff; i++)
        {
            float pointX = xInit + i * interval + interval / 4;
            // Scales linearly so that 0 lands on the axis and the last y label at 10% of yOri from
            // the top; for example, yOri 500, value 50 and max 100 give 500 - 225 = 275.
            float pointY = yOri - yOri * 0.9f * (value.get(xValue.get(i))) /
                    (Float.parseFloat(yValue.get(yValue.size() - 1)));

            // selectIndex is one-based, hence the -1.
            if (i == selectIndex - 1)//选中的点
            {
                linePaint.setStyle(Paint.Style.FILL);
                linePaint.setColor(0xffd0f3f2);
                canvas.drawCircle(pointX, pointY, circleSelectedR, linePaint);


                linePaint.setColor(0xff81dddb);

                canvas.drawCircle(pointX, pointY, circleBoldR, linePaint);

                // The bubble is filled with the colour still set on linePaint and anchored at the
                // top edge of the halo.
                drawFloatTextBox(canvas, pointX, pointY - circleSelectedR, value.get(xValue.get(i)));

            }

            // Every point, selected or not, is drawn as a white dot with an outline in the line
            // colour; the style and colour are reset here because the bubble changed them.
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setColor(0xffffffff);
            canvas.drawCircle(pointX, pointY, circleR, linePaint);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setColor(linecolor);
            canvas.drawCircle(pointX, pointY, circleR, linePaint);

        }

    }

    /**
     * Draws a value bubble whose arrow tip is at (pointX, pointY): a 36dp by 18dp box sitting 4dp
     * above the tip, filled with linePaint's current colour, with the formatted value centred in
     * it.
     */
    private void drawFloatTextBox(Canvas canvas, float pointX, float pointY, float value)
    {
        int arrow = dpToPx(4);
        int rectHeightAdd = dpToPx(18);
        Path path = new Path();
        path.moveTo(pointX, pointY);
        path.lineTo(pointX - arrow, pointY - arrow);
        path.lineTo(pointX - rectHeightAdd, pointY - arrow);
        path.lineTo(pointX - rectHeightAdd, pointY - arrow - rectHeightAdd);
        path.lineTo(pointX + rectHeightAdd, pointY - arrow - rectHeightAdd);
        path.lineTo(pointX + rectHeightAdd, pointY - arrow);
        path.lineTo(pointX + arrow, pointY - arrow);
        path.lineTo(pointX, pointY);
        // The path is closed back to the tip, and linePaint is in FILL style when called from
        // drawBrokenPoint, so the shape is filled.
        canvas.drawPath(path, linePaint);
        // This leaves linePaint white with 10sp text, so the caller resets the colour and style
        // before the next point.
        linePaint.setColor(0xffffffff);
        linePaint.setTextSize(spToPx(10));
        String floatValue = "" + (int)value;
        switch (bitNum){
            case 1:
                floatValue = AllUtils.get1Point(value);
                break;
            case 2:
                floatValue = AllUtils.get2Point(value);
                break;
            case 3:
                floatValue = AllUtils.get3Point(value);
                break;
        }
        Rect rect = getTextBounds(floatValue, linePaint);
        // The baseline sits halfway between the box's top and bottom edges, offset by the text
        // height, which roughly centres the glyphs vertically.
        canvas.drawText(floatValue, pointX - rect.width() / 2, pointY - arrow - (rectHeightAdd
                - rect.height()) / 2, linePaint);
    }

    private void drawBrokenLine(Canvas canvas)
    {
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(linecolor);
        Path path = new Path();

        float pointxFirst = xInit + interval / 4;
        float pointyFirst = yOri - yOri * 0.9f * (value.get(xValue.get(0))) /
                (Float.parseFloat(yValue.get(yValue.size() - 1)));

        // Each iteration draws one segment from the previous point to point i; with fewer than two
        // points left after dayOff, the path stays empty.
        for (int i = 1; i < xValue.size() - dayOff; i++)
        {
            path.moveTo(pointxFirst, pointyFirst);

            pointxFirst = xInit + i * interval + interval / 4;
            pointyFirst = yOri - yOri * 0.9f * (value.get(xValue.get(i))) /
                    (Float.parseFloat(yValue.get(yValue.size() - 1)));

            path.lineTo(pointxFirst, pointyFirst);
        }
        canvas.drawPath(path, linePaint);

    }

    private void drawXY(Canvas canvas)
    {

        int lineSize = dpToPx(2);
        xyPaint.setStyle(Paint.Style.STROKE);
        // Splits 90% of yOri evenly among the labels; for example, yOri 500 and 5 labels give
        // 112px per step, the top tick at 448.
        int yInterval = (int) (yOri * 0.9f / (yValue.size() - 1));
        xyTextPaint.setColor(xytextcolor);
        xyTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        for (int i = 0; i < yValue.size(); i++)
        {
            canvas.drawLine(xOri, yOri - yInterval * i + xylinewidth / 2, xOri
                    + lineSize, yOri - yInterval * i + xylinewidth / 2, xyPaint);
            String text = yValue.get(i);
            Rect rect = getTextBounds(text, xyTextPaint);

            // Labels are right-aligned 2dp left of the axis and centred vertically on their tick.
            canvas.drawText(text, 0, text.length(), xOri - xylinewidth -
                    dpToPx(2) - rect.width(), yOri - yInterval * i + rect
                    .height() / 2, xyTextPaint);

        }

        // The x axis starts a quarter interval right of the y axis, where the first point sits at
        // rest.
        canvas.drawLine(xOri + interval / 4, yOri + xylinewidth / 2, width, yOri
                + xylinewidth / 2, xyPaint);//x轴
        for (int i = 0; i < xValue.size(); i++)
        {
            float pointX = xInit + i * interval + interval / 4;
            // Labels scrolled left of the y axis are skipped; points there are hidden by the layer
            // clear instead.
            if (pointX >= xOri)
            {

                // Colour is reset on every pass because a selected label earlier in the loop
                // switches it to linecolor.
                xyTextPaint.setColor(xytextcolor);
                canvas.drawLine(pointX, yOri, pointX, yOri - lineSize, xyPaint);
                String textTime = xValue.get(i);
                Rect rect = getTextBounds(textTime, xyTextPaint);


                // The selected label is drawn in the line colour and framed by a rounded box sized
                // from xValueRect, so every label gets the same box.
                if (i == selectIndex - 1)
                {
                    xyTextPaint.setColor(linecolor);
                    canvas.drawText(textTime, 0, textTime
                                    .length(), pointX - rect.width() / 2, yOri + xylinewidth + dpToPx(2) + rect
                                    .height(),
                            xyTextPaint);
                    canvas.drawRoundRect(
                            new RectF(pointX - xValueRect.width() / 2 - dpToPx(3), yOri + xylinewidth+ dpToPx(1),
                                    pointX + xValueRect.width() / 2 + dpToPx(3), yOri + xylinewidth+ dpToPx(2)+xValueRect.height()+dpToPx(2)), dpToPx(2),
                            dpToPx(2), xyPaint);
                }
                else
                {
                    canvas.drawText(textTime, 0, textTime
                                    .length(), pointX - rect.width() / 2, yOri + xylinewidth + dpToPx(2) + rect
                                    .height(),
                            xyTextPaint);
                }

            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // While a fling animates, drags are not processed, so they do not fight the animator over
        // xInit.
        if (isScrolling)
        {
            return super.onTouchEvent(ev);
        }

        // Stops a parent from taking over the horizontal drag; released again on UP and CANCEL.
        getParent().requestDisallowInterceptTouchEvent(true);
        obtainVelocityTracker(ev);

        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:

                startX = ev.getX();

                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging applies only when the points need more than the plot width; otherwise
                // xInit stays put.
                if (interval * xValue.size() > width - xOri)
                {
                    float d = ev.getX() - startX;
                    startX = ev.getX();

                    if (xInit + d < minXInit)
                    {
                        // An overscroll of more than 20dp past either limit is remembered and
                        // reported on ACTION_UP. xInit itself stays clamped; startX keeps the
                        // overscroll so far, so a slow drag adds up.
                        if (xInit + d < (minXInit - dpToPx(20)))
                        {
                            isScrollToRight = true;
                        }
                        // Feeding the excess back into startX makes the next move's d include it,
                        // so the test against the 20dp threshold sees the overscroll built up so
                        // far.
                        startX -= xInit + d - minXInit;
                        xInit = minXInit;
                    }
                    else if (xInit + d > maxXInit)
                    {
                        if (xInit + d > (maxXInit + dpToPx(20)))
                        {
                            isScrollToLeft = true;
                        }
                        startX -= xInit + d - maxXInit;
                        xInit = maxXInit;
                    }
                    else
                    {
                        xInit += d;

                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_UP:
                // A tap and a drag both end here, so a release over a point selects it even after
                // a drag.
                clickAction(ev);
                if (isScrollToLeft)
                {
                    // callLoadback is called without a null check, so a listener must be set
                    // before a drag can overscroll.
                    callLoadback.onMostLeft();
                    isScrollToLeft = false;
                }
                else if (isScrollToRight)
                {
                    callLoadback.onMostRight();
                    isScrollToRight = false;
                }
                scrollAfterActionUp();
                getParent().requestDisallowInterceptTouchEvent(false);
                recycleVelocityTracker();
                break;
        }

        return true;
    }

    private void scrollAfterActionUp()
    {
        if (!isScroll)
        {
            return;
        }

        // Pixels per second; a negative value means the finger moved left.
        final float velocity = getVelocity();

        float offset = maxXInit - minXInit;
        if (Math.abs(velocity) < 10000)
        {
            // Below 10000px/s the fling covers a proportional share of the range; for example,
            // range 600 and -5000px/s give 300px over 500ms, moving toward minXInit.
            offset = (maxXInit - minXInit) * Math.abs(velocity) / 10000;
        }

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, offset);
        // The duration is proportional to the share of the full range covered, with one second for
        // the whole range.
        valueAnimator.setDuration((long) (offset / (maxXInit - minXInit) * 1000));

        valueAnimator.setInterpolator(new DecelerateInterpolator());

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            private float lastValue;

            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                // The animated value is cumulative from 0 to offset. Each frame adds its step
                // since the last frame to xInit and clamps at the limit.
                float animatorValue = (float) animation.getAnimatedValue() - lastValue;
                lastValue += animatorValue;
                // A leftward fling lowers xInit and a rightward one raises it; each stops at its
                // limit, and later frames do nothing.
                if (velocity < 0 && xInit > minXInit)
                {
                    if (xInit - animatorValue <= minXInit)
                    {
                        xInit = minXInit;
                    }
                    else
                    {
                        xInit -= animatorValue;
                    }

                }
                else if (velocity > 0 && xInit < maxXInit)
                {
                    if (xInit + animatorValue >= maxXInit)
                    {
                        xInit = maxXInit;


                    }
                    else
                    {
                        xInit += animatorValue;
                    }
                }
                invalidate();

            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                isScrolling = true;

            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                isScrolling = false;


            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
                isScrolling = false;

            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }
        });
        valueAnimator.start();
    }

    private float getVelocity()
    {
        float velocity = 0;
        if (velocityTracker != null)
        {
            // The argument 1000 makes the velocity pixels per second; 0 is returned when nothing
            // was tracked.
            velocityTracker.computeCurrentVelocity(1000);
            velocity = velocityTracker.getXVelocity();
        }
        return velocity;
    }

    private void clickAction(MotionEvent event)
    {

        // Half-size of the square hit box around each point, and the extra margin around each x
        // label.
        int circleR = dpToPx(8);
        float downX = event.getX();
        float downY = event.getY();
        // Point i is tested first and then its label; the first hit that changes the selection
        // ends the loop, while a hit on the already selected index lets the scan go on.
        for (int i = 0; i < xValue.size(); i++)
        {
            float pointX = xInit + i * interval + interval / 4;
            float pointY = yOri - yOri * 0.9f * (value.get(xValue.get(i))) /
                    (Float.parseFloat(yValue.get(yValue.size() - 1)));

            if (downX >= pointX - circleR && downX <= pointX + circleR &&
                    downY >= pointY - circleR && downY <= pointY + circleR)
            {
                if (selectIndex != i + 1)
                {
                    selectIndex = i + 1;
                    invalidate();
                    break;
                }

            }
            Rect textRect = getTextBounds(xValue.get(i), xyTextPaint);
            float textPointX = xInit + i * interval + interval / 4;
            float textPointY = yOri + xylinewidth + dpToPx(2);
            if (downX >= textPointX - textRect.width() / 2 - circleR && downX <= textPointX +
                    textRect.width() + circleR / 2 && downY >= textPointY - circleR &&
                    downY <= textPointY + textRect.height() + circleR)
            {
                if (selectIndex != i + 1)
                {
                    selectIndex = i + 1;
                    invalidate();
                    break;
                }
            }

        }
    }

    private void obtainVelocityTracker(MotionEvent motionEvent)
    {

        // A tracker is kept only when flinging is on, so getVelocity returns 0 otherwise.
        if (!isScroll)
        {
            return;
        }
        if (velocityTracker == null)
        {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(motionEvent);
    }

    private void recycleVelocityTracker()
    {
        if (velocityTracker != null)
        {
            // Returns the tracker to the system pool; a later gesture obtains a new one.
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    public int getSelectIndex()
    {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex)
    {
        this.selectIndex = selectIndex;
        scrollTo((int) xInit * selectIndex, 0);
        invalidate();
    }



    /**
     * Replaces the data and repaints without requesting layout, so xOri, yOri and the scroll
     * limits keep their values from the last changed layout.
     */
    public void setValue(Map<String, Float> value, List<String> xValue, List<String> yValue, int bitNum)
    {
        this.value = value;
        this.xValue = xValue;
        this.yValue = yValue;
        this.bitNum = bitNum;
        invalidate();
    }

    public List<String> getxValue()
    {
        return xValue;
    }

    public void setxValue(List<String> xValue)
    {
        this.xValue = xValue;
    }

    public List<String> getyValue()
    {
        return yValue;
    }

    public void setyValue(List<String> yValue)
    {
        this.yValue = yValue;
        invalidate();
    }

    public Map<String, Float> getValue()
    {
        return value;
    }

    /**
     * Unlike the four-argument overload, this also requests a layout, though the geometry in
     * onLayout is recomputed only if the bounds change.
     */
    public void setValue(Map<String, Float> value)
    {
        this.value = value;
        requestLayout();
        invalidate();
    }

    /**
     * Returns a new Rect each call, so callers may keep the result.
     */
    private Rect getTextBounds(String text, Paint paint)
    {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect;
    }

    private int dpToPx(int dpValue)
    {
        // Adds 0.5 before truncating, which rounds to nearest, away from zero for negatives; for
        // example, 1dp at density 2.75 gives 3.25, which truncates to 3.
        return (int) (dpValue * getContext().getResources().getDisplayMetrics().
                density + ((dpValue >= 0) ? 1 : -1) * 0.5f);
    }

    private int spToPx(int spValue)
    {
        return (int) (getContext().getResources().getDisplayMetrics().
                scaledDensity * spValue + ((spValue >= 0) ? 1 : -1) * 0.5f);
    }

    /**
     * Notified on release after a drag went more than 20dp past the left or right scroll limit.
     */
    public interface CallLoadback{

        void onMostLeft();
        void onMostRight();
    }

}
