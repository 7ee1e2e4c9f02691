package lorvotec.registration.types;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

/**
 * @generated
 */
public class RegisteredData extends SchemaTraverser implements ImmObject {

	/**
	 * @generated
	 */
	public final static RegisteredData EMPTY = new RegisteredData();

	/**
	 * @generated
	 */
	public final static Schema SCHEMA = MetaSchemaRegistration.SCHEMA;

	/**
	 * @generated
	 */
	public final static String TYPE_NAME = "RegisteredData";

	final private ObjectArray arr;

	private RegisteredData(ObjectArray arr) {
		this.arr = arr;
	}

	/**
	 * @generated
	 */
	public RegisteredData() {
		this(ObjectArray.ZERO);
	}

	/**
	 * @generated
	 */
	public boolean eq(RegisteredData obj) {
		return this.arr.equals(obj.arr);
	}

	/**
	 * @generated
	 */
	public boolean equals(Object obj) {
		return obj instanceof RegisteredData && eq((RegisteredData)obj);
	}

	/**
	 * @generated
	 */
	public int size() {
		return this.arr.size();
	}

	/**
	 * @generated
	 */
	public RegisteredData add(RegistrationKey elem) {
		SchemaException.ensure(elem != null);
		return new RegisteredData(this.arr.add(elem));
	}

	/**
	 * @generated
	 */
	public RegisteredData put(int i, RegistrationKey elem) {
		SchemaException.ensure(elem != null);
		return new RegisteredData(this.arr.put(i, elem));
	}

	/**
	 * @generated
	 */
	public RegisteredData insert(int pos, RegistrationKey elem) {
		SchemaException.ensure(elem != null);
		return new RegisteredData(this.arr.insert(pos, elem));
	}

	/**
	 * @generated
	 */
	public RegisteredData remove(int index) {
		return new RegisteredData(this.arr.remove(index));
	}

	/**
	 * @generated
	 */
	public RegisteredData move(int oldpos, int newpos) {
		return new RegisteredData(this.arr.move(oldpos, newpos));
	}

	/**
	 * @generated
	 */
	public RegisteredData concat(RegisteredData obj) {
		RegisteredData res = this;
		for (int i = 0; i < obj.size(); i++)
			res = res.add(obj.get(i));
		return res;
	}

	/**
	 * @generated
	 */
	public RegistrationKey get(int ix) {
		RegistrationKey elem = (RegistrationKey)this.arr.get(ix);
		return elem;
	}

	/**
	 * @generated
	 */
	public int find(RegistrationKey elem) {
		return this.arr.find(elem);
	}

	/**
	 * @generated
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i = 0; i < size(); i++) {
			sb.append(get(i));
			if (i < size() - 1)
				sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}

	/**
	 * @generated
	 */
	public int hashCode() {
		return this.arr.hashCode();
	}

	// Traverser

	/**
	 * @generated
	 */
	public boolean schemaIsArray() {
		return true;
	}

	/**
	 * @generated
	 */
	public ArrayTraverser schemaArrayTrav() {
		return new ArrayTraverser() {

			private int next = 0;

			public SchemaTraverser next() {
				SchemaException.ensure(hasNext());
				next++;
				return get(next - 1);
			}

			public boolean hasNext() {
				return next < size();
			}
		};
	}

	/**
	 * @generated
	 */
	static public class Constr {

		private RegisteredData constructed;

		private boolean isDone;

		private Constr() {
			constructed = EMPTY;
			isDone = false;
		}

		public UntypedConstr asUntyped() {
			return new ArrayConstr() {

				private RegistrationKey.Constr nextOrNull = null;

				private void disposePrevious() {
					if (nextOrNull != null)
						constructed = constructed.add(nextOrNull.dispose());
				}

				public UntypedConstr nextElemConstr() {
					disposePrevious();
					nextOrNull = RegistrationKey.constructor();
					return nextOrNull.asUntyped();
				}

				public void done() {
					SchemaException.ensure(!isDone);
					disposePrevious();
					isDone = true;
				}
			};
		}

		public RegisteredData dispose() {
			SchemaException.ensure(isDone);
			return constructed;
		}
	}

	/**
	 * @generated
	 */
	static public final Constr constructor() {
		return new Constr();
	}
}
