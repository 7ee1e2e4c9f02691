/*
 * Wraps an Applier so that a model stored as an UndoDoc can be changed through UndoMM. Invoke
 * applies a message to the current model and records it. Undo removes one recorded message by id
 * and rebuilds the model by replaying the rest over the base model. UndoMMImpl reads the doc
 * through its ObjectLValue, computes a new doc and writes it back, so a computation that yields
 * null stores null.
 */
package m2.ocean.undo;

import m2.ocean.datatypes.ImmArray;
import m2.ocean.datatypes.ImmObj;
import m2.ocean.datatypes.ImmPair;
import m2.ocean.datatypes.ObjectLValue;
import m2.ocean.io.Applier;
import m2.ocean.io.InvokeMsg;
import m2.ocean.io.MMFactory;

public class UndoManager
{
	public static final int DEFAULT_MAX_MSGS_LEN = 50;
	private final Applier applier;
	private final int maxMsgsLen;

	private UndoManager(Applier applier, int maxMsgsLength)
	{
		this.applier = applier;
		this.maxMsgsLen = maxMsgsLength;
	}

	private Applier createUndoMMApplier()
	{
		return new Applier(createUndoMMFactory());
	}

	private MMFactory createUndoMMFactory()
	{
		return new MMFactory()
		{
			public Object createMM(ObjectLValue lvalue)
			{
				return new UndoMMImpl(lvalue);
			}
			public Class getMMInterface()
			{
				return UndoMM.class;
			}
		};
	}

	private final class UndoMMImpl implements UndoMM
	{
		private final ObjectLValue lvalue;

		private UndoMMImpl(ObjectLValue lvalue)
		{
			this.lvalue = lvalue;
		}

		private UndoDoc getDoc()
		{
			return UndoDoc.fromImm(lvalue.get());
		}

		private void setDoc(UndoDoc newDoc)
		{
			lvalue.set(newDoc==null? null: newDoc.toImm());
		}

		public void invoke(ImmPair invokeMsg, String id)
		{
			InvokeMsg msg = InvokeMsg.fromPair(invokeMsg);
			setDoc(tryApplyMsg(getDoc(), id, msg));
		}

		public void undo(String id)
		{	
			setDoc(tryUndo(getDoc(), id));
		}
	}

	private UndoDoc tryApplyMsg(UndoDoc doc, String msgId, InvokeMsg invokeMsg)
	{
		UndoMsg msg = new UndoMsg(invokeMsg, msgId);

		// Applier.tryApply returns null when the message cannot be applied; that null is passed
		// on, so setDoc stores null.
		ImmObj model = msg.tryApply(doc.model, applier);
		if (model == null) return null;

		ImmArray msgs = doc.msgs.add(msg.toImm());

		// When the history is full, fold the oldest message into the base model.
		ImmObj oldModel = doc.oldModel;
		// With the limit of 50, a 51st message makes the size 51, so the first message is applied
		// to oldModel and removed, leaving 50; that message can no longer be undone.
		if (msgs.size() > maxMsgsLen)
		{
			UndoMsg firstMsg = UndoMsg.fromImm(msgs.get(0));
			oldModel = firstMsg.tryApply(oldModel, applier);
			msgs = msgs.remove(0);
		}
		return new UndoDoc(model, oldModel, msgs);
	}

	private UndoDoc tryUndo(UndoDoc doc, String id)
	{
		ImmArray msgs = doc.msgs;
		Integer ix = doc.getUndoMsgIdx(id);
		if (ix == null) return null;
		msgs = doc.msgs.remove(ix);
		// Rebuilds from the base instead of reverting, so any recorded message can be undone, not
		// only the last; if a later message no longer applies, the whole undo yields null.
		return tryReApply(doc.oldModel, msgs);
	}

	private UndoDoc tryReApply(ImmObj oldModel, ImmArray msgs)
	{
		ImmObj model = oldModel;
		int size = msgs.size();
		for (int ix = 0; ix < size; ix++)
		{
			UndoMsg msg = UndoMsg.fromImm(msgs.get(ix));

			ImmObj result = msg.tryApply(model, applier);
			if (result == null)
				return null;
			model = result;
		}
		return new UndoDoc(model, oldModel, msgs);
	}

	/**
	 * Public entry point; uses the default history limit of 50.
	 */
	public static Applier createUndoMMApplier(Applier applier)
	{
		return new UndoManager(applier, DEFAULT_MAX_MSGS_LEN).createUndoMMApplier();
	}
}
