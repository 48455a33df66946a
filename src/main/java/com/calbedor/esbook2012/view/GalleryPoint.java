/*
 * A row of page-indicator dots: count bitmaps drawn side by side, with the dot at selectedIndex
 * drawn using the selected image. The selected index and count come from the GalleryPoint
 * styleable attributes, defaulting to 1 and 3. The row is placed around the horizontal centre at
 * three quarters of the view's height.
 */
package com.calbedor.esbook2012.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.esbook2012.R;

public class GalleryPoint extends View {

    private int selectedIndex;
    private int count;
    private Bitmap selectedBitmap;
    private Bitmap normalBitmap;

    //必须覆盖两个参数的这个构造函数,否则报错
    public GalleryPoint(Context context , AttributeSet attrs) {

        super(context,attrs);
        //不设置这个的情况下不能刷新
        setWillNotDraw(false);
        readAttributes(attrs);
    }

    public GalleryPoint(Context context, AttributeSet attrs, int defAttr){
        super(context, attrs, defAttr);
        // Without this, the view never calls onDraw.
        setWillNotDraw(false);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs){

        TypedArray attributes=getContext().obtainStyledAttributes(attrs, R.styleable.GalleryPoint);
        // Attributes are read by index: index 0 is the selected index and index 1 is the count.
        selectedIndex=attributes.getInteger(0, 1);
        count= attributes.getInteger(1, 3);
        attributes.recycle();
        // Replaces any layout params with match-parent in both directions.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        selectedBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.select);
        normalBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.nomal);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setTextAlign(Paint.Align.CENTER);
        Rect bounds = new Rect();
        bounds.left = 0;
        bounds.top = 0;
        bounds.right = getWidth();
        bounds.bottom = getHeight();

        // Both images are spaced by the selected image's width.
        int pointLength= selectedBitmap.getWidth(); //一个圆点占宽度，包括选中与未选中
        int y=getHeight()*3 /4-selectedBitmap.getHeight() /2; //圆点绘制在控件高度的 3/4 处

        // With width 480, count 3 and 20 px dots, x starts at 240 - 2*20 = 200, so the dots sit at
        // 200, 220 and 240. With count 4, x also starts at 200 and the row ends at 280.
        int x = getWidth()/2 - (count-count/2)*pointLength;
        for(int i=0; i < count; ++i) {
            // An index outside 0 to count-1 leaves every dot unselected.
            if(i==selectedIndex){
                canvas.drawBitmap(selectedBitmap, x, y, paint);
            }else{
                canvas.drawBitmap(normalBitmap, x, y, paint);
            }
            x+=pointLength;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec) {
        // Uses the default View measuring, so the size comes from the layout params.
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }

}
