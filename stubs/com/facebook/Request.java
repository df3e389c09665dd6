// Stand-in for the Facebook SDK 3.x Request: a Graph API path or an old REST method, with an HTTP
// method, parameters, a session and a callback. No server is asked: RequestAsyncTask answers it.
package com.facebook;

import android.os.Bundle;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

public class Request
{
	public interface Callback
	{
		void onCompleted(Response response);
	}

	private final String graphPath;
	private final String restMethod;
	private final HttpMethod httpMethod;
	private Bundle parameters;
	private Session session;
	private Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod)
	{
		this(session, graphPath, null, parameters, httpMethod);
	}

	/**
	 * This stub keeps the bundle and method exactly as given. The SDK's Request copies the
	 * parameters into a new bundle (an empty one for null) and takes GET for a null method.
	 */
	private Request(Session session, String graphPath, String restMethod, Bundle parameters, HttpMethod httpMethod)
	{
		this.session = session;
		this.graphPath = graphPath;
		this.restMethod = restMethod;
		this.parameters = parameters;
		this.httpMethod = httpMethod;
	}

	public static Request newRestRequest(Session session, String restMethod, Bundle parameters, HttpMethod httpMethod)
	{
		return new Request(session, null, restMethod, parameters, httpMethod);
	}

	public static Request newUploadPhotoRequest(Session session, File file, Callback callback) throws FileNotFoundException
	{
		return newUploadRequest(session, "me/photos", file, callback);
	}

	public static Request newUploadVideoRequest(Session session, File file, Callback callback) throws FileNotFoundException
	{
		return newUploadRequest(session, "me/videos", file, callback);
	}

	/**
	 * The file goes as its path in the "source" parameter.
	 */
	private static Request newUploadRequest(Session session, String graphPath, File file, Callback callback) throws FileNotFoundException
	{
		if( !file.isFile() )
		{
			throw new FileNotFoundException(file.getPath());
		}
		Bundle parameters = new Bundle();
		parameters.putString("source", file.getPath());
		Request request = new Request(session, graphPath, parameters, HttpMethod.POST);
		request.setCallback(callback);
		return request;
	}

	public void setSession(Session session)
	{
		this.session = session;
	}

	public void setCallback(Callback callback)
	{
		this.callback = callback;
	}

	public Bundle getParameters()
	{
		return parameters;
	}

	public void setParameters(Bundle parameters)
	{
		this.parameters = parameters;
	}

	Callback getCallback()
	{
		return callback;
	}

	/**
	 * This request as JSON, for example
	 * {"graph_path":"me/friends","http_method":"GET","parameters":{"fields":"id","to":["1","2"]}}.
	 */
	JSONObject toJSON()
	{
		JSONObject o = new JSONObject();
		try
		{
			o.putOpt("graph_path", graphPath);
			o.putOpt("rest_method", restMethod);
			o.put("http_method", httpMethod.name());
			o.put("parameters", toJSON(parameters));
		}
		catch( JSONException e )
		{
			throw new IllegalStateException(e);
		}
		return o;
	}

	/**
	 * Keys in order; string values stay strings, string arrays become JSON arrays.
	 */
	static JSONObject toJSON(Bundle bundle)
	{
		JSONObject o = new JSONObject();
		for( String key : new TreeSet<String>(bundle.keySet()) )
		{
			try
			{
				o.put(key, JSONObject.wrap(bundle.get(key)));
			}
			catch( JSONException e )
			{
				throw new IllegalStateException(e);
			}
		}
		return o;
	}

	@Override
	public String toString()
	{
		return "Request " + toJSON() + (session == null ? "" : " with " + session);
	}
}
