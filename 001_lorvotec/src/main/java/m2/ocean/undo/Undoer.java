/*
 * Undo and redo commands, their availability checks, and change listeners.
 */
package m2.ocean.undo;

public interface Undoer
{
	void addListener(Runnable r);
	void tryUndo();
	void tryRedo();
	boolean mayUndo();
	boolean mayRedo();
}
