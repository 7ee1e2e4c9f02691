/*
 * Represents a two-way tagged value: variant 0 carries an XmlRecords result and variant 1 a
 * DataErrorInfo, and the constructor rejects a null payload. The isOk/isError tests and the
 * asOk/asError accessors all read the variant field, and each accessor fails its ensure check when
 * called on the other variant. schemaVariantTrav exposes the chosen variant under the names ok and
 * error. The nested Constr reverses that: typedVariantConstr picks a variant by name and starts
 * its payload constructor, done wraps the finished payload, and dispose hands the result out.
 */
package lorvotec.odl_xml.types;

import lorvotec.odl.intf.types.datatypes.DataErrorInfo;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class XmlRecordsOrError extends SchemaTraverser implements ImmObject {

	private XmlRecordsOrError(final int variant, final Object value) {
		this.hash = 0;
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}

	public static XmlRecordsOrError createOk(final XmlRecords value) {
		return new XmlRecordsOrError(0, value);
	}

	public static XmlRecordsOrError createError(final DataErrorInfo value) {
		return new XmlRecordsOrError(1, value);
	}

	public boolean isOk() {
		return variant == 0;
	}

	public XmlRecords asOk() {
		SchemaException.ensure(isOk());
		return (XmlRecords) value;
	}

	public boolean isError() {
		return variant == 1;
	}

	public DataErrorInfo asError() {
		SchemaException.ensure(isError());
		return (DataErrorInfo) value;
	}

	/**
	 * Only checks that variant is one of the two known tags; matchUnpack additionally calls the
	 * matching accessor, so its ensure check and cast run.
	 */
	public void match() {
		if(isOk() || isError())
			return;
		else
			throw Err.errM(this);
	}

	public void matchUnpack() {
		if(isOk())
			asOk();
		else
		if(isError())
			asError();
		else
		throw Err.errM(this);
	}

	public String toString() {
		if(isOk())
			return new StringBuffer().append("ok").append("(").append(asOk()).append(")").toString();
		else
		if(isError())
			return new StringBuffer().append("error").append("(").append(asError()).append(")").toString();
		else
		throw SchemaException.err();
	}

	/**
	 * Requires the same variant tag and payloads equal by equals; an ok value never equals an
	 * error value, even if their payloads compare equal.
	 */
	public boolean eq(final XmlRecordsOrError obj) {
		if(obj == null)
			return false;

		if(this == obj)
			return true;
		else
		return variant == obj.variant && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
	}

	public boolean equals(final Object obj) {
		return obj instanceof XmlRecordsOrError && eq((XmlRecordsOrError) obj);
	}

	public int hashCode() {
		if(hash == 0) {
			// Mixes the tag into the seed: variant 0 gives 0x641 (1601) and variant 1 gives
			// 1*(1-79)+1601 = 1523, which is then XORed with the payload hash; a zero result is
			// stored as TYPE_HASH so the lazily filled cache is not recomputed.
			int h = variant * (variant - 0x4f) + 0x641;
			if(value != null)
				h ^= value.hashCode();
			else
				h ^= TYPE_HASH;

			hash = h == 0 ? TYPE_HASH : h;
		}

		return hash;
	}

	public boolean schemaIsVariant() {
		return true;
	}

	public VariantTraverser schemaVariantTrav() {
		return new VariantTraverser() {
			public SchemaTraverser tryGetValue() {
				if(isOk())
					return asOk();
				else
				if(isError())
					return asError();
				else
				throw SchemaException.err();
			}

			public String getVariantName() {
				if(isOk())
					return "ok";
				else
				if(isError())
					return "error";
				else
				throw SchemaException.err();
			}
		};
	}

	public static final Schema SCHEMA = MetaSchemaXmlQueryInterpreter.SCHEMA;

	public static final String TYPE_NAME = "XmlRecordsOrError";

	private final static int TYPE_HASH = 0x20d6bd1a;

	private final int variant;

	private final Object value;

	private int hash;

	public static class Constr {

		private Constr() {
		}

		public UntypedConstr asUntyped() {
			return new VariantConstr() {
				// A variant may be chosen only once per constructor, and an unknown name throws;
				// the matching payload constructor is kept so done can dispose it.
				public UntypedConstr typedVariantConstr(final String variantName) {
					SchemaException.ensure(chosen == -1);
					if(variantName.equals("ok")) {
						chosen = 0;
						okConstr = XmlRecords.constructor();
						return okConstr.asUntyped();
					} else
					if(variantName.equals("error")) {
						chosen = 1;
						errorConstr = DataErrorInfo.constructor();
						return errorConstr.asUntyped();
					} else
					throw SchemaException.err();
				}

				// Both variants carry a payload, so choosing a variant without a value is always
				// rejected.
				public void untypedVariantConstr(final String variantName) {
					SchemaException.ensure(chosen == -1);
					throw SchemaException.err();
				}

				// Runs once: it fails if a result already exists or no variant was chosen, and
				// disposing the payload constructor here requires that payload to be complete.
				public void done() {
					SchemaException.ensure(resultOrNull == null);
					switch(chosen) {
					case 0:
						resultOrNull = XmlRecordsOrError.createOk(okConstr.dispose());
						break;

					case 1:
						resultOrNull = XmlRecordsOrError.createError(errorConstr.dispose());
						break;

					default:
						throw SchemaException.err();
					}
				}
			};
		}

		public XmlRecordsOrError dispose() {
			SchemaException.errN(resultOrNull);
			return resultOrNull;
		}

		private XmlRecords.Constr okConstr;
		private DataErrorInfo.Constr errorConstr;
		private int chosen;
		private XmlRecordsOrError resultOrNull;

		{
			this.okConstr = null;
			this.errorConstr = null;
			this.chosen = -1;
			this.resultOrNull = null;
		}
	}

	public final static Constr constructor() {
		return new Constr();
	}
}
