/*
 * Holds an undoable document as three immutable values: the current model, a base model, and the
 * list of serialized messages that, replayed in order over the base, give the current model. toImm
 * and fromImm convert to and from a three-element ImmArray laid out as model, oldModel, msgs. The
 * lookups decode each entry with UndoMsg.fromImm in order to search it by id.
 */
package m2.ocean.undo;

import m2.ocean.datatypes.ImmArray;
import m2.ocean.datatypes.ImmCol;
import m2.ocean.datatypes.ImmObj;

public class UndoDoc
{
	public final ImmObj model;
	public final ImmObj oldModel;
	public final ImmArray msgs;

	UndoDoc(ImmObj model, ImmObj oldModel, ImmArray msgs)
	{
		this.model = model;
		this.oldModel = oldModel;
		this.msgs = msgs;
	}

	public ImmObj getModel()
	{
		return model;
	}

	public static UndoDoc fromModel(ImmObj model)
	{
		// A fresh doc has no history, so the base and current model are the same object.
		return new UndoDoc(model, model, ImmArray.ZERO);
	}

	public ImmObj toImm()
	{
		return ImmArray.ZERO.add(model).add(oldModel).add(msgs);
	}

	public static UndoDoc fromImm(ImmObj o)
	{
		ImmArray arr = o.asArray();
		return new UndoDoc(arr.get(0), arr.get(1), arr.get(2).asArray());
	}

	public String toString()
	{
		return "UndoDoc[model=" + model + " oldModel=" + oldModel + " msgs=" + msgs +"]";
	}

	/**
	 * Linear scan that returns the first index whose id matches, or null when none does; tryUndo
	 * removes by this index.
	 */
	public Integer getUndoMsgIdx(String id)
	{
		int size = msgs.size();
		for (int ix = 0; ix < size; ix++)
		{
			UndoMsg msg = UndoMsg.fromImm(msgs.get(ix));
			if (msg.id.equals(id))
			{
				return new Integer(ix);
			}
		}
		return null;
	}

	public UndoMsg getUndoMsg(String id)
	{
		return UndoMsg.fromImm(msgs.get(getUndoMsgIdx(id)));
	}

	public ImmCol getAllIDs()
	{
		ImmCol ids = ImmCol.ZERO;
		int size = msgs.size();
		for (int ix = 0; ix < size; ix++)
		{
			UndoMsg msg = UndoMsg.fromImm(msgs.get(ix));

			// Only the keys matter here, with null as the value; UndoModelProxy passes this set to
			// IDFactory.create so that new ids avoid ids already in use.
			ids = ids.add(msg.id, null);
		}
		return ids;
	}

}
