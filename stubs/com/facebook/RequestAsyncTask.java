// Stand-in for the Facebook SDK 3.x RequestAsyncTask: answers the request through its callback on
// the main thread. No Graph data exists here: the answer is a graph object made from the request
// itself, with no further pages.
package com.facebook;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class RequestAsyncTask
{
	private final Request request;

	public RequestAsyncTask(Request request)
	{
		this.request = request;
	}

	public void execute()
	{
		Log.i(Session.TAG, "execute " + request);
		new Handler(Looper.getMainLooper()).post(() ->
		{
			if( request.getCallback() != null )
			{
				request.getCallback().onCompleted(new Response(request));
			}
		});
	}
}
