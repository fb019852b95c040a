/*
 * Runs doInBackground on this thread, then posts onPostExcute to the activity's UI thread unless
 * cancel() was called or the activity is null.
 */
package com.drarerix.playtubeplus.utility;

import android.app.Activity;

public abstract class MyThread extends Thread{
	private Activity activity;
	/**
	 * Volatile, so a cancel() from another thread is seen here.
	 */
	private volatile boolean isCancel = false;
	
	public MyThread(Activity activity) {
		this.activity = activity;
	}
	
	public void run() {
		super.run();
		if(isCancel == false){
			doInBackground();
		}
		// Rechecked after the work, so cancelling mid-task skips the UI callback.
		if(isCancel == false && activity != null){
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					onPostExcute();
				}
			});
		}
	};
	
	public void cancel(){
		isCancel = true;
	}
	
	protected abstract void doInBackground();
	
	protected abstract void onPostExcute();

}
