/*
 * Plain holder whose number, header and body fields are filled by subclasses; it has no behaviour
 * of its own.
 */
package com.milerix.aonegame.message;

/**
 * Base of the protocol messages: the message number, its header (an AoneMessageReqHeader or an
 * AoneMessageRespHeader) and its body.
 */
public class AoneMessage
{
	protected int number;
	protected Object header;
	protected AoneMessageBody body;
}
