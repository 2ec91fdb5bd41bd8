/*
 * Starts Alipay payments and Alipay account checks on background threads and delivers the results
 * on the thread that created the instance. pay and check each store the activity and their
 * listener in fields. They then run a blocking PayTask call on a new thread and post the raw
 * result to mHandler, tagged SDK_PAY_FLAG or SDK_CHECK_FLAG. The handler parses a payment result
 * into AliPayResult and picks success, confirming or failure from its status. A check result is
 * passed on as it is.
 */
package com.wellebex.ticket.sichuan.pay.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付操作
 */
@SuppressLint("HandlerLeak")
public class AliPayUtils {
	/**
	 * Overwritten by every getInstance call and read nowhere else.
	 */
	private static AliPayUtils aliPayUtils;
	private PayResultListener mPayListener;
	private CheckResultListener mCheckListener;
	
	private Activity mThis;
	
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	
	/**
	 * 获取新的实例
	 */
	public static synchronized AliPayUtils getInstance() {
		// Each call builds a fresh instance, so the listeners and activity held by an earlier
		// instance do not carry over.
		aliPayUtils = new AliPayUtils();
		return aliPayUtils;
	}
	
	/**
	 * Built with the no-argument constructor, so it binds to the looper of the thread that
	 * constructs this object, and the listeners run there rather than on the worker threads.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(final android.os.Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				AliPayResult payResult = new AliPayResult((String) msg.obj);
				// 同步返回需要验证的信息
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					// 支付成功
					mPayListener.onSuccess(payResult);
				} else if (TextUtils.equals(resultStatus, "8000")) {
					// 正在确认支付结果
					mPayListener.onConfirming(payResult);
				} else {
					// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
					mPayListener.onFailure(payResult);
				}
				break;
			}
			// msg.obj holds the boxed Boolean from checkAccountIfExist, which is why the listener
			// takes an Object.
			case SDK_CHECK_FLAG: {
				// 回调支付宝账号检查结果
				mCheckListener.onCheck(msg.obj);
				break;
			}
			default:
				break;
			}
		};
	};
	
	/**
	 * 调起支付
	 * @param payInfo 订单信息
	 */
	public void pay(final Activity activity, final String payInfo, final PayResultListener listener) {
		mThis = activity;
		mPayListener = listener;
		
		Runnable payRunnable = new Runnable() {
			
			@Override
			public void run() {
				// The worker reads mThis when it runs, so it uses whatever activity this instance
				// holds at that moment.
				PayTask alipay = new PayTask(mThis);
				// 调用支付接口
				String result = alipay.pay(payInfo);
				
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		
		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	/**
	 * 支付验重
	 * @param activity
	 * @param listener <code>isExist</code>=true：存在支付宝账号<br/> <code>isExist</code>=false：不存在支付宝账号
	 */
	public void check(final Activity activity, final CheckResultListener listener) {
		mThis = activity;
		mCheckListener = listener;
		
		Runnable checkRunnable = new Runnable() {
			
			@Override
			public void run() {
				// 构造PayTask对象
				PayTask payTask = new PayTask(mThis);
				// 调用查询接口，获取查询结果
				boolean isExist = payTask.checkAccountIfExist();
				
				Message msg = new Message();
				msg.what = SDK_CHECK_FLAG;
				msg.obj = isExist;
				mHandler.sendMessage(msg);
			}
		};
		
		Thread checkThread = new Thread(checkRunnable);
		checkThread.start();
	}
	
	/**
	 * 支付接口回调接口
	 */
	public interface PayResultListener {
		/**
		 * 支付结果：成功
		 * @param payResult
		 */
		public void onSuccess(AliPayResult payResult);
		/**
		 * 支付结果：失败
		 * @param payResult
		 */
		public void onFailure(AliPayResult payResult);
		/**
		 * 支付结果：等待确认
		 * @param payResult
		 */
		public void onConfirming(AliPayResult payResult);
	}
	
	/**
	 * 验重接口回调
	 */
	public interface CheckResultListener {
		/**
		 * 账号检查结果
		 * @param isExist 是否存在支付宝账号（Boolean）
		 */
		public void onCheck(Object isExist);
	}
}
