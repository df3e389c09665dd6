// Stand-in for the Swrve SDK's UIThreadSwrveResourcesRunnable: the game's code that receives the
// user resources on the UI thread.
package com.swrve.sdk.runnable;

import java.util.Map;

public interface UIThreadSwrveResourcesRunnable
{
	void onUserResourcesSuccess(Map<String, Map<String, String>> resources, String resourcesAsJSON);

	void onUserResourcesError(Exception exception);
}
