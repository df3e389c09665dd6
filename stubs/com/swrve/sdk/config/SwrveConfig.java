// Stand-in for the Swrve SDK's SwrveConfig: the settings handed to init; the defaults are all the
// game uses, so it holds none.
package com.swrve.sdk.config;

public class SwrveConfig
{
}
