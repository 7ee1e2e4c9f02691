/*
 * Queues long operations and runs them on one background worker at a time. run adds the operation
 * to procList and starts a worker only when none is active, tracked by working under lock. The
 * worker brackets its batch with appMM.beginLongOp and endLongOp. With launchAll it runs every
 * queued operation; otherwise it drains the queue and runs only the last one taken, dropping the
 * rest. working is cleared in the same locked block that finds the queue empty, so an operation
 * queued afterwards starts a fresh worker rather than being stranded.
 */
package lorvotec.ui.appLogic.mgrs.operations;

import lorvotec.logic.intf.appliers.AppCmd;

import ocean.common.Err;
import ocean.common.Monitor;
import ocean.common.Proc;
import ocean.common.RunnableList;
import ocean.common.ThreadPool;

public class LongOpRunner
{
	private final AppCmd.MMIntf appMM;
	private final boolean launchAll;
	private final RunnableList procList;
	private final boolean lowPriority;
	
	private Monitor lock=new Monitor();
	
	private boolean working=false;
	
	public LongOpRunner(AppCmd.MMIntf appMM)
	{
		this.appMM=appMM;
		this.launchAll=false;
		this.lowPriority=true;
		this.procList=new RunnableList();
	}
	
	public LongOpRunner(AppCmd.MMIntf appMM, boolean launchAll, boolean lowPriority)
	{
		this.appMM=appMM;
		this.launchAll=launchAll;
		this.lowPriority=lowPriority;
		this.procList=new RunnableList();
	}
	
	public void run(Proc longOp)
	{
		boolean create=false;
		
		synchronized (lock)
		{
			procList.put(longOp);
			
			if (!working)
			{
				working=true;
				create=true;
			}
		}
		
		if (create)
		{
			Runnable worker=new Runnable()
			{
				public void run()
				{ runLongOp(); }
			};
			
			if (lowPriority)
				ThreadPool.startLowPriority(worker);
			else ThreadPool.start(worker);
		}
	}
	
	private void runLongOp()
	{
		appMM.beginLongOp();
		
		for (;;)
		{
			Proc longOp=trySync();
			
			if (longOp!=null)
			{
				try
				{ longOp.run(); }
				catch (Throwable t)
				{ Err.info(t); }
			}
			else
			{
				appMM.endLongOp();
				break;
			}
		}
	}
	
	private Proc trySync()
	{
		Proc longOp=null;
		
		synchronized (lock)
		{
			longOp=tryGetProcToRun();
			
			if (longOp==null)
				working=false;
			// else continue
		}
		
		return longOp;
	}
	
	private Proc tryGetProcToRun()
	{
		if (procList.empty())
			return null;
		else if (launchAll)
			return procList.get();
		else return getLast(procList);
	}
	
	/**
	 * Empties the queue and keeps the last element taken, discarding all earlier ones.
	 */
	private static Proc getLast(RunnableList procList)
	{
		Proc proc=procList.get();
		
		while (!procList.empty())
			proc=procList.get();
		
		return proc;
	}
}
