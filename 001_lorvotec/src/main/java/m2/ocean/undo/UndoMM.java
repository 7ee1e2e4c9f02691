/*
 * Joins invoking and undoing into one manipulator interface.
 */
package m2.ocean.undo;

public interface UndoMM extends UndoMMs.Invoke, UndoMMs.Undo
{
}
