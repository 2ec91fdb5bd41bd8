/*
 * Shows an image in its own window and lets the user drag it around the screen by rewriting the
 * window layout params on every move event. ACTION_DOWN records the grab point, ACTION_MOVE
 * repositions the window, and ACTION_UP decides between a tap and a drag. A tap fires the click
 * listener. A drag released near a screen edge swaps the image for an edge-specific drawable. The
 * layout params are the object returned by MainApplication.getMywmParams, so position writes go
 * into it.
 */
package com.wellebex.ticket.sichuan.view.debug;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.pc.utilsplus.PixValueUtils;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.application.MainApplication;

//悬浮框，可以点击、拖动固定于边界
public class FloatView extends ImageView {    
	
	//float框监听
    public interface FloatViewClickListener {
    	void floatViewClick();
    }
    //定义浮动窗口设置布局参数的变量
    private WindowManager.LayoutParams wmParams;
    //窗口管理器
    private WindowManager wm;
    
    /**
     * Touch offset inside the view, taken at ACTION_DOWN. It is subtracted during moves so the
     * point that was grabbed stays under the finger.
     */
    private float mTouchStartX;
    // 按下时相对屏幕的坐标
    private float mDownRawX;
    /**
     * Raw down coordinates, kept without the status-bar shift, for the exact-match tap test at
     * ACTION_UP.
     */
    private float mDownRawY;
	private float mTouchStartY;  
	private float x;  
	private float y;
	
	//屏幕宽度高度
	private int screenX = PixValueUtils.width();  
	/**
	 * Screen size is read once, when the view is created.
	 */
	private int screenY = PixValueUtils.height(); 
	
	private MainApplication mainApplication = MainApplication.getInstance();
	
	//监听
	private FloatViewClickListener floatViewClickListener;
	
	public FloatView(Context context, FloatViewClickListener listener) {    
        super(context);    
        wm = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wmParams = mainApplication.getMywmParams();
        this.floatViewClickListener = listener;
    }  
    
	@SuppressLint("ClickableViewAccessibility")
	@Override  
    public boolean onTouchEvent(MotionEvent event) { 
		
		//状态栏高度
		int statusBarHeight = PixValueUtils.getStatusBarHeight(getContext()); 
		//单击时是否移动
		boolean		isMoved	=	false;

		// 获取相对屏幕的坐标，即以屏幕左上角为原点  
        x = event.getRawX();  
        // Raw y is shifted up by the status bar height, so the value written to wmParams.y is
        // measured from below the status bar.
        y = event.getRawY() - statusBarHeight;  
        
        switch (event.getAction()) {  
        case MotionEvent.ACTION_DOWN:  
            setImageResource(R.drawable.lock_pattern_node_normal);  
            // 获取相对View的坐标，即以此View左上角为原点  
            mTouchStartX  = event.getX();
            mTouchStartY  = event.getY();
            mDownRawX = event.getRawX();
            mDownRawY = event.getRawY();
            break;  
        case MotionEvent.ACTION_MOVE:  
            // Each move event writes a new window position at once.
            updateViewPosition();  
            break;  
  
        case MotionEvent.ACTION_UP:
            // A tap counts only when the up position on the screen equals the down position
            // exactly. Any movement makes it a drag.
            if(mDownRawX == event.getRawX() && mDownRawY == event.getRawY()){
            	if(!isMoved){
            		floatViewClickListener.floatViewClick();
                }
            }else{
            	 //四个方向边界判断
                int moveSpacesX = this.getWidth()/2;  
                int moveSpacesY = this.getHeight()/2;  
                if (event.getRawX() >= screenX - moveSpacesX) {	//右 
                	setImageResource(R.drawable.icon_float_view_corner_x_right);
                } else if(event.getRawX() <= moveSpacesX){		//左
                	setImageResource(R.drawable.icon_float_view_corner_x_left);
                } else if (event.getRawY() >= screenY - moveSpacesY) {	//下 
                	setImageResource(R.drawable.icon_float_view_corner_y_bottom);
                } else if (event.getRawY() <= moveSpacesY) {			//上
                	setImageResource(R.drawable.icon_float_view_corner_y_top);
                }
             }
            // 起始点归零
            mTouchStartY = mTouchStartX  = 0;  
            break;  
        }  
        // Consuming every event keeps the later MOVE and UP events of the gesture coming to this
        // view.
        return true;  
    }  
  
    // 更新浮动窗口位置参数  
    private void updateViewPosition() {  
        // 更新浮动窗口位置参数  
    	wmParams.x = (int) (x- mTouchStartX);
    	wmParams.y = (int) (y- mTouchStartY);
        wm.updateViewLayout(FloatView.this, wmParams); //刷新显示  
    }  
}
