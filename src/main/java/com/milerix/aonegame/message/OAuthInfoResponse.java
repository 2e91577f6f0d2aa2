/*
 * Builds the message for command 0x06C7 and encodes its body as a 4-byte total length followed by
 * two one-byte booleans. readBytes accepts a body that ends after any field and skips bytes beyond
 * the two it knows. writeBytes reserves the length slot, writes both flags, then goes back and
 * fills in the total.
 */
package com.milerix.aonegame.message;

public class OAuthInfoResponse extends AoneMessage
{
	public OAuthInfoResponse() {
		number = 0x06C7;
		header = new AoneMessageRespHeader();
		header().cmdNum =0x06c7;
		body = new OAuthInfoRespBody();
	}
	
	public AoneMessageRespHeader header() {
		return (AoneMessageRespHeader)header;
	}
	
	public OAuthInfoRespBody body() {
		return (OAuthInfoRespBody)body;
	}

public class OAuthInfoRespBody implements AoneMessageBody
{
    public boolean is_register_device;
    //是否有玩家使用第三方登入  
    public boolean is_register_oauth;
			
	public int readBytes(ByteBuffer buffer) {
		int ret = 0;
		
		try {
			// The length counts its own 4 bytes, so a full body from writeBytes reads as 4 + 1 + 1
			// = 6.
			int _body_length = (int)buffer.getUnsignedInt();
			ret += 4;
			
			if (ret == _body_length) return ret;
			is_register_device = buffer.getBoolean();
			ret ++;
			if (ret == _body_length) return ret;
			is_register_oauth = buffer.getBoolean();
			ret ++;
			if (ret == _body_length) return ret;
			
			if (ret > _body_length) return -1;
			// A longer body, say 9, jumps the 3 unknown bytes so the next read starts after this
			// body.
			buffer.resetPosition(buffer.position() + _body_length - ret);
			ret = _body_length;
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

			buffer.putBoolean(is_register_device);
			ret ++;
			buffer.putBoolean(is_register_oauth);
			ret ++;
			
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
} //class OAuthInfoRespBody
} //class OAuthInfoResponse
