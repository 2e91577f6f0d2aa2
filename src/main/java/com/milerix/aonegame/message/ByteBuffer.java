/*
 * Thin wrapper over java.nio.ByteBuffer that adds unsigned reads and writes, by masking on read
 * and narrowing on write, so callers can use long and int values without sign trouble.
 */
package com.milerix.aonegame.message;

/**
 * The messages' byte buffer over a fixed array, in network byte order (big-endian). Reading or
 * writing past the end, or seeking past it, throws; the message classes turn that into -1.
 */
public class ByteBuffer
{
	private final java.nio.ByteBuffer buf;

	public ByteBuffer(byte[] data) {
		// wrap shares the array, so writes land in data; the position starts at 0 and the limit is
		// the whole array.
		buf = java.nio.ByteBuffer.wrap(data);
	}

	public int position() {
		return buf.position();
	}

	public void resetPosition(int pos) {
		buf.position(pos);
	}

	public long getUnsignedInt() {
		// Masking with 0xFFFFFFFFL keeps the full 32-bit range, so the bytes FF FF FF FF read as
		// 4294967295, not -1.
		return buf.getInt() & 0xFFFFFFFFL;
	}

	public int getUnsignedShort() {
		return buf.getShort() & 0xFFFF;
	}

	public boolean getBoolean() {
		return buf.get() != 0;
	}

	public void getBytes(byte[] dst) {
		buf.get(dst);
	}

	public void putInt(int v) {
		buf.putInt(v);
	}

	public void putUnsignedInt(long v) {
		// Keeps only the low 32 bits, so values above 4294967295 wrap around.
		buf.putInt((int)v);
	}

	public void putUnsignedShort(int v) {
		// Keeps only the low 16 bits; for example, 65536 is written as 0.
		buf.putShort((short)v);
	}

	public void putBoolean(boolean v) {
		buf.put((byte)(v ? 1 : 0));
	}

	public void putBytes(byte[] src) {
		buf.put(src);
	}
}
