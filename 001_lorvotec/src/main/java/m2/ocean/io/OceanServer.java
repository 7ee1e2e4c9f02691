package m2.ocean.io;

import java.util.HashSet;
import java.util.Iterator;

import m2.ocean.common.Monitor;
import m2.ocean.common.ThreadPool;
import m2.ocean.net.ScmServerSocket;
import m2.ocean.net.ScmSocket;

public class OceanServer {
	private final ScmServerSocket ss;  // socket to listen on
	
	/**
	 * When true, the server is running. While running, we start up new 
	 * threads to service connections on incoming sockets.
	 * If running is set to false, the server stops listening on its socket,
	 * the server proc returns and other sockets are terminated.
	 */
	private volatile boolean running = true;
	
	/**
	 * Used to protect the variables:  running, sockets
	 */
	private final Monitor lock = new Monitor();
	
	/**
	 * The currently active sockets. set of ScmSocket objects.
	 * protected by lock.
	 */
	private final HashSet sockets = new HashSet();
	
	/**
	 * This is the object which is responsible for processing client connections
	 */
	private final OceanClientProc ser;
	
	/**
	 * The accept loop starts on the pool from inside the constructor, so connections may be served
	 * before the caller of the constructor continues.
	 */
	public OceanServer(ScmServerSocket ss, OceanClientProc ser) {
		this.ss = ss;
		this.ser = ser;

		// run the accept loop on the thread pool
		ThreadPool.start(new Runnable() {
			public void run() { serverProc(); }
		});
	}


	/**
	 * A connection accepted just before stop() would otherwise escape the close-all loop; checking
	 * running under the lock closes it at once instead.
	 */
	private void addSocket(ScmSocket s) {
		synchronized (lock) {
			if (running) {
				sockets.add(s);
			} else {
				s.close();
			}
		}
	}

	private void removeSocket(ScmSocket s) {
		synchronized (lock) {
			sockets.remove(s);
		}
	}

	private void serverProc() {
		System.err.println("RemoteServer.serverProc()");
		
		// running is volatile, so this unlocked read sees stop() promptly. stop() also closes ss,
		// and a null from accept ends the loop.
		while (running) {
			final ScmSocket s = ss.accept();
			if (s == null) {
				//probably the socket is closed
				break;
			}
			ThreadPool.start(new Runnable() {
				public void run() {
					addSocket(s);
					try {
						ser.run(s);
					} finally {
						// Deregistered before closing, and in finally, so a failing handler still
						// releases its socket.
						removeSocket(s);
						s.close();
					}
				}
			});
		}
	}

	public void stop() {
		synchronized (lock) {
			// Repeated calls do nothing after the first.
			if (!running) return;
			System.err.println("RemoteServer.stop()");
			running = false;
			ss.close();
			for (Iterator iter=sockets.iterator(); iter.hasNext(); ) {
				ScmSocket s = (ScmSocket)iter.next();
				s.close();
			}
		}
	}


}
