/*
 * Builds the push request for command 0x0770, with a request header and a body of target tokens,
 * title, content, timeout, push style, push service and channel. The body is a 4-byte total
 * length, then a token count with length-prefixed tokens, then two strings, a 4-byte timeout and
 * three more strings in that fixed order. readBytes stops as soon as the consumed count equals the
 * declared length. A sender may therefore omit trailing fields, and fields it never reaches keep
 * whatever values the object already held.
 */
package com.milerix.aonegame.message;

import java.util.ArrayList;
import java.util.List;

public class PushMessageRequest extends AoneMessage
{
	public PushMessageRequest() {
		number = 0x0770;
		header = new AoneMessageReqHeader();
		header().cmdNum =0x0770;
		body = new PushMessageReqBody();
	}
	
	public AoneMessageReqHeader header() {
		return (AoneMessageReqHeader)header;
	}
	
	public PushMessageReqBody body() {
		return (PushMessageReqBody)body;
	}

/**
 * As a non-static inner class, a body instance needs an enclosing PushMessageRequest, which the
 * constructor supplies.
 */
public class PushMessageReqBody implements AoneMessageBody
{
    //唯一标识token的列表
    public List<String> tokens = new ArrayList<String>();
    //通知标题
    public String title;
    //通知内容
    public String content;
    //等待时间
    public long timeout;
    //推送类型
    public String push_style;
    //推送服务
    public String push_channel;
    //渠道号
    public String channel;
			
	public int readBytes(ByteBuffer buffer) {
		int ret = 0;
		
		try {
			int _body_length = (int)buffer.getUnsignedInt();
			ret += 4;
			
			if (ret == _body_length) return ret;
			int tokensCount = (int)buffer.getUnsignedInt();
			ret += 4;
			// Every token costs at least its 4-byte prefix, so a 40-byte body with ret 8 allows at
			// most 8 tokens.
			if (tokensCount > ((long)_body_length - ret) / 4) return -1;
			
			// The list is cleared only after the count is read, so a body that ends right after
			// its length keeps tokens from an earlier decode.
			tokens.clear();
			for (int i = 0; i < tokensCount; i ++) {
                int tokensLen = (int)buffer.getUnsignedInt();
                // ret does not include this prefix yet, hence the extra 4: with a 30-byte body and
                // ret 8, a token may hold at most 18 bytes.
                if (tokensLen > (long)_body_length - ret - 4) return -1;
                if (tokensLen > 0) {
                    byte[] buffer2 = new byte[tokensLen];
                    buffer.getBytes(buffer2);
                    tokens.add(new String(buffer2));
                    ret += tokensLen;
                }
                else {
                    // An empty token still takes a slot, so positions match the sender's list.
                    tokens.add(new String());
                }
                ret += 4;
			}
			if (ret == _body_length) return ret;
			int titleLen = (int)buffer.getUnsignedInt();
			if (titleLen > (long)_body_length - ret - 4) return -1;
			title = "";
			if (titleLen > 0) {
				byte[] buffer2 = new byte[titleLen];
				buffer.getBytes(buffer2);	
				title = new String(buffer2);
			ret += titleLen;
			}
			ret += 4;
			if (ret == _body_length) return ret;
			int contentLen = (int)buffer.getUnsignedInt();
			if (contentLen > (long)_body_length - ret - 4) return -1;
			content = "";
			if (contentLen > 0) {
				byte[] buffer2 = new byte[contentLen];
				buffer.getBytes(buffer2);	
				content = new String(buffer2);
			ret += contentLen;
			}
			ret += 4;
			if (ret == _body_length) return ret;
			// Both directions count timeout as 4 bytes, the same width as a length prefix.
			timeout = buffer.getUnsignedInt();
			ret += 4;
			if (ret == _body_length) return ret;
			int push_styleLen = (int)buffer.getUnsignedInt();
			if (push_styleLen > (long)_body_length - ret - 4) return -1;
			push_style = "";
			if (push_styleLen > 0) {
				byte[] buffer2 = new byte[push_styleLen];
				buffer.getBytes(buffer2);	
				push_style = new String(buffer2);
			ret += push_styleLen;
			}
			ret += 4;
			if (ret == _body_length) return ret;
			int push_channelLen = (int)buffer.getUnsignedInt();
			if (push_channelLen > (long)_body_length - ret - 4) return -1;
			push_channel = "";
			if (push_channelLen > 0) {
				byte[] buffer2 = new byte[push_channelLen];
				buffer.getBytes(buffer2);	
				push_channel = new String(buffer2);
			ret += push_channelLen;
			}
			ret += 4;
			if (ret == _body_length) return ret;
			int channelLen = (int)buffer.getUnsignedInt();
			if (channelLen > (long)_body_length - ret - 4) return -1;
			channel = "";
			if (channelLen > 0) {
				byte[] buffer2 = new byte[channelLen];
				buffer.getBytes(buffer2);	
				channel = new String(buffer2);
			ret += channelLen;
			}
			ret += 4;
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
			// A zero placeholder holds the length slot until every field size is known.
			buffer.putInt(0);
			ret += 4;

			buffer.putUnsignedInt(tokens.size());
			ret += 4;
			for (int i = 0; i < tokens.size(); i++) {
				byte[] tokens_ = tokens.get(i).getBytes();
				buffer.putUnsignedInt(tokens_.length);
				buffer.putBytes(tokens_);
				ret += tokens_.length + 4;
			}
			// Any string left null makes getBytes throw, which the catch turns into a -1 result.
			byte[] title_ = title.getBytes();
			buffer.putUnsignedInt(title_.length);
			buffer.putBytes(title_);
			ret += title_.length + 4;

			byte[] content_ = content.getBytes();
			buffer.putUnsignedInt(content_.length);
			buffer.putBytes(content_);
			ret += content_.length + 4;

			buffer.putUnsignedInt(timeout);
			ret += 4;
			byte[] push_style_ = push_style.getBytes();
			buffer.putUnsignedInt(push_style_.length);
			buffer.putBytes(push_style_);
			ret += push_style_.length + 4;

			byte[] push_channel_ = push_channel.getBytes();
			buffer.putUnsignedInt(push_channel_.length);
			buffer.putBytes(push_channel_);
			ret += push_channel_.length + 4;

			byte[] channel_ = channel.getBytes();
			buffer.putUnsignedInt(channel_.length);
			buffer.putBytes(channel_);
			ret += channel_.length + 4;
			
			int _mark_pos2 = buffer.position();
			buffer.resetPosition(_mark_pos);
			// The stored length includes the placeholder; with no tokens and five empty strings it
			// is 4 + 4 (count) + 4 (timeout) + 5 × 4 = 32.
			buffer.putUnsignedInt(ret);
			// Restoring the end position lets the caller keep writing after this body.
			buffer.resetPosition(_mark_pos2);
		}
		catch (Exception e) {
			e.printStackTrace();
			ret = -1;
		}
		
		return ret;
	}
			
} //class PushMessageReqBody
} //class PushMessageRequest
