package lorvotec.registration.types;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
 * @generated
 */
public class RegistrationDataOrError extends SchemaTraverser
		implements
			ImmObject {

	/**
	 * @generated
	 */
	public final static Schema SCHEMA = MetaSchemaRegistration.SCHEMA;

	/**
	 * @generated
	 */
	public final static String TYPE_NAME = "RegistrationDataOrError";

	private final static int TYPE_HASH = -1725515710;

	private int hash = 0;

	private final static RegistrationDataOrError CONST_ERROR = new RegistrationDataOrError(
		1);

	final private int variant;

	final private Object value;

	private RegistrationDataOrError(int variant) {
		this.variant = variant;
		this.value = null;
	}

	private RegistrationDataOrError(int variant, Object value) {
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}

	/**
	 * @generated
	 */
	public static RegistrationDataOrError createData(RegistrationData value) {
		return new RegistrationDataOrError(0, value);
	}

	/**
	 * @generated
	 */
	public static RegistrationDataOrError createError() {
		return CONST_ERROR;
	}

	/**
	 * @generated
	 */
	public boolean isData() {
		return this.variant == 0;
	}

	/**
	 * @generated
	 */
	public RegistrationData asData() {
		SchemaException.ensure(isData());
		return (RegistrationData)this.value;
	}

	/**
	 * @generated
	 */
	public boolean isError() {
		return this.variant == 1;
	}

	/**
	 * @generated
	 */
	public void match() {
		if (isData())
			;
		else if (isError())
			;
		else
			throw Err.errM(this);
	}

	/**
	 * @generated
	 */
	public void matchUnpack() {
		if (isData()) {
			asData();
		} else if (isError())
			;
		else
			throw Err.errM(this);
	}

	/**
	 * @generated
	 */
	public String toString() {
		if (isData())
			return new StringBuffer().append("data(")
				.append(asData())
				.append(")")
				.toString();
		if (isError())
			return "error";
		throw SchemaException.err();
	}

	/**
	 * @generated
	 */
	public boolean eq(RegistrationDataOrError obj) {
		if (obj == null)
			return false;
		else if (this == obj)
			return true;
		else
			return this.variant == obj.variant
					&& (this.value == null ? obj.value == null
							: (obj.value != null && this.value
								.equals(obj.value)));
	}

	/**
	 * @generated
	 */
	public boolean equals(Object obj) {
		return obj instanceof RegistrationDataOrError
				&& eq((RegistrationDataOrError)obj);
	}

	/**
	 * @generated
	 */
	public int hashCode() {
		if (this.hash == 0) {
			int h = this.variant * (this.variant - 79) + 1601;
			if (this.value != null)
				h ^= this.value.hashCode();
			else
				h ^= 0x9926b842;
			this.hash = h == 0 ? TYPE_HASH : h;
		}
		return this.hash;
	}

	// Traverser

	/**
	 * @generated
	 */
	public boolean schemaIsVariant() {
		return true;
	}

	/**
	 * @generated
	 */
	public VariantTraverser schemaVariantTrav() {
		return new VariantTraverser() {

			public SchemaTraverser tryGetValue() {
				if (isData())
					return asData();
				else if (isError())
					return null;
				else
					throw SchemaException.err();
			}

			public String getVariantName() {
				if (isData())
					return "data";
				if (isError())
					return "error";
				throw SchemaException.err();
			}
		};
	}

	/**
	 * @generated
	 */
	static public class Constr {

		private RegistrationData.Constr dataConstr = null;

		private int chosen = -1;

		private RegistrationDataOrError resultOrNull = null;

		private Constr() {
		}

		public UntypedConstr asUntyped() {
			return new VariantConstr() {

				public UntypedConstr typedVariantConstr(String variantName) {
					SchemaException.ensure(Constr.this.chosen == -1);
					if (variantName.equals("data")) {
						Constr.this.chosen = 0;
						Constr.this.dataConstr = RegistrationData
							.constructor();
						return Constr.this.dataConstr.asUntyped();
					} else
						throw SchemaException.err();
				}

				public void untypedVariantConstr(String variantName) {
					SchemaException.ensure(Constr.this.chosen == -1);
					if (variantName.equals("error")) {
						Constr.this.chosen = 1;
					} else
						throw SchemaException.err();
				}

				public void done() {
					SchemaException
						.ensure(Constr.this.resultOrNull == null);
					switch (Constr.this.chosen) {
						case 0:
							Constr.this.resultOrNull = RegistrationDataOrError
								.createData(Constr.this.dataConstr
									.dispose());
							break;
						case 1:
							Constr.this.resultOrNull = RegistrationDataOrError
								.createError();
							break;
						default:
							throw SchemaException.err();
					}
				}
			};
		}

		public RegistrationDataOrError dispose() {
			SchemaException.errN(this.resultOrNull);
			return this.resultOrNull;
		}
	}

	/**
	 * @generated
	 */
	static public final Constr constructor() {
		return new Constr();
	}
}
