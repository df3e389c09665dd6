// Stand-in for the Flurry 3.x ads size constants: only the full-screen size the project asks for.
package com.flurry.android;

public enum FlurryAdSize
{
	FULLSCREEN
}
