/*
 * Holds an immutable pair of a boolean flag and a non-null XPathSteps value, and exposes it to the
 * schema runtime in two directions: schemaStructTrav reads it as a two-field struct, and Constr
 * rebuilds it from a field-by-field stream. Setters return new instances instead of changing this
 * one, so the lazily cached hash stays valid. The field order (flag at 0, steps at 1) must match
 * between the traverser and the constructor.
 */
package lorvotec.odl.intf.types.erschema;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class XPathPath extends SchemaTraverser implements ImmObject {
	public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
	public static final String TYPE_NAME = "XPathPath";
	public boolean schemaIsStruct() {
		return true;
	}
	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
			// Field indices follow declaration order. Index 0 wraps the flag as a simple boolean
			// value on each call, index 1 hands out the steps object itself because it is already
			// a traverser, and any other index throws.
			public SchemaTraverser tryGetField(int fieldIndex) {
				switch(fieldIndex) {
				case 0: return new SchemaTraverser() {
					public boolean schemaIsSimple() { return true; }
					public SimpleVal schemaSimpleTrav() { return SimpleVal.createBool(getIsAllPrefixed()); } };
				case 1: return getSteps();
				default: throw SchemaException.err();
				}
			}
			// No field has a default value, so a reader has to emit both fields.
			public boolean isDefault(int fieldIndex) {
				return false;
			} };
	}
	private static final int TYPE_HASH = 1156722274;
	/**
	 * Cached hash, where zero marks it as not yet computed.
	 */
	private int hash = 0;
	private final boolean isAllPrefixed;
	private final XPathSteps steps;
	private XPathPath(boolean isAllPrefixed, XPathSteps steps) {
		this.isAllPrefixed = isAllPrefixed;
		this.steps = steps;
	}
	public static XPathPath create(boolean isAllPrefixed, XPathSteps steps) {
		SchemaException.ensure(true);
		SchemaException.ensure(steps != null);
		return new XPathPath(isAllPrefixed, steps);
	}
	public boolean getIsAllPrefixed() {
		return isAllPrefixed;
	}
	public XPathSteps getSteps() {
		return steps;
	}
	public XPathPath setIsAllPrefixed(boolean isAllPrefixed) {
		SchemaException.ensure(true);
		return new XPathPath(isAllPrefixed, steps);
	}
	public XPathPath setSteps(XPathSteps steps) {
		SchemaException.ensure(steps != null);
		return new XPathPath(isAllPrefixed, steps);
	}
	public boolean equals(Object obj) { 
		return obj instanceof XPathPath && eq((XPathPath)obj); 
	}
	public boolean eq(XPathPath obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		return eqIsAllPrefixed(this, obj) && eqSteps(this, obj);
	}
	private static boolean eqIsAllPrefixed(XPathPath o1, XPathPath o2) {
		boolean f1 = o1.getIsAllPrefixed();
		boolean f2 = o2.getIsAllPrefixed();
		return f1 == f2;
	}
	private static boolean eqSteps(XPathPath o1, XPathPath o2) {
		XPathSteps f1 = o1.getSteps();
		XPathSteps f2 = o2.getSteps();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{"); 
		out.append("isAllPrefixed="); 
		out.append(getIsAllPrefixed()); 
		out.append(", ");
		out.append("steps="); 
		out.append(getSteps()); 
		out.append("}");
		return out.toString();
	}
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= isAllPrefixed ? 1 - 1193326441 : 1193326439;
			h ^= steps.hashCode() - 1595531305;
			// A result of zero is replaced by TYPE_HASH, so the zero sentinel is never cached and
			// the hash is computed only once per instance.
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
	/**
	 * Collects the field values in order through asUntyped, after which dispose builds the result.
	 * dispose throws unless done has run, and create checks again that steps was supplied.
	 */
	public static class Constr {
		private int next = 0;
		private boolean isDone = false;
		private SimpleConstr isAllPrefixedConstrOrNull = null;
		private XPathSteps.Constr stepsConstrOrNull = null;
		private boolean isAllPrefixedVal;
		private XPathSteps stepsVal;
		private Constr() { }
		public UntypedConstr asUntyped() {
			return new StructConstr() {
				// Finishes the sub-constructor opened by the previous nextFieldConstr call (index
				// next-1) and stores its value; when next is 0, no sub-constructor is open. For
				// example, after the first field next is 1, so case 0 reads the boolean out of the
				// SimpleConstr.
				private void disposePrevious() {
					switch (next - 1) {
					case -1: break;
					case 0: {
						SchemaException.errN(isAllPrefixedConstrOrNull);
						isAllPrefixedVal = isAllPrefixedConstrOrNull.dispose().asBool();
						isAllPrefixedConstrOrNull = null;
						break;
					}
					case 1: {
						SchemaException.errN(stepsConstrOrNull);
						stepsVal = stepsConstrOrNull.dispose();
						stepsConstrOrNull = null;
						break;
					}
					default: throw SchemaException.err();
					}
				}
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					switch (next++) {
					case 0: {
						isAllPrefixedConstrOrNull = SimpleConstr.create();
						return isAllPrefixedConstrOrNull;
					}
					case 1: {
						stepsConstrOrNull = XPathSteps.constructor();
						return stepsConstrOrNull.asUntyped();
					}
					default: throw SchemaException.err();
					}
				}
				// The struct has no optional field, so this always throws, though only after
				// finishing the pending field.
				public void skipNextOptField() {
					disposePrevious();
					switch (next++) {
					default: throw SchemaException.err();
					}
				}	
				public void skipNextDefField() {
					throw SchemaException.err();
				}
				public void done() { 
					SchemaException.ensure(!isDone);
					// Both fields must already have been opened; the last one, steps, is only
					// finished by the disposePrevious call that follows.
					SchemaException.ensure(next == 2);
					disposePrevious();
					isDone = true;
				} };
		}
		public XPathPath dispose() {
			SchemaException.ensure(isDone);
			return XPathPath.create(isAllPrefixedVal, stepsVal);
		}
	}
	public static final Constr constructor() { 
		return new Constr(); 
	}
}
