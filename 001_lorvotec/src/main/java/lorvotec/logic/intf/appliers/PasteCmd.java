/*
 * Immutable command value that pairs ClipboardDataToPaste with a SelectedRemapperArray, both
 * required to be non-null. Set methods return new instances. Equality compares data first and then
 * selectedRemapper through their eq methods, and the hash is computed once per instance and
 * cached.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.convertschema.ClipboardDataToPaste;
import lorvotec.reportschema.SelectedRemapperArray;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class PasteCmd implements ImmObject {

	private final static int TYPE_HASH = 1281974727;
	/**
	 * 0 means the hash has not been computed yet; once hashCode has run, this field no longer
	 * holds 0.
	 */
	private int hash = 0;
	private final ClipboardDataToPaste data;
	private final SelectedRemapperArray selectedRemapper;

	private PasteCmd(ClipboardDataToPaste data, SelectedRemapperArray selectedRemapper) {
		this.data = data;
		this.selectedRemapper = selectedRemapper;
	}

	/**
	 * Both arguments go through SchemaException.ensure as non-null tests; the set methods repeat
	 * the same check for the value they replace.
	 */
	public static PasteCmd create(ClipboardDataToPaste data, SelectedRemapperArray selectedRemapper) {
		SchemaException.ensure(data != null);
		SchemaException.ensure(selectedRemapper != null);
		return new PasteCmd(data, selectedRemapper);
	}

	public ClipboardDataToPaste getData() {
		return data;
	}

	public SelectedRemapperArray getSelectedRemapper() {
		return selectedRemapper;
	}

	public PasteCmd setData(ClipboardDataToPaste data) {
		SchemaException.ensure(data != null);
		return new PasteCmd(data, selectedRemapper);
	}

	public PasteCmd setSelectedRemapper(SelectedRemapperArray selectedRemapper) {
		SchemaException.ensure(selectedRemapper != null);
		return new PasteCmd(data, selectedRemapper);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof PasteCmd && eq((PasteCmd) obj);
	}

	public boolean eq(PasteCmd obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		// && short-circuits, so selectedRemapper is compared only when data matches.
		return eqData(this, obj) && eqSelectedRemapper(this, obj);
	}

	private static boolean eqData(PasteCmd o1, PasteCmd o2) {
		ClipboardDataToPaste f1 = o1.getData();
		ClipboardDataToPaste f2 = o2.getData();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqSelectedRemapper(PasteCmd o1, PasteCmd o2) {
		SelectedRemapperArray f1 = o1.getSelectedRemapper();
		SelectedRemapperArray f2 = o2.getSelectedRemapper();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	@Override
	public String toString() {
		// Builds {data=..., selectedRemapper=...} from each field's toString.
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("data=");
		out.append(getData());
		out.append(", ");
		out.append("selectedRemapper=");
		out.append(getSelectedRemapper());
		out.append("}");
		return out.toString();
	}

	@Override
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			// Distinct offsets per field keep the XOR from being symmetric between the data and
			// selectedRemapper hashes.
			h ^= data.hashCode() - 606122758;
			h ^= selectedRemapper.hashCode() - 1025275073;
			// A zero result would be mistaken for the not-computed marker, so TYPE_HASH is stored
			// in its place.
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
}
