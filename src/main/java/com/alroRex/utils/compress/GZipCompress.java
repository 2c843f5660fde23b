/*
 * Gzips a string's UTF-8 bytes and maps each compressed byte to one ISO-8859-1 character, which
 * covers all 256 byte values. The string therefore turns back into exactly the same bytes for
 * decompression.
 */
package com.alroRex.utils.compress;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * gzip压缩与解压，压缩后的字节以ISO-8859-1一字节一字符存为字符串
 */
public class GZipCompress {

	private static final String BYTE_CHARSET = "ISO-8859-1";

	public static String compressToString(String str) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		gzip.write(str.getBytes("UTF-8"));
		// Closing writes the gzip trailer into the buffer; reading the buffer before this would
		// give an incomplete stream.
		gzip.close();
		return out.toString(BYTE_CHARSET);
	}

	public static String uncompressToString(String str) throws IOException {
		GZIPInputStream gunzip = new GZIPInputStream(new ByteArrayInputStream(str.getBytes(BYTE_CHARSET)));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int n;
		while ((n = gunzip.read(buffer)) >= 0) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}
}
