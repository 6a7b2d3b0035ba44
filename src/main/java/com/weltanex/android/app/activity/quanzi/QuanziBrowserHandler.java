/*
 * Handles timed checks on the browser activity's page load. Message 1 loads comments and, if
 * progress is still under 60, schedules message 2 six seconds later on the browser's handler. Any
 * other message replaces the web view with an error text if progress is still under 90. Every
 * message is reported handled.
 */
package com.weltanex.android.app.activity.quanzi;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.weltanex.android.app.util.Logger;

final class QuanziBrowserHandler implements Handler.Callback{
		final QuanziBrowserAcitivity browser;
		 QuanziBrowserHandler(QuanziBrowserAcitivity browser ){
			this.browser = browser ;
		}
		@Override
		public final boolean handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				if(browser.mWebView.getProgress() < 60){		
					browser.loadComments();                      	
					browser.mHandler.sendEmptyMessageDelayed(2, 6000);           
				}
				break;                                     
			default:
				if(browser.mWebView.getProgress() < 90){       
					Logger.logAlways("QuanziBrowserAcitivity", "handleMessage error");
					browser.mContentText.setText("网络不太好,请稍后重试");    
					browser.mWebView.setVisibility(View.GONE);
					browser.mContentText.setVisibility(View.VISIBLE); 
				}          
			}
			return true;
		}
	}
