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
public class RegistrationData extends SchemaTraverser implements ImmObject {

	/**
	 * @generated
	 */
	public final static Schema SCHEMA = MetaSchemaRegistration.SCHEMA;

	/**
	 * @generated
	 */
	public final static String TYPE_NAME = "RegistrationData";

	private final static int TYPE_HASH = -748450781;

	private int hash = 0;

	private final static RegistrationData CONST_UNREGISTERED = new RegistrationData(
		0);

	private final static RegistrationData CONST_NONEEDTOREGISTER = new RegistrationData(
		2);

	final private int variant;

	final private Object value;

	private RegistrationData(int variant) {
		this.variant = variant;
		this.value = null;
	}

	private RegistrationData(int variant, Object value) {
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}

	/**
	 * @generated
	 */
	public static RegistrationData createUnregistered() {
		return CONST_UNREGISTERED;
	}

	/**
	 * @generated
	 */
	public static RegistrationData createRegistered(RegisteredData value) {
		return new RegistrationData(1, value);
	}

	/**
	 * @generated
	 */
	public static RegistrationData createNoNeedToRegister() {
		return CONST_NONEEDTOREGISTER;
	}

	/**
	 * @generated
	 */
	public boolean isUnregistered() {
		return this.variant == 0;
	}

	/**
	 * @generated
	 */
	public boolean isRegistered() {
		return this.variant == 1;
	}

	/**
	 * @generated
	 */
	public RegisteredData asRegistered() {
		SchemaException.ensure(isRegistered());
		return (RegisteredData)this.value;
	}

	/**
	 * @generated
	 */
	public boolean isNoNeedToRegister() {
		return this.variant == 2;
	}

	/**
	 * @generated
	 */
	public void match() {
		if (isUnregistered())
			;
		else if (isRegistered())
			;
		else if (isNoNeedToRegister())
			;
		else
			throw Err.errM(this);
	}

	/**
	 * @generated
	 */
	public void matchUnpack() {
		if (isUnregistered())
			;
		else if (isRegistered()) {
			asRegistered();
		} else if (isNoNeedToRegister())
			;
		else
			throw Err.errM(this);
	}

	/**
	 * @generated
	 */
	public String toString() {
		if (isUnregistered())
			return "unregistered";
		if (isRegistered())
			return new StringBuffer().append("registered(")
				.append(asRegistered())
				.append(")")
				.toString();
		if (isNoNeedToRegister())
			return "noNeedToRegister";
		throw SchemaException.err();
	}

	/**
	 * @generated
	 */
	public boolean eq(RegistrationData obj) {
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
		return obj instanceof RegistrationData
				&& eq((RegistrationData)obj);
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
				h ^= 0xd3638c23;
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
				if (isUnregistered())
					return null;
				else if (isRegistered())
					return asRegistered();
				else if (isNoNeedToRegister())
					return null;
				else
					throw SchemaException.err();
			}

			public String getVariantName() {
				if (isUnregistered())
					return "unregistered";
				if (isRegistered())
					return "registered";
				if (isNoNeedToRegister())
					return "noNeedToRegister";
				throw SchemaException.err();
			}
		};
	}

	/**
	 * @generated
	 */
	static public class Constr {

		private RegisteredData.Constr registeredConstr = null;

		private int chosen = -1;

		private RegistrationData resultOrNull = null;

		private Constr() {
		}

		public UntypedConstr asUntyped() {
			return new VariantConstr() {

				public UntypedConstr typedVariantConstr(String variantName) {
					SchemaException.ensure(Constr.this.chosen == -1);
					if (variantName.equals("registered")) {
						Constr.this.chosen = 1;
						Constr.this.registeredConstr = RegisteredData
							.constructor();
						return Constr.this.registeredConstr.asUntyped();
					} else
						throw SchemaException.err();
				}

				public void untypedVariantConstr(String variantName) {
					SchemaException.ensure(Constr.this.chosen == -1);
					if (variantName.equals("unregistered")) {
						Constr.this.chosen = 0;
					} else if (variantName.equals("noNeedToRegister")) {
						Constr.this.chosen = 2;
					} else
						throw SchemaException.err();
				}

				public void done() {
					SchemaException
						.ensure(Constr.this.resultOrNull == null);
					switch (Constr.this.chosen) {
						case 0:
							Constr.this.resultOrNull = RegistrationData
								.createUnregistered();
							break;
						case 1:
							Constr.this.resultOrNull = RegistrationData
								.createRegistered(Constr.this.registeredConstr
									.dispose());
							break;
						case 2:
							Constr.this.resultOrNull = RegistrationData
								.createNoNeedToRegister();
							break;
						default:
							throw SchemaException.err();
					}
				}
			};
		}

		public RegistrationData dispose() {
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
