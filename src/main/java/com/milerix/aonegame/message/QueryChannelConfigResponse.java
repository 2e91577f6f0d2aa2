/*
 * Builds the response to command 0x06FF, holding a channel's configuration: parameter pairs,
 * products, entry server address and port, language pairs, a forum link and an enabled flag. The
 * body is a 4-byte total length followed by these fields in that fixed order. Lists are a 4-byte
 * count plus each element's encoding, strings are a 4-byte length plus bytes, the port takes 2
 * bytes and the flag 1. readBytes may stop after any field once the declared length is reached,
 * leaving the remaining fields at their previous values.
 */
package com.milerix.aonegame.message;

import java.util.ArrayList;
import java.util.List;

public class QueryChannelConfigResponse extends AoneMessage
{
	public QueryChannelConfigResponse() {
		number = 0x06FF;
		header = new AoneMessageRespHeader();
		header().cmdNum =0x06FF;
		body = new QueryChannelConfigRespBody();
	}
	
	public AoneMessageRespHeader header() {
		return (AoneMessageRespHeader)header;
	}
	
	public QueryChannelConfigRespBody body() {
		return (QueryChannelConfigRespBody)body;
	}

public class QueryChannelConfigRespBody implements AoneMessageBody
{
    //通道支持的支持渠道列表
    public List<KVPair> channel_params = new ArrayList<KVPair>();
    //支持的商品列表
    public List<PayProductInfo> channel_products = new ArrayList<PayProductInfo>();
    //入口的服务器ip
    public String entryserver_ip;
    //入口的服务器端口
    public int entryserver_port;
    //支持的语言列表
    public List<KVPair> app_langs = new ArrayList<KVPair>();
    //BBS论坛URL
    public String bbs_url;
    //应用是否启用
    public boolean is_enable;
			
	public int readBytes(ByteBuffer buffer) {
		int ret = 0;
		
		try {
			int _body_length = (int)buffer.getUnsignedInt();
			ret += 4;
			
			if (ret == _body_length) return ret;
			int channel_paramsCount = (int)buffer.getUnsignedInt();
			ret += 4;
			// Every element takes at least 4 bytes, so the count cannot exceed the remaining bytes
			// over 4; a 44-byte body with ret 8 allows 9.
			if (channel_paramsCount > ((long)_body_length - ret) / 4) return -1;
			
			channel_params.clear();
			for (int i = 0; i < channel_paramsCount; i ++) {
				channel_params.add(new KVPair());
				int ret2 = channel_params.get(i).readBytes(buffer);
				if (ret2 == -1) {
					return -1;
				}
				ret += ret2;
			}
			// Because this check sits between the two lists, a body that ends after the parameters
			// leaves channel_products as it was.
			if (ret == _body_length) return ret;
			int channel_productsCount = (int)buffer.getUnsignedInt();
			ret += 4;
			if (channel_productsCount > ((long)_body_length - ret) / 4) return -1;
			
			channel_products.clear();
			for (int i = 0; i < channel_productsCount; i ++) {
				channel_products.add(new PayProductInfo());
				int ret2 = channel_products.get(i).readBytes(buffer);
				if (ret2 == -1) {
					return -1;
				}
				ret += ret2;
			}
			if (ret == _body_length) return ret;
			int entryserver_ipLen = (int)buffer.getUnsignedInt();
			// The 4 accounts for the length prefix, which is not yet added to ret.
			if (entryserver_ipLen > (long)_body_length - ret - 4) return -1;
			entryserver_ip = "";
			if (entryserver_ipLen > 0) {
				byte[] buffer2 = new byte[entryserver_ipLen];
				buffer.getBytes(buffer2);	
				entryserver_ip = new String(buffer2);
			ret += entryserver_ipLen;
			}
			ret += 4;
			if (ret == _body_length) return ret;
			// The port takes 2 bytes on the wire, unlike the 4-byte lengths and counts.
			entryserver_port = buffer.getUnsignedShort();
			ret += 2;
			if (ret == _body_length) return ret;
			int app_langsCount = (int)buffer.getUnsignedInt();
			ret += 4;
			if (app_langsCount > ((long)_body_length - ret) / 4) return -1;
			
			app_langs.clear();
			for (int i = 0; i < app_langsCount; i ++) {
				app_langs.add(new KVPair());
				int ret2 = app_langs.get(i).readBytes(buffer);
				if (ret2 == -1) {
					return -1;
				}
				ret += ret2;
			}
			if (ret == _body_length) return ret;
			int bbs_urlLen = (int)buffer.getUnsignedInt();
			if (bbs_urlLen > (long)_body_length - ret - 4) return -1;
			bbs_url = "";
			if (bbs_urlLen > 0) {
				byte[] buffer2 = new byte[bbs_urlLen];
				buffer.getBytes(buffer2);	
				bbs_url = new String(buffer2);
			ret += bbs_urlLen;
			}
			ret += 4;
			if (ret == _body_length) return ret;
			// The flag is the last byte; a full body with empty lists and strings measures 4 + 4 +
			// 4 + 4 + 2 + 4 + 4 + 1 = 27.
			is_enable = buffer.getBoolean();
			ret ++;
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

			buffer.putUnsignedInt(channel_params.size());
			ret += 4;
			for (int i = 0; i < channel_params.size(); i++) {
				int ret2 = channel_params.get(i).writeBytes(buffer);
				if (ret2 == -1) {
					return -1;
				}
				ret += ret2;
			}
			buffer.putUnsignedInt(channel_products.size());
			ret += 4;
			for (int i = 0; i < channel_products.size(); i++) {
				int ret2 = channel_products.get(i).writeBytes(buffer);
				if (ret2 == -1) {
					return -1;
				}
				ret += ret2;
			}
			// entryserver_ip and bbs_url must be set, because a null makes getBytes throw and the
			// catch returns -1.
			byte[] entryserver_ip_ = entryserver_ip.getBytes();
			buffer.putUnsignedInt(entryserver_ip_.length);
			buffer.putBytes(entryserver_ip_);
			ret += entryserver_ip_.length + 4;

			// The cast keeps only the low 16 bits, so ports from 0 to 65535 round-trip exactly.
			buffer.putUnsignedShort((short)entryserver_port);
			ret += 2;
			buffer.putUnsignedInt(app_langs.size());
			ret += 4;
			for (int i = 0; i < app_langs.size(); i++) {
				int ret2 = app_langs.get(i).writeBytes(buffer);
				if (ret2 == -1) {
					return -1;
				}
				ret += ret2;
			}
			byte[] bbs_url_ = bbs_url.getBytes();
			buffer.putUnsignedInt(bbs_url_.length);
			buffer.putBytes(bbs_url_);
			ret += bbs_url_.length + 4;

			buffer.putBoolean(is_enable);
			ret ++;
			
			int _mark_pos2 = buffer.position();
			buffer.resetPosition(_mark_pos);
			// The patched value equals all bytes written since the mark, including the slot
			// itself.
			buffer.putUnsignedInt(ret);
			buffer.resetPosition(_mark_pos2);
		}
		catch (Exception e) {
			e.printStackTrace();
			ret = -1;
		}
		
		return ret;
	}
			
} //class QueryChannelConfigRespBody
} //class QueryChannelConfigResponse
