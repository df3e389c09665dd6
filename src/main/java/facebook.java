/*
 * Bridges native game code and the Facebook Android SDK for login and permissions, web dialogs,
 * Graph and REST requests, and app event logging. facebookStart must run first: it creates the
 * UiLifecycleHelper and registers for activity lifecycle events, and most public methods do
 * nothing, or return null or 1, while that helper is null. Results flow back through native
 * methods: session changes via call(), dialog results via onComplete, request results via a
 * per-request callback, and deep-link app requests from activityOnResume. Requests sent while the
 * session is not open wait in m_PendingRequests until call() sees an opened session.
 */
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.telrilin.cod.BaseLifecycleListener;
import com.telrilin.cod.MainActivity;
import com.facebook.AppEventsLogger;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.WebDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class facebook extends BaseLifecycleListener implements Session.StatusCallback, WebDialog.OnCompleteListener
{

	private static String TAG = "cotd_fb";

	// Constants used by native code
	public enum FacebookRequestErrorCategory
	{
		FacebookRequestErrorCategoryAuthRetry,
		FacebookRequestErrorCategoryReopenSession,
		FacebookRequestErrorCategoryPermission,
		FacebookRequestErrorCategoryServer,
		FacebookRequestErrorCategoryThrottling,
		FacebookRequestErrorCategoryOther,
		FacebookRequestErrorCategoryBadRequest,
		FacebookRequestErrorCategoryClient
	}
    	    	    		
	/**
	 * Native code receives ordinal() of these values, so reordering changes the numbers it sees.
	 * Created is 0 and Closed is 6.
	 */
	public enum FacebookSessionState
	{
		FacebookSessionStateCreated,
	    FacebookSessionStateCreatedTokenLoaded,
	    FacebookSessionStateOpening,
	    FacebookSessionStateOpened, 
	    FacebookSessionStateOpenedTokenUpdated,
	    FacebookSessionStateClosedLoginFailed, 
	    FacebookSessionStateClosed
	}

	/**
	 * Same ordinal rule for dialog results: Successful is 0, Canceled is 1 and Failed is 2.
	 */
	public enum FacebookWebDialogState
	{
	    FacebookWebDialogStateSuccessful, 
	    FacebookWebDialogStateCanceled, 
	    FacebookWebDialogStateFailed
	}
    
    
    
	/**
	 * Picks up any session the SDK restored, then runs the resume steps as well, so app activation
	 * and the launch intent's deep-link parameters are handled on creation too.
	 */
	@Override
	public void activityOnCreate(Bundle savedInstanceState) {
		if( m_FacebookLifecycleHelper != null )
		{
			m_FacebookLifecycleHelper.onCreate(savedInstanceState);
			m_CurrentSession = Session.getActiveSession();
			try {
				Settings.setAppVersion( MainActivity.GetInstance().getPackageManager().getPackageInfo(MainActivity.GetInstance().getPackageName(), 0).versionName  );
			} catch (PackageManager.NameNotFoundException e) {
			}
			activityOnResume();
		}
	}

	@Override
	public void activityOnDestroy() {
		if( m_FacebookLifecycleHelper != null )
		{
			m_FacebookLifecycleHelper.onDestroy();
		}
	}

	@Override
	public void activityOnStart() {
	}

	@Override
	public void activityOnStop() {
		if( m_FacebookLifecycleHelper != null )
		{
			m_FacebookLifecycleHelper.onStop();			
		}
	}

	@Override
	public void activityOnResume() {
		if( m_FacebookLifecycleHelper != null )
		{
			m_FacebookLifecycleHelper.onResume();
			
			m_FacebookLifecycleHelper.getAppEventsLogger();
			AppEventsLogger.activateApp(MainActivity.GetInstance());
		}
		
		Intent i = MainActivity.GetInstance().getIntent();
		Uri data = i.getData();		
		// A launch without a data URI reports nothing. Otherwise native code always gets a JSON
		// object, which is {} when neither parameter is present.
		if( data == null ) { return; }
		String requestIds = data.getQueryParameter("request_ids");
		String challengeId = data.getQueryParameter("challenge_brag");
		
		try {
			JSONObject o = new JSONObject();
			if( challengeId != null ){ o.put("challenge_brag", challengeId); }
			if( requestIds != null )
			{
				// The comma list becomes a JSON array, so request_ids=11,22 gives
				// {"request_ids":["11","22"]}.
				String[] requestIdsArray = requestIds.split(",");
				JSONArray a = new JSONArray(Arrays.asList(requestIdsArray));
				o.put("request_ids", a);				
			}
			facebookAppRequestReceived(o.toString());
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
		}
	}

	@Override
	public void activityOnPause() {
		if( m_FacebookLifecycleHelper != null )
		{
			m_FacebookLifecycleHelper.onPause();
		}
	}

	@Override
	public void activityOnActivityResult(int requestCode, int resultCode,
			Intent data) {
		if( m_FacebookLifecycleHelper != null )
		{
			m_FacebookLifecycleHelper.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void activityOnSaveInstanceState(Bundle outState) {
		if( m_FacebookLifecycleHelper != null )
		{
			m_FacebookLifecycleHelper.onSaveInstanceState(outState);
		}
	}

	/**
	 * Filled by call() and handed to native code. State holds a FacebookSessionState ordinal, and
	 * the token and permissions are set only for an opened session.
	 */
	public class FacebookSessionData
	{
		public int State;
		public String[] Permissions;
		public String AuthToken;
		public String ErrorMessage;
	}
	
	native void facebookSessionUpdated(FacebookSessionData data);
	
	/**
	 * SDK session status callback for every session opened with this listener. It turns the SDK
	 * state into a FacebookSessionState ordinal and reports it to native code with the token,
	 * granted permissions and error text.
	 */
	@Override
	public void call(Session session, SessionState sessionState, Exception exception) 
	{
		FacebookSessionData data = new FacebookSessionData();		
		
		if( session != null )
		{
			Log.d(TAG, "Session update: " + session.toString());
		}
		
		m_CurrentSession = session;
		
		// An SDK state not matched below leaves State at the int default 0, which reads as
		// Created.
		if( sessionState.equals(SessionState.CREATED) )
		{
			data.State = FacebookSessionState.FacebookSessionStateCreated.ordinal();
		}
		else if( sessionState.equals(SessionState.CREATED_TOKEN_LOADED) )
		{
			data.State = FacebookSessionState.FacebookSessionStateCreatedTokenLoaded.ordinal();
		}
		else if( sessionState.equals(SessionState.OPENING) )
		{			
			data.State = FacebookSessionState.FacebookSessionStateOpening.ordinal();
		}
		else if( sessionState.equals(SessionState.OPENED) )
		{
			data.State = FacebookSessionState.FacebookSessionStateOpened.ordinal();
		}
		else if( sessionState.equals(SessionState.OPENED_TOKEN_UPDATED) )
		{
			data.State = FacebookSessionState.FacebookSessionStateOpenedTokenUpdated.ordinal();
		}
		else if( sessionState.equals(SessionState.CLOSED_LOGIN_FAILED) )
		{
			data.State = FacebookSessionState.FacebookSessionStateClosedLoginFailed.ordinal();
		}
		else if( sessionState.equals(SessionState.CLOSED) )
		{
			data.State = FacebookSessionState.FacebookSessionStateClosed.ordinal();
		}
		
		if( session != null && sessionState.isOpened() )
		{
			data.AuthToken = session.getAccessToken();		
			// Permissions
			data.Permissions = session.getPermissions().toArray(new String[0]);
			
			// An opened session releases the requests facebookSendRequest queued. Each gets the
			// session and runs asynchronously, then the queue is emptied so none is sent twice.
			for( Request r : m_PendingRequests )
			{
				r.setSession(session);
				new RequestAsyncTask(r).execute();
			}
			m_PendingRequests.clear();
		}
		else
		{
			data.AuthToken = null;
			data.Permissions = null;
		}
		
		if( exception != null )
		{
			data.ErrorMessage = exception.toString();
		}
		else
		{
			data.ErrorMessage = null;
		}
		
		facebookSessionUpdated(data);
	}
	
	public class FacebookWebDialogResult
	{
		public int State;
		public String Result;
	}
	
	native void facebookWebDialogFinished(FacebookWebDialogResult result);

	/**
	 * Completion of the current web dialog. A cancel exception maps to Canceled and any other
	 * error to Failed, with the error text as Result. Without an error, the dialog counts as
	 * Successful only if the returned bundle has a "request" entry, and every bundle entry is
	 * copied into a JSON object for Result.
	 */
	@Override
	public void onComplete(Bundle values, FacebookException error)
	{
		FacebookWebDialogResult result = new FacebookWebDialogResult();
		
		if( error != null )
		{
			if( error instanceof FacebookOperationCanceledException )
			{
				result.State = FacebookWebDialogState.FacebookWebDialogStateCanceled.ordinal();
			}
			else
			{
				result.State = FacebookWebDialogState.FacebookWebDialogStateFailed.ordinal();
			}
			result.Result = error.toString();
		}
		else
		{
			final String request = values.getString("request");
			if( request != null )
			{
				result.State = FacebookWebDialogState.FacebookWebDialogStateSuccessful.ordinal();
			}
			else
			{
				result.State = FacebookWebDialogState.FacebookWebDialogStateCanceled.ordinal();
			}
			JSONObject o = new JSONObject();

			for(String key : values.keySet()) 
			{
				    try {
				    	Log.d(TAG, String.format("bundle %s -> %S", key, values.get(key)));
						o.put(key, values.get(key));
					} catch (JSONException e) {
						Log.e(TAG, e.toString());						
					}
			}
			
			result.Result = o.toString();
		}
		
		facebookWebDialogFinished(result);
		// Cleared after reporting, which lets facebookShowWebDialog open the next dialog.
		m_CurrentDialog = null;
	}
	
	/**
	 * Session used for permission requests, dialogs and sending. It is set by login and replaced
	 * by each status callback.
	 */
	private Session m_CurrentSession;
	private UiLifecycleHelper m_FacebookLifecycleHelper;
	private WebDialog m_CurrentDialog;
	
	/**
	 * Serializes login and logout against each other.
	 */
	private final Object m_Lock = new Object();
	
	/**
	 * Creates the lifecycle helper that gates the other methods and subscribes this object to the
	 * activity's lifecycle events. Always returns 0.
	 */
	public int facebookStart(String applicationID)
	{
		Log.d(TAG, "start");
		m_FacebookLifecycleHelper = new UiLifecycleHelper( MainActivity.GetInstance(), this);
		
		MainActivity.GetInstance().registerLifecycleListener(this);
		
		return 0;
	}
	
	/**
	 * Plays pause, stop and destroy on the helper directly, since lifecycle events no longer
	 * arrive once the listener is removed. It then nulls the helper, so other calls do nothing
	 * until facebookStart runs again.
	 */
	public void facebookStop()
	{
		Log.d(TAG, "stop");
		if( m_FacebookLifecycleHelper != null )
		{
			MainActivity.GetInstance().removeLifecycleListener(this);
			m_FacebookLifecycleHelper.onPause();
			m_FacebookLifecycleHelper.onStop();
			m_FacebookLifecycleHelper.onDestroy();
			m_FacebookLifecycleHelper = null;
		}
	}
	
	public void facebookLogin(String[] permissions)
	{
		if( m_FacebookLifecycleHelper != null )
		{
			Log.d(TAG, "Logging in");
			List<String> permissionList = new ArrayList<String>(Arrays.asList(permissions));
			// An empty permission array requests "basic_info" alone.
			if( permissionList.isEmpty() ){ permissionList.add("basic_info"); }
			
			synchronized( m_Lock )
			{
				Session s = Session.getActiveSession();
				
				// A session that is neither opened nor closed, such as the fresh one
				// facebookLogout installs, is opened with the requested permissions. Otherwise
				// openActiveSession opens a new one, and the permission list is not passed.
				if( !s.isOpened() && !s.isClosed() )
				{
					s.openForRead(new Session.OpenRequest( MainActivity.GetInstance() ).setPermissions( permissionList ).setCallback(this) );
				}
				else
				{
					Session.openActiveSession(MainActivity.GetInstance(), true, this);
				}
				
				m_CurrentSession = s;
			}
		}
	}
	
	public void facebookLogout()
	{
		synchronized( m_Lock )
		{
			if( m_FacebookLifecycleHelper != null )
			{
				Log.d(TAG, "logging out");
				m_CurrentSession.closeAndClearTokenInformation();
				// A fresh, unopened session becomes active, so the next login takes the
				// openForRead path with its permissions.
				Session.setActiveSession(new Session( MainActivity.GetInstance() ));			
			}
		}
	}
	
	/**
	 * Keeps the requested permissions not already granted, in their order. With [email] granted,
	 * asking for [email, user_friends] gives [user_friends]. Duplicates in the input stay.
	 */
	private List<String> getNewPermissions(String[] permissionList)
	{
		List<String> currentPermissionList = m_CurrentSession.getPermissions();
		List<String> newPermissions = new ArrayList<String>();
		
		for( String s : permissionList )
		{
			if( !currentPermissionList.contains(s) )
			{
				newPermissions.add(s);
			}
		}

		return newPermissions;
	}
	
	public void facebookRequestReadPermissions(String[] permissions)
	{
		if( m_FacebookLifecycleHelper != null )
		{
			Session s = m_CurrentSession;
			if( s.isOpened() )
			{
				List<String> newPermissions = getNewPermissions(permissions);
				// Skips the request when everything asked for is already granted.
				if( !newPermissions.isEmpty() )
				{
					s.requestNewReadPermissions(new Session.NewPermissionsRequest( MainActivity.GetInstance(), newPermissions));
				}
			}	
		}		
	}
	
	public void facebookRequestPublishPermissions(String[] permissions)
	{
		if( m_FacebookLifecycleHelper != null )
		{
			Session s = m_CurrentSession;
			if( s.isOpened() )
			{			
				List<String> newPermissions = getNewPermissions(permissions);
				if( !newPermissions.isEmpty() )
				{
					s.requestNewPublishPermissions(new Session.NewPermissionsRequest( MainActivity.GetInstance(), newPermissions));
				}
			}
		}
	}

	/**
	 * parameters is a flat key/value list, so its length must be even. A value beginning with "["
	 * is parsed as a JSON array and stored as a string array, falling back to the plain string if
	 * parsing fails. Example: {"to","[\"1\",\"2\"]","message","hi"} gives to={"1","2"} and
	 * message="hi".
	 */
	private Bundle makeParametersBundle(String[] parameters)
	{
		Bundle b = new Bundle();
		Log.d(TAG, String.format("Got %d parameters", parameters.length));
		for( int index = 0; index < parameters.length; index += 2 )
		{
			String key = parameters[index];
			String value = parameters[index + 1];
			
			if( value.startsWith("[") )
			{
				try {
					JSONArray array = new JSONArray(value);
					Log.i(TAG, "Processing parameter as a " + array.length() + " elem array");
					String[] stringArray = new String[array.length()];
					for( int i = 0; i < array.length(); i++ )
					{
						stringArray[i] = array.getString(i);
					}
					b.putStringArray(key, stringArray);
				} catch (JSONException e) {
					Log.e(TAG, e.toString());
					b.putString(key, value);			
				}
			}
			else
			{
				b.putString(key, value);
			}
			
			Log.d(TAG, parameters[index] + " -> " + parameters[index + 1]);
		}
		return b;
	}
		
	/**
	 * Returns 1 without showing anything when facebookStart has not run or a dialog is still open,
	 * and 0 once the dialog is shown. onComplete reports the outcome later.
	 */
	public int facebookShowWebDialog(String action, String[] parameters)
	{
		if( m_FacebookLifecycleHelper == null )
		{
			return 1;			
		}
		else if( m_CurrentDialog != null )
		{
			return 1;
		}
				
		WebDialog dialog = new WebDialog.Builder( MainActivity.GetInstance(), m_CurrentSession, action, makeParametersBundle(parameters)).setOnCompleteListener(this).build();
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		m_CurrentDialog = dialog;
		dialog.show();
		return 0;
	}
	
	/**
	 * Method codes are 0 GET, 1 POST and 2 DELETE, and anything else means GET. The request has no
	 * session yet; facebookSendRequest attaches one.
	 */
	public Request facebookGraphRequest(String graphPath, int request_method, String[] parameters)
	{
		if( m_FacebookLifecycleHelper == null ){ return null; }
		HttpMethod method;
		
		if( request_method == 0 )
		{
			method = HttpMethod.GET;
		}
		else if( request_method == 1 )
		{
			method = HttpMethod.POST;
		}
		else if( request_method == 2 )
		{
			method = HttpMethod.DELETE;
		}
		else
		{
			method = HttpMethod.GET;
		}
		
		return new Request( null, graphPath, makeParametersBundle(parameters), method );
	}
	
	public Request facebookRESTRequest(String restMethod, int request_method, String[] parameters)
	{
		if( m_FacebookLifecycleHelper == null ){ return null; }
		HttpMethod method;
		
		if( request_method == 0 )
		{
			method = HttpMethod.GET;
		}
		else if( request_method == 1 )
		{
			method = HttpMethod.POST;
		}
		else if( request_method == 2 )
		{
			method = HttpMethod.DELETE;
		}
		else
		{
			method = HttpMethod.GET;
		}
		
		return Request.newRestRequest( null, restMethod, makeParametersBundle(parameters), method );
	}
	
	
	/**
	 * Returns null when the helper is missing or the file is missing or unreadable. The session is
	 * attached when the request is sent.
	 */
	public Request facebookUploadPhotoRequest(String file_name)
	{
		if( m_FacebookLifecycleHelper == null ){ return null; }
		File f = new File(file_name);
		if( !f.exists() || !f.canRead() )
		{
			Log.e(TAG, "Failed to find: " + file_name);
			return null;
		}
		
		try 
		{
			return Request.newUploadPhotoRequest( null, f, null );
		} catch (FileNotFoundException e) {
			Log.e(TAG, e.toString());
			return null;
		}
	}

	public Request facebookUploadVideoRequest(String file_name)
	{
		if( m_FacebookLifecycleHelper == null ){ return null; }
		File f = new File(file_name);
		if( !f.exists() || !f.canRead() )
		{
			Log.e(TAG, "Failed to find: " + file_name);
			return null;
		}
		
		try 
		{
			return Request.newUploadVideoRequest( null, f, null );
		} catch (FileNotFoundException e) {
			Log.e(TAG, e.toString());
			return null;
		}
	}

	/**
	 * Requests waiting for the session to open. call() sends them and clears the list.
	 */
	private ArrayList<Request> m_PendingRequests = new ArrayList<Request>();
	
	/**
	 * Result of one request for native code. UserData carries the caller's req_tag, and the paging
	 * requests can be passed back to facebookSendRequest to fetch more pages.
	 */
	public class FacebookResponse
	{
		public long UserData;
		public boolean HasError;
		public int ErrorCategory;
		public int ErrorCode;
		public int ErrorSubCode;
		public String ErrorMessage;
		public String ErrorType;
		public String JSONResponse;
		
		public Request NextPageRequest;
		public Request PreviousPageRequest;
		
	}
	
	native void facebookRequestCompleted(FacebookResponse response);
	
	/**
	 * Sends a request built by the methods above and reports its result through
	 * facebookRequestCompleted, tagged with req_tag. A null request or missing helper is ignored.
	 */
	public void facebookSendRequest(Request request, final long req_tag)
	{
		if( m_FacebookLifecycleHelper == null || request == null){ return; }
		request.setCallback(new Request.Callback() {

			@Override
			public void onCompleted(Response response) {
				FacebookResponse r = new FacebookResponse();
				r.UserData = req_tag;
				
				FacebookRequestError error = response.getError();
				r.HasError = error != null;
				Log.d(TAG, "Received response: " + response.toString());
				if( r.HasError )
				{
					r.ErrorCode = error.getErrorCode();
					r.ErrorSubCode = error.getSubErrorCode();
					r.ErrorCategory = error.getCategory().ordinal();
					r.ErrorMessage = error.getErrorMessage();
					r.ErrorType = error.getErrorType();
					Log.d(TAG, error.toString());
				}
				else
				{
					// On success the error numbers are zero and both strings read "SUCCESS".
					r.ErrorCode = 0;
					r.ErrorSubCode = 0;
					r.ErrorCategory = 0;
					r.ErrorMessage = "SUCCESS";
					r.ErrorType = "SUCCESS";
				}
				
				if( response.getGraphObject() != null )
				{
					r.JSONResponse = response.getGraphObject().getInnerJSONObject().toString();
				}
				else if( response.getGraphObjectList() != null )
				{
					// We need to wrap up this array into something
					JSONArray o = response.getGraphObjectList().getInnerJSONArray();
					// JSONResponse carries a single object string, so a list [a,b] arrives as
					// {"array":[a,b]}. When there is neither an object nor a list, JSONResponse
					// stays null.
					JSONObject oWrapper = new JSONObject();
					try {
						oWrapper.put("array", o);
					} catch (JSONException e) {
					}
					r.JSONResponse = oWrapper.toString();
				}
				
				r.NextPageRequest = response.getRequestForPagedResults(Response.PagingDirection.NEXT);
				r.PreviousPageRequest = response.getRequestForPagedResults(Response.PagingDirection.PREVIOUS);
				
				facebookRequestCompleted( r );
			}
		});
		Bundle b = request.getParameters();
		
		// Make sure we don't contain an access token
		b.remove("access_token");
		request.setParameters(b);
		
		Session s = m_CurrentSession;
		// With no opened session, the request is queued and login is started. call() sends it once
		// the session opens.
		if( !s.isOpened() )
		{
			Session.openActiveSession(MainActivity.GetInstance(), true, this);
			m_PendingRequests.add(request);
		}
		else
		{
			Log.d(TAG, "Sending request: " + s.toString());
			request.setSession(m_CurrentSession);					
			new RequestAsyncTask(request).execute();
		}
	}
	

    /**
     * Parameters use the flat key/value layout that makeParametersBundle expects. Ignored when the
     * helper is missing.
     */
    void facebookAppEventsLogEvent(String eventName, String[] parameters)
    {
    	if( m_FacebookLifecycleHelper != null )
    	{
    		m_FacebookLifecycleHelper.getAppEventsLogger().logEvent(eventName, makeParametersBundle(parameters));
    	}
    }
    
    void facebookAppEventsLogEventWithValueToSum(String eventName, float valueToSum, String[] parameters)
    {
    	if( m_FacebookLifecycleHelper != null )
    	{
    		m_FacebookLifecycleHelper.getAppEventsLogger().logEvent(eventName, valueToSum, makeParametersBundle(parameters));
    	}
    }

    void facebookAppEventsLogPurchase(float purchaseAmount, String currencyCode, String[] parameters)
    {
    	if( m_FacebookLifecycleHelper != null )
    	{
    		// currencyCode must be an ISO 4217 code, or Currency.getInstance throws
    		// IllegalArgumentException.
    		m_FacebookLifecycleHelper.getAppEventsLogger().logPurchase(BigDecimal.valueOf(purchaseAmount), Currency.getInstance(currencyCode), makeParametersBundle(parameters));
    	}
    }

    /**
     * Receives the JSON that activityOnResume builds from the launch intent.
     */
    native void facebookAppRequestReceived(String appRequest);
    
}
