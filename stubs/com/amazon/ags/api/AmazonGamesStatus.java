// Stand-in for Amazon GameCircle's service status. The stand-in client is always ready, so it
// never reports a status and this type has no values.
package com.amazon.ags.api;

public enum AmazonGamesStatus
{
}
