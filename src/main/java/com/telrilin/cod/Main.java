package com.telrilin.cod;

/**
 * Notification intents launch this class by name, com.telrilin.cod.Main.
 */
public class Main extends MainActivity
{
}
