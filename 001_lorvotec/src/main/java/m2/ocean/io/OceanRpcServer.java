package m2.ocean.io;

import java.lang.reflect.InvocationTargetException;

import m2.ocean.common.Err;
import m2.ocean.datatypes.ImmObj;
import m2.ocean.datatypes.ImmPair;
import m2.ocean.net.ScmSocket;

/**
 * Takes a java server object and a java interface 
 * handles all server communication via serialization/deserialization
 * just by the fact that it implements the java interface.  
 * 
 * It runs on a socket, reacting to reads/writes on the channel,
 * and forwards each call to the java server object.
 * 
 * Note that the methods can have return and args that are not of ImmObj types. 
 */
public class OceanRpcServer implements OceanClientProc {
	
	private final Class intf;
	private final Object impl;	
	private final Invoker invoker;
	
	/**
	 * Serialized result of a void RPC call, and of a null result, which OceanRpcClient reads back
	 * as null unless the method's return type can hold the string.
	 */
	static final ImmObj VOID_RETURN = ImmObj.box("void");
	
	
	/**
	 * @param intf Java interface
	 * @param impl Java object implementing that interface
	 */
	public OceanRpcServer(Class intf, Object impl) {
		Err.ensure(intf.isInterface());
		Err.ensure(intf.isInstance(impl));		
		
		this.intf = intf;
		this.impl = impl;
		invoker = new Invoker(intf);
	}
	
	public void run(ScmSocket s) {
		System.out.println("OceanRpcServer.run() " + s);
		
		OceanSocket mys = new OceanSocket(s);
		
		try {
			while (true) {
				// receive a message
				ImmObj msg = mys.recv();
				// recv returns null at EOF or on an unrecognised frame byte, which ends the loop.
				// Every other message gets exactly one reply, with void and null results both sent
				// as VOID_RETURN.
				if (msg == null) break;
								
				// invoke the function calls specified by the message
				Object ret = invoker.invoke(impl, InvokeMsg.fromPair((ImmPair)msg));
				// convert return result to ImmObj object
				mys.post(ret != null ? ImmObj.boxObj(ret) : VOID_RETURN);
			}
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} finally {
			// Runs on every exit, including when an exception other than InvocationTargetException
			// escapes, so the peer always gets an EOF frame.
			mys.sendEOF(); //we'll shut down from our end anyway
			System.out.println("OceanRpcServer.run() exit");
		}
	}

}
