/*
 * Bridges game calls to the Swrve SDK. swrveStart initialises the SDK and creates two separate
 * maps, one for user-update parameters and one for event parameters, so it must run before any add
 * call. Each map gathers pairs until swrveUserUpdate or swrveSendEvent sends it and swaps in an
 * empty map. Resource requests return JSON through callbacks that hand it to the native methods
 * userDataReceived and userDataDiffReceived.
 */
import android.util.Log;

import com.ideaworks3d.marmalade.LoaderAPI;
import com.swrve.sdk.SwrveInstance;
import com.swrve.sdk.UIThreadSwrveUserResourcesDiffListener;
import com.swrve.sdk.UIThreadSwrveUserResourcesListener;
import com.swrve.sdk.config.SwrveConfig;
import com.swrve.sdk.runnable.UIThreadSwrveResourcesDiffRunnable;
import com.swrve.sdk.runnable.UIThreadSwrveResourcesRunnable;

import java.util.HashMap;
import java.util.Map;

class swrve
{
	private static final String TAG = "CotDSwrve";
	
	/**
	 * Pending attributes for the next swrveUserUpdate, kept apart from event parameters.
	 */
	private HashMap<String, String> m_UserUpdateParameters;
	private HashMap<String, String> m_EventParameters;
	
	public void swrveStart(final int id, final String key)
	{
		SwrveInstance.init(LoaderAPI.getActivity(), id, key, null, new SwrveConfig());
		m_UserUpdateParameters = new HashMap<String, String>();
		m_EventParameters = new HashMap<String, String>();
		Log.d(TAG, "Swrve Started!");
	}
	
	public void swrveDestroy()
	{
		Log.d(TAG, "Destroying Swrve");
		SwrveInstance.onDestroy();
	}
	
	public void swrvSetUserID(String userId)
	{
		SwrveInstance.setPendingUserId(userId);
		Log.d(TAG, "Swrve user ID " + userId);
	}
	
	public void swrvePause()
	{
		SwrveInstance.onPause();
	}
	
	public void swrveResume()
	{
		SwrveInstance.onResume();
		// A session is started on every resume, right after the SDK's own resume.
		SwrveInstance.sessionStart();
	}
	
	public void swrveAddUserUpdateParameter(String key, String value)
	{
		m_UserUpdateParameters.put(key, value);
	}
	
	public void swrveUserUpdate()
	{
		SwrveInstance.userUpdate(m_UserUpdateParameters);
		// The new map limits the sent attributes to one update; a repeated key keeps only its last
		// value.
		m_UserUpdateParameters = new HashMap<String, String>();
	}
	
	public void swrveAddEventParameter(String name, String value)
	{
		m_EventParameters.put(name, value);
	}
	
	public void swrveSendEvent(String name)
	{
		SwrveInstance.sendEvent(name, m_EventParameters);
		// Event parameters likewise go with exactly one event.
		m_EventParameters = new HashMap<String, String>();
	}
	
	public void swrvePurchase(String item, String currency, int cost, int quantity)
	{
		SwrveInstance.purchase(item, currency, cost, quantity);
	}
	
	public void swrveCurrencyGiven(String currencyName, int amount)
	{
		SwrveInstance.currencyGiven(currencyName, amount);
	}
	
	public void swrveBuyIn(String item, int quantity, double cost, String currency, String ref)
	{
			// For example, quantity 2 of "sword" at 1.5 in "gold" by "shop" logs "buyIn 2 of sword
			// for 1.500000 gold by shop".
			Log.d(TAG, String.format("buyIn %d of %s for %f %s by %s", quantity, item, cost, currency, ref));
		    SwrveInstance.buyIn(item, quantity, cost, currency,  ref);
	}
	
	public void swrveGetUserResources()
	{
		// The listener is built with the loader activity; on success only the JSON form is
		// forwarded to native code, and the parsed map is ignored.
		SwrveInstance.getUserResources(new UIThreadSwrveUserResourcesListener(LoaderAPI.getActivity(), new UIThreadSwrveResourcesRunnable()
		{
			@Override
		      public void onUserResourcesSuccess(Map<String, Map<String, String>> resources, String resourcesAsJSON)
		      {
				swrve.this.userDataReceived(resourcesAsJSON);
		      }
			
			// Failures are dropped, so native code receives no callback.
			@Override
		      public void onUserResourcesError(Exception exception)
		      {
		        
		      }
		}));
	}
	
	/**
	 * Implemented in native code; it receives the full resources JSON.
	 */
	native void userDataReceived(String json);
	
	public void swrveGetUserResourcesDiff()
	{
		SwrveInstance.getUserResourcesDiff(new UIThreadSwrveUserResourcesDiffListener(LoaderAPI.getActivity(), new UIThreadSwrveResourcesDiffRunnable()
		{
			@Override
		      public void onUserResourcesDiffSuccess(Map<String, Map<String, String>> oldResources,Map<String, Map<String, String>> newResources,String resourcesDiffAsJSON)
		      {
				// Only the diff JSON is forwarded; the old and new maps are ignored.
				swrve.this.userDataDiffReceived(resourcesDiffAsJSON);
		      }
			
			@Override
		      public void onUserResourcesDiffError(Exception exception)
		      {
		        
		      }
		}));
	}
	
	/**
	 * Implemented in native code; it receives the resources diff JSON.
	 */
	native void userDataDiffReceived(String json);
}
