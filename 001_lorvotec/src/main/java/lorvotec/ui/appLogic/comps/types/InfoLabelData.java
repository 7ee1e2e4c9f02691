/*
 * An immutable pair of label text and error flag shown by an information label. The setters return
 * new objects, and equality and hashing use both fields.
 */
package lorvotec.ui.appLogic.comps.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class InfoLabelData implements ImmObject {
	private final static int TYPE_HASH = -472213616;

	/**
	 * Cached hash, where 0 means not yet computed. hashCode never stores 0 because it falls back
	 * to TYPE_HASH.
	 */
	private int hash = 0;
	private final String label;
	private final boolean error;

	private InfoLabelData(String label, boolean error) {
		this.label = label;
		this.error = error;
	}

	public static InfoLabelData create(String label, boolean error) {
		// A null label is rejected here and in setLabel, so hashCode can call label.hashCode()
		// without a check.
		SchemaException.ensure(!(label == (null)));
		SchemaException.ensure(!((1 > 0x7fffffff)));
		return new InfoLabelData(label, error);
	}

	public String getLabel() { return label ; }
	public boolean getError() { return error ; }

	public InfoLabelData setLabel(String label) {
		SchemaException.ensure(!(label == (null)));
		return new InfoLabelData(label, error);
	}
	public InfoLabelData setError(boolean error) {
		SchemaException.ensure(!((1 > 0x7fffffff)));
		return new InfoLabelData(label, error);
	}

	public boolean equals(Object obj) {
		return ( obj instanceof InfoLabelData && ( eq((InfoLabelData)obj) ) );
	}

	public boolean eq(InfoLabelData obj) {
		if (obj == (null)) { return false; }
		if (this == obj) { return true; }
		return (eqLabel(this, obj) && eqError(this, obj));
	}

	private static boolean eqLabel(InfoLabelData o1, InfoLabelData o2) {
		String f1 = o1.getLabel();
		String f2 = o2.getLabel();
		// Treats two null labels as equal, although create and setLabel never admit null.
		return (f1 == (null) ? f2 == (null) : f2 != (null) && ( f1.equals(f2) ));
	}

	private static boolean eqError(InfoLabelData o1, InfoLabelData o2) {
		boolean f1 = o1.getError();
		boolean f2 = o2.getError();
		return f1 == f2;
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("label=");
		out.append(getLabel());
		out.append(", ");
		out.append("error=");
		out.append(getError());
		out.append("}");
		return out.toString();
	}

	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= (label.hashCode() - 0x5f85345c);
			// true and false XOR in different constants, so two objects that differ only in the
			// flag get different hashes.
			h ^= error ? -1608507720 : 1608507719;
			hash = h != 0 ? h : TYPE_HASH;
		}
		return hash;
	}
}
