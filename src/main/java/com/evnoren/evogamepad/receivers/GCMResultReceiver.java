package com.evnoren.evogamepad.receivers;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Forwards each result to the callback current at delivery time. Results arriving while no
 * callback is set are dropped.
 */
public class GCMResultReceiver extends ResultReceiver {
	private ResultCallback callback;
	
	/**
	 * Create a new ResultReceive to receive results. Your
	 * {@link #onReceiveResult} method will be called from the thread running
	 * <var>handler</var> if given, or from an arbitrary thread if null.
	 *
	 */
	public GCMResultReceiver(Handler handler) {
		super(handler);
		
	}
	
	public interface ResultCallback
	{
		void onResult(int resultCode, Bundle resultData);
	}
	
	public void setCallback(ResultCallback cb)
	{
		this.callback = cb;
	}
	
	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		
		if(callback != null)
			callback.onResult(resultCode, resultData);
		
	}

}
