// Stand-in for the Facebook SDK 3.x WebDialog: a plain dialog showing the action and its parameters,
// with no web page. Cancelling it completes with a FacebookOperationCanceledException.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

public class WebDialog extends Dialog
{
	public interface OnCompleteListener
	{
		void onComplete(Bundle values, FacebookException error);
	}

	public static class Builder
	{
		private final Context context;
		private final String action;
		private final Bundle parameters;
		private OnCompleteListener listener;

		public Builder(Context context, Session session, String action, Bundle parameters)
		{
			this.context = context;
			this.action = action;
			this.parameters = parameters;
		}

		public Builder setOnCompleteListener(OnCompleteListener listener)
		{
			this.listener = listener;
			return this;
		}

		public WebDialog build()
		{
			return new WebDialog(context, action, parameters, listener);
		}
	}

	/**
	 * Only the parameter names are shown and the listener is called only on cancel. The SDK's
	 * dialog loads the action's web page and completes with the values it returns.
	 */
	private WebDialog(Context context, String action, Bundle parameters, final OnCompleteListener listener)
	{
		super(context);
		Log.i("com.facebook", "dialog " + action + " " + parameters.keySet());
		setTitle(action);
		TextView text = new TextView(context);
		text.setText(parameters.keySet().toString());
		setContentView(text);
		setOnCancelListener(dialog ->
		{
			if( listener != null )
			{
				listener.onComplete(null, new FacebookOperationCanceledException("dialog canceled"));
			}
		});
	}
}
