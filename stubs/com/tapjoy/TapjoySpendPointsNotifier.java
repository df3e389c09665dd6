// Stand-in for the Tapjoy SDK's TapjoySpendPointsNotifier: receives the balance left after
// spendTapPoints, or why the spend failed.
package com.tapjoy;

public interface TapjoySpendPointsNotifier
{
	void getSpendPointsResponse(String currencyName, int pointTotal);

	void getSpendPointsResponseFailed(String error);
}
