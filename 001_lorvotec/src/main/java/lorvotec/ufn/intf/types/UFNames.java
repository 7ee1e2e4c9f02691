/*
 * Holds six collections as one immutable struct value: entities, attributes, relations, an
 * optional user-defined relation array, optional expressions, and functions. A value is built
 * either directly through create, which checks the four required parts, or field by field through
 * Constr. Constr's untyped StructConstr view hands out a nested constructor for each field in
 * schema order and collects the finished results. Setters return new instances instead of changing
 * this one, which lets hashCode cache its result. The struct traverser exposes the same six fields
 * by index 0 to 5 in that order.
 */
package lorvotec.ufn.intf.types;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class UFNames extends SchemaTraverser implements ImmObject {
	public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
	public static final String TYPE_NAME = "UFNames";
	private static final int TYPE_HASH = 207474487;
	/**
	 * Cached hash code where 0 means not yet computed; hashCode never stores 0, so the cache is
	 * filled after the first call.
	 */
	private int hash = 0;

	private final UFEntityCol ent;
	private final UFAttrCol attr;
	private final UFRelCol rel;
	private final UFUserDefRelArray userDefRels;
	private final UFExprs ufExprs;
	private final UFFunCol fun;

	/**
	 * Performs no checks; it is reached only from create and the setters, which keep the required
	 * fields non-null.
	 */
	private UFNames(UFEntityCol ent, UFAttrCol attr, UFRelCol rel, UFUserDefRelArray userDefRels, UFExprs ufExprs, UFFunCol fun) {
		this.ent = ent;
		this.attr = attr;
		this.rel = rel;
		this.userDefRels = userDefRels;
		this.ufExprs = ufExprs;
		this.fun = fun;
	}

	/**
	 * ent, attr, rel and fun must be non-null and are checked with SchemaException.ensure;
	 * userDefRels and ufExprs may be null to mean absent.
	 */
	public static UFNames create(UFEntityCol ent, UFAttrCol attr, UFRelCol rel, UFUserDefRelArray userDefRelsOrNull, UFExprs ufExprsOrNull, UFFunCol fun) {
		SchemaException.ensure(ent != null);
		SchemaException.ensure(attr != null);
		SchemaException.ensure(rel != null);
		SchemaException.ensure(fun != null);
		return new UFNames(ent, attr, rel, userDefRelsOrNull, ufExprsOrNull, fun);
	}

	public UFEntityCol getEnt() {
		return ent;
	}

	public UFAttrCol getAttr() {
		return attr;
	}

	public UFRelCol getRel() {
		return rel;
	}

	/**
	 * Returns null when the optional user-defined relations are absent, as tryGetUfExprs does for
	 * the expressions.
	 */
	public UFUserDefRelArray tryGetUserDefRels() {
		return userDefRels;
	}

	public UFExprs tryGetUfExprs() {
		return ufExprs;
	}

	public UFFunCol getFun() {
		return fun;
	}

	/**
	 * Each setter returns a copy with one field replaced and leaves this instance unchanged;
	 * setters of required fields apply the same non-null check as create.
	 */
	public UFNames setEnt(UFEntityCol ent) {
		SchemaException.ensure(ent != null);
		return new UFNames(ent, this.attr, this.rel, this.userDefRels, this.ufExprs, this.fun);
	}

	public UFNames setAttr(UFAttrCol attr) {
		SchemaException.ensure(attr != null);
		return new UFNames(this.ent, attr, this.rel, this.userDefRels, this.ufExprs, this.fun);
	}

	public UFNames setRel(UFRelCol rel) {
		SchemaException.ensure(rel != null);
		return new UFNames(this.ent, this.attr, rel, this.userDefRels, this.ufExprs, this.fun);
	}

	/**
	 * Passing null yields a copy with the user-defined relations removed.
	 */
	public UFNames setUserDefRels(UFUserDefRelArray userDefRelsOrNull) {
		return new UFNames(this.ent, this.attr, this.rel, userDefRelsOrNull, this.ufExprs, this.fun);
	}

	public UFNames setUfExprs(UFExprs ufExprsOrNull) {
		return new UFNames(this.ent, this.attr, this.rel, this.userDefRels, ufExprsOrNull, this.fun);
	}

	public UFNames setFun(UFFunCol fun) {
		SchemaException.ensure(fun != null);
		return new UFNames(this.ent, this.attr, this.rel, this.userDefRels, this.ufExprs, fun);
	}

	public boolean equals(Object obj) {
		return obj instanceof UFNames && eq((UFNames) obj);
	}

	/**
	 * Compares field by field using each field's eq and stops at the first mismatch.
	 */
	public boolean eq(UFNames obj) {
		if (obj == null) {
			return false;
		} else if (this == obj) {
			return true;
		}
		return eqEnt(this, obj) && eqAttr(this, obj) && eqRel(this, obj) && eqUserDefRels(this, obj) && eqUfExprs(this, obj) && eqFun(this, obj);
	}

	private static boolean eqEnt(UFNames o1, UFNames o2) {
		UFEntityCol f1 = o1.getEnt();
		UFEntityCol f2 = o2.getEnt();
		// Two nulls count as equal and a null against a non-null as unequal; every eq helper below
		// uses this pattern.
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqAttr(UFNames o1, UFNames o2) {
		UFAttrCol f1 = o1.getAttr();
		UFAttrCol f2 = o2.getAttr();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqRel(UFNames o1, UFNames o2) {
		UFRelCol f1 = o1.getRel();
		UFRelCol f2 = o2.getRel();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqUserDefRels(UFNames o1, UFNames o2) {
		UFUserDefRelArray f1 = o1.tryGetUserDefRels();
		UFUserDefRelArray f2 = o2.tryGetUserDefRels();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqUfExprs(UFNames o1, UFNames o2) {
		UFExprs f1 = o1.tryGetUfExprs();
		UFExprs f2 = o2.tryGetUfExprs();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqFun(UFNames o1, UFNames o2) {
		UFFunCol f1 = o1.getFun();
		UFFunCol f2 = o2.getFun();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	/**
	 * Produces text such as {ent=..., attr=..., ...}; StringBuffer.append prints an absent
	 * optional field as null.
	 */
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("ent");
		out.append("=");
		out.append(this.getEnt());
		out.append(", ");
		out.append("attr");
		out.append("=");
		out.append(this.getAttr());
		out.append(", ");
		out.append("rel");
		out.append("=");
		out.append(this.getRel());
		out.append(", ");
		out.append("userDefRels");
		out.append("=");
		out.append(this.tryGetUserDefRels());
		out.append(", ");
		out.append("ufExprs");
		out.append("=");
		out.append(this.tryGetUfExprs());
		out.append(", ");
		out.append("fun");
		out.append("=");
		out.append(this.getFun());
		out.append("}");
		return out.toString();
	}

	/**
	 * Computed once and cached in hash; the cache stays valid because every field is final.
	 */
	public int hashCode() {
		if (this.hash == 0) {
			int h = TYPE_HASH;
			// Each field's hash is offset by its own constant and XORed into the running value.
			h ^= this.ent.hashCode() + 1227375003;
			h ^= this.attr.hashCode() - 606193855;
			h ^= this.rel.hashCode() + 1227387209;
			// An absent optional field contributes just its constant, the same as a present field
			// whose hashCode is 0.
			h ^= this.userDefRels == null ? 738833156 : this.userDefRels.hashCode() + 738833156;
			h ^= this.ufExprs == null ? 1342626237 : this.ufExprs.hashCode() + 1342626237;
			h ^= this.fun.hashCode() + 1227376175;
			// A computed 0 would look like an empty cache, so it is replaced by TYPE_HASH; if the
			// XOR ends at 0, 207474487 is stored and returned.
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
						return UFNames.this.getEnt();
					case 1:
						return UFNames.this.getAttr();
					case 2:
						return UFNames.this.getRel();
					case 3:
						// Indexes 3 and 4 return null when the optional field is absent; indexes
						// outside 0 to 5 raise SchemaException.err().
						return UFNames.this.tryGetUserDefRels();
					case 4:
						return UFNames.this.tryGetUfExprs();
					case 5:
						return UFNames.this.getFun();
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
		 * Index of the next field to build, from 0 up to 6; disposePrevious reads next - 1 to
		 * finish the field handed out by the previous step.
		 */
		private int next = 0;
		private boolean isDone = false;
		private UFEntityCol.Constr entConstrOrNull = null;
		private UFAttrCol.Constr attrConstrOrNull = null;
		private UFRelCol.Constr relConstrOrNull = null;
		private UFUserDefRelArray.Constr userDefRelsConstrOrNull = null;
		private UFExprs.Constr ufExprsConstrOrNull = null;
		private UFFunCol.Constr funConstrOrNull = null;
		/**
		 * Finished field values filled by disposePrevious; optional ones stay null when skipped.
		 */
		private UFEntityCol entVal;
		private UFAttrCol attrVal;
		private UFRelCol relVal;
		private UFUserDefRelArray userDefRelsVal;
		private UFExprs ufExprsVal;
		private UFFunCol funVal;

		private Constr() {
		}

		public UntypedConstr asUntyped() {
			return new StructConstr() {
				private void disposePrevious() {
					// For example, after field 2 was handed out next is 3, so case 2 disposes the
					// relation constructor; on the first call next is 0 and case -1 does nothing.
					switch (next - 1) {
						case -1:
							break;
						case 0:
							SchemaException.errN(entConstrOrNull);
							entVal = entConstrOrNull.dispose();
							entConstrOrNull = null;
							break;
						case 1:
							SchemaException.errN(attrConstrOrNull);
							attrVal = attrConstrOrNull.dispose();
							attrConstrOrNull = null;
							break;
						case 2:
							SchemaException.errN(relConstrOrNull);
							relVal = relConstrOrNull.dispose();
							relConstrOrNull = null;
							break;
						case 3:
							// A skipped optional field never got a constructor, so only a started
							// one is disposed.
							if (userDefRelsConstrOrNull != null) {
								userDefRelsVal = userDefRelsConstrOrNull.dispose();
								userDefRelsConstrOrNull = null;
							}
							break;
						case 4:
							if (ufExprsConstrOrNull != null) {
								ufExprsVal = ufExprsConstrOrNull.dispose();
								ufExprsConstrOrNull = null;
							}
							break;
						case 5:
							SchemaException.errN(funConstrOrNull);
							funVal = funConstrOrNull.dispose();
							funConstrOrNull = null;
							break;
						default:
							throw SchemaException.err();
					}
				}

				// Finishes the previous field, then creates the nested constructor for index next
				// and advances next; the caller must fill it before the following call.
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					switch (next++) {
						case 0:
							entConstrOrNull = UFEntityCol.constructor();
							return entConstrOrNull.asUntyped();
						case 1:
							attrConstrOrNull = UFAttrCol.constructor();
							return attrConstrOrNull.asUntyped();
						case 2:
							relConstrOrNull = UFRelCol.constructor();
							return relConstrOrNull.asUntyped();
						case 3:
							userDefRelsConstrOrNull = UFUserDefRelArray.constructor();
							return userDefRelsConstrOrNull.asUntyped();
						case 4:
							ufExprsConstrOrNull = UFExprs.constructor();
							return ufExprsConstrOrNull.asUntyped();
						case 5:
							funConstrOrNull = UFFunCol.constructor();
							return funConstrOrNull.asUntyped();
						default:
							throw SchemaException.err();
					}
				}

				// Only indexes 3 and 4 are optional; skipping any other index raises
				// SchemaException.err().
				public void skipNextOptField() {
					disposePrevious();
					switch (next++) {
						case 3:
							userDefRelsVal = null;
							break;
						case 4:
							ufExprsVal = null;
							break;
						default:
							throw SchemaException.err();
					}
				}

				public void skipNextDefField() {
					throw SchemaException.err();
				}

				// Requires all six fields to have been visited and may run only once; its
				// disposePrevious call finishes field 5.
				public void done() {
					SchemaException.ensure(!isDone);
					SchemaException.ensure(next == 6);
					disposePrevious();
					isDone = true;
				}
			};
		}

		/**
		 * Usable only after done(); the collected values pass through create, which rejects a
		 * missing required field.
		 */
		public UFNames dispose() {
			SchemaException.ensure(isDone);
			return UFNames.create(entVal, attrVal, relVal, userDefRelsVal, ufExprsVal, funVal);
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
