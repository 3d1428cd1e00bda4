/*
 * Draws a fixed legend bar: six coloured segments on a white strip, the boundary numbers 0 to 300
 * above it and six air-quality level names below, from good to severe pollution. init prepares the
 * two paints once, and onDraw derives every position from the view's current size by splitting the
 * width into 7 equal units and the height into 4 rows. The arrays colors, texts and textlevels are
 * matched by index, so segment i, the number at its left boundary and its level name all use
 * position i.
 */
package hkq.freshingair.tab.veiw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import hkq.freshingair.tab.R;
import hkq.freshingair.tab.util.AllUtils;

public class ScoreBar extends View {
	/**
	 * Segment colours from left to right, one per entry of texts and textlevels.
	 */
	private int[] colors = { 0xff009b4c, 0xffefc700, 0xfff08519, 0xffe62129,
			0xff7c6fb0, 0xff2f318b };
	private String[] texts = { "0", "50", "100", "150", "200", "300" };
	private String[] textlevels = { "优", "良", "轻度污染", "中度污染", "重度污染", "严重污染" };
	private Paint textPaint;
	private Paint linePaint;
	private int score;
	/**
	 * Gap between segments and around the strip's inner edge; init replaces this value with the
	 * result of AllUtils.dip2px, and onDraw uses that result.
	 */
	private float distance = 2f; // 空白长度
	private float circle_r = 16f; // 圆圈半径
	private Context mContext;

