// Stand-in for the Facebook SDK 3.x graph object list: a JSON array answered by the Graph API. No
// answer here is a list.
package com.facebook;

import org.json.JSONArray;

public interface GraphObjectList
{
	JSONArray getInnerJSONArray();
}
