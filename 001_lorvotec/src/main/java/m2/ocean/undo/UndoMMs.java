package m2.ocean.undo;

import m2.ocean.datatypes.ImmPair;

public interface UndoMMs
{
	public static interface Invoke	// CONVENTION: ID must be newish.
	{
		void invoke(ImmPair msg, String id);	
	}

	public static interface Undo
	{
		/**
		 * Removes the message with this id and replays the rest.
		 */
		void undo(String id);
	}
}
