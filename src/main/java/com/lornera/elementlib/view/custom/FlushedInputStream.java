/*
 * Input stream wrapper whose skip keeps going until the requested count is skipped or the stream
 * ends, instead of stopping at a short skip.
 */
package com.lornera.elementlib.view.custom;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FlushedInputStream extends FilterInputStream {
	public FlushedInputStream(InputStream inputStream) {
		super(inputStream);
	}

	@Override
	public long skip(long n) throws IOException {
		long totalBytesSkipped = 0L;
		long bytesSkipped = 0L;
		while (totalBytesSkipped < n) {
			bytesSkipped = in.skip(n - totalBytesSkipped);
			// A zero skip need not mean end of stream, so one byte is read to check.
			if (bytesSkipped == 0L) {
				int bytes = read();
				if (bytes < 0) {
					break;  // we reached EOF
				} else {
					bytesSkipped = 1; // we read one byte
				}
			}
			totalBytesSkipped += bytesSkipped;
		}
		return totalBytesSkipped;
	}
}
