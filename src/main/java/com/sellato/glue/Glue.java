/*
 * Static bridge between native game code and the SellatoImpact library. Native code calls start,
 * show, canShowCampaigns and stop, which all act on one shared instance, and the library's
 * listener callbacks on that instance become integer event codes passed to the native
 * dispatchEvent. Until start runs, show does nothing and canShowCampaigns returns false.
 */
package com.sellato.glue;

import com.sellato.impact.android.SellatoImpact;
import com.sellato.impact.android.ISellatoImpactListener;
import com.telrilin.cod.MainActivity;

import java.util.HashMap;

// Static entry points for native code; impact events are passed back through dispatchEvent
public class Glue implements ISellatoImpactListener {

    /**
     * Set by start and cleared by stop; null means not started.
     */
    private static Glue instance;
    private SellatoImpact impact;
    /**
     * Event codes sent to native code, which must use the same numbers.
     */
    private static int EVENT_IMPACT_CLOSE = 1;
    private static int EVENT_IMPACT_OPEN = 2;
    private static int EVENT_IMPACT_VIDEO_START = 3;
    private static int EVENT_IMPACT_VIDEO_COMPLETE = 4;
    private static int EVENT_IMPACT_CAMPAIGNS_AVAILABLE = 5;
    private static int EVENT_IMPACT_CAMPAIGNS_FAILED = 6;
    private static int EVENT_IMPACT_VIDEO_SKIPPED = 7;
    
    /**
     * While an instance exists, further calls are ignored, so only the first gameId counts until
     * stop. MainActivity.GetInstance() is null until that activity's onCreate has run.
     */
    public static void start(int gameId) {
        if (instance == null) {
            instance = new Glue();
            instance.impact = new SellatoImpact(MainActivity.GetInstance(), Integer.toString(gameId), instance);
        }
    }
    
    /**
     * Hides any open view before dropping the instance, so the next start builds a new library
     * object.
     */
    public static void stop() {
        if (instance != null) {
            instance.impact.hideImpact();
            instance.impact = null;
            instance = null;
        }
    }
    
    public static void show(boolean noOfferScreen, boolean openAnimated) {
        if (instance != null) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("noOfferScreen", noOfferScreen);
            params.put("openAnimated", openAnimated);
            instance.impact.showImpact(params);
        }
    }
    
    public static boolean canShowCampaigns() {
        if (instance == null) return false;
        return instance.impact.canShowCampaigns();
    }

    public void onImpactClose() {
        dispatchEvent(EVENT_IMPACT_CLOSE, null);
    }
    
    public void onImpactOpen() {
        dispatchEvent(EVENT_IMPACT_OPEN, null);
    }
    
    public void onVideoStarted() {
        dispatchEvent(EVENT_IMPACT_VIDEO_START, null);
    }
    
    /**
     * The only callback that passes a parameter: the reward item goes to native code with code 4.
     */
    public void onVideoCompleted(String rewardItem) {
        dispatchEvent(EVENT_IMPACT_VIDEO_COMPLETE, rewardItem);
    }
    
    public void onCampaignsAvailable() {
        dispatchEvent(EVENT_IMPACT_CAMPAIGNS_AVAILABLE, null);
    }
    
    public void onCampaignsFetchFailed() {
        dispatchEvent(EVENT_IMPACT_CAMPAIGNS_FAILED, null);
    }
    
    // Implemented in native code
    public native void dispatchEvent(int eventId, String param);
}
