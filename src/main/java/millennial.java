/*
 * Reports a conversion for the given goal id through the loader activity.
 */
import com.ideaworks3d.marmalade.LoaderAPI;
import com.millennialmedia.android.MMBrandedSDK;

class millennial
{
	public void millennialReportConversionWithGoalId(String goal)
	{
		MMBrandedSDK.reportConversionWithGoalId(LoaderAPI.getActivity(), goal);
	}
}
