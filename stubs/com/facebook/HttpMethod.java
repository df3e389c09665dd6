// Stand-in for the Facebook SDK 3.x HttpMethod: the HTTP methods a request can use.
package com.facebook;

public enum HttpMethod
{
	GET,
	POST,
	DELETE
}
