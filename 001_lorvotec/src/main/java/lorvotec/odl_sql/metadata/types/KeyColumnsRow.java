/*
 * Immutable row linking one column to one key, holding the key name, schema, column position and
 * column name, all as strings. create and the four setters each run a non-null check on the value
 * they take and build a fresh instance; the setters copy the other three fields from the receiver.
 * Equality compares the four strings field by field with String.equals, and hashCode mixes their
 * hashes into a cached value.
 */
package lorvotec.odl_sql.metadata.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/** Строка с информацией о принадлежности столбца ключу
*/
public class KeyColumnsRow implements ImmObject {

	// Название ключа
	private final String keyName;

	// Имя схемы
	private final String keySchema;

	// Позиция (номер) столбца в ключе
	private final String pos;

	// Название столбца
	private final String colName;

	/* Конструктор класса */
	private KeyColumnsRow(String keyName, String keySchema, String pos, String colName) {
		this.keyName = keyName;
		this.keySchema = keySchema;
		this.pos = pos;
		this.colName = colName;
	}

	public static KeyColumnsRow create(String keyName, String keySchema, String pos, String colName) {
		SchemaException.ensure(keyName != null);
		SchemaException.ensure(keySchema != null);
		SchemaException.ensure(pos != null);
		SchemaException.ensure(colName != null);
		return new KeyColumnsRow(keyName, keySchema, pos, colName);
	}

	/* Геттеры */
	public String getKeyName() {
	    return keyName;
	}
	public String getKeySchema() {
	    return keySchema;
	}
	public String getPos() {
	    return pos;
	}
	public String getColName() {
	    return colName;
	}

	/* Сеттеры */
	public KeyColumnsRow setKeyName(String keyName) {
		SchemaException.ensure(keyName != null);
		return new KeyColumnsRow(keyName, keySchema, pos, colName);
	}
	public KeyColumnsRow setKeySchema(String keySchema) {
		SchemaException.ensure(keySchema != null);
		return new KeyColumnsRow(keyName, keySchema, pos, colName);
	}
	public KeyColumnsRow setPos(String pos) {
		SchemaException.ensure(pos != null);
		return new KeyColumnsRow(keyName, keySchema, pos, colName);
	}
	public KeyColumnsRow setColName(String colName) {
		SchemaException.ensure(colName != null);
		return new KeyColumnsRow(keyName, keySchema, pos, colName);
	}

	/** Проверка на равенство
	  */
	public boolean equals(Object obj) {
		return obj instanceof KeyColumnsRow
			&& eq((KeyColumnsRow) obj);
	}

	/** Проверка на равенство
	  */
	public boolean eq(KeyColumnsRow obj) {
		// A null argument returns false and the same reference returns true before any field is
		// read. Otherwise the fields are compared in declaration order, and the first mismatch
		// ends the check.
		if (obj == null)
			return false;
		else if (this == obj)
			return true;
		else {
			return eqKeyName(this, obj)
				&& eqKeySchema(this, obj)
				&& eqPos(this, obj)
				&& eqColName(this, obj)
				;
        }
	}
	private static boolean eqKeyName(KeyColumnsRow o1, KeyColumnsRow o2) {
		String f1 = o1.getKeyName();
		String f2 = o2.getKeyName();
		return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
	}
	private static boolean eqKeySchema(KeyColumnsRow o1, KeyColumnsRow o2) {
		String f1 = o1.getKeySchema();
		String f2 = o2.getKeySchema();
		return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
	}
	private static boolean eqPos(KeyColumnsRow o1, KeyColumnsRow o2) {
		String f1 = o1.getPos();
		String f2 = o2.getPos();
		// The position is compared as text, so "1" and "01" are unequal positions.
		return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
	}
	private static boolean eqColName(KeyColumnsRow o1, KeyColumnsRow o2) {
		String f1 = o1.getColName();
		String f2 = o2.getColName();
		return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
	}

	/** Строковое представление строки
	  */
	public String toString() {
		// Produces text such as {keyName=PK, keySchema=S, pos=1, colName=ID}, in the same field
		// order that eq uses.
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("keyName=");
		out.append(getKeyName());
		out.append(", ");
		out.append("keySchema=");
		out.append(getKeySchema());
		out.append(", ");
		out.append("pos=");
		out.append(getPos());
		out.append(", ");
		out.append("colName=");
		out.append(getColName());
		out.append("}");
		return out.toString();
	}

	/* Хэш типа строки */
	private final static int TYPE_HASH = 1123172444;

	/* Кэшированный хэш строки */
	private int hash = 0;

	/* Хэш-значение строки */
	public int hashCode() {
		// A hash of 0 marks an unfilled cache. The mix starts at TYPE_HASH and XORs in each
		// field's hash offset by its own constant. A zero result is replaced by TYPE_HASH, so
		// later calls skip the recomputation.
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= keyName.hashCode() + 1075652154;
			h ^= keySchema.hashCode() - 1240551024;
			h ^= pos.hashCode() + 1227385604;
			h ^= colName.hashCode() - 1455124261;
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
}
