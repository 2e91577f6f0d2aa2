/*
 * Checks the binary codec of message bodies by round trip. encode writes a body into a 1024-byte
 * ByteBuffer and trims it, and decode reads bytes into a fresh body and returns readBytes' count.
 * A body counts as decoded equal when re-encoding it gives the same bytes, so no equals method is
 * needed. readBytes returns the number of bytes consumed, or -1 on short or inconsistent input.
 */
package com.milerix.aonegame.message;

import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.Test;

public class MessageCodecTest {

	private static byte[] encode(AoneMessageBody b) {
		byte[] data = new byte[1024];
		ByteBuffer buf = new ByteBuffer(data);
		int n = b.writeBytes(buf);
		// writeBytes' return must match how far the buffer moved, or the trimmed copy would cut or
		// pad the message.
		assertEquals(n, buf.position());
		return Arrays.copyOf(data, n);
	}

	private static int decode(AoneMessageBody b, byte[] data) {
		return b.readBytes(new ByteBuffer(data));
	}

	private static KVPair kv(String k, String v) {
		KVPair p = new KVPair();
		p.key = k;
		p.value = v;
		return p;
	}

	private static PayProductInfo product(String id) {
		PayProductInfo p = new PayProductInfo();
		p.id = id; p.name = "Gems " + id; p.amount = "6"; p.amount_usd = "0.99"; p.discount = "90";
		return p;
	}

	/** Each message's body filled, paired with a fresh one to decode into. */
	private static AoneMessageBody[][] bodies() {
		OAuthInfoResponse.OAuthInfoRespBody oauth = new OAuthInfoResponse().body();
		oauth.is_register_oauth = true;
		Payways pw = new Payways();
		pw.pay_channel = "ipaynow";
		// The empty middle entry checks that an empty string keeps its place in the list.
		pw.pay_type.addAll(Arrays.asList("wechat", "", "alipay"));
		PushMessageRequest.PushMessageReqBody push = new PushMessageRequest().body();
		push.tokens.addAll(Arrays.asList("t1", "t2"));
		// 4294967295 is 2^32-1, the largest unsigned 32-bit value, and it must round trip
		// unchanged.
		push.title = "Hi"; push.content = "New event"; push.timeout = 4294967295L;
		push.push_style = ""; push.push_channel = "fcm"; push.channel = "gp";
		QueryAppChannelsResponse.QueryAppChannelsRespBody ch = new QueryAppChannelsResponse().body();
		ch.channels.add(kv("gp", "Google Play"));
		QueryAppLangsResponse.QueryAppLangsRespBody langs = new QueryAppLangsResponse().body();
		langs.langs.add(kv("en", "English"));
		langs.langs.add(kv("zh-cn", ""));
		QueryAppProductsResponse.QueryAppProductsRespBody prods = new QueryAppProductsResponse().body();
		prods.products.add(product("p1"));
		prods.products.add(product("p2"));
		QueryChannelConfigResponse.QueryChannelConfigRespBody cfg = new QueryChannelConfigResponse().body();
		cfg.channel_params.add(kv("Api_Host", "127.0.0.1:8080"));
		cfg.channel_products.add(product("p1"));
		// 65535 is 2^16-1, the largest unsigned 16-bit value.
		cfg.entryserver_ip = "10.0.0.2"; cfg.entryserver_port = 65535;
		cfg.app_langs.add(kv("en", "English"));
		cfg.bbs_url = "http://bbs"; cfg.is_enable = true;
		return new AoneMessageBody[][] {
			{oauth, new OAuthInfoResponse().body()}, {pw, new Payways()},
			{push, new PushMessageRequest().body()}, {ch, new QueryAppChannelsResponse().body()},
			{langs, new QueryAppLangsResponse().body()}, {prods, new QueryAppProductsResponse().body()},
			{cfg, new QueryChannelConfigResponse().body()}};
	}

	@Test
	public void everyBodyDecodesBackEqual() {
		for (AoneMessageBody[] p : bodies()) {
			byte[] bytes = encode(p[0]);
			// Decoding must consume exactly the encoded length, and re-encoding the decoded body
			// must give the same bytes.
			assertEquals(bytes.length, decode(p[1], bytes));
			assertArrayEquals(p[0].getClass().getSimpleName(), bytes, encode(p[1]));
		}
		// bodies() is called again to get an empty QueryChannelConfig body, because the loop above
		// already filled the earlier ones. This checks two fields by value, not only by bytes.
		QueryChannelConfigResponse.QueryChannelConfigRespBody cfg = (QueryChannelConfigResponse.QueryChannelConfigRespBody) bodies()[6][1];
		decode(cfg, encode(bodies()[6][0]));
		assertEquals(65535, cfg.entryserver_port);
		assertEquals("0.99", cfg.channel_products.get(0).amount_usd);
	}

	@Test
	public void shortOrBadBodyReadsMinusOne() {
		for (AoneMessageBody[] p : bodies()) {
			byte[] bytes = encode(p[0]);
			// Every body missing its final byte must fail as a whole rather than return a partial
			// count.
			assertEquals(p[0].getClass().getSimpleName(), -1, decode(p[1], Arrays.copyOf(bytes, bytes.length - 1)));
		}
		byte[] pair = encode(kv("key", "v"));
		pair[3] = 9; // the key's 3 bytes run past the pair's length
		assertEquals(-1, decode(new KVPair(), pair));
		pair[3] = 2; // shorter than its own length prefix
		assertEquals(-1, decode(new KVPair(), pair));
		byte[] langs = encode(bodies()[4][0]);
		langs[7] = 100; // more entries than the body can hold
		assertEquals(-1, decode(new QueryAppLangsResponse().body(), langs));
	}

	@Test
	public void unknownTrailingBytesAreSkipped() {
		byte[] pair = encode(kv("k", "v"));
		byte[] longer = Arrays.copyOf(pair, pair.length + 3);
		// Raising byte 3 by 3 makes the pair's length, the same byte the bad-pair cases rewrite,
		// cover the three zero bytes appended. readBytes must step over them and still return the
		// whole length.
		longer[3] += 3;
		ByteBuffer buf = new ByteBuffer(longer);
		KVPair p = new KVPair();
		assertEquals(longer.length, p.readBytes(buf));
		assertEquals(longer.length, buf.position());
		assertEquals("v", p.value);
	}
}
