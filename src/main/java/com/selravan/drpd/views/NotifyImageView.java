/*
 * A rounded image view that can draw a notification dot over its top-right corner after the image
 * itself. The dot's size, colour, margins and visibility come from styled attributes read in init,
 * which also builds the fill and stroke paints. setIsShowPoint toggles the dot and redraws.
 * setCrownBmp stores a bitmap and redraws.
 */
package com.selravan.drpd.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;
import com.selravan.drpd.R;

public class NotifyImageView extends RoundedImageView {
    /**
     * Stays false unless attributes are read. When attributes are read, point_visible defaults to
     * true.
     */
    private boolean isShowPoint=false;
    int pointColor=Color.RED;
    int strokeColor=Color.WHITE;
    float pointSize;
    float strokeSize;
    float pointMarginTop=0f;
    float pointMarginRight=0f;
    private Bitmap crownBmp = null;
    private Paint paint_point;
    private Paint paint_stroke;
    private Paint paintCrown;
    protected Context ctx = null;

    /**
     * This constructor skips init, so the fields keep their initialisers and the paints are not
     * created.
     */
    public NotifyImageView(Context context) {
        super(context);
        ctx = context;
    }

    public NotifyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs,0);
        ctx = context;
    }

    public NotifyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
        ctx = context;
    }

    /**
     * Reads the dimensions in pixels. A missing size, stroke or margin is 0, so the dot's radius
     * then comes from the stroke alone.
     */
    private void init(AttributeSet attrs, int defStyle)
    {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.NotifyImageView, defStyle, 0);
        pointColor=a.getColor(R.styleable.NotifyImageView_point_color, Color.RED);
        pointSize=a.getDimension(R.styleable.NotifyImageView_point_size,0f);
        strokeSize=a.getDimension(R.styleable.NotifyImageView_point_stroke_size,0f);
        pointMarginTop=a.getDimension(R.styleable.NotifyImageView_point_margin_top, 0f);
        pointMarginRight=a.getDimension(R.styleable.NotifyImageView_point_margin_right, 0f);
        isShowPoint=a.getBoolean(R.styleable.NotifyImageView_point_visible, true);
        a.recycle();



        paint_point=new Paint();
        paint_point.setColor(pointColor);
        paint_point.setAntiAlias(true);
        paint_point.setStyle(Paint.Style.FILL);


        // The white ring is drawn on the same circle as the fill, and strokeSize sets its width.
        paint_stroke=new Paint();
        paint_stroke.setColor(strokeColor);
        paint_stroke.setAntiAlias(true);
        paint_stroke.setStrokeWidth(strokeSize);
        paint_stroke.setStyle(Paint.Style.STROKE);

        paintCrown=new Paint();
        paintCrown.setColor(Color.YELLOW);
        paintCrown.setAntiAlias(true);
        paintCrown.setStrokeWidth(strokeSize);
        paintCrown.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The dot is painted after the image so that it sits on top.
        super.onDraw(canvas);
        drawPoint(canvas);
        drawCrown(canvas);
    }

    public void setCrownBmp(Bitmap bmp){
        crownBmp = bmp;
        invalidate();
    }

    public void setIsShowPoint(boolean isShow)
    {
        this.isShowPoint=isShow;
        invalidate();
    }

    public boolean getIsShowPoint()
    {
        return isShowPoint;
    }

    /**
     * Both circles use radius (pointSize+strokeSize)/2, inset from the right and top by the
     * radius, the stroke and the margin. For example, pointSize=10, strokeSize=2, width=100 and no
     * margins give r=6, centre (92,8).
     */
    private void drawPoint(Canvas canvas)
    {
        if(isShowPoint)
        {
            float centerRadius=(pointSize+strokeSize)/2;
            float center_x=getWidth()-centerRadius-0-strokeSize-pointMarginRight;
            float center_y=0+centerRadius+strokeSize+pointMarginTop;
            canvas.drawCircle(center_x,center_y,centerRadius,paint_point);
            canvas.drawCircle(center_x,center_y,centerRadius,paint_stroke);
        }
    }

    private void drawCrown(Canvas canvas)
    {
    }
}
