package com.telrilin.cod.gcm;

/**
 * Player and server settings that GCM sets from native code and ServerUtilities sends.
 */
public final class CommonUtilities
{
	public static String SERVER_URL;
	public static String PLAYER_SID;
	public static String PLAYER_UID;
}
