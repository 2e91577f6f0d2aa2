/*
 * Reads and writes a key and value as one length-framed body. The static helpers readStrings and
 * writeStrings do the framing for any list of strings, and PayProductInfo reuses them.
 */
package com.milerix.aonegame.message;

/**
 * A key and its value, framed like every body: a 4-byte length counting itself, then each string
 * as a 4-byte length and its bytes.
 */
public class KVPair implements AoneMessageBody
{
    public String key;
    public String value;

	public int readBytes(ByteBuffer buffer) {
		// The array lets readStrings fill both fields in one pass; it is copied back even when the
		// result is -1, so a partial read still shows in the fields.
		String[] f = {key, value};
		int ret = readStrings(buffer, f);
		key = f[0];
		value = f[1];
		return ret;
	}

	public int writeBytes(ByteBuffer buffer) {
		return writeStrings(buffer, key, value);
	}

	/**
	 * Reads a body of strings into f. A body that ends early leaves the later entries as they
	 * were; bytes beyond the known strings are skipped.
	 */
	static int readStrings(ByteBuffer buffer, String[] f) {
		try {
			long _body_length = buffer.getUnsignedInt();
			int ret = 4;
			// Stops when every string has been read or the declared body is used up; for example,
			// a body holding "abc" and "hello" is 4+4+3+4+5=20 bytes and ends with ret at 20.
			for (int i = 0; i < f.length && ret < _body_length; i++) {
				long len = buffer.getUnsignedInt();
				// Rejects a string whose length would run past the body, counting the string's own
				// 4-byte length prefix.
				if (len > _body_length - ret - 4) return -1;
				byte[] buffer2 = new byte[(int)len];
				buffer.getBytes(buffer2);
				// Decoded with the platform default charset, which is the one writeStrings encodes
				// with.
				f[i] = new String(buffer2);
				ret += 4 + (int)len;
			}
			if (ret > _body_length) return -1;
			// Moves to the end of the body; when the loop has used exactly the body, this moves by
			// zero.
			buffer.resetPosition(buffer.position() + (int)(_body_length - ret));
			// The declared length includes its own 4-byte prefix, so it equals the total bytes
			// consumed.
			return (int)_body_length;
		}
		catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	/** Writes the strings as one body; a null string gives -1. */
	static int writeStrings(ByteBuffer buffer, String... f) {
		try {
			int _mark_pos = buffer.position();
			// The zero is a placeholder for the length slot; the real total is written back once
			// all the strings are in.
			buffer.putInt(0);
			int ret = 4;
			for (String s : f) {
				byte[] s_ = s.getBytes();
				buffer.putUnsignedInt(s_.length);
				buffer.putBytes(s_);
				ret += s_.length + 4;
			}
			int _mark_pos2 = buffer.position();
			// Goes back to the mark, writes the total, then restores the end position so that the
			// next write follows this body.
			buffer.resetPosition(_mark_pos);
			buffer.putUnsignedInt(ret);
			buffer.resetPosition(_mark_pos2);
			return ret;
		}
		catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}
}
