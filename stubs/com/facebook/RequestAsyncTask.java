/* Stand-in for the Facebook Android SDK 3.x RequestAsyncTask: a thread that runs Graph requests. */
package com.facebook;

public class RequestAsyncTask extends Thread {
	RequestAsyncTask(Runnable work) {
		super(work);
		start();
	}

	public State getStatus() {
		return getState();
	}
}
