/*
 * Creates a FloatView, fills the application-provided layout params from default fields, and adds
 * the view to the window manager. Clicks travel from FloatView's listener to the
 * FloatViewOnClickListener given here. The setters change only the stored params or image. Window
 * placement changes take effect when refreshWmParams calls updateViewLayout. Calling setFloatView
 * again swaps in a fresh view with the defaults.
 */
package com.wellebex.ticket.sichuan.view.debug;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.application.MainApplication;

//悬浮按钮接口实现
@SuppressLint("RtlHardcoded")
public class FloatViewImplement {
	
	//float框监听
    public interface FloatViewOnClickListener {
    	void floatViewOnClick();
    }
	
	private MainApplication mainApplication = MainApplication.getInstance();
	/**
	 * Stays null until setFloatView runs. The removal there is reached only after an earlier call
	 * has set both wm and myFV.
	 */
	private WindowManager wm = null;
	private WindowManager.LayoutParams wmParams = null;
	private FloatView myFV = null;
	
	private int wmParamsX = 0;
	private int wmParamsY = 0;
	/**
	 * FLAG_NOT_TOUCH_MODAL lets touches outside the view reach the windows behind it.
	 * FLAG_NOT_FOCUSABLE keeps key input away from the floating window.
	 */
	private int wmParamsFlags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
	private int wmParamsGravity = Gravity.TOP | Gravity.LEFT;
	/**
	 * Default window size, in pixels.
	 */
	private int wmParamsWidth = 100;
	private int wmParamsHeight = 100;
	private int wmParamsFormat = PixelFormat.RGBA_8888;
	private int wmParamsType =	WindowManager.LayoutParams.TYPE_PHONE;
	private int wmParamsImg	= R.drawable.lock_pattern_node_normal;
	
	private Context mContext;
	private FloatViewOnClickListener floatViewOnClickListener;
	
	public FloatViewImplement(Context context,FloatViewOnClickListener listener) {
		floatViewOnClickListener = listener;
		// The application context is kept, so the floating window does not hold on to the caller's
		// activity.
		this.mContext = context.getApplicationContext();
		setFloatView();
	}

	/**
	 * Each call removes the previous FloatView, then creates and adds a new one.
	 */
	public void setFloatView() {
			if (myFV != null) {
				// Removes the earlier view before a new one is added, so only one floating view is
				// on screen.
				wm.removeView(myFV);
			}
		
			myFV = new FloatView(mContext, new FloatView.FloatViewClickListener() {
				
				@Override
				public void floatViewClick() {
					floatViewOnClickListener.floatViewOnClick();
				}
			});

			myFV.setImageResource(wmParamsImg);  
            //获取WindowManager  
			wm = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);   
			//获取浮动窗口布局参数
			wmParams = mainApplication.getMywmParams();
			
			wmParams.type = wmParamsType;		// 设置window type 
            wmParams.format = wmParamsFormat;  	// 设置图片格式，效果为背景透明   
  
            //设置Window flag  
            wmParams.flags = wmParamsFlags; 
            //设置悬浮窗口对齐方式  
            wmParams.gravity = wmParamsGravity;  
            //  以屏幕左上角为原点，设置x、y初始值  
            wmParams.x = wmParamsX;  
            wmParams.y = wmParamsY;  
              
            //设置悬浮窗口长宽  
            wmParams.width = wmParamsWidth;  
            wmParams.height = wmParamsHeight;  
              
            // 显示myFV  
            wm.addView(myFV, wmParams);  
	}
	
	//修改图片样式
	public void setWmParamsImg(int img){
		// Requires the view created in setFloatView. The constructor has already run it.
		myFV.setImageResource(img);  
	}
	//修改wmParams的type样式
	public void setWmParamsType(int type){
		// These setters change only wmParams. The window is not updated until refreshWmParams
		// runs.
		wmParams.type = type;		
	}
	//修改wmParam的Format样式
	public void setWmParamsFormat(int format){
		wmParams.format = format;
	}
	//修改float框的长宽
	public void setWmParamsSize(int width,int height){
		wmParams.width = width;  
		wmParams.height = height;		
	}
	//修改布局位置参数
	public void setWmParamsGravity(int gravity){
		wmParams.gravity = gravity;
	}
	//修改原始坐标位置
	public void setWmParamsOriginPosition(int x, int y){
		wmParams.x = x;  
		wmParams.y = y;
	}
	//修改float框的Flags样式
	public void setWmParamsFlags(int flags){
		wmParams.flags = flags;
	}
	//刷新float框，以获取上述配置操作
	public void refreshWmParams(){
		// Applies every pending wmParams change to the view that is currently added.
		wm.updateViewLayout(myFV, wmParams);
	}
}
