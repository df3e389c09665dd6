import com.ideaworks3d.marmalade.LoaderActivity;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyConnectNotifier;
import com.tapjoy.TapjoyLog;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;
import com.tapjoy.TapjoyViewNotifier;

import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Points are delivered through the notifier callbacks. Offers and point polls are only started
 * once the connect has succeeded.
 */
class tapjoy implements TapjoySpendPointsNotifier, TapjoyNotifier, TapjoyViewNotifier
{
	/****** TODO: set these currency keys for your Tapjoy account ******/
	public static final String CURRENCY_KEY_GOLD    = "YOUR_TAPJOY_CURRENCY_ID";
	public static final String CURRENCY_KEY_GEMS    = "YOUR_TAPJOY_CURRENCY_ID";
	
	/**
	 * Codes passed to earnedTapPoints. The value 0 is used for a currency name that matches
	 * neither.
	 */
	public static final int CURRENCY_GEMS = 1; 
	public static final int CURRENCY_GOLD = 2; 

	/**
	 * False until connectSuccess. connectFail sets it back to false.
	 */
	private Boolean ready    = false; 
	private tapjoy  self     = null;
	
	/**
	 * Set while a spend is on its way, so a second poll cannot credit the same points again.
	 */
	private final AtomicBoolean spending = new AtomicBoolean(false);
	
	public int TapjoyRequestConnect(String client, String key, int debug)
	{
		self = this;
		
		// A nonzero debug enables logging both in TapjoyLog and through the connect flag.
		TapjoyLog.enableLogging(debug != 0);
		
	    Hashtable<String, String> connectFlags = new Hashtable<String, String>();
	    if (debug != 0)
	    	connectFlags.put("enable_logging", "true");
	    
	    TapjoyConnect.requestTapjoyConnect(LoaderActivity.m_Activity, client, key, connectFlags,
                                           new TapjoyConnectNotifier()
                                           {
                                               @Override
                                               public void connectSuccess()
                                               {
                                                   tapjoy.this.ready = true;
                                               }
                                               @Override
                                               public void connectFail()
                                               {
                                                   tapjoy.this.ready = false;
                                               }
                                           });
	    TapjoyConnect.getTapjoyConnectInstance().setTapjoyViewNotifier(this);
	    
	    // Always returns 0. The connect result arrives later, only through ready.
	    return 0;
	}
	
	public void showOffers(int currency)
	{
		// Currency codes other than 1 and 2 show nothing.
		if(ready && 
           (currency == CURRENCY_GEMS || currency == CURRENCY_GOLD))
			TapjoyConnect.getTapjoyConnectInstance().showOffersWithCurrencyID(currency == CURRENCY_GEMS ? CURRENCY_KEY_GEMS : CURRENCY_KEY_GOLD, false);
	}
	
	public native void earnedTapPoints(int amount, int currency);
	
	public void earnTapPoints()
	{
		if(ready)
			TapjoyConnect.getTapjoyConnectInstance().getTapPoints(this);
	}

	// Spend points notification received 
	public void getSpendPointsResponse(String currencyName, int pointTotal)
	{
		spending.set(false);
	}
	
	// Spend points notification error
	public void getSpendPointsResponseFailed(String error)
	{
		spending.set(false);
	}
	
	// Update points notification received
	public void getUpdatePoints(String currencyName, int pointTotal)
	{
	    // Hand any earned points to the game, then spend them on Tapjoy so they are not counted again
		if(pointTotal >= 1 && spending.compareAndSet(false, true))
		{
			TapjoyLog.i("Tapjoy", "Adding " + pointTotal + " pieces of " + currencyName + ".");
	      
			int currency = 0;
			
			// Names are compared case-sensitively. An unknown name keeps currency 0, but the
			// points are still credited and spent.
			if (currencyName.equals("Gems"))
			    currency = CURRENCY_GEMS;
			else if (currencyName.equals("Gold"))
			    currency = CURRENCY_GOLD;
			else
		        TapjoyLog.i("Tapjoy", "Warning: undefined currency!");
	      
			// The game is credited before the spend is requested; other polls are ignored until
			// the spend answers.
			earnedTapPoints(pointTotal, currency);
			TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(pointTotal, this);
	    }
    }
	
	// Update points notification error
	public void getUpdatePointsFailed(String error)
	{

    }

	/**
	 * Both close callbacks poll points, so an award made inside the offer view reaches the game
	 * through getUpdatePoints.
	 */
	public void viewWillClose(int viewType)
	{
		TapjoyConnect.getTapjoyConnectInstance().getTapPoints(this);
	}
	
	public void viewWillOpen(int viewType)
	{

	}
	
	public void viewDidOpen(int viewType)
	{

	}
	
	public void viewDidClose(int viewType)
	{
		TapjoyConnect.getTapjoyConnectInstance().getTapPoints(this);
	}
}
