/*
 * Draws a ring-shaped progress indicator with a bold value string centred inside it and a smaller
 * unit string after it. Ring thickness and colours come from XML attributes read once in the
 * constructor. setData supplies the text, unit and percentage and schedules a redraw. onDraw then
 * paints the background ring, the progress arc and the text, in that order. Nothing is drawn while
 * the content is empty, so the view stays blank until setData passes a non-empty string.
 */
package com.mivaren.niuequip.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.mivaren.niuequip.activity.base.MyApplication;
import com.mivaren.niuequip_en.R;

public class CircleProgressBar extends View {

    /**
     * Starts at 15 px, then is replaced in setAttributeSet by the attribute value, which also
     * defaults to 15.
     */
    private int mCircleLineStrokeWidth=15; // 画笔宽度
    private int mTxtStrokeWidth=3;
    private int textColor; // 中间进度百分比的字符串的颜色
    private int circleColor; // 进度圆弧的颜色
    private int circleBgColor;
    private Context context;
    /**
     * Progress as a percentage, used as given: the sweep angle is degree/100*360, so 0 draws no
     * arc and 100 draws a full circle.
     */
    private double degree=0;
    private String content="";
    private String unit="";

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textColor =Color.BLUE;
        circleColor=Color.BLUE;
        circleBgColor=Color.GRAY;
        this.context=context;
        setAttributeSet(attrs);
    }

    /**
     * Values found in the XML replace the defaults set in the constructor; attributes are resolved
     * through the application-wide context, and the TypedArray is recycled once all four are read.
     */
    private void setAttributeSet(AttributeSet attrs){
        TypedArray ta = MyApplication.getContext().obtainStyledAttributes(attrs, R.styleable.circleprogressbar);
        mCircleLineStrokeWidth= ta.getDimensionPixelSize(R.styleable.circleprogressbar_circleLineStrokeWidth, 15);
        circleColor=ta.getColor(R.styleable.circleprogressbar_circleColor, Color.BLUE);
        textColor=ta.getColor(R.styleable.circleprogressbar_textColor, Color.BLUE);
        circleBgColor=ta.getColor(R.styleable.circleprogressbar_circleBgColor,Color.GRAY);
        ta.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // content stays "" until setData is called, so a freshly inflated view draws neither ring
        // nor text.
        if(content.equals("")) return;
        drawArc(canvas);
        drawText(canvas);

    }

    /**
     * 画圆环
     *
     * @param canvas
     */
    private void drawArc(Canvas canvas) {
        int width = getWidth(); // 控件宽度 即表盘宽度
        int height = getHeight(); // 控件高度 即表盘高度
        // Both drawing methods use the smaller side so the ring stays circular. For example, a
        // 200x300 view draws in the 200x200 square at its top-left corner.
        if (width != height) { // 高度和宽度不相等,取小值
            int min = Math.min(width, height);
            width = min;
            height = min;
        }

        Paint circlePaint = new Paint();
        circlePaint.setColor(circleBgColor);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(mCircleLineStrokeWidth);
        @SuppressLint("DrawAllocation") RectF rectF = new RectF();
        // The stroke is centred on the oval's edge, so insetting by half its width keeps it inside
        // the view. With a stroke of 15, integer division gives an inset of 7, so right = width -
        // 7.
        rectF.left=mCircleLineStrokeWidth/2; // 左上角x
        rectF.top=mCircleLineStrokeWidth/2; // 左上角y
        rectF.right=width-mCircleLineStrokeWidth/2; // 右下角x
        rectF.bottom=height-mCircleLineStrokeWidth/2; // 右下角y
        //画整个圆
        canvas.drawArc(rectF, -90, 360, false, circlePaint);
        //画进度弧线，从顶部开始，按百分比换算角度
        circlePaint.setColor(circleColor);
        // An angle of -90 starts the arc at twelve o'clock, and the positive sweep runs clockwise.
        // For example, degree 25 gives a 90 degree sweep, which is a quarter ring.
        canvas.drawArc(rectF, -90, (float)degree/100*360, false, circlePaint);
    }

    /**
     * 画文字和单位
     *
     * @param canvas
     */
    private void drawText(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width != height) { // 高度和宽度不相等,取小值
            int min = Math.min(width, height);
            width = min;
            height = min; //  控件可用宽高
        }

        Paint txtPaint = new Paint();
        txtPaint.setColor(textColor);
        txtPaint.setTypeface(Typeface.DEFAULT_BOLD);
        txtPaint.setAntiAlias(true); // 设置画笔的锯齿效果
        txtPaint.setStrokeWidth(mTxtStrokeWidth);
        txtPaint.setStyle(Paint.Style.FILL);
        // The value text is 9/40 of the side, for example 45 px for a 200 px side.
        int txtSize=height*9/40;
        txtPaint.setTextSize(txtSize);
        //计算文字和单位的宽度

        int txtLen = (int) txtPaint.measureText(content, 0, content.length());
        int unitLen=(int) txtPaint.measureText(unit, 0, unit.length());
        // The baseline sits half a text size below the centre so the glyphs appear roughly centred
        // vertically. For a side of 200 and a size of 45, that is 100 + 22 = 122.
        int txtBaseline=height/2+txtSize/2;
        // The content is centred, then shifted left by a quarter of the unit's width. unitLen was
        // measured with this bold 45 px paint, before the size change below.
        canvas.drawText(content, width/2-txtLen/2-unitLen/4, txtBaseline, txtPaint);

        txtPaint.setColor(textColor);
        txtPaint.setTypeface(Typeface.DEFAULT);
        txtPaint.setStrokeWidth(mTxtStrokeWidth/2);
        txtPaint.setStyle(Paint.Style.FILL);
        // The unit is drawn smaller, at height/8 (25 px for a 200 px side), and its baseline is
        // raised by an eighth of that size.
        txtSize=height/8;
        txtPaint.setTextSize(txtSize);
        // This x equals the content's start plus txtLen, so the unit begins exactly where the
        // value text ends.
        canvas.drawText(unit, width/2+txtLen/2-unitLen/4, txtBaseline-txtSize/8, txtPaint);
    }

    /**
     * Takes colour resource ids, not colour values, and resolves them through the view's context;
     * it does not call invalidate, so the change appears on the next redraw.
     */
    public void setColor(int color,int circleColor){
        this.textColor=context.getResources().getColor(color);
        this.circleColor=context.getResources().getColor(circleColor);
    }

    /**
     * All three values are stored before invalidate, so the next onDraw sees a consistent set.
     */
    public void setData(String content,String unit,double degree){
        this.content=content;
        this.unit=unit;
        this.degree=degree;
        invalidate();
    }


}
