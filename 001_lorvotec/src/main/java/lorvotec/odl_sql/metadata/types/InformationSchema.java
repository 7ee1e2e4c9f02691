/*
 * Immutable record of three indexed collections (tables, keys and functions), built through create
 * and changed only by setters that each return a new instance with one field replaced. Each of the
 * three values passes a SchemaException.ensure non-null check before the private constructor runs.
 * Equality compares the three fields in order with their own eq methods, and hashCode mixes their
 * hashes into a value cached in the only mutable field.
 */
package lorvotec.odl_sql.metadata.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/** Структура базы объектов, содержащая таблицы, ключи и функции
*/
public class InformationSchema implements ImmObject {

	private static final int TYPE_HASH = 1804027341;


    /**
     * Zero means not yet computed; hashCode never stores zero, so a computed value is kept for
     * later calls.
     */
    private int hash = 0;


	private final ISIndexedTables tables;
	private final ISIndexedKeys keys;
	private final ISIndexedFunctions functions;


	private InformationSchema(
		ISIndexedTables tables,
		ISIndexedKeys keys,
		ISIndexedFunctions functions) {

		this.tables = tables;
		this.keys = keys;
		this.functions = functions;
	}


	public static InformationSchema create(
		ISIndexedTables tables,
		ISIndexedKeys keys,
		ISIndexedFunctions functions) {

		SchemaException.ensure(tables != null);
		SchemaException.ensure(keys != null);
		SchemaException.ensure(functions != null);
		return new InformationSchema(tables, keys, functions);
	}



	public ISIndexedTables getTables() {
	    return tables;
	}


	public ISIndexedKeys getKeys() {
	    return keys;
	}


	public ISIndexedFunctions getFunctions() {
	    return functions;
	}



	public InformationSchema setTables(ISIndexedTables tables) {
		SchemaException.ensure(tables != null);
		return new InformationSchema(
			tables, this.keys, this.functions);
	}


	public InformationSchema setKeys(ISIndexedKeys keys) {
		SchemaException.ensure(keys != null);
		return new InformationSchema(
			this.tables, keys, this.functions);
	}


	public InformationSchema setFunctions(ISIndexedFunctions functions) {
		SchemaException.ensure(functions != null);
		return new InformationSchema(
			this.tables, this.keys, functions);
	}


	public boolean equals(Object obj) {
		return obj instanceof InformationSchema
			&& eq((InformationSchema) obj);
	}


	/**
	 * Checks identity first, then compares tables, keys and functions in that order, stopping at
	 * the first field that differs.
	 */
	public boolean eq(InformationSchema obj) {
		if (obj == null)
			return false;
		else if (this == obj)
			return true;
		else {
			return eqTables(this, obj)
				&& eqKeys(this, obj)
				&& eqFunctions(this, obj);
        }
	}


	private static boolean eqTables(
		InformationSchema o1, InformationSchema o2) {

		ISIndexedTables f1 = o1.getTables();
		ISIndexedTables f2 = o2.getTables();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}

	private static boolean eqKeys(
		InformationSchema o1, InformationSchema o2) {

		ISIndexedKeys f1 = o1.getKeys();
		ISIndexedKeys f2 = o2.getKeys();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}

	private static boolean eqFunctions(
		InformationSchema o1, InformationSchema o2) {

		ISIndexedFunctions f1 = o1.getFunctions();
		ISIndexedFunctions f2 = o2.getFunctions();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}


	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("tables=");
		out.append(getTables());
		out.append(", ");
		out.append("keys=");
		out.append(getKeys());
		out.append(", ");
		out.append("functions=");
		out.append(getFunctions());
		out.append("}");
		return out.toString();
	}


	/**
	 * Starts from TYPE_HASH and XORs in each field's hash offset by its own constant. If the mix
	 * lands on 0, the stored value is TYPE_HASH, 1804027341, so zero stays free as the
	 * not-computed marker.
	 */
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= this.tables.hashCode() + 2089125813;
			h ^= this.keys.hashCode() - 605910204;
			h ^= this.functions.hashCode() + 623148107;
			this.hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

}
