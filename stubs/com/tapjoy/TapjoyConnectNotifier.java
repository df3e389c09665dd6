// Stand-in for the Tapjoy SDK's TapjoyConnectNotifier: told whether the connect succeeded.
package com.tapjoy;

public interface TapjoyConnectNotifier
{
	void connectSuccess();

	void connectFail();
}
