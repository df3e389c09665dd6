/*
 * Callbacks that MainActivity forwards for each activity lifecycle event, after running the
 * superclass method.
 */
package com.telrilin.cod;

import android.content.Intent;
import android.os.Bundle;

public interface ILifecycleListener
{
	public void activityOnCreate(Bundle savedInstanceState);
	public void activityOnDestroy();
	public void activityOnStart();
	public void activityOnStop();
	public void activityOnResume();
	public void activityOnPause();
	public void activityOnActivityResult(int requestCode, int resultCode, Intent data);
	public void activityOnSaveInstanceState(Bundle outState);
}
