package m2.ocean.io;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import m2.ocean.common.Err;
import m2.ocean.common.Monitor;
import m2.ocean.common.OceanException;
import m2.ocean.datatypes.ImmObj;

/**
 * 
 * This is a RPC client that talks to the RPC server for you (which is another Java object).
 * In constructor, you must pass a Java interface that specifies the object it is server.
 * 
 * public Object getProxy() - 
 * you can call this method to get Java interface proxy class, which exposes methods in given Java interface
 * The class that implements that interface is NOT the same, but emulates same method signatures, so you can
 * use it like it is.
 * 
 * This to make OceanRpcClient have to be created from a Java interface class, which just abstracts away
 * all the conversion between Java types to Ocean types, as you can convert them as you already do for ImmObj-related
 * methods.
 */
public class OceanRpcClient {

	/**
	 * Turns each proxy call into one request message and waits for exactly one reply on the shared
	 * channel.
	 */
	class MyHandler implements InvocationHandler {
		
		/* (non-Javadoc)
		 * @see java.lang.reflect.InvocationHandler#invoke(java.lang.Object, java.lang.reflect.Method, java.lang.Object[])
		 */
		public Object invoke(Object proxy, Method method, Object[] args)
				throws OceanException 
		{
			// Only toString is answered locally; every other method, including those inherited
			// from Object, is sent over the channel.
			if (method.getName().equals("toString")) {
				return toString();
			}
			
			Object result = null;
			
			// Post and receive happen under one lock so that, when several threads call the proxy,
			// each reply is matched to the request that produced it.
			synchronized (lock) {
				if (closed) throw new OceanException("rpc client already closed");
				
				// Do the send
				channel.post(InvokeMsg.translate(method, args).toPair());
				
				// Do the receive
				ImmObj ret = channel.recv();
				// No reply means the server ended the connection, as it does when the call throws.
				if (ret == null) throw new OceanException("rpc server closed the connection");
				
				// Translate the type back to the Java type
				Class returnType = method.getReturnType();
				// The server still sends a reply for void methods; it is read and discarded here
				// so the stream stays in step. The server answers a null result with the same
				// VOID_RETURN, which is read as null where the return type can't hold that string.
				if (returnType == void.class || (!returnType.isAssignableFrom(String.class)
						&& ret.equals(OceanRpcServer.VOID_RETURN))) result = null;
				else result = ret.unbox(returnType);
			}
			
			return result;
		}
	}
	
	private final Object proxy;
	private final OceanChannel channel;
	private final Monitor lock = new Monitor(); 
	private boolean closed = false;

	public OceanRpcClient(Class intf, OceanChannel channel) {
		Err.ensure(intf.isInterface());
		
		proxy = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { intf } , new MyHandler());
		this.channel = channel;
	}
	
	
	/**
	 * @return Java class that you may cast to interface and has all the methods being overriden 
	 * by redirect RPCs to the server 
	 */
	public Object getProxy() {
		return proxy;
	}
	
	
	/**
	 * Sends EOF to the server, letting it close and clean up its side of the connection.
	 * You cannot use the RPCClient after you call this (it'll throw OceanException)
	 * 
	 * @throws OceanException
	 */
	public void shutdown() throws OceanException {
		// closed is set only after sendEOF returns, so if sending the EOF throws, the client is
		// not marked closed.
		synchronized (lock) {
			channel.sendEOF();
			closed = true;
		}
	}


}
