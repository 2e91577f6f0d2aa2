/*
 * A product body with five string fields, read and written in a fixed order through KVPair's
 * helpers.
 */
package com.milerix.aonegame.message;

/**
 * A product as the server lists it (the wire form of model.AoneProductInfo): id, name, amount,
 * amount in USD and discount ("100" or more is none), all strings, framed like KVPair.
 */
public class PayProductInfo implements AoneMessageBody
{
    public String id;
    public String name;
    public String amount;
    public String amount_usd;
    public String discount;

	public int readBytes(ByteBuffer buffer) {
		// Strings are matched by position only, so this order must stay the same as the one in
		// writeBytes.
		String[] f = {id, name, amount, amount_usd, discount};
		int ret = KVPair.readStrings(buffer, f);
		id = f[0];
		name = f[1];
		amount = f[2];
		amount_usd = f[3];
		discount = f[4];
		return ret;
	}

	public int writeBytes(ByteBuffer buffer) {
		return KVPair.writeStrings(buffer, id, name, amount, amount_usd, discount);
	}
}
