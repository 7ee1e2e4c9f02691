/*
 * Pairs an int id with a non-null label as an immutable value. create and setLabel reject a null
 * label, id accepts any int, and each setter returns a new instance. eq requires both id and label
 * to match, and hashCode caches a value derived from both.
 */
package lorvotec.ui.appLogic.mgrs.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ChartSerie implements ImmObject {
	private final static int TYPE_HASH = -527335330;
	private int hash = 0;
	private final int id;
	private final String label;
	private ChartSerie (int id, String label) {
		this.id = id;
		this.label = label;
	}
	public static ChartSerie create (int id, String label) {
		SchemaException.ensure(true);
		SchemaException.ensure(label!=null);
		return new ChartSerie( id,  label);
	}
	public int getId () {
		return id;
	}
	public String getLabel () {
		return label;
	}
	public ChartSerie setId (int id) {
		SchemaException.ensure(true);
		return new ChartSerie( id,  label);
	}
	public ChartSerie setLabel (String label) {
		SchemaException.ensure(label!=null);
		return new ChartSerie( id,  label);
	}
	public boolean equals (Object obj) {
		return obj instanceof ChartSerie && eq((ChartSerie) obj);
	}
	public boolean eq (ChartSerie obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		// id is compared first, so a differing id decides the result without comparing the labels.
		return eqId(this,obj) && eqLabel(this,obj);
	}
	private static boolean eqId(ChartSerie o1, ChartSerie o2) {
		int f1 = o1.getId();
		int f2 = o2.getId();
		return  (f1 == f2);
	}
	private static boolean eqLabel(ChartSerie o1, ChartSerie o2) {
		String f1 = o1.getLabel();
		String f2 = o2.getLabel();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.equals(f2));
	}
	public String toString () {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("id=");
		out.append(getId());
		out.append(", ");
		out.append("label=");
		out.append(getLabel());
		out.append("}");
		return out.toString();
	}
	public int hashCode () {
		if (hash == 0) {
			int h = TYPE_HASH;
			// The subtraction may wrap around for ids near the int limits, which Java int
			// arithmetic permits without error. The label hash is offset by a different constant.
			h ^= id - 1345880469;
			h ^= label.hashCode() - 1602565212;
			// Zero is replaced by TYPE_HASH so the cached hash field, where zero means unset,
			// stays set after the first call.
			hash = ( h==0 ) ? TYPE_HASH : h;
		}
		return hash;
	}
}
