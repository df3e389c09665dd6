// Stand-in for the Sellato Impact SDK's ISellatoImpactListener: told when the campaign view opens
// and closes, how its videos go and whether campaigns could be fetched.
package com.sellato.impact.android;

public interface ISellatoImpactListener
{
	void onImpactClose();

	void onImpactOpen();

	void onVideoStarted();

	void onVideoCompleted(String rewardItem);

	void onCampaignsAvailable();

	void onCampaignsFetchFailed();
}
