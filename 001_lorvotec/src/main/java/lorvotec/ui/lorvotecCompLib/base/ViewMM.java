/*
 * Receives the inputs of a view model as calls: size changes, mouse and key events, drag-and-drop
 * steps, vertical scrolling and a notice that the context menu has closed.
 */
package lorvotec.ui.lorvotecCompLib.base;

import lorvotec.logic.intf.types.AutoScroll;
import lorvotec.logic.intf.types.ELKeyboardEvent;
import lorvotec.logic.intf.types.ELMouseEvent;
import lorvotec.logic.intf.types.Loc;
import lorvotec.logic.intf.types.Pnt;
import lorvotec.ui.lorvotecCompLib.types.DragStartResult;

public interface ViewMM {	
	void setSize(int width, int height);
	void processMouseEvent(ELMouseEvent phase);
	void processKeyEvent(ELKeyboardEvent event);
	
	/**
	 * Drag-and-drop calls: dragStart reports its outcome as a DragStartResult, and the other calls
	 * take a Loc or flags.
	 */
	boolean dropEnter();
	DragStartResult dragStart(Loc loc, boolean asCopy);
	void dndMove(Loc loc);
	void dndExit();
	void dndCancel();
	void dndStopInside(Loc loc, boolean readonlyViewButton);
	void dropStopOutside(boolean releaseButton);
	void mouseDraggedCancel();
	
	/**
	 * Scrolls by a delta, continuously in a boxed Integer direction, or through an AutoScroll
	 * setting.
	 */
	void scrollVertical(int delta);
	void setRewindBase(Pnt rewindBase);
	void scrollVerticalContinuously(Integer vDirection);
	void setAutoScroll(AutoScroll autoScroll);
	
	void contextMenuClosed(Pnt mousePt);
}
