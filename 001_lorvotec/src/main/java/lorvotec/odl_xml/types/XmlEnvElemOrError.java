/*
 * Represents a result that is either ok, carrying an XmlEnvElem, or error, carrying a
 * DataErrorInfo, as an integer tag plus a non-null payload. Accessors check the tag before
 * casting, toString and the variant traverser name the case "ok" or "error", and equality and
 * hashing combine the tag with the payload. The nested Constr lets a caller pick one variant by
 * name, fill that variant's constructor, call done, and then call dispose.
 */
package lorvotec.odl_xml.types;

import lorvotec.odl.intf.types.datatypes.DataErrorInfo;
import lorvotec.odl.intf.types.datatypes.DataType;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class XmlEnvElemOrError extends SchemaTraverser implements ImmObject {

	public static final Schema SCHEMA = MetaSchemaXmlQueryInterpreter.SCHEMA;
	public static final String TYPE_NAME = "XmlEnvElemOrError";
	private static final int TYPE_HASH = -1692571648;
	
	private int hash = 0;
	
	/**
	 * 0 means ok and 1 means error; the constructor is private and only the two factories call it,
	 * so no other tag occurs.
	 */
	private final int variant;
	private final Object value;

	private XmlEnvElemOrError(int variant, Object value) {
		// This is the single null check for both factories.
		SchemaException.ensure(value != null);
		
		this.variant = variant;
		this.value = value;
	}

	public static XmlEnvElemOrError createOk(XmlEnvElem value) {
		
		return new XmlEnvElemOrError(0, value);
		
	}

	public static XmlEnvElemOrError createError(DataErrorInfo value) {
		
		return new XmlEnvElemOrError(1, value);
		
	}

	public static XmlEnvElemOrError mkOk(EnvElemType value, DataType type) {
		
		return createOk(XmlEnvElem.create(value, type));
		
	}

	public boolean isOk() {
		return variant == 0;
	}

	/**
	 * Throws for an error value, so test isOk first; asError works the same way for the error
	 * case.
	 */
	public XmlEnvElem asOk() {
		SchemaException.ensure(isOk());
		return (XmlEnvElem) value;
	}

	public boolean isError() {
		return variant == 1;
	}

	public DataErrorInfo asError() {
		SchemaException.ensure(isError());
		return (DataErrorInfo) value;
	}

	public void match() {
		if (isOk()){
		}
		else if (isError()){
		}
		else throw Err.errM(this);
	}

	public void matchUnpack() {
		if (isOk()){
			XmlEnvElem value = asOk();
		}
		else if (isError()){
			DataErrorInfo value = asError();
		}
		else throw Err.errM(this);
	}

	public String toString() {
		if (isOk()) return "ok(" + asOk() + ")";
		else if (isError()) return "error(" + asError() + ")";
		else throw SchemaException.err();
	}

	public boolean eq(XmlEnvElemOrError obj) {
		if (obj == null) return false;
		if (this == obj) return true;

		// The tags must match as well as the payloads, so an ok value and an error value are never
		// equal.
		return variant == obj.variant &&
			(value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
	}

	public boolean equals(Object obj) {
		return obj instanceof XmlEnvElemOrError && eq((XmlEnvElemOrError) obj);
	}

	public int hashCode() {
		if (hash != 0) return hash;
		
		// Seeds the hash by tag before mixing in the payload: tag 0 gives 0*(0-79)+1601 = 1601,
		// and tag 1 gives 1*(1-79)+1601 = 1523. A zero result is stored as TYPE_HASH so the cache
		// check still works.
		int h = variant * (variant - 79) + 1601;
		
		if (value != null) h = h ^ value.hashCode();
		else h = h ^ TYPE_HASH;
				
		return hash = h != 0 ? h : TYPE_HASH;
	}

	public boolean schemaIsVariant() {
		return true;
	}

	public VariantTraverser schemaVariantTrav() {
		return new VariantTraverser() {
			public SchemaTraverser tryGetValue() {
				if (isOk()) return asOk();
				else if (isError()) return asError();
				else throw SchemaException.err();
			}

			public String getVariantName() {
				if (isOk()) return "ok";
				else if (isError()) return "error";
				else throw SchemaException.err();
			}
		};
	}

	public static class Constr {

		private XmlEnvElem.Constr okConstr = null;
		private DataErrorInfo.Constr errorConstr = null;
		/**
		 * Stays -1 until a variant is picked; both variant methods require -1, so a variant can be
		 * picked only once.
		 */
		private int chosen = -1;
		private XmlEnvElemOrError resultOrNull = null;

		private Constr() {
		}

		public UntypedConstr asUntyped() {
			return new VariantConstr() {

				public UntypedConstr typedVariantConstr(String variantName) {
					SchemaException.ensure(chosen == -1);

					if (variantName.equals("ok")) {
						chosen = 0;
						okConstr = XmlEnvElem.constructor();
						return okConstr.asUntyped();
					}

					else if (variantName.equals("error")) {
						chosen = 1;
						errorConstr = DataErrorInfo.constructor();
						return errorConstr.asUntyped();
					}

					else {
						throw SchemaException.err();
					}
				}

				// Neither variant is payload-free, so this always throws.
				public void untypedVariantConstr(String variantName) {
					SchemaException.ensure(chosen == -1);
					throw SchemaException.err();
				}

				// Closes the chosen constructor and wraps its result. Calling before a choice
				// reaches the default and throws, and a second call fails the null check.
				public void done() {
					SchemaException.ensure(resultOrNull == null);
					switch (chosen) {
						case 0: resultOrNull = XmlEnvElemOrError.createOk(okConstr.dispose());
							break;
						case 1: resultOrNull = XmlEnvElemOrError.createError(errorConstr.dispose());
							break;
						default:
							throw SchemaException.err();
					}
				}
			};
		}

		public XmlEnvElemOrError dispose() {
			SchemaException.errN(resultOrNull);
			return resultOrNull;
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}

}
