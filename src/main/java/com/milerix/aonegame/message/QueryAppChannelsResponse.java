/*
 * Builds the response to command 0x079F, whose body is a list of KVPair entries. It is encoded as
 * a 4-byte total length, a 4-byte count, then each pair's own encoding. Each entry is read and
 * written by KVPair, and the byte counts it returns are summed into this body's total.
 */
package com.milerix.aonegame.message;

import java.util.ArrayList;
import java.util.List;

public class QueryAppChannelsResponse extends AoneMessage
{
	public QueryAppChannelsResponse() {
		number = 0x079F;
		header = new AoneMessageRespHeader();
		header().cmdNum =0x079F;
		body = new QueryAppChannelsRespBody();
	}
	
	public AoneMessageRespHeader header() {
		return (AoneMessageRespHeader)header;
	}
	
	public QueryAppChannelsRespBody body() {
		return (QueryAppChannelsRespBody)body;
	}

public class QueryAppChannelsRespBody implements AoneMessageBody
{
    //渠道列表
    public List<KVPair> channels = new ArrayList<KVPair>();
			
	public int readBytes(ByteBuffer buffer) {
		int ret = 0;
		
		try {
			int _body_length = (int)buffer.getUnsignedInt();
			ret += 4;
			
			if (ret == _body_length) return ret;
			int channelsCount = (int)buffer.getUnsignedInt();
			ret += 4;
			// The bound assumes each pair takes at least 4 bytes; with a 24-byte body and ret 8,
			// any count above 4 is rejected.
			if (channelsCount > ((long)_body_length - ret) / 4) return -1;
			
			channels.clear();
			for (int i = 0; i < channelsCount; i ++) {
				channels.add(new KVPair());
				int ret2 = channels.get(i).readBytes(buffer);
				// A failed entry aborts the whole body, and the pairs already added stay in the
				// list.
				if (ret2 == -1) {
					return -1;
				}
				ret += ret2;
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

			buffer.putUnsignedInt(channels.size());
			ret += 4;
			for (int i = 0; i < channels.size(); i++) {
				int ret2 = channels.get(i).writeBytes(buffer);
				if (ret2 == -1) {
					return -1;
				}
				// The sum of the pair sizes plus the 8 bytes of length and count becomes the value
				// patched into the slot.
				ret += ret2;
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
			
} //class QueryAppChannelsRespBody
} //class QueryAppChannelsResponse
