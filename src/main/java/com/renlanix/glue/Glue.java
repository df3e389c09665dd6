/*
 * Wraps one shared ad interstitial for native code: start builds it and begins loading, and its
 * listener keeps an availability flag while passing close and click events to native methods.
 * show, hide and isShown act on it, so start must run first.
 */
package com.renlanix.glue;

import com.telrilin.cod.MainActivity;
import com.renlanix.sdk.Renlanix;
import com.renlanix.sdk.widget.Interstitial;
import com.renlanix.sdk.widget.InterstitialEventListener;

public class Glue {
	
	private static Glue instance = null;
	private static Interstitial interstitial = null;
	/**
	 * Starts true, so isAvailable reports true before any load result arrives.
	 */
	private static boolean available = true;
	
	/**
	 * A negative adUnitId falls back to a fixed default, and each call replaces the previous
	 * interstitial.
	 */
	public static void start(int adUnitId) {
		if (instance == null) {
			instance = new Glue();
		}

		if (adUnitId < 0) {
			adUnitId = 400802;
		}

		Renlanix.enableLogging();
		
		interstitial = new Interstitial(MainActivity.GetInstance(), new InterstitialEventListener() {

			@Override
			public void onLoadingAdFinished(Interstitial interstitial) {
				available = true;
			}

			@Override
			public void onLoadingAdFailed() {
				// Cleared until a later load finishes.
				available = false;
			}

			@Override
			public void onInterstitialShown() {
			}

			@Override
			public void onInterstitialClosed() {
				// Works because start sets instance before it builds this listener.
				instance.interstitialClosed();
			}

			@Override
			public void onNoAdAvailable() {
				available = false;
			}

			@Override
			public void onUserClickedAd() {
				instance.interstitialActivated();
			}

		});
		interstitial.setAdUnitId(adUnitId);
		interstitial.startLoading();
	}
	
	public native void interstitialClosed();
	public native void interstitialActivated();
	
	/**
	 * Throws NullPointerException if start has not run, since interstitial is still null.
	 */
	public static void show() {
		interstitial.show();
	}
	
	public static void hide() {
		interstitial.hide();
	}
	
	public static boolean isShown() {
		return interstitial.isShowing();
	}

	public static boolean isAvailable() {
		return available;
	}
	
}
