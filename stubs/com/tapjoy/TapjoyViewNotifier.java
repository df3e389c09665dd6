// Stand-in for the Tapjoy SDK's TapjoyViewNotifier: told when a Tapjoy view (such as the offer
// wall) opens and closes.
package com.tapjoy;

public interface TapjoyViewNotifier
{
	void viewWillOpen(int viewType);

	void viewDidOpen(int viewType);

	void viewWillClose(int viewType);

	void viewDidClose(int viewType);
}
