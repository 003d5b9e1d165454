package com.sh.sdk.shareinstall.business.helper.reader;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Finds the APK Signing Block of a zip (it sits right before the central directory, ends with the
 * magic "APK Sig Block 42" and carries its size twice) and splits it into its ID-value pairs.
 */
public final class SigningBlockParser {

	private static final int EOCD_SIGNATURE = 0x06054b50;
	private static final int EOCD_MIN_SIZE = 22;
	private static final long MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
	private static final long MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"

	/**
	 * The whole signing block (little-endian, heap-backed) and its offset in the file.
	 */
	public static Pair<ByteBuffer, Long> readSections(FileChannel channel) throws IOException, ReaderException {
		long cdOffset = findCentralDirectoryOffset(channel);
		if (cdOffset < 32) {
			throw new ReaderException("no room for an APK signing block");
		}
		ByteBuffer footer = read(channel, cdOffset - 24, 24);
		long footerSize = footer.getLong(0);
		if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI) {
			throw new ReaderException("no APK signing block");
		}
		if (footerSize < 24 || footerSize > Integer.MAX_VALUE - 8) {
			throw new ReaderException("bad APK signing block size " + footerSize);
		}
		long blockOffset = cdOffset - footerSize - 8;
		if (blockOffset < 0) {
			throw new ReaderException("APK signing block offset out of range");
		}
		ByteBuffer block = read(channel, blockOffset, (int) (footerSize + 8));
		if (block.getLong(0) != footerSize) {
			throw new ReaderException("APK signing block sizes differ");
		}
		return new Pair<>(block, blockOffset);
	}

	/**
	 * The pairs between the leading size and the footer: each is a 64-bit length, a 32-bit ID and
	 * length - 4 bytes of value.
	 */
	public static Map<Integer, ByteBuffer> parseBlocks(ByteBuffer block) throws ReaderException {
		Map<Integer, ByteBuffer> values = new LinkedHashMap<>();
		ByteBuffer pairs = slice(block, 8, block.capacity() - 24);
		while (pairs.hasRemaining()) {
			if (pairs.remaining() < 8) {
				throw new ReaderException("truncated ID-value pair");
			}
			long length = pairs.getLong();
			if (length < 4 || length > pairs.remaining()) {
				throw new ReaderException("bad ID-value pair length " + length);
			}
			int next = pairs.position() + (int) length;
			int id = pairs.getInt();
			values.put(id, slice(pairs, pairs.position(), next));
			pairs.position(next);
		}
		return values;
	}

	private static long findCentralDirectoryOffset(FileChannel channel) throws IOException, ReaderException {
		long size = channel.size();
		if (size < EOCD_MIN_SIZE) {
			throw new ReaderException("not a zip file");
		}
		int tail = (int) Math.min(size, EOCD_MIN_SIZE + 0xffff);
		ByteBuffer buffer = read(channel, size - tail, tail);
		for (int i = tail - EOCD_MIN_SIZE; i >= 0; i--) {
			if (buffer.getInt(i) == EOCD_SIGNATURE && (buffer.getShort(i + 20) & 0xffff) == tail - EOCD_MIN_SIZE - i) {
				return buffer.getInt(i + 16) & 0xffffffffL;
			}
		}
		throw new ReaderException("zip end of central directory not found");
	}

	private static ByteBuffer read(FileChannel channel, long offset, int length) throws IOException {
		ByteBuffer buffer = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
		channel.position(offset);
		while (buffer.hasRemaining() && channel.read(buffer) >= 0) {
		}
		buffer.flip();
		return buffer;
	}

	private static ByteBuffer slice(ByteBuffer source, int start, int end) {
		ByteBuffer copy = source.duplicate();
		copy.limit(end);
		copy.position(start);
		return copy.slice().order(ByteOrder.LITTLE_ENDIAN);
	}
}
