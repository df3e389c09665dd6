// Stand-in for the Facebook SDK 3.x Response: the answer to a request, here always a graph object made
// from the request itself, with no error and no further pages.
package com.facebook;

public class Response
{
	public enum PagingDirection
	{
		NEXT,
		PREVIOUS
	}

	private final GraphObject graphObject;

	Response(Request request)
	{
		graphObject = new GraphObject(request.toJSON());
	}

	public FacebookRequestError getError()
	{
		return null;
	}

	public GraphObject getGraphObject()
	{
		return graphObject;
	}

	public GraphObjectList getGraphObjectList()
	{
		return null;
	}

	public Request getRequestForPagedResults(PagingDirection direction)
	{
		return null;
	}

	@Override
	public String toString()
	{
		return "Response " + graphObject.getInnerJSONObject();
	}
}
