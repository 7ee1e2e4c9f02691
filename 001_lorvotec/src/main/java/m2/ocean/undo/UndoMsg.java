/*
 * Pairs an InvokeMsg with its id and stores it as a two-element ImmArray holding the message pair
 * and the id string; fromImm reads the same layout back. tryApply hands the message to an Applier
 * and returns its result for the given model, null on failure.
 */
package m2.ocean.undo;

import m2.ocean.datatypes.ImmArray;
import m2.ocean.datatypes.ImmObj;
import m2.ocean.datatypes.ImmString;
import m2.ocean.io.Applier;
import m2.ocean.io.InvokeMsg;

public class UndoMsg
{
	public final InvokeMsg invokeMsg;
	public final String id;

	public UndoMsg(InvokeMsg invokeMsg, String id)
	{
		this.invokeMsg = invokeMsg;
		this.id = id;
	}

	public ImmObj toImm()
	{
		return ImmArray.ZERO.add(invokeMsg.toPair()).add(new ImmString(id));
	}

	public static UndoMsg fromImm(ImmObj imm)
	{
		ImmArray arr = imm.asArray();
		return new UndoMsg(InvokeMsg.fromPair(arr.get(0).asPair()), arr.get(1).asID());
	}

	public String toString()
	{
		return "Msg[msg=" + invokeMsg + ", Id=" + id + "]";
	}

	public ImmObj tryApply(ImmObj model, Applier applier)
	{
		return applier.tryApply(model, invokeMsg);
	}
}
