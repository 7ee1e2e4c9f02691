/*
 * Pairs an entity reference with an attribute reference in an immutable struct, and both
 * references must be non-null. The setters never change this object: each returns a new copy with
 * one field replaced, and create and the setters check the non-null rule. Equality compares the
 * two fields through their eq methods. The hash is computed on first use and cached. The nested
 * Constr lets the schema runtime build an instance field by field: each nextFieldConstr call first
 * finishes the previous field's sub-builder, done finishes the last one, and dispose passes both
 * values to create.
 */
package lorvotec.fileformat.types.clipboard;

import lorvotec.fileformat.types.erschema.AttrRef;
import lorvotec.fileformat.types.erschema.EntityRef;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class AttributeClipboard extends SchemaTraverser implements ImmObject {
	// accessor part
	public static final Schema SCHEMA = MetaSchemaClipboard.SCHEMA;
	public static final String TYPE_NAME = "AttributeClipboard";
	private static final int TYPE_HASH = 0x16CA3E7A;
	/**
	 * Cache for hashCode. 0 means not yet computed, which is why a computed 0 is replaced.
	 */
	private int hash = 0;
	private final EntityRef entity;
	private final AttrRef attribute;
	private AttributeClipboard(EntityRef entity, AttrRef attribute) {
		this.entity = entity;
		this.attribute = attribute;
	}
	public static AttributeClipboard create(EntityRef entity, AttrRef attribute) {
		// some assertions not expressible in schema 
		SchemaException.ensure(entity != null);
		SchemaException.ensure(attribute != null);
		return new AttributeClipboard(entity, attribute);
	}
	public EntityRef getEntity() { return entity; }
	public AttrRef getAttribute() { return attribute; }

	public AttributeClipboard setEntity(EntityRef entity) {
		// some assertions not expressible in schema 
		SchemaException.ensure(entity != null);
		return new AttributeClipboard(entity, this.attribute);
	}

	public AttributeClipboard setAttribute(AttrRef attribute) {
		// some assertions not expressible in schema 
		SchemaException.ensure(attribute != null);
		return new AttributeClipboard(this.entity, attribute);
	}

	public boolean equals(Object obj) {
		return ((obj instanceof AttributeClipboard) && eq((AttributeClipboard) obj));
	}

	public boolean eq(AttributeClipboard obj) {
		if (obj == null) return false;
		// The identity check is a shortcut that avoids comparing fields when both sides are the
		// same object.
		if (this == obj) return true;
		return (eqEntity(this, obj) && eqAttribute(this, obj));
	}

	private static boolean eqEntity(AttributeClipboard o1, AttributeClipboard o2) {
		EntityRef f1 = o1.getEntity();
		EntityRef f2 = o2.getEntity();
        // Two nulls count as equal, and a null never equals a non-null. Otherwise the comparison
        // goes through the field's own eq.
        return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
	}

	private static boolean eqAttribute(AttributeClipboard o1, AttributeClipboard o2) {
		AttrRef f1 = o1.getAttribute();
		AttrRef f2 = o2.getAttribute();
        return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("entity="); out.append(getEntity());
		out.append(", ");
		out.append("attribute="); out.append(getAttribute());
		out.append("}");
		return out.toString();
	}

	/**
	 * Each field hash is offset by its own constant before being XORed in, so a swap of equal
	 * field hashes changes the result. If the mix comes out as 0, TYPE_HASH is stored instead, so
	 * the cache never stays unset.
	 */
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= getEntity().hashCode() + 0x63AC2D33;
			h ^= getAttribute().hashCode() + 0x2E4D1F4C;
			hash = (h != 0) ? h : TYPE_HASH;
		}
		return hash;
	}

	public boolean schemaIsStruct() { return true; }

	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
			// Field indexes follow the schema order: 0 is entity and 1 is attribute.
			public SchemaTraverser tryGetField(int fieldIndex) {
				switch (fieldIndex) {
				case 0: return getEntity();
				case 1: return getAttribute();
				default: throw SchemaException.err();
				}
			}
			public boolean isDefault(int fieldIndex) { 
				// Every field is required, so nothing can be reported as defaulted.
				return false; // no fields with default values
			}
		};
	}

	// constructor part
	public static class Constr {
		private Constr() { }
		/**
		 * Index of the next field to build. It also tells disposePrevious which sub-builder is
		 * still open.
		 */
		private int next = 0;
		private boolean isDone = false;
		private EntityRef.Constr entityConstrOrNull = null;
		private AttrRef.Constr attributeConstrOrNull = null;
		private EntityRef entityVal;
		private AttrRef attributeVal;
		public UntypedConstr asUntyped() {
			return new StructConstr() {
				private void disposePrevious() {
					// next-1 is the field whose sub-builder was handed out last. -1 means none has
					// been handed out yet. After extracting a value, the sub-builder reference is
					// cleared so that the same field is not disposed twice.
					switch (next-1) {
					case -1: break;
					case 0: {
						SchemaException.errN(entityConstrOrNull);
						entityVal = entityConstrOrNull.dispose();
						entityConstrOrNull = null;
						break;
					}
					case 1: {
						SchemaException.errN(attributeConstrOrNull);
						attributeVal = attributeConstrOrNull.dispose();
						attributeConstrOrNull = null;
						break;
					}
					default: throw SchemaException.err();
					}
				}
				// Order matters: the previous field's value is collected before next advances and
				// a new sub-builder is created.
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					switch (next++) {
					case 0: {
						entityConstrOrNull = EntityRef.constructor();
						return entityConstrOrNull.asUntyped();
					}
					case 1: {
						attributeConstrOrNull = AttrRef.constructor();
						return attributeConstrOrNull.asUntyped();
					}
					default: throw SchemaException.err();
					}
				}
				// Neither field is optional, so this always ends in an exception, after the
				// previous field is finished and next advances.
				public void skipNextOptField() {
					disposePrevious();
					switch (next++) {
					default: throw SchemaException.err();
					}
				}
				public void skipNextDefField() {
					throw SchemaException.err(); // no default fields at all
				}
				public void done() {
					SchemaException.ensure(!isDone);
					// Both fields must have been started, which means next is exactly 2.
					SchemaException.ensure(next == 2);
					// Finishes the attribute field, whose value nextFieldConstr never collects
					// because no third call follows.
					disposePrevious();
					isDone = true;
				}
			};
		}
		public AttributeClipboard dispose() {
			SchemaException.ensure(isDone);
			// create checks again that both collected values are non-null.
			return AttributeClipboard.create(entityVal, attributeVal);
		}
	}
	public static final Constr constructor() { return new Constr(); }
}
