/*
 * Contract for message parts that are read from and written to this package's ByteBuffer; KVPair
 * and PayProductInfo implement it.
 */
package com.milerix.aonegame.message;

/**
 * A length-prefixed part of a message. Both methods return the bytes read or written, counting
 * the 4-byte length prefix, or -1 on error.
 */
public interface AoneMessageBody
{
	int readBytes(ByteBuffer buffer);

	int writeBytes(ByteBuffer buffer);
}
