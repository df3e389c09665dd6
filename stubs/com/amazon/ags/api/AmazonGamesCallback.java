// Stand-in for Amazon GameCircle's callback: told whether the games service became ready.
package com.amazon.ags.api;

public interface AmazonGamesCallback
{
	void onServiceNotReady(AmazonGamesStatus status);

	void onServiceReady(AmazonGamesClient client);
}
