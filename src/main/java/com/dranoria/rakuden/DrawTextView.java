/*
 * Button that paints its own string, stored by setText, instead of its label, placed in a cell
 * whose size setGrid supplies. onDraw lets the button draw itself first, then draws the string as
 * a white stroke and again as a black fill at the same point. Text with one line break is drawn as
 * two rows. Width is estimated in integer pixels as text size times character count.
 */
package com.dranoria.rakuden;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;

public class DrawTextView extends Button {
	String mText = " ";//表示文字列
	/**
	 * Field initialisers run after the Button constructor, so this reads the size the button got
	 * from its attributes.
	 */
	int mTextsize = (int) getTextSize();//表示文字サイズ
	/**
	 * Stays 0 until the first onDraw copies mTextsize into it.
	 */
	int mTextHight=0;//描写文字列の大きさをセットするのに使う
	int mSpan = 5;
	int mx=0;//セルの幅
	int my=0;//セルの高さ
	final int GRAVITY_CENTER=0;
	final int GRAVITY_CENTER_BOTTOM = 1;
	final int GRAVITY_RIGHT = 2;
	/**
	 * Defaults to 0, which is GRAVITY_CENTER; any value outside the three constants leaves
	 * single-line text at 0,0.
	 */
	int mGravity;//文字列の位置記憶

	public DrawTextView(Context context) {
		super(context);
		setFocusable(false);
	}
	public DrawTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(false);
	}
	public DrawTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFocusable(false);
	}
	
	/**
	 * Only records the size; unlike setText it does not invalidate, so the change appears at the
	 * next redraw.
	 */
	public void setTextSize(int size){
		mTextsize = size;
	}
	public void setSpan(int span){
		mSpan = span;
	}
	/**
	 * 
	 * @param text 描写させたい文字列
	 */
	public void setText(String text){
		mText = text;
        invalidate();
	}
	/**
	 * 
	 * @param gravity 描写位置の指定
	 * @param x セルの幅のピクセル数
	 * @param y セルの高さのピクセル数
	 */
	public void setGrid(int gravity,int x,int y){
		mGravity = gravity;//文字列の位置記憶
		mx = x;//セルの幅
		my = y;//セルの高さ
	}
	public int getTextHight(){
		return mTextHight;
	}
	public int getLength(){
		return mText.length();
	}
	@Override
    public String getText() {
		return mText;
	}
	@Override
    protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final Paint paint = new Paint();
		int outlineColor = Color.WHITE;
		int textColor = Color.BLACK;
		int outlineWidth = 8;
		String b = mText;
		int start = 0;
		int length = mText.length();
		int x=0,y=0;//文字列の描写する開始位置
		
		// Because . does not match a line break, this whole-string match succeeds only for text
		// with exactly one break; text with two or more breaks takes the single-line branch.
		if(b.matches(".*\n.*")){//改行を含むとき描写を2行に
			String[] strAry = b.split("\n", 0);
			b=strAry[0];//改行前
			//初期値セット
			start = 0;
			length = b.length();
			//セルの中央に描写
			x=mx/2-mTextsize*b.length()/2;
			y=my/2-4;
			//LogCatに出力(デバッグ用)
			Log.d("rakuphone",mText+"___x:"+x+" t:"+y+" text.length():"+length);
			
            // The stroke is drawn before the fill at the same point: the wide white stroke spreads
            // around each glyph and the black fill covers its inner half, leaving a white rim. In
            // the reverse order the stroke would cover the letters.
            paint.setTextSize(mTextsize);
            mTextHight = mTextsize;
            // 描画をなめらかにする
            paint.setAntiAlias(true);
            // 描画の色をセット いわゆる縁取り
            paint.setColor(outlineColor);
            // ストロークのみの設定
            paint.setStyle(Paint.Style.STROKE);
            // 縁取りの幅
            paint.setStrokeWidth(outlineWidth);
            //描写
            canvas.drawText(b, start, length, x, y, paint);
            // 描画色を設定
            paint.setColor(textColor);
            // 塗りつぶしのみ
            paint.setStyle(Paint.Style.FILL);
            //描写
            canvas.drawText(b, start, length, x, y, paint);
            b=strAry[1];//改行後
            length = b.length();
			//セルの中央に描写
			x=mx/2-mTextsize*b.length()/2+mTextsize/2;
			y=my/2+mTextsize;
			//LogCatに出力(デバッグ用)
			Log.d("rakuphone",mText+"___x:"+x+" t:"+y+" text.length():"+length);
			
            // 描画色を設定
            paint.setColor(outlineColor);
            // ストロークのみの設定
            paint.setStyle(Paint.Style.STROKE);
            // 縁取りの幅
            paint.setStrokeWidth(outlineWidth);
            //描写
            canvas.drawText(b, start, length, x, y, paint);
            // 描画色を設定
            paint.setColor(textColor);
            // 塗りつぶしのみ
            paint.setStyle(Paint.Style.FILL);
            //描写
            canvas.drawText(b, start, length, x, y, paint);
		}else{//改行がないとき
	        switch (mGravity) {
		        case GRAVITY_CENTER:
					//セルの中央に描写
					x=mx/2-mTextsize*b.length()/2;
					y=my/2+mTextsize/2-4;
					break;
		        case GRAVITY_CENTER_BOTTOM:
					//セルの中央
					x=mx/2-mTextsize*b.length()/2;
					// The baseline sits one full text size below the middle instead of half,
					// pushing the text toward the cell bottom.
					y=my/2+mTextsize-4;
					break;
		        // The centre estimate is shifted right by a sixth of the cell width, e.g. 20
		        // pixels in a 120-pixel cell.
		        case GRAVITY_RIGHT:
		        	//セルの右寄り
		        	x=mx/2-mTextsize*b.length()/2+mx/6;
		        	y=my/2+mTextsize/2-4;
		        	break;
	        	default:
	        		break;
	        }
			//LogCatに出力(デバッグ用)
			Log.d("rakuphone",mText+"___x:"+x+" t:"+y+" text.length():"+length);
			
            //絶対にTextSizeを最初に設定すること
            paint.setTextSize(mTextsize);
            mTextHight = mTextsize;
            // 描画をなめらかにする
            paint.setAntiAlias(true);
            // 描画の色をセット いわゆる縁取り
            paint.setColor(outlineColor);
            // ストロークのみの設定
            paint.setStyle(Paint.Style.STROKE);
            // 縁取りの幅
            paint.setStrokeWidth(outlineWidth);
            //描写
            canvas.drawText(b, start, length, x, y, paint);
            // 描画色を設定
            paint.setColor(textColor);
            // 塗りつぶしのみ
            paint.setStyle(Paint.Style.FILL);
            //描写
            canvas.drawText(b, start, length, x, y, paint);
		}
    }

}
