/*
 * Empty class with no members; it holds no state or behaviour.
 */
package com.telrilin.cod;

public class SplashScreen
{
}
