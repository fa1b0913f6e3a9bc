/*
 * Draws a spinner as a ring cut into _count equal segments, one of them highlighted, and moves the
 * highlight on a timer. startSpinner needs setSuperActivity first, because its Timer thread calls
 * incPointer every m_nInterval (100 ms). That call advances _pointer, wraps it at _count and posts
 * invalidate to the UI thread through that activity. onDraw clips the canvas to the band between
 * the outer radius and three fifths of it, then draws one wedge per segment, so only arc pieces
 * stay visible.
 */
package com.calbedor.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public class ProgressCircle extends View
{
//	timer mechanism
	private final int m_nInterval=100;
	private Timer mTimer=null;
	private TimerTask mTimerTask=null;	

	private Activity m_pSuperActivity=null;

	//	draw
	int _pointer;
	/**
	 * Number of segments; 0 makes onDraw draw nothing, which also keeps it from dividing by zero.
	 */
	int _count;
//	normal color
	int _clr_red;
	int _clr_green;
	int _clr_blue;
//	selected color
	int _clr_red_sel;
	int _clr_green_sel;
	int _clr_blue_sel;
	String _text;

	/**
	 * Posted by incPointer, which runs on the Timer thread, where the view must not be invalidated
	 * directly.
	 */
	Runnable invalidate_runnable=new Runnable() {
		@Override
		public void run() {
			invalidate();
		}		
	};
	
	public ProgressCircle(Context context)
	{
		super(context);
		_pointer=0;
		_count=8;
		_clr_red=131;
		_clr_green=131;
		_clr_blue=131;
		_clr_red_sel=80;
		_clr_green_sel=204;
		_clr_blue_sel=255;
		_text="";
	}

	public ProgressCircle(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		_pointer=0;
		_count=8;	
		_clr_red=131;
		_clr_green=131;
		_clr_blue=131;
		_clr_red_sel=80;
		_clr_green_sel=204;
		_clr_blue_sel=255;
		_text="";
	}

	public ProgressCircle(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		_pointer=0;
		_count=8;	
		_clr_red=131;
		_clr_green=131;
		_clr_blue=131;
		_clr_red_sel=80;
		_clr_green_sel=204;
		_clr_blue_sel=255;
		_text="";
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		canvas.drawColor(Color.TRANSPARENT);
		
		canvas.save();		
		if(0!=_count)
		{
			if(_pointer>_count)
			_pointer%=_count;
			
			RectF out_rect;
			if(getWidth()>getHeight())
			{
				// The ring fits a square centred on the shorter side: for a 200 by 100 view the
				// square spans x 50 to 150 and y 0 to 100, so the outer radius is 50 and the inner
				// radius 30.
				out_rect=new RectF(getWidth()/2-getHeight()/2,0,getWidth()/2-getHeight()/2+getHeight(),getHeight());
			}
			else
			{
				out_rect=new RectF(0,getHeight()/2-getWidth()/2,getWidth(),getHeight()/2-getWidth()/2+getWidth());
			}
			// With 8 segments each gets 45 degrees and a fifth of that, 9, is left as a gap, so
			// segment i starts at i*45+4.5 and sweeps 36 degrees.
			float fAngle=360f/_count;
			float fMarginAngle=fAngle/5.0f;
			Paint cur_paint=new Paint();
			Paint text_paint=new Paint();
			
			cur_paint.setAntiAlias(true);
			cur_paint.setARGB(255, _clr_red, _clr_green, _clr_blue);
			
			text_paint.setColor(Color.WHITE);
			text_paint.setTextAlign(Paint.Align.CENTER);
			text_paint.setTextSize(18);
			
			float coreX=out_rect.left+out_rect.width()/2;
			float coreY=out_rect.top+out_rect.height()/2;
			float out_radius=out_rect.width()/2;
			float in_radius=out_radius*3/5;
			
			Path largePath=new Path();
	        Path smallPath=new Path();
	        largePath.addCircle(coreX, coreY, out_radius, Path.Direction.CW);
	        smallPath.addCircle(coreX, coreY, in_radius, Path.Direction.CW);
	        // Draws this view in software when Global.getSystemVersion reports more than 10, so
	        // the path clipping below is applied.
	        if(Global.getSystemVersion(getContext().getApplicationContext())>10)
	        {
	        	setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	        }
	        // keep only the ring between the outer and inner circle
	        canvas.clipPath(largePath);	        
	        canvas.clipPath(smallPath, Region.Op.DIFFERENCE);
	        	       	           
			for(int i=0;i<_count;i++)
			{				
				// Highlights the segment whose index equals _pointer modulo _count; every other
				// segment gets the normal colour.
				if(0==(_pointer%_count-i))
				{
					cur_paint.setARGB(255, _clr_red_sel, _clr_green_sel, _clr_blue_sel);
				}
				else
				{
					cur_paint.setARGB(255, _clr_red, _clr_green, _clr_blue);
				}
				float fStartAngle=i*fAngle+fMarginAngle/2.0f;
				float fSweepAngle=fAngle-fMarginAngle;
				canvas.drawArc(new RectF(coreX-out_radius, coreY-out_radius,  coreX+out_radius, coreY+out_radius), fStartAngle, fSweepAngle, true, cur_paint);
			}		
		
			canvas.restore();
		}
	}
	
	public void setSuperActivity(Activity activity)
	{
		m_pSuperActivity=activity;
	}
	
	/**
	 * Changes only the normal colour; the highlight colour keeps its default of 80, 204, 255.
	 */
	public void setParams(int count,String text,int clr_red,int clr_green,int clr_blue)
	{
		_count=count;
		_text=text;
		_clr_red=clr_red;
		_clr_green=clr_green;
		_clr_blue=clr_blue;
	}
	
	public void setPointer(int pointer)
	{
		_pointer=pointer;
	}
		
	public void incPointer()
	{
		_pointer++;			
		if(_pointer==_count)
			_pointer=0;
		m_pSuperActivity.runOnUiThread(invalidate_runnable);
	}
	
	/**
	 * Does nothing without an activity; otherwise it cancels any earlier timer and task so one
	 * spinner runs at a time, then starts ticking with no initial delay.
	 */
	public void startSpinner()
	{
		if(null!=m_pSuperActivity)
		{
			if(null!=mTimer)
			{
				mTimer.cancel();
				mTimer=null;
			}
			if(null!=mTimerTask)
			{
				mTimerTask.cancel();
				mTimerTask=null;
			}
			mTimerTask=new TimerTask()
			{
				@Override
				public void run()
				{
					incPointer();
				}
			};
			mTimer=new Timer();
			mTimer.schedule(mTimerTask, 0, m_nInterval);
		}
	}
	
	public void stopSpinner()
	{
		if(null!=mTimer)
		{
			mTimer.cancel();
			mTimer.cancel();
		}
		if(null!=mTimerTask)
		{
			mTimerTask.cancel();
			mTimerTask=null;
		}
	}
}
