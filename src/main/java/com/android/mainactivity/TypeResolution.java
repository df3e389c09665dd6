/*
 * Holds the list of splash resolutions with their asset subfolders. For a screen that matches no
 * entry exactly, it scores each entry with a weighted distance and keeps the lowest.
 */
package com.android.mainactivity;

import java.util.ArrayList;

public class TypeResolution 
{
	/**
	 * Filled by the static block in landscape order, with width at least height;
	 * getTypeScreenParameters needs it to be non-empty.
	 */
	public static ArrayList<TypeResolution> resolutions = new ArrayList<TypeResolution>();
	
	private int width;
	private int height;
	private String path; //folder name eg. "320/480/"
	
	public int getWidth()
	{
		return width;
	}
	public void setWidth(int width)
	{
		this.width = width;
	}
	public int getHeight()
	{
		return height;
	}
	public void setHeight(int height)
	{
		this.height = height;
	}
	public String getPath()
	{
		return path;
	}
	public void setPath(String path)
	{
		this.path = path;
	}
	
	public TypeResolution(int width, int height, String path)
	{
		this.width = width;
		this.height = height;
		this.path = path;
	}
	
	static
	{
		resolutions.add(new TypeResolution(480, 320, "320/480/"));
		resolutions.add(new TypeResolution(800, 480, "480/800/"));
	    resolutions.add(new TypeResolution(854, 480, "480/854/"));
		resolutions.add(new TypeResolution(960, 540, "960/540/"));
		resolutions.add(new TypeResolution(960, 640, "960/640/"));
	    resolutions.add(new TypeResolution(1024, 600, "1024/600/"));
		resolutions.add(new TypeResolution(1024, 768, "1024/768/"));
		resolutions.add(new TypeResolution(1280, 768, "1280/768/"));
		resolutions.add(new TypeResolution(1280, 800, "1280/800/"));
	}

	/**
	 * A candidate smaller than the screen in a dimension costs 1280 minus its size plus the
	 * screen's, so any shortfall outweighs any excess. For an 800x600 screen, 960x640 scores
	 * 2*(160+40)+3*|1.333-1.5| = 400.5, which beats 1024x600 at 449.1.
	 */
	private static float heuristic(float vx, float vy, float rx, float ry) //the lower return value, the better
    {
		float result = 0.0f, fullResolution = 1280.0f;
        if (rx > vx) result += fullResolution - vx + rx; else result += vx - rx;
        if (ry > vy) result += fullResolution - vy + ry; else result += vy - ry;        
        result = 2.0f * result + 3.0f * Math.abs(rx / ry - vx / vy); //weights the aspect ratio difference against the size difference
        return result;
    }
	
	//used when no resource matches the screen size exactly
	public static TypeResolution getTypeScreenParameters(int width, int height)
	{		
		// Swaps the values arithmetically so the screen is in landscape like the list; for
		// example, 480x800 becomes 800x480.
		if (width < height)
		{
			width += height;
			height = width - height;
			width -= height;
		}
		
		TypeResolution besttr = resolutions.get(0);		
		float bestval = heuristic(besttr.getWidth(), besttr.getHeight(), width, height);
		
		for (int i = 1; i < resolutions.size(); ++i)
		{
			TypeResolution tmp = resolutions.get(i);
			float tmpval = heuristic(tmp.getWidth(), tmp.getHeight(), width, height);
			
			if (tmpval < bestval)
			{
				bestval = tmpval;
				besttr = tmp;
			}
		}
		
		return besttr;
	}
	
}
