// Stand-in for the AdMob 6.x SDK's AdRequest: an empty request; nothing is fetched here.
package com.google.ads;

public class AdRequest
{
}
