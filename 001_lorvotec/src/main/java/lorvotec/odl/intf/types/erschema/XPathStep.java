/*
 * Represents a tagged value with two variants: thisStep, which carries nothing and is always the
 * shared CONST_THISSTEP instance, and nameTest, which wraps a non-null XPathNameTest. The variant
 * number selects the case in the traverser, the predicates, printing, equality and hashing. Constr
 * accepts exactly one tag, through typedVariantConstr for a tag with a payload or
 * untypedVariantConstr for one without, and builds the result in done.
 */
package lorvotec.odl.intf.types.erschema;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class XPathStep extends SchemaTraverser implements ImmObject {
	public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
	public static final String TYPE_NAME = "XPathStep";
	public boolean schemaIsVariant() {
		return true;
	}
	public VariantTraverser schemaVariantTrav() {
		return new VariantTraverser() {
			public SchemaTraverser tryGetValue() {
				// thisStep has no payload, so null is returned as its value.
				if (isThisStep()) return null;
				if (isNameTest()) return asNameTest();
				throw SchemaException.err(); }
			public String getVariantName() {
				if (isThisStep()) return "thisStep";
				if (isNameTest()) return "nameTest";
				throw SchemaException.err(); } };
	}
	private static final XPathStep CONST_THISSTEP = new XPathStep(0);
	private static final int TYPE_HASH = 1156829449;
	private int hash = 0;
	private final int variant;
	private final Object value;
	private XPathStep(int variant) {
		this.variant = variant;
		this.value = null;
	}
	private XPathStep(int variant, Object value) {
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}
	public static XPathStep createThisStep() {
		return CONST_THISSTEP;
	}
	public static XPathStep createNameTest(XPathNameTest value) {
		return new XPathStep(1, value);
	}
	public boolean isThisStep() {
		return variant == 0;
	}
	public boolean isNameTest() {
		return variant == 1;
	}
	public XPathNameTest asNameTest() {
		SchemaException.ensure(isNameTest());
		return (XPathNameTest)value;
	}
	/**
	 * Returns for both known variants and throws Err.errM for any other variant number.
	 * matchUnpack does the same but also reads the nameTest payload through its checked accessor.
	 */
	public void match() {
		if (isThisStep()) return ;
		if (isNameTest()) return ;
		throw Err.errM(this);
	}
	public void matchUnpack() {
		if (isThisStep()) { return ; }
		else if (isNameTest()) { asNameTest();return ; }
		else {
			throw Err.errM(this);
		}
	}
	public String toString() {
		if (isThisStep()) {
			return "thisStep";
		}
		if (isNameTest()) {
			return new StringBuffer().append("nameTest(").append(asNameTest()).append(")").toString();
		}
		throw SchemaException.err();
	}
	public boolean eq(XPathStep obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		// Equal only when both the variant number and the payload match; two thisStep values both
		// hold null and so compare equal.
		return variant == obj.variant && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
	}
	public boolean equals(Object obj) { 
		return obj instanceof XPathStep && eq((XPathStep)obj); 
	}
	public int hashCode() {
		if (hash == 0) {
			// Seeds from the variant: 0 gives 0*(0-79)+1601 = 1601, and 1 gives 1*(1-79)+1601 =
			// 1523. The cases therefore start apart before the payload hash, or TYPE_HASH for
			// thisStep, is mixed in.
			int h = variant * (variant - 79) + 1601;
			if (value != null) {
				h ^= value.hashCode();
			} else {
				h ^= TYPE_HASH;
			}
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
	public static class Constr {
		private XPathNameTest.Constr nameTestConstr = null;
		private int chosen = -1;
		private XPathStep resultOrNull = null;
		private Constr() { }
		public UntypedConstr asUntyped() {
			return new VariantConstr() {
				public UntypedConstr typedVariantConstr(String tag) {
					// Only one tag may be chosen per constructor; a second call of either kind
					// throws.
					SchemaException.ensure(chosen == -1);
					if (tag.equals("nameTest")) {
						chosen = 1;
						nameTestConstr = XPathNameTest.constructor();
						return nameTestConstr.asUntyped();
					}
					throw SchemaException.err();
				}
				public void untypedVariantConstr(String tag) {
					SchemaException.ensure(chosen == -1);
					if (tag.equals("thisStep")) {
						chosen = 0;
						return ;
					}
					throw SchemaException.err();
				}
				public void done() {
					// done may run only once, and an unknown or missing choice throws. For
					// nameTest, the payload constructor is finished here.
					SchemaException.ensure(resultOrNull == null);
					switch (chosen) {
					case 0: resultOrNull = createThisStep(); break;
					case 1: resultOrNull = createNameTest(nameTestConstr.dispose()); break;
					default: throw SchemaException.err();
					}
				} 
			};
		}
		public XPathStep dispose() {
			// resultOrNull stays null until done runs, and it is passed through errN before being
			// returned.
			SchemaException.errN(resultOrNull);
			return resultOrNull;
		}
	}
	public static final Constr constructor() { 
		return new Constr(); 
	}
}
