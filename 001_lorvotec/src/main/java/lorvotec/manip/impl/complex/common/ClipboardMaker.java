/*
 * Builds the clipboard object for cut or copied report content. The two entry points differ only
 * in the cut-paragraph flag stored with the clipboard. With an empty schema, the content is stored
 * unchanged with an empty data context. Otherwise ArtRemapper rewrites its data references and
 * supplies the matching context.
 */
package lorvotec.manip.impl.complex.common;

import lorvotec.manip.impl.types.DataContext;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityDefs;
import lorvotec.odl.intf.types.erschema.FunctionDefs;
import lorvotec.odl.intf.types.erschema.RelationshipDefs;
import lorvotec.reportschema.clipboard.ClipboardDataContext;
import lorvotec.reportschema.clipboard.ContentClipboardExt;
import lorvotec.reportschema.clipboard.EntityTails;
import lorvotec.reportschema.clipboard.ValueTails;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class ClipboardMaker {
	public static ContentClipboardExt createContentClipboard(ERSchema schema, DataContext context,
			RSContent clipboardContent, ReportSchema reportAfterCut, RSReportContPtr ptr) {
		return doCreateContentClipboard(schema, context, clipboardContent, reportAfterCut, ptr, false);
	}

	public static ContentClipboardExt createCutParClipboard(ERSchema schema, DataContext context,
			RSContent clipboardContent, ReportSchema reportAfterCut, RSReportContPtr ptr) {
		return doCreateContentClipboard(schema, context, clipboardContent, reportAfterCut, ptr, true);
	}

	private static ContentClipboardExt doCreateContentClipboard(ERSchema schema, DataContext context,
			RSContent clipboardContent, ReportSchema reportAfterCut, RSReportContPtr ptr, boolean cutPar) {
		// A schema equal to one with no entities, relationships or functions leaves nothing to
		// remap.
		if (schema.eq(ERSchema.create(EntityDefs.EMPTY, RelationshipDefs.EMPTY, FunctionDefs.EMPTY)))
			return ContentClipboardExt.create(ClipboardDataContext.create(EntityTails.EMPTY, ValueTails.EMPTY),
					clipboardContent, cutPar, null);

		// remap() has to run before the getters, which otherwise return the input content and a
		// null context.
		ArtRemapper remapper = new ArtRemapper(schema, context, clipboardContent, reportAfterCut, ptr);
		remapper.remap();
		clipboardContent = remapper.getContent();

		ClipboardDataContext context2 = remapper.getContext();
		return ContentClipboardExt.create(context2, clipboardContent, cutPar, null);
	}

}
