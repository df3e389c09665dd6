/*
 * Creates a single bottom-centered AdMob banner over the game's content and lets native code show
 * or hide it. admob_init picks the banner size, then builds, attaches and starts loading the view
 * on the UI thread, with the view starting hidden. The static adView it fills is shared by the
 * other methods, and each returns early until it exists. Every method returns 0.
 */
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.ideaworks3d.marmalade.LoaderActivity;

class admob 
{
    /**
     * Static, so one banner serves every instance. It stays null until the UI-thread runnable in
     * admob_init has run, and until then the other methods return at once.
     */
    public static AdView adView = null;


    public int admob_init(final String publicAPIKey, int s)
    {
    	
    	if ( adView == null )
    	{
    		Log.v("DarkBlood", "Initializint AdMob module");
    		
    		AdSize sz = AdSize.BANNER;
    		
    		// Size codes are 0 banner, 1 IAB banner, 2 leaderboard and 3 medium rectangle. Any
    		// other code keeps the default BANNER.
    		switch ( s )
    		{
    			case 0 : sz = AdSize.BANNER; break;
    			case 1 : sz = AdSize.IAB_BANNER; break;
    			case 2 : sz = AdSize.IAB_LEADERBOARD; break;
    			case 3 : sz = AdSize.IAB_MRECT; break;
    		}
    		// The anonymous Runnable can only capture final locals, hence this final copy of the
    		// switch result.
    		final AdSize sz_ = sz;
    		
			LoaderActivity.m_Activity.runOnUiThread(new Runnable() 
			{
			    public void run() 
			    {
			    	Log.v("DarkBlood", "AdMob: sending ad request");
			    	
			    	adView = new AdView(LoaderActivity.m_Activity, sz_, publicAPIKey);
			    	adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
			    			ViewGroup.LayoutParams.WRAP_CONTENT));
			    	
			    	adView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			    	
			    	LoaderActivity.m_Activity.addContentView(adView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
			    	
			    	// Starts GONE, so nothing shows until abmob_setAdHidden(false) makes it
			    	// VISIBLE. The ad request below is still sent in the meantime.
			    	adView.setVisibility( View.GONE );
			    	
			    	adView.loadAd(new AdRequest());
			    }
			});

    	}
    	
    	return 0;
    }
    
    
    public int admob_setOrigin(final int x, final int y)
    {
    	if ( adView == null ) return 0;


     	return 0;
    }
    
    public int admob_setSize(final int width, final int height)
    {
    	if ( adView == null ) return 0;
    	
		LoaderActivity.m_Activity.runOnUiThread(new Runnable() 
		{
		    public void run() 
		    {
		    }
		});
	
    	
    	return 0;    	
    }
    
    public int abmob_setAdHidden(final boolean hidden)
    {
    	if ( adView == null ) return 0;

		LoaderActivity.m_Activity.runOnUiThread(new Runnable() 
		{
		    public void run() 
		    {
		    	Log.v("DarkBlood", "Admob: STATE=" + (hidden? "INVISIBLE" : "VISIBLE") );
		    	
		    	// Hiding uses INVISIBLE, and showing sets VISIBLE whatever the earlier state was.
		    	adView.setVisibility( hidden? View.INVISIBLE : View.VISIBLE );
		    }
		});

    	
    	return 0;
    }
    
}