	public ScoreBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		init();
	}

	public ScoreBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public ScoreBar(Context context) {
		super(context);
		mContext = context;
		init();
	}

	private void init(){
		textPaint = new Paint();
		textPaint.setColor(getResources().getColor(R.color.white));
		textPaint.setTextSize(AllUtils.dip2px(mContext, 15f));
		textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		textPaint.setAntiAlias(true);//设置抗锯齿
		
		linePaint = new Paint();
		linePaint.setTypeface(Typeface.DEFAULT_BOLD);
		linePaint.setColor(getResources().getColor(R.color.white));
		linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		linePaint.setAntiAlias(true);//设置抗锯齿
		
		distance = AllUtils.dip2px(mContext, distance);
	}
	
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// One unit of 7; the strip spans units 0.5 to 6.5, leaving half a unit of margin on each
		// side.
		float itemWidth = this.getWidth()/7f; // 每份总宽度
		float itemHeight = this.getHeight()/ 4f; // 每项分数总高度
		// Top edge is a third of a row below 1.5 rows, bottom edge at 2.5 rows: with height 400,
		// rows are 100 and the strip runs from y 183.3 to 250.
		RectF bgLineDst = new RectF(itemWidth/2, itemHeight*1.5f+itemHeight/3f, itemWidth*6.5f, itemHeight*2.5f);
		
		// Reset to white on every pass because the previous draw left linePaint at colors[5].
		linePaint.setColor(this.getResources().getColor(R.color.white));
		canvas.drawRect(bgLineDst, linePaint);
		
		// Seven gaps and six segments fill the 6-unit strip exactly: width 700 and gap 4 give
		// units of 100 and segments of (600 - 28) / 6 = 95.33, so segment 6 ends at 50 + 24 + 572
		// = 646, one gap short of the strip's right edge at 650.
		float itemLineWidth = (itemWidth*6 - distance*7)/6f;
		
		// Segment k starts at itemWidth/2 + k*distance + (k-1)*itemLineWidth and is inset by
		// distance at top and bottom inside the white strip.
		RectF segment1Dst = new RectF(itemWidth/2+distance, itemHeight*1.5f+distance+itemHeight/3f, itemWidth/2+distance+itemLineWidth, itemHeight*2.5f-distance);
		linePaint.setColor(colors[0]);
		canvas.drawRect(segment1Dst, linePaint);
		
		RectF segment2Dst = new RectF(itemWidth/2+distance*2+itemLineWidth, itemHeight*1.5f+distance+itemHeight/3f, itemWidth/2+distance*2+itemLineWidth*2, itemHeight*2.5f-distance);
		linePaint.setColor(colors[1]);
		canvas.drawRect(segment2Dst, linePaint);

		RectF segment3Dst = new RectF(itemWidth/2+distance*3+itemLineWidth*2, itemHeight*1.5f+distance+itemHeight/3f, itemWidth/2+distance*3+itemLineWidth*3, itemHeight*2.5f-distance);
		linePaint.setColor(colors[2]);
		canvas.drawRect(segment3Dst, linePaint);
		
		RectF segment4Dst = new RectF(itemWidth/2+distance*4+itemLineWidth*3, itemHeight*1.5f+distance+itemHeight/3f, itemWidth/2+distance*4+itemLineWidth*4, itemHeight*2.5f-distance);
		linePaint.setColor(colors[3]);
		canvas.drawRect(segment4Dst, linePaint);
		
		RectF segment5Dst = new RectF(itemWidth/2+distance*5+itemLineWidth*4, itemHeight*1.5f+distance+itemHeight/3f, itemWidth/2+distance*5+itemLineWidth*5, itemHeight*2.5f-distance);
		linePaint.setColor(colors[4]);
		canvas.drawRect(segment5Dst, linePaint);
		
		RectF segment6Dst = new RectF(itemWidth/2+distance*6+itemLineWidth*5, itemHeight*1.5f+distance+itemHeight/3f, itemWidth/2+distance*6+itemLineWidth*6, itemHeight*2.5f-distance);
		linePaint.setColor(colors[5]);
		canvas.drawRect(segment6Dst, linePaint);

		//画数字
		Rect rect = new Rect(); 
		// The bounds of "0" are measured once and their height is reused for every number label.
		textPaint.getTextBounds(texts[0], 0, texts[0].length(), rect); //显示数字的区域
		float dd = textPaint.measureText(texts[0]); //获取宽度
		// Baseline sits one text height above the strip's top, moved down by distance; each x
		// subtracts half the measured width to centre the label.
		canvas.drawText(texts[0], itemWidth/2-dd/2, itemHeight*1.5f-rect.height()+itemHeight/3f+distance, textPaint);
		
		dd = textPaint.measureText(texts[1]); //获取宽度
		// Label k is centred on the gap before segment k+1, at itemWidth/2 + (k+0.5)*distance +
		// k*itemLineWidth, so "50" marks where the second colour begins.
		canvas.drawText(texts[1], itemWidth/2-dd/2+distance*1.5f+itemLineWidth, itemHeight*1.5f-rect.height()+itemHeight/3f+distance, textPaint);
		
		dd = textPaint.measureText(texts[2]); //获取宽度
		canvas.drawText(texts[2], itemWidth/2-dd/2+distance*2.5f+itemLineWidth*2, itemHeight*1.5f-rect.height()+itemHeight/3f+distance, textPaint);
		
		dd = textPaint.measureText(texts[3]); //获取宽度
		canvas.drawText(texts[3], itemWidth/2-dd/2+distance*3.5f+itemLineWidth*3, itemHeight*1.5f-rect.height()+itemHeight/3f+distance, textPaint);
		
		dd = textPaint.measureText(texts[4]); //获取宽度
		canvas.drawText(texts[4], itemWidth/2-dd/2+distance*4.5f+itemLineWidth*4, itemHeight*1.5f-rect.height()+itemHeight/3f+distance, textPaint);
		
		dd = textPaint.measureText(texts[5]); //获取宽度
		canvas.drawText(texts[5], itemWidth/2-dd/2+distance*5.5f+itemLineWidth*5, itemHeight*1.5f-rect.height()+itemHeight/3f+distance, textPaint);
		
		//画等级
		dd = textPaint.measureText(textlevels[0]); //获取宽度
		// Level names sit one text size below the strip's bottom; adding half a segment width to
		// the boundary position places each name under its own segment.
		canvas.drawText(textlevels[0], itemWidth/2-dd/2+itemLineWidth/2, itemHeight*2.5f+textPaint.getTextSize(), textPaint);
		
		dd = textPaint.measureText(textlevels[1]); //获取宽度
		canvas.drawText(textlevels[1], itemWidth/2-dd/2+distance*1.5f+itemLineWidth+itemLineWidth/2, itemHeight*2.5f+textPaint.getTextSize(), textPaint);
		
		dd = textPaint.measureText(textlevels[2]); //获取宽度
		canvas.drawText(textlevels[2], itemWidth/2-dd/2+distance*2.5f+itemLineWidth*2+itemLineWidth/2, itemHeight*2.5f+textPaint.getTextSize(), textPaint);
		
		dd = textPaint.measureText(textlevels[3]); //获取宽度
		canvas.drawText(textlevels[3], itemWidth/2-dd/2+distance*3.5f+itemLineWidth*3+itemLineWidth/2, itemHeight*2.5f+textPaint.getTextSize(), textPaint);
		
		dd = textPaint.measureText(textlevels[4]); //获取宽度
		canvas.drawText(textlevels[4], itemWidth/2-dd/2+distance*4.5f+itemLineWidth*4+itemLineWidth/2, itemHeight*2.5f+textPaint.getTextSize(), textPaint);
		
		dd = textPaint.measureText(textlevels[5]); //获取宽度
		canvas.drawText(textlevels[5], itemWidth/2-dd/2+distance*5.5f+itemLineWidth*5+itemLineWidth/2, itemHeight*2.5f+textPaint.getTextSize(), textPaint);
	}

}
