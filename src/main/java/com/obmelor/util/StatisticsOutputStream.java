package com.obmelor.util;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Counts bytes written and reports them per source name only on close. "Total" receives every
 * stream's count.
 */
public class StatisticsOutputStream extends BufferedOutputStream {
	private static Map<String, Accumulator> sumMap = new ConcurrentHashMap<String, Accumulator>();

	private static Accumulator total;

	static {
		total = new Accumulator();
		sumMap.put("Total", total);
	}

	/**
	 * Return the map of accumulators keyed by source names. It may be read and iterated while
	 * streams are closed on other threads; the accumulators are updated under a lock on it.
	 */
	public static Map<String, Accumulator> getStatistics() {
		return sumMap;
	}

	private String sourceName = "unknown";

	/**
	 * This is an int, so counts beyond Integer.MAX_VALUE bytes wrap.
	 */
	private int bytesWritten = 0;

	public StatisticsOutputStream(OutputStream out) {
		super(out);
	}

	public StatisticsOutputStream(OutputStream out, int bufferSize) {
		super(out, bufferSize);
	}

	public StatisticsOutputStream(OutputStream out, String sourceName) {
		super(out);
		this.sourceName = sourceName;
	}

	public StatisticsOutputStream(OutputStream out, int bufferSize,
			String sourceName) {
		super(out, bufferSize);
		this.sourceName = sourceName;
	}

	private void addBytesWritten() {
		// Streams close on any thread, so one at a time updates the shared accumulators.
		synchronized (sumMap) {
			Accumulator value = sumMap.get(sourceName);
			if (value == null) {
				value = new Accumulator();
				sumMap.put(sourceName, value);
			}
			value.setValue(bytesWritten);
			total.setValue(bytesWritten);
		}
	}

	@Override
	public void close() throws IOException {
		super.close();
		// Each close reports the count again. Streams that are never closed are never reported.
		addBytesWritten();
	}

	@Override
	public synchronized void write(byte[] b, int off, int len)
			throws IOException {
		super.write(b, off, len);
		// Bytes are counted when handed to the buffer, not when flushed, and only if super.write
		// didn't throw.
		bytesWritten += len;
	}

	@Override
	public synchronized void write(int b) throws IOException {
		super.write(b);
		bytesWritten++;
	}

	@Override
	public void write(byte[] b) throws IOException {
		// counted by write(byte[], int, int)
		write(b, 0, b.length);
	}

}
