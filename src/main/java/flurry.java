/*
 * Forwards analytics and ad calls from the game to the Flurry SDK through the Marmalade loader
 * activity. flurryStart opens a session and creates the parameter map, so it must run before any
 * other call that touches the map. Parameters gathered by flurryAddEventParameter are attached to
 * the next flurryLogEvent only, which then starts a fresh map.
 */
import android.util.Log;

import com.flurry.android.FlurryAdSize;
import com.flurry.android.FlurryAds;
import com.flurry.android.FlurryAgent;
import com.ideaworks3d.marmalade.LoaderAPI;

import java.util.HashMap;
import java.util.Map;

class flurry
{
	private Map<String, String> m_EventArgsMap;

	public void flurryStart(String flurryKey)
	{
        m_EventArgsMap = new HashMap<String, String>();

        FlurryAgent.onStartSession(LoaderAPI.getActivity(), flurryKey);

        Log.d("Flurry", "////// Flurry started //////");
	}

    public void furryStop()
    {
        FlurryAgent.onEndSession(LoaderAPI.getActivity());
    }

    public void flurryAddEventParameter(String name, String value)
    {
        // A repeated name overwrites the earlier value, so each name carries one value per event.
        m_EventArgsMap.put(name, value);
    }

    public void flurryLogEvent(String event, boolean timed)
    {
        // With pending parameters the map overloads are used; for example, two adds and then a
        // timed log send both pairs and the timed flag.
        if(m_EventArgsMap.size() > 0)
        {
            Log.d("Flurry", "////// Flurry event with parameters //////");

            if(timed)
                FlurryAgent.logEvent(event, m_EventArgsMap, timed);
            else
                FlurryAgent.logEvent(event, m_EventArgsMap);

            // Replacing the map ties the sent parameters to this one event.
            m_EventArgsMap = new HashMap<String, String>();
        }
        else
        {
            if(timed)
                FlurryAgent.logEvent(event, timed);
            else
                FlurryAgent.logEvent(event);
        }

    }

    public void flurryEndTimedEvent(String event)
    {
        FlurryAgent.endTimedEvent(event);
    }

    public void flurrySetUserID(String uid)
    {
        Map<String, String> myKeywords = new HashMap<String, String>();
        myKeywords.put("uid", uid);

        // Ads are initialised with the activity before the uid is attached as a user cookie, and
        // the same uid also becomes the analytics user id.
        FlurryAds.initializeAds(LoaderAPI.getActivity());
        FlurryAds.setUserCookies(myKeywords);
        FlurryAgent.setUserId(uid);
    }

    public void flurryLogError(String errorId, String message)
    {
        FlurryAgent.onError(errorId, message, "logic");
    }

    public void flurryShowFullscreenAd(String adSpaceName, int frameId)
    {
        // The ad is placed in the loader activity's frame layout at full-screen size, and frameId
        // is passed through unchanged.
        FlurryAds.getAd(LoaderAPI.getActivity(), adSpaceName, LoaderAPI.getActivity().m_FrameLayout, FlurryAdSize.FULLSCREEN, frameId);
    }
}
