/*
 * Supplies the application's starting state and a new instance of its logic implementation.
 */
package welneTo.ixnevan;

import ixnevan.AppState;
import ixnevan.MsgDialogs;
import ixnevan.SelectFileState;
import ixnevan.Status;
import ixnevan.lorvotec.OutputKind;

import welneTo.ixnevan.impl.AppIxnevanImpl;
import welneTo.ixnevan.types.AppIxnevanIntf;

public class IxnevanFactory {

	/**
	 * One shared empty-text selection fills all four file inputs of the initial state, alongside
	 * PDF output, ready status and no message dialogs.
	 */
	private static final SelectFileState INIT_SELECT_FILE = SelectFileState.create("", null);

	public static AppState createAppState() {
		return AppState.create(INIT_SELECT_FILE, INIT_SELECT_FILE, INIT_SELECT_FILE, INIT_SELECT_FILE, OutputKind.createPdf(), Status.createReady(),
				MsgDialogs.EMPTY);
	}

	public static AppIxnevanIntf createAppIxnevan() {
		return new AppIxnevanImpl();
	}

}
