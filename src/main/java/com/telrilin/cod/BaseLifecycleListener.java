/*
 * Gives every ILifecycleListener callback an empty body, so subclasses override only the events
 * they need.
 */
package com.telrilin.cod;

import android.content.Intent;
import android.os.Bundle;

public class BaseLifecycleListener implements ILifecycleListener
{
	public void activityOnCreate(Bundle savedInstanceState) {}
	public void activityOnDestroy() {}
	public void activityOnStart() {}
	public void activityOnStop() {}
	public void activityOnResume() {}
	public void activityOnPause() {}
	public void activityOnActivityResult(int requestCode, int resultCode, Intent data) {}
	public void activityOnSaveInstanceState(Bundle outState) {}
}
