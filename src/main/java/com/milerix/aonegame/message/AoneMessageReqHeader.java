/*
 * Holds just the command number of an outgoing request.
 */
package com.milerix.aonegame.message;

/** Header of a request message; cmdNum equals the message number. */
public class AoneMessageReqHeader
{
	public int cmdNum;
}
