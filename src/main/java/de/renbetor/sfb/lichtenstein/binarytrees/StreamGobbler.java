package de.renbetor.sfb.lichtenstein.binarytrees;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Drains a stream of a child process on its own thread, copying every byte to the given stream
 * (standard error when none is given).
 */
public class StreamGobbler extends Thread {
	private final InputStream in;
	private final OutputStream out;

	public StreamGobbler(final InputStream in) {
		this(in, System.err);
	}

	public StreamGobbler(final InputStream in, final OutputStream out) {
		this.in = in;
		this.out = out;
	}

	public void run() {
		try {
			in.transferTo(out);
			out.flush();
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}
}
