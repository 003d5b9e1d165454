/*
 * Pulls one ID-keyed block out of an APK's signing block and returns its bytes or their UTF-8
 * text. readSigningBlocks opens the file read-only and passes the channel to SigningBlockParser.
 * It turns the first section returned into a map from ID to buffer, then closes the channel and
 * file. readBlock picks one ID and copies that buffer's remaining bytes into a fresh array.
 * Unreadable files, parse errors and absent IDs all end in null.
 */
package com.sh.sdk.shareinstall.business.helper.reader;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Map;

public final class ApkSigningBlockReader {

	/**
	 * Returns null both when the signing block cannot be read and when it has no entry for
	 * blockId, so callers cannot tell these apart.
	 */
	public static byte[] readBlock(File apkFile, int blockId) {
		Map<Integer, ByteBuffer> blocks = readSigningBlocks(apkFile);
		if (blocks == null) {
			return null;
		}

		ByteBuffer block = blocks.get(blockId);
		if (block == null) {
			return null;
		}

		return copyBuffer(block);
	}

	public static String readBlockString(File apkFile, int blockId) {
		byte[] blockBytes = readBlock(apkFile, blockId);
		if (blockBytes == null) {
			return null;
		}

		try {
			return new String(blockBytes, "UTF-8");
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Copies only the bytes between position and limit, shifted by arrayOffset because the buffer
	 * may start partway into its backing array: offset 4, position 10 and limit 30 copy indices 14
	 * to 33, 20 bytes. The buffer must be array-backed for array() to work.
	 */
	private static byte[] copyBuffer(ByteBuffer buffer) {
		byte[] input = buffer.array();
		int offset = buffer.arrayOffset();

		byte[] result = Arrays.copyOfRange(
				input,
				offset + buffer.position(),
				offset + buffer.limit());
		return result;
	}

	private static Map<Integer, ByteBuffer> readSigningBlocks(File apkFile) {
		RandomAccessFile file = null;
		FileChannel channel = null;
		try {
			file = new RandomAccessFile(apkFile, "r");
			channel = file.getChannel();

			// Only the first element of the pair is used; the Long is ignored here.
			Pair<ByteBuffer, Long> sections = SigningBlockParser.readSections(channel);
			ByteBuffer signingBlock = (ByteBuffer)sections.getFirst();
			return SigningBlockParser.parseBlocks(signingBlock);
		} catch (Exception ex) {
			return null;
		} finally {
			try {
				if (channel != null)
					channel.close();
			} catch (IOException ex) { }

			try {
				if (file != null)
					file.close();
			} catch (IOException ex) { }
		}
	}
}
