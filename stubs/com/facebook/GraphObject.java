// Stand-in for the Facebook SDK 3.x graph object: a JSON object answered by the Graph API.
package com.facebook;

import org.json.JSONObject;

public class GraphObject
{
	private final JSONObject json;

	GraphObject(JSONObject json)
	{
		this.json = json;
	}

	public JSONObject getInnerJSONObject()
	{
		return json;
	}
}
