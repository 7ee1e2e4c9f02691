package lorvotec.geom.clipboard.txt.walker;

import lorvotec.geom.common.GeomErr;
import lorvotec.geom.common.TextMetrics;
import lorvotec.geom.data.DataContext;
import lorvotec.geom.data.formating.ParSelAccessor;
import lorvotec.geom.data.types.FormattedParElem;
import lorvotec.geom.data.types.FormattedParElems;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSParElem;
import lorvotec.reportschema.document.RSParElemKind;
import lorvotec.reportschema.document.RSParElems;

public class RSParWalker {
	private ParSelAccessor accessor;
	private final DataContext data; 
	private final TextMetrics tm;
	private final StringBuffer txt;
	
	public RSParWalker(StringBuffer txt, DataContext data, TextMetrics tm, ParSelAccessor accessor) {
		this.data = data;
		this.tm = tm;
		this.accessor = accessor;
		this.txt = txt;
	}

	public void walk(RSPar par){
		walk(par.getElems());
	}

	private void walk(RSParElems elems) {
		for (int i=0; i<elems.size(); i++){
			// The accessor is replaced for each position, so formatting sees element i's
			// modifiers.
			accessor = accessor.trimToPos(i);
			unformattedElemWalk(elems.get(i));
		}
	}

	private void unformattedElemWalk(RSParElem elem) {
		RSParElemKind kind = elem.getKind();
		// A text element may be formatted into several pieces, each hidden or shown on its own.
		// Other kinds format to exactly one piece.
		if (kind.isText()){
			String text = kind.asText();
			FormattedParElems formatted = data.formatText(tm, text, elem.getFont(), accessor, 0);
			for (int i=0; i<formatted.size(); i++) 
				formattedParElemWalk(formatted.get(i));
		} else
			if (kind.isExpr() || kind.isBr() || kind.isHTab() || kind.isNbsp() || kind.isImage() || kind.isAnchor()){
				FormattedParElem formatted = data.format(tm, elem, accessor.getCurrentParElemModifiers(), accessor.getSelValues());
				formattedParElemWalk(formatted);					
			} else throw GeomErr.err("inconsistent schema");
	}

	private void formattedParElemWalk(FormattedParElem formatted) {
		// A hidden piece writes nothing at all.
		if (!formatted.getIsHidden())
			formattedElemWalk(formatted.getElem());
	}

	/**
	 * No trailing separator is written here; the enclosing content walker adds it. A non-breaking
	 * space is written as char 160, not as a plain space.
	 */
	private void formattedElemWalk(RSParElem elem) {
		RSParElemKind kind = elem.getKind();
		if (kind.isText())
			//TODO: escaping
			txt.append(kind.asText());
		else if (kind.isExpr())
			txt.append(data.getValue(kind.asExpr()));
		else if (kind.isBr())
			txt.append("\n");
		else if (kind.isHTab())
			txt.append("\t");
		else if (kind.isNbsp())
			txt.append((char)160);
		else if (kind.isImage()||kind.isAnchor())
			; //ignore
		else throw GeomErr.err("inconsistent schema");
	}

}
