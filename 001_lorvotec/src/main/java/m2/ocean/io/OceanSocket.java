/*
 * Sends and receives Ocean values over a pair of byte streams, putting a one-byte frame tag before
 * each message: IMMOBJECT followed by an OceanIO body, or EOF to close one direction. Writers
 * share outLock, so whole messages never interleave, while recv keeps its state for a single
 * reader thread. Any IOException marks the socket broken; from then on every call rethrows the
 * same stored exception, and onBroken listeners are run.
 */
package m2.ocean.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import m2.ocean.common.ListenerList;
import m2.ocean.common.Monitor;
import m2.ocean.common.NonBlockingOutputStream;
import m2.ocean.common.OceanException;
import m2.ocean.common.OceanIOException;
import m2.ocean.common.ScmUtils;
import m2.ocean.datatypes.ImmObj;
import m2.ocean.net.ScmSocket;

public class OceanSocket implements OceanChannel {

	private final byte EOF = 1;
	private final byte IMMOBJECT = 2;
	
	private Monitor outLock = new Monitor(); //protects closedOutput & out
	
	private final DataInputStream in;
	private final DataOutputStream out;
	private final NonBlockingOutputStream nbOut;
	
	private boolean closedOutput = false; //protected by outLock
	private boolean closedInput = false;  //accessed by reader thread

	private volatile boolean broken = false;
	private OceanIOException breakException;
	
	public final ListenerList onBroken = new ListenerList();
	
	public OceanSocket(InputStream rawIn, OutputStream rawOut) {
		in = ScmUtils.wrapBufData(rawIn);
		nbOut = new NonBlockingOutputStream(rawOut);
		out = ScmUtils.wrapData(nbOut);
	}
	
	public OceanSocket(ScmSocket rawSocket) {
		ScmSocket s = rawSocket;
		in = ScmUtils.wrapBufData(s.getInputStream());
		nbOut = new NonBlockingOutputStream(s.getOutputStream());
		out = ScmUtils.wrapData(nbOut);
	}

	private void ensureNotBroken() {
		if (broken) throw breakException;
	}
	
	/**
	 * breakException is assigned before the volatile broken flag, so a thread that sees broken as
	 * true also sees the exception.
	 */
	private OceanException makeBroken(IOException ex) {
		breakException =
			new OceanIOException(
					"broken OceanSocket due to: "+ex.toString(), ex);
		broken = true;
		onBroken.runLater();
		return breakException;
	}
	
	public void post(ImmObj msg) {
		ensureNotBroken();
		try {
			synchronized (outLock) {
				if (closedOutput) throw new OceanException(
						"trying to OceanSocket.post() after output is closed");
				out.writeByte(IMMOBJECT);
				OceanIO.write(out, msg);
				out.flush();
			}
		} catch (IOException e) {
			throw makeBroken(e);
		}
	}
	
	/**
	 * Returns null at EOF, and also for any tag other than the two known ones, but only EOF makes
	 * later calls fail.
	 */
	public ImmObj recv() {
		ensureNotBroken();
		if (closedInput) throw new OceanException(
							"OceanSocket.recv() after the EOF");
		try {
			byte type = in.readByte();
			if (type == IMMOBJECT) return OceanIO.read(in);
			if (type == EOF) closedInput = true;
			return null;
		} catch (IOException e) {
			throw makeBroken(e);
		}
	}

	/**
	 * closedOutput is set before the EOF byte, so any later post fails; the flush wait happens
	 * after outLock is released, so other writers are not held while the bytes drain.
	 */
	public void sendEOF() {
		ensureNotBroken();
		try {
			synchronized (outLock) {
				closedOutput = true;
				out.writeByte(EOF);
				out.flush();
			}
			nbOut.waitForFlush(); //necessary for reads to get the EOF
		} catch (IOException e) {
			throw makeBroken(e);
		}
	}
}
