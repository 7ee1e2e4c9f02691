/*
 * Bundles an entity reference, a value expression, a data type, and an optional name and attribute
 * reference into one immutable struct. create checks the three required fields, setters return
 * modified copies, and equality, hashing and printing cover all five fields in declaration order.
 * The struct traverser exposes the fields by index 0 to 4 and wraps the name string in a
 * simple-value traverser. Constr rebuilds a value field by field in that same order, using a plain
 * SimpleConstr for the name.
 */
package lorvotec.ufn.intf.types;

import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.ValueExpr;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class UFPotExpr extends SchemaTraverser implements ImmObject {
	public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
	public static final String TYPE_NAME = "UFPotExpr";
	private static final int TYPE_HASH = -299145703;
	/**
	 * Cached hash code where 0 means not yet computed; hashCode maps a computed 0 to TYPE_HASH so
	 * the cache fills after the first call.
	 */
	private int hash = 0;

	private final EntityRef entity;
	private final ValueExpr expr;
	private final DataType type;
	private final String name;
	private final AttrRef attr;

	private UFPotExpr(EntityRef entity, ValueExpr expr, DataType type, String name, AttrRef attr) {
		this.entity = entity;
		this.expr = expr;
		this.type = type;
		this.name = name;
		this.attr = attr;
	}

	/**
	 * entity, expr and type must be non-null and are checked with SchemaException.ensure; name and
	 * attr may be null to mean absent.
	 */
	public static UFPotExpr create(EntityRef entity, ValueExpr expr, DataType type, String nameOrNull, AttrRef attrOrNull) {
		SchemaException.ensure(entity != null);
		SchemaException.ensure(expr != null);
		SchemaException.ensure(type != null);
		return new UFPotExpr(entity, expr, type, nameOrNull, attrOrNull);
	}

	public EntityRef getEntity() {
		return entity;
	}

	public ValueExpr getExpr() {
		return expr;
	}

	public DataType getType() {
		return type;
	}

	/**
	 * Returns null when no name was given; tryGetAttr behaves the same for the attribute.
	 */
	public String tryGetName() {
		return name;
	}

	public AttrRef tryGetAttr() {
		return attr;
	}

	/**
	 * Each setter returns a copy with one field replaced; required fields get the same non-null
	 * check as create.
	 */
	public UFPotExpr setEntity(EntityRef entity) {
		SchemaException.ensure(entity != null);
		return new UFPotExpr(entity, this.expr, this.type, this.name, this.attr);
	}

	public UFPotExpr setExpr(ValueExpr expr) {
		SchemaException.ensure(expr != null);
		return new UFPotExpr(this.entity, expr, this.type, this.name, this.attr);
	}

	public UFPotExpr setType(DataType type) {
		SchemaException.ensure(type != null);
		return new UFPotExpr(this.entity, this.expr, type, this.name, this.attr);
	}

	/**
	 * Passing null yields a copy without a name.
	 */
	public UFPotExpr setName(String nameOrNull) {
		return new UFPotExpr(this.entity, this.expr, this.type, nameOrNull, this.attr);
	}

	public UFPotExpr setAttr(AttrRef attrOrNull) {
		return new UFPotExpr(this.entity, this.expr, this.type, this.name, attrOrNull);
	}

	public boolean equals(Object obj) {
		return obj instanceof UFPotExpr && eq((UFPotExpr) obj);
	}

	/**
	 * Compares fields in order and stops at the first mismatch; two nulls count as equal.
	 */
	public boolean eq(UFPotExpr obj) {
		if (obj == null) {
			return false;
		} else if (this == obj) {
			return true;
		}
		return eqEntity(this, obj) && eqExpr(this, obj) && eqType(this, obj) && eqName(this, obj) && eqAttr(this, obj);
	}

	private static boolean eqEntity(UFPotExpr o1, UFPotExpr o2) {
		EntityRef f1 = o1.getEntity();
		EntityRef f2 = o2.getEntity();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqExpr(UFPotExpr o1, UFPotExpr o2) {
		ValueExpr f1 = o1.getExpr();
		ValueExpr f2 = o2.getExpr();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqType(UFPotExpr o1, UFPotExpr o2) {
		DataType f1 = o1.getType();
		DataType f2 = o2.getType();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqName(UFPotExpr o1, UFPotExpr o2) {
		String f1 = o1.tryGetName();
		String f2 = o2.tryGetName();
		// String has no eq method, so the name is compared with String.equals.
		return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
	}

	private static boolean eqAttr(UFPotExpr o1, UFPotExpr o2) {
		AttrRef f1 = o1.tryGetAttr();
		AttrRef f2 = o2.tryGetAttr();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("entity");
		out.append("=");
		out.append(this.getEntity());
		out.append(", ");
		out.append("expr");
		out.append("=");
		out.append(this.getExpr());
		out.append(", ");
		out.append("type");
		out.append("=");
		out.append(this.getType());
		out.append(", ");
		out.append("name");
		out.append("=");
		out.append(this.tryGetName());
		out.append(", ");
		out.append("attr");
		out.append("=");
		out.append(this.tryGetAttr());
		out.append("}");
		return out.toString();
	}

	/**
	 * Each field's hash is offset by its own constant and XORed in; the result is cached because
	 * every field is final.
	 */
	public int hashCode() {
		if (this.hash == 0) {
			int h = TYPE_HASH;
			h ^= this.entity.hashCode() + 1672228147;
			h ^= this.expr.hashCode() - 606070971;
			h ^= this.type.hashCode() - 605623158;
			// An absent name or attribute contributes only its constant, the same as a present
			// value whose hashCode is 0.
			h ^= this.name == null ? -605825061 : this.name.hashCode() - 605825061;
			h ^= this.attr == null ? -606193855 : this.attr.hashCode() - 606193855;
			// A computed 0 is replaced by TYPE_HASH so it is not mistaken for an empty cache.
			this.hash = h == 0 ? TYPE_HASH : h;
		}
		return this.hash;
	}

	// Accessor

	public boolean schemaIsStruct() {
		return true;
	}

	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
			public SchemaTraverser tryGetField(int fieldIndex) {
				switch (fieldIndex) {
					case 0:
						return UFPotExpr.this.getEntity();
					case 1:
						return UFPotExpr.this.getExpr();
					case 2:
						return UFPotExpr.this.getType();
					// The name is a plain String, not a traverser, so a present name is wrapped in
					// an anonymous simple-value traverser and an absent one yields null.
					case 3:
						if (UFPotExpr.this.tryGetName() == null) {
							return null;
						}
						return new SchemaTraverser() {
							public SimpleVal schemaSimpleTrav() {
								// Reads the name on each call and builds a new string SimpleVal
								// from it.
								return SimpleVal.createString(UFPotExpr.this.tryGetName());
							}

							public boolean schemaIsSimple() {
								return true;
							}
						};
					case 4:
						return UFPotExpr.this.tryGetAttr();
					default:
						throw SchemaException.err();
				}
			}

			// No field has a default value, so every index answers false.
			public boolean isDefault(int fieldIndex) {
				return false;
			}
		};
	}

	// Create
	public static class Constr {
		/**
		 * Index of the next field to build, from 0 up to 5; disposePrevious reads next - 1 to
		 * finish the field handed out last.
		 */
		private int next = 0;
		private boolean isDone = false;
		private EntityRef.Constr entityConstrOrNull = null;
		private ValueExpr.Constr exprConstrOrNull = null;
		private DataType.Constr typeConstrOrNull = null;
		/**
		 * The name is built with a SimpleConstr, whose result is converted to a String in
		 * disposePrevious.
		 */
		private SimpleConstr nameConstrOrNull = null;
		private AttrRef.Constr attrConstrOrNull = null;
		private EntityRef entityVal;
		private ValueExpr exprVal;
		private DataType typeVal;
		private String nameVal;
		private AttrRef attrVal;

		private Constr() {
		}

		public UntypedConstr asUntyped() {
			return new StructConstr() {
				private void disposePrevious() {
					switch (next - 1) {
						case -1:
							break;
						case 0:
							SchemaException.errN(entityConstrOrNull);
							entityVal = entityConstrOrNull.dispose();
							entityConstrOrNull = null;
							break;
						case 1:
							SchemaException.errN(exprConstrOrNull);
							exprVal = exprConstrOrNull.dispose();
							exprConstrOrNull = null;
							break;
						case 2:
							SchemaException.errN(typeConstrOrNull);
							typeVal = typeConstrOrNull.dispose();
							typeConstrOrNull = null;
							break;
						case 3:
							if (nameConstrOrNull != null) {
								// The simple constructor yields a SimpleVal, and asString()
								// extracts the name text from it.
								nameVal = nameConstrOrNull.dispose().asString();
								nameConstrOrNull = null;
							}
							break;
						case 4:
							if (attrConstrOrNull != null) {
								attrVal = attrConstrOrNull.dispose();
								attrConstrOrNull = null;
							}
							break;
						default:
							throw SchemaException.err();
					}
				}

				// Finishes the previous field, then creates the nested constructor for index next
				// and advances next; for example, the fourth call finishes the type and hands out
				// the name constructor.
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					switch (next++) {
						case 0:
							entityConstrOrNull = EntityRef.constructor();
							return entityConstrOrNull.asUntyped();
						case 1:
							exprConstrOrNull = ValueExpr.constructor();
							return exprConstrOrNull.asUntyped();
						case 2:
							typeConstrOrNull = DataType.constructor();
							return typeConstrOrNull.asUntyped();
						case 3:
							nameConstrOrNull = SimpleConstr.create();
							// SimpleConstr is returned as it is, with no asUntyped() step, since
							// it already serves as the untyped constructor.
							return nameConstrOrNull;
						case 4:
							attrConstrOrNull = AttrRef.constructor();
							return attrConstrOrNull.asUntyped();
						default:
							throw SchemaException.err();
					}
				}

				// Only indexes 3 (name) and 4 (attr) are optional; skipping any other index raises
				// SchemaException.err().
				public void skipNextOptField() {
					disposePrevious();
					switch (next++) {
						case 3:
							nameVal = null;
							break;
						case 4:
							attrVal = null;
							break;
						default:
							throw SchemaException.err();
					}
				}

				// No field of this struct has a default, so skipping one always fails.
				public void skipNextDefField() {
					throw SchemaException.err();
				}

				// Requires all five fields to have been visited and may run only once; its
				// disposePrevious call finishes the attribute field.
				public void done() {
					SchemaException.ensure(!isDone);
					SchemaException.ensure(next == 5);
					disposePrevious();
					isDone = true;
				}
			};
		}

		/**
		 * Usable only after done(); the collected values pass through create, which rejects a
		 * missing required field.
		 */
		public UFPotExpr dispose() {
			SchemaException.ensure(isDone);
			return UFPotExpr.create(entityVal, exprVal, typeVal, nameVal, attrVal);
		}
	}

	/**
	 * Returns a new empty Constr; drive it through asUntyped() and then call dispose().
	 */
	public static final Constr constructor() {
		return new Constr();
	}
	// End Create
}
