/*
 * Lets the user edit the open document's data limit through a dialog, offered as a menu action
 * whose enabled state follows the given model. The action reads the current document from docM and
 * seeds the dialog with that document's limit or a 5000-row default. A confirmed result is written
 * back through docMM.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.appliers.Document;
import lorvotec.logic.intf.appliers.DocumentCmd;
import lorvotec.logic.intf.appliers.DocumentOption;
import lorvotec.odl.intf.types.query.DataLimit;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Proc;
import ocean.models.Model;

public class DataLimitMgr {

	final private ParentComp pc;
	final private CompsFactory cFactory;
	final private Model docM;
	final private DocumentCmd.MMIntf docMM;
	private final Dictionary dictionary;

	public final Action showDataLimitDialogAction;

	public DataLimitMgr(ParentComp pc, CompsFactory cFactory, Model docM, Model enabled, DocumentCmd.MMIntf docMM,
			Dictionary dictionary) {
		this.pc = pc;
		this.cFactory = cFactory;
		this.docM = docM;
		this.docMM = docMM;

		this.dictionary = dictionary;

		// The handler defers to showDataLimitDialog, so docM is read when the action fires, not
		// when the manager is built.
		showDataLimitDialogAction = new Action(new Proc() {
			public void run() {
				showDataLimitDialog();
			}
		}, ImageOption.createNone(), Shortcut.createNone(), dictionary.getDatalimitMenuitem(), enabled, null);
	}

	private void showDataLimitDialog() {
		// The cast assumes docM always holds a DocumentOption.
		DocumentOption docOpt = (DocumentOption) docM.get();
		DataLimit limit = getDataLimit(docOpt);
		DataLimit newLimit = DataLimitDialog.tryShow(pc, cFactory, limit, dictionary);
		// A null result means the dialog was dismissed, so the document is left untouched.
		if (newLimit == null) {
			return;
		}
		docMM.setDataLimit(newLimit);
	}

	private DataLimit getDataLimit(DocumentOption docOpt) {
		Document doc = docOpt.tryGetDocument();
		if (doc != null) {
			DataLimit limit = doc.tryGetDataLimit();
			if (limit != null) {
				return limit;
			}
		}
		// The 5000-row default covers two cases: no document is open, or the document has no limit
		// of its own.
		return DataLimit.createRowLimit(5000);
	}

}
