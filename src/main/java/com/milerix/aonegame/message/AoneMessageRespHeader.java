/*
 * Holds just the command number of an incoming response.
 */
package com.milerix.aonegame.message;

/** Header of a response message; cmdNum equals the message number. */
public class AoneMessageRespHeader
{
	public int cmdNum;
}
