// Stand-in for the Marmalade engine's loader activity: no engine and no native library, only the
// members this project's code calls.
package com.ideaworks3d.marmalade;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class LoaderActivity extends Activity
{
	public static LoaderActivity m_Activity;
	// The engine's surface would be in this layout.
	public FrameLayout m_FrameLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		m_Activity = this;
		m_FrameLayout = new FrameLayout(this);
		setContentView(m_FrameLayout);
	}
}
