/*
 * Builds the response to command 0x07A3, whose body lists PayProductInfo items. It is encoded as a
 * 4-byte total length, a 4-byte count, then each item as PayProductInfo encodes it. readBytes
 * advances its count by each item's returned size, and writeBytes adds those sizes before patching
 * the length slot.
 */
package com.milerix.aonegame.message;

import java.util.ArrayList;
import java.util.List;

public class QueryAppProductsResponse extends AoneMessage
{
	public QueryAppProductsResponse() {
		number = 0x07A3;
		header = new AoneMessageRespHeader();
		header().cmdNum =0x07A3;
		body = new QueryAppProductsRespBody();
	}
	
	public AoneMessageRespHeader header() {
		return (AoneMessageRespHeader)header;
	}
	
	public QueryAppProductsRespBody body() {
		return (QueryAppProductsRespBody)body;
	}

public class QueryAppProductsRespBody implements AoneMessageBody
{
    //产品列表
    public List<PayProductInfo> products = new ArrayList<PayProductInfo>();
			
	public int readBytes(ByteBuffer buffer) {
		int ret = 0;
		
		try {
			int _body_length = (int)buffer.getUnsignedInt();
			ret += 4;
			
			if (ret == _body_length) return ret;
			int productsCount = (int)buffer.getUnsignedInt();
			ret += 4;
			// Each product must take at least 4 bytes, so the count is capped at the remaining
			// bytes divided by 4: a 100-byte body with ret 8 allows 23.
			if (productsCount > ((long)_body_length - ret) / 4) return -1;
			
			products.clear();
			for (int i = 0; i < productsCount; i ++) {
				// The item is appended before decoding so readBytes fills it in place; if decoding
				// fails, it stays in the list.
				products.add(new PayProductInfo());
				int ret2 = products.get(i).readBytes(buffer);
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

			buffer.putUnsignedInt(products.size());
			ret += 4;
			for (int i = 0; i < products.size(); i++) {
				int ret2 = products.get(i).writeBytes(buffer);
				if (ret2 == -1) {
					return -1;
				}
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
			
} //class QueryAppProductsRespBody
} //class QueryAppProductsResponse
