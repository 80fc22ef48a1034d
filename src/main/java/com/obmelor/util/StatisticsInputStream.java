package com.obmelor.util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Counts bytes read and reports them per source name only on close.
 */
public class StatisticsInputStream extends BufferedInputStream {
	/**
	 * Shared by all instances. Streams with the same source name share one accumulator, and every
	 * close also feeds "Total".
	 */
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
	private int bytesRead = 0;

	public StatisticsInputStream(InputStream in) {
		super(in);
	}

	public StatisticsInputStream(InputStream in, int bufferSize) {
		super(in, bufferSize);
	}

	public StatisticsInputStream(InputStream in, String sourceName) {
		super(in);
		this.sourceName = sourceName;
	}

	public StatisticsInputStream(InputStream in, int bufferSize,
			String sourceName) {
		super(in, bufferSize);
		this.sourceName = sourceName;
	}

	private void addBytesRead() {
		// Streams close on any thread, so one at a time updates the shared accumulators.
		synchronized (sumMap) {
			Accumulator value = sumMap.get(sourceName);
			if (value == null) {
				value = new Accumulator();
				sumMap.put(sourceName, value);
			}
			value.setValue(bytesRead);
			total.setValue(bytesRead);
		}
	}

	@Override
	public void close() throws IOException {
		super.close();
		// Each close reports the count again. A stream that is never closed is never reported.
		addBytesRead();
	}

	@Override
	public synchronized int read() throws IOException {
		int status = super.read();
		if (status != -1)
			bytesRead++;
		return status;
	}

	@Override
	public synchronized int read(byte b[], int off, int len) throws IOException {
		int status = super.read(b, off, len);
		if (status != -1)
			bytesRead += status;
		return status;
	}

	@Override
	public int read(byte[] b) throws IOException {
		// counted by read(byte[], int, int)
		return read(b, 0, b.length);
	}

}
