package com.prirarix.languagefortune.core.commonLib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A progress bar that draws an optional text centred on top of the normal rendering.
 */
public class TextProgressBar extends ProgressBar
{
	public String text;
	public Paint textPaint;

	public TextProgressBar(Context context)
	{
		super(context);

		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
	}
	
	public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
    }
	
	@Override
	public synchronized void onDraw(Canvas canvas)
	{
		if (text == null)
		{
			// If there is no text to display,
			// we can leave it at default rendering.
			super.onDraw(canvas);
			return;
		}
		else
		{
			super.onDraw(canvas);

			Rect bounds = new Rect();
			
			// Bounds are measured at size 20 but the text is drawn at size 40, so centring uses
			// half-size bounds and the drawn text is not exactly centred.
			textPaint.setTextSize(20);
			textPaint.getTextBounds(text, 0, text.length(), bounds);

			textPaint.setTextSize(40);
			int x = getWidth() / 2 - bounds.centerX();			
			int y = getHeight() / 2 - bounds.centerY();

			canvas.drawText(text, x, y, textPaint);
		}
	}
 
	// This is the text that should be displayed above the progress indicator.
	public synchronized void setText(String text)
	{
		// Saving the text internally here, and forcing the progress bar
		// to be re-drawn to display our custom text.
		this.text = text;
		// invalidate redraws it even when the progress and drawable state are unchanged.
		drawableStateChanged();
		invalidate();
	}
	
	public void setTextColor(int color)
	{
		textPaint.setColor(color);
		drawableStateChanged();
		invalidate();
	}

}
