/*
 * Builds the response to command 0x07A1, carrying a language list of KVPair entries. The body is a
 * 4-byte total length, a 4-byte count, and then each pair as KVPair encodes it. Both directions
 * hand per-entry work to KVPair and add its returned byte count to the running total.
 */
package com.milerix.aonegame.message;

import java.util.ArrayList;
import java.util.List;

public class QueryAppLangsResponse extends AoneMessage
{
	public QueryAppLangsResponse() {
		number = 0x07A1;
		header = new AoneMessageRespHeader();
		header().cmdNum =0x07A1;
		body = new QueryAppLangsRespBody();
	}
	
	public AoneMessageRespHeader header() {
		return (AoneMessageRespHeader)header;
	}
	
	public QueryAppLangsRespBody body() {
		return (QueryAppLangsRespBody)body;
	}

public class QueryAppLangsRespBody implements AoneMessageBody
{
    //语言列表
    public List<KVPair> langs = new ArrayList<KVPair>();
			
	public int readBytes(ByteBuffer buffer) {
		int ret = 0;
		
		try {
			int _body_length = (int)buffer.getUnsignedInt();
			ret += 4;
			
			if (ret == _body_length) return ret;
			int langsCount = (int)buffer.getUnsignedInt();
			ret += 4;
			if (langsCount > ((long)_body_length - ret) / 4) return -1;
			
			// This runs after the count check, so a rejected count leaves the previous list
			// untouched.
			langs.clear();
			for (int i = 0; i < langsCount; i ++) {
				langs.add(new KVPair());
				int ret2 = langs.get(i).readBytes(buffer);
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

			buffer.putUnsignedInt(langs.size());
			ret += 4;
			for (int i = 0; i < langs.size(); i++) {
				int ret2 = langs.get(i).writeBytes(buffer);
				if (ret2 == -1) {
					return -1;
				}
				ret += ret2;
			}
			
			int _mark_pos2 = buffer.position();
			buffer.resetPosition(_mark_pos);
			// Fills the reserved slot with the sum of prefix, count and all pair sizes, e.g. 4 + 4
			// + two 10-byte pairs = 28.
			buffer.putUnsignedInt(ret);
			buffer.resetPosition(_mark_pos2);
		}
		catch (Exception e) {
			e.printStackTrace();
			ret = -1;
		}
		
		return ret;
	}
			
} //class QueryAppLangsRespBody
} //class QueryAppLangsResponse
