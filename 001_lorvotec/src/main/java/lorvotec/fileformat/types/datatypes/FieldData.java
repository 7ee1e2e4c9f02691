/*
 * Holds one field's data as one of five variants: scalar with a String, ident with a
 * DataValueArray, arr with an ArrData, and the payload-free null and error. Payload variants are
 * new instances whose value is checked for non-null at construction, while null and error reuse
 * shared constants. The as accessors check the tag before casting, and the variant traverser
 * exposes the payload to the schema runtime. Constr rebuilds a value by choosing a variant by name
 * and filling any nested constructor, then calling done and dispose.
 */
package lorvotec.fileformat.types.datatypes;

import ocean.common.Err;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class FieldData extends SchemaTraverser implements ImmObject
{
	public static final Schema SCHEMA = MetaSchemaDatatypes.SCHEMA;
	public static final String TYPE_NAME = "FieldData";

	private static final int TYPE_HASH = -1026287708;

	// Constant stored elements for some of the variants (if no arguments).

	private static final FieldData CONST_NULL =
		new FieldData(3);

	private static final FieldData CONST_ERROR =
		new FieldData(4);

	// Variants.
	public static FieldData createScalar(String value) { return new FieldData(0, value); }

	public static FieldData createIdent(DataValueArray value) { return new FieldData(1, value); }

	public static FieldData createArr(ArrData value) { return new FieldData(2, value); }

	public static FieldData createNull() { return CONST_NULL; }

	public static FieldData createError() { return CONST_ERROR; }

	public boolean isScalar() { return variant == 0; }

	public String asScalar()
	{
		// Calling asScalar on another variant fails this check instead of failing on the cast.
		SchemaException.ensure(isScalar());
		return (String) value;
	}

	public boolean isIdent() { return variant == 1; }

	public DataValueArray asIdent()
	{
		SchemaException.ensure(isIdent());
		return (DataValueArray) value;
	}

	public boolean isArr() { return variant == 2; }

	public ArrData asArr()
	{
		SchemaException.ensure(isArr());
		return (ArrData) value;
	}

	public boolean isNull() { return variant == 3; }

	public boolean isError() { return variant == 4; }

	// Pattern match.
	public void match()
	{
		if(isScalar()) {}
		else if(isIdent()) {}
		else if(isArr()) {}
		else if(isNull()) {}
		else if(isError()) {}
		else throw Err.errM(this);
	}

	/* Same as match, but also unpacks stored objects */
	public void matchUnpack()
	{
		// Unlike match, each payload branch calls its accessor, which checks the tag again and
		// casts the stored value.
		if(isScalar()) { asScalar(); }
		else if(isIdent()) { asIdent(); }
		else if(isArr()) { asArr(); }
		else if(isNull()) {}
		else if(isError()) {}
		else throw Err.errM(this);
	}

	public String toString()
	{
		// Payload variants wrap their value's own toString, for example scalar(x), or ident([a,
		// b]) for a DataValueArray holding a and b.
		if(isScalar()) return new StringBuffer().append("scalar(").append(asScalar()).append(")").toString();
		else if(isIdent()) return new StringBuffer().append("ident(").append(asIdent()).append(")").toString();
		else if(isArr()) return new StringBuffer().append("arr(").append(asArr()).append(")").toString();
		else if(isNull()) return "null";
		else if(isError()) return "error";
		else throw SchemaException.err();
	}

	// Used internally for implementing variants.
	private final int variant;
	/**
	 * Null for the null and error variants and non-null for every other variant, which eq and
	 * hashCode rely on.
	 */
	private final Object value;

	private FieldData(int variant)
	{
		this.variant = variant;
		this.value = null;
	}

	private FieldData(int variant, Object value)
	{
		// Payload constructors refuse null, so only the two constants carry a null value.
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}

	// Default object methods.
	public boolean eq(FieldData obj)
	{
		// The identity test settles comparisons of a shared constant with itself; otherwise both
		// tag and value must match.
		if(obj == null) { return false; }
		else if(this == obj) { return true; }
		else {
			return variant == obj.variant
				&& (value == null ?
					obj.value == null :
					obj.value != null && value.equals(obj.value));
		}
	}

	public boolean equals(Object obj)
	{
		return obj instanceof FieldData && eq((FieldData) obj);
	}
	
	/**
	 * Caches hashCode; 0 means the hash has not been computed yet.
	 */
	private int hash = 0;

	public int hashCode()
	{
		if(hash == 0) {
			// Uses the same tag formula as DataType, XORed with the value's hash, or with
			// TYPE_HASH when there is no value. For null, tag 3 gives 3*(3-79)+1601 = 1373, then
			// 1373 ^ TYPE_HASH.
			int h = variant * (variant - 79) + 1601;

			if(value != null) {
				h = h ^ value.hashCode();
			}
			else { h = h ^ TYPE_HASH; }

			// A computed 0 is swapped for TYPE_HASH, so the cache never stores 0 and the work is
			// not redone on every call.
			if(h == 0) { hash = TYPE_HASH; }
			else { hash = h; }
		}
		
		return hash;
	}

	// Run-time schema access.
	public boolean schemaIsVariant() { return true; }

	public VariantTraverser schemaVariantTrav()
	{
		return new VariantTraverser()
		{
			public SchemaTraverser tryGetValue()
			{
				// A scalar is a bare String, so it gets a wrapping simple traverser. Ident and arr
				// values are themselves traversers and are returned directly, and null and error
				// have no value.
				if(isScalar()) {
					return new SchemaTraverser()
					{
						public SimpleVal schemaSimpleTrav() { return SimpleVal.createString(asScalar()); }
						public boolean schemaIsSimple() { return true; }
					};
				}
				else if(isIdent()) { return asIdent(); }
				else if(isArr()) { return asArr(); }
				else if(isNull()) { return null; }
				else if(isError()) { return null; }
				else throw SchemaException.err();
			}

			public String getVariantName()
			{
				if(isScalar()) return "scalar";
				else if(isIdent()) return "ident";
				else if(isArr()) return "arr";
				else if(isNull()) return "null";
				else if(isError()) return "error";
				else throw SchemaException.err();
			}
		};
	}

	// Constructor.
	public static class Constr
	{
		/**
		 * Only the sub-constructor for the chosen variant is created; the other two stay null.
		 */
		private SimpleConstr scalarConstr = null;

		private DataValueArray.Constr identConstr = null;

		private ArrData.Constr arrConstr = null;

		private int chosen = -1;
		private FieldData resultOrNull = null;

		private Constr() {}

		public UntypedConstr asUntyped()
		{
			return new VariantConstr()
			{
				public UntypedConstr typedVariantConstr(String variantName)
				{
					// Whichever of the two choosing methods is called first fixes the variant; any
					// later choice fails this check.
					SchemaException.ensure(chosen == -1);

					if(variantName.equals("scalar")) {
						chosen = 0;
						scalarConstr = SimpleConstr.create();
						return scalarConstr;
					}
					else if(variantName.equals("ident")) {
						chosen = 1;
						identConstr = DataValueArray.constructor();
						return identConstr.asUntyped();
					}
					else if(variantName.equals("arr")) {
						chosen = 2;
						arrConstr = ArrData.constructor();
						return arrConstr.asUntyped();
					}
					else throw SchemaException.err();
				}

				public void untypedVariantConstr(String variantName)
				{
					SchemaException.ensure(chosen == -1);

					if(variantName.equals("null")) {
						chosen = 3;
					}
					else if(variantName.equals("error")) {
						chosen = 4;
					}
					else throw SchemaException.err();
				}

				public void done()
				{
					SchemaException.ensure(resultOrNull == null);

					switch(chosen) {
						// The nested constructor must be finished before this point; for ident,
						// DataValueArray.Constr.dispose fails unless its own done has run.
						case 0: resultOrNull = FieldData.createScalar(scalarConstr.dispose().asString()); break;
						case 1: resultOrNull = FieldData.createIdent(identConstr.dispose()); break;
						case 2: resultOrNull = FieldData.createArr(arrConstr.dispose()); break;
						case 3: resultOrNull = FieldData.createNull(); break;
						case 4: resultOrNull = FieldData.createError(); break;
						default: throw SchemaException.err();
					}
				}
			};
		}

		public FieldData dispose()
		{
			SchemaException.errN(resultOrNull);
			return resultOrNull;
		}
	}

	public static final Constr constructor()
	{
		return new Constr();
	}
}
