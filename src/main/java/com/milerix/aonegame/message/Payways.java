/*
 * Holds a channel name and its payment type strings. These are serialized as a 4-byte body length,
 * a length-prefixed channel string, then a 4-byte count and one length-prefixed string per entry.
 * Text is converted with the platform default charset on both read and write, so both ends must
 * use the same charset.
 */
package com.milerix.aonegame.message;

import java.util.ArrayList;
import java.util.List;

public class Payways implements AoneMessageBody
{
    //渠道名
    public String pay_channel;
    //支持的支付方式
    public List<String> pay_type = new ArrayList<String>();
			
	public int readBytes(ByteBuffer buffer) {
		int ret = 0;
		
		try {
			int _body_length = (int)buffer.getUnsignedInt();
			ret += 4;
			
			if (ret == _body_length) return ret;
			int pay_channelLen = (int)buffer.getUnsignedInt();
			// The extra 4 is there because ret does not yet include this length prefix; with a
			// 20-byte body and ret 4, at most 12 bytes of text are accepted.
			if (pay_channelLen > (long)_body_length - ret - 4) return -1;
			pay_channel = "";
			if (pay_channelLen > 0) {
				byte[] buffer2 = new byte[pay_channelLen];
				buffer.getBytes(buffer2);	
				pay_channel = new String(buffer2);
			ret += pay_channelLen;
			}
			ret += 4;
			if (ret == _body_length) return ret;
			int pay_typeCount = (int)buffer.getUnsignedInt();
			ret += 4;
			// Each entry needs at least its own 4-byte prefix, so with a 20-byte body and ret 12,
			// at most 2 entries fit.
			if (pay_typeCount > ((long)_body_length - ret) / 4) return -1;
			
			pay_type.clear();
			for (int i = 0; i < pay_typeCount; i ++) {
                int pay_typeLen = (int)buffer.getUnsignedInt();
                if (pay_typeLen > (long)_body_length - ret - 4) return -1;
                if (pay_typeLen > 0) {
                    byte[] buffer2 = new byte[pay_typeLen];
                    buffer.getBytes(buffer2);
                    pay_type.add(new String(buffer2));
                    ret += pay_typeLen;
                }
                else {
                    // A zero length still adds an entry, so the list keeps the sender's count and
                    // order.
                    pay_type.add(new String());
                }
                ret += 4;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			ret = -1;
		}

		return ret;
	}
			
	public int writeBytes(ByteBuffer buffer) {
		int ret = 0;
		
		try {
			int _mark_pos = buffer.position();
			buffer.putInt(0);
			ret += 4;

			// A null pay_channel or list entry makes getBytes throw, and the catch turns that into
			// a -1 result.
			byte[] pay_channel_ = pay_channel.getBytes();
			buffer.putUnsignedInt(pay_channel_.length);
			buffer.putBytes(pay_channel_);
			ret += pay_channel_.length + 4;

			buffer.putUnsignedInt(pay_type.size());
			ret += 4;
			for (int i = 0; i < pay_type.size(); i++) {
				byte[] pay_type_ = pay_type.get(i).getBytes();
				buffer.putUnsignedInt(pay_type_.length);
				buffer.putBytes(pay_type_);
				ret += pay_type_.length + 4;
			}
			
			int _mark_pos2 = buffer.position();
			buffer.resetPosition(_mark_pos);
			buffer.putUnsignedInt(ret);
			buffer.resetPosition(_mark_pos2);
		}
		catch (Exception e) {
			e.printStackTrace();
			ret = -1;
		}
		
		return ret;
	}
			
} //class Payways
