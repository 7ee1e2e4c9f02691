/*
 * Models a closed set of nine expression kinds as a tagged value: an int variant from 0 to 8, plus
 * a payload only for variant 3, userFunc, which carries a FunctionRef. The eight payload-free
 * kinds are shared singletons returned by their create methods, while createUserFunc makes a new
 * instance each time. Predicates test the tag, and match, toString and the variant traverser all
 * dispatch by checking each kind in tag order. Constr lets the schema runtime build a kind by
 * name: one typed or untyped variant choice, then done, then dispose.
 */
package lorvotec.odl.intf.types.query;

import lorvotec.odl.intf.types.erschema.FunctionRef;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class MultiExprKind extends SchemaTraverser implements ImmObject {

	public static final Schema SCHEMA = lorvotec.odl.intf.types.query.MetaSchemaRSQuery.SCHEMA;

	public static final String TYPE_NAME = "MultiExprKind";

	/**
	 * Mixed into every hash; used as the payload part for kinds without a value and as the
	 * replacement when a computed hash is zero.
	 */
	private static final int TYPE_HASH = 613648226;

	/**
	 * Cached hash; zero means not yet computed.
	 */
	private int hash = 0;

	private static final MultiExprKind CONST_SUBSTRING = new MultiExprKind(0);
	private static final MultiExprKind CONST_INLIST = new MultiExprKind(1);
	private static final MultiExprKind CONST_IFELSE = new MultiExprKind(2);
	private static final MultiExprKind CONST_TODAY = new MultiExprKind(4);
	private static final MultiExprKind CONST_CREATEDATE = new MultiExprKind(5);
	private static final MultiExprKind CONST_CREATETIME = new MultiExprKind(6);
	private static final MultiExprKind CONST_STRCAT = new MultiExprKind(7);
	private static final MultiExprKind CONST_INFIXSTRCAT = new MultiExprKind(8);

	private final int variant;
	/**
	 * Null for every kind except userFunc, whose FunctionRef is stored here and read back through
	 * asUserFunc.
	 */
	private final Object value;

	private MultiExprKind(final int vVariant) {
		variant = vVariant;
		value = null;
	}

	/**
	 * Rejects a null payload, so createUserFunc(null) fails and only tag 3 ever carries a value.
	 */
	private MultiExprKind(final int vVariant, final Object vValue) {
		SchemaException.ensure(vValue != null);
		variant = vVariant;
		value = vValue;
	}

	public static MultiExprKind createSubstring() {
		return CONST_SUBSTRING;
	}

	public static MultiExprKind createInList() {
		return CONST_INLIST;
	}

	public static MultiExprKind createIfElse() {
		return CONST_IFELSE;
	}

	public static MultiExprKind createUserFunc(final FunctionRef userFunc) {
		return new MultiExprKind(3, userFunc);
	}

	public static MultiExprKind createToday() {
		return CONST_TODAY;
	}

	public static MultiExprKind createCreateDate() {
		return CONST_CREATEDATE;
	}

	public static MultiExprKind createCreateTime() {
		return CONST_CREATETIME;
	}

	public static MultiExprKind createStrCat() {
		return CONST_STRCAT;
	}

	public static MultiExprKind createInfixStrCat() {
		return CONST_INFIXSTRCAT;
	}

	public boolean isSubstring() {
		return variant == 0;
	}

	public boolean isInList() {
		return variant == 1;
	}

	public boolean isIfElse() {
		return variant == 2;
	}

	public boolean isUserFunc() {
		return variant == 3;
	}

	/**
	 * Guards the cast: asking a non-userFunc kind for its function raises an error instead of
	 * returning null.
	 */
	public FunctionRef asUserFunc() {
		SchemaException.ensure(isUserFunc());
		return (FunctionRef) value;
	}

	public boolean isToday() {
		return variant == 4;
	}

	public boolean isCreateDate() {
		return variant == 5;
	}

	public boolean isCreateTime() {
		return variant == 6;
	}

	public boolean isStrCat() {
		return variant == 7;
	}

	public boolean isInfixStrCat() {
		return variant == 8;
	}

	/**
	 * Confirms the tag is one of the nine known kinds and returns; any other tag falls through to
	 * the error.
	 */
	public void match() {
		if (isSubstring()) return;
		if (isInList()) return;
		if (isIfElse()) return;
		if (isUserFunc()) return;
		if (isToday()) return;
		if (isCreateDate()) return;
		if (isCreateTime()) return;
		if (isStrCat()) return;
		if (isInfixStrCat()) return;
		throw Err.errM(this);
	}

	/**
	 * Like match, but for userFunc it also reads the payload through asUserFunc, which checks the
	 * tag before the cast.
	 */
	public void matchUnpack() {
		if (isSubstring()) return;
		if (isInList()) return;
		if (isIfElse()) return;
		if (isUserFunc()) {
			asUserFunc();
			return;
		}
		if (isToday()) return;
		if (isCreateDate()) return;
		if (isCreateTime()) return;
		if (isStrCat()) return;
		if (isInfixStrCat()) return;
		throw Err.errM(this);
	}

	public String toString() {
		if (isSubstring()) return "substring";
		if (isInList()) return "inList";
		if (isIfElse()) return "ifElse";
		if (isUserFunc()) return new StringBuffer().append("userFunc(").append(asUserFunc()).append(")").toString();
		if (isToday()) return "today";
		if (isCreateDate()) return "createDate";
		if (isCreateTime()) return "createTime";
		if (isStrCat()) return "strCat";
		if (isInfixStrCat()) return "infixStrCat";
		throw SchemaException.err();
	}

	public boolean eq(final MultiExprKind obj) {
		if (obj == null) {
			return false;
		}
		else if (this == obj) {
			return true;
		}
		else {
			// Tags must match, and the payloads must either both be null or be equal.
			return variant == obj.variant
				&& (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
		}
	}

	public boolean equals(final Object obj) {
		return obj instanceof MultiExprKind
				&& eq((MultiExprKind) obj);
	}

	public int hashCode() {
		if (hash == 0) {
			// Tag part of the hash; for example variant 2 gives 2 * (2 - 79) + 1601 = 1447, which
			// is then XORed with TYPE_HASH, or for userFunc with the FunctionRef's hash.
			int h = variant * (variant - 79) + 1601;
			h ^=
				value != null
				? value.hashCode()
				: TYPE_HASH;
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

	// SchemaTraverser impl.
	public boolean schemaIsVariant() {
		return true;
	}
	public VariantTraverser schemaVariantTrav() {
		return new VariantTraverser() {
			// Only userFunc exposes a value to the traverser; the payload-free kinds return null.
			public SchemaTraverser tryGetValue() {
				if (MultiExprKind.this.isSubstring()) return null;
				if (MultiExprKind.this.isInList()) return null;
				if (MultiExprKind.this.isIfElse()) return null;
				if (MultiExprKind.this.isUserFunc()) return MultiExprKind.this.asUserFunc();
				if (MultiExprKind.this.isToday()) return null;
				if (MultiExprKind.this.isCreateDate()) return null;
				if (MultiExprKind.this.isCreateTime()) return null;
				if (MultiExprKind.this.isStrCat()) return null;
				if (MultiExprKind.this.isInfixStrCat()) return null;
				throw SchemaException.err();
			}
			// These names match those accepted by Constr, so a value read out by name can be
			// rebuilt from the same name.
			public String getVariantName() {
				if (MultiExprKind.this.isSubstring()) return "substring";
				if (MultiExprKind.this.isInList()) return "inList";
				if (MultiExprKind.this.isIfElse()) return "ifElse";
				if (MultiExprKind.this.isUserFunc()) return "userFunc";
				if (MultiExprKind.this.isToday()) return "today";
				if (MultiExprKind.this.isCreateDate()) return "createDate";
				if (MultiExprKind.this.isCreateTime()) return "createTime";
				if (MultiExprKind.this.isStrCat()) return "strCat";
				if (MultiExprKind.this.isInfixStrCat()) return "infixStrCat";
				throw SchemaException.err();
			}
		};
	}

	public static class Constr {

		/**
		 * Nested constructor for the userFunc payload, set only when that variant is chosen.
		 */
		private FunctionRef.Constr userFuncConstr = null;

		/**
		 * Tag picked so far; -1 means no variant has been chosen, and either choice method fails
		 * if one already was.
		 */
		private int chosen = -1;

		private MultiExprKind resultOrNull = null;

		private Constr() {
			super();
		}

		public UntypedConstr asUntyped() {
			return new VariantConstr() {
				// Only userFunc has a payload, so it is the one name accepted here; the returned
				// constructor must be filled before done.
				public UntypedConstr typedVariantConstr(final String variantName) {
					SchemaException.ensure(chosen == -1);
					if (variantName.equals("userFunc")) {
						chosen = 3;
						userFuncConstr = FunctionRef.constructor();
						return userFuncConstr.asUntyped();
					}
					throw SchemaException.err();
				}
				// Accepts the eight payload-free names and records their tags; userFunc or an
				// unknown name raises an error.
				public void untypedVariantConstr(final String variantName) {
					SchemaException.ensure(chosen == -1);
					if (variantName.equals("substring")) {
						chosen = 0;
					}
					else if (variantName.equals("inList")) {
						chosen = 1;
					}
					else if (variantName.equals("ifElse")) {
						chosen = 2;
					}
					else if (variantName.equals("today")) {
						chosen = 4;
					}
					else if (variantName.equals("createDate")) {
						chosen = 5;
					}
					else if (variantName.equals("createTime")) {
						chosen = 6;
					}
					else if (variantName.equals("strCat")) {
						chosen = 7;
					}
					else if (variantName.equals("infixStrCat")) {
						chosen = 8;
					}
					else {
						throw SchemaException.err();
					}
				}
				public void done() {
					SchemaException.ensure(resultOrNull == null);
					// For tag 3 this disposes the nested FunctionRef constructor to obtain the
					// payload; with no choice made, chosen is still -1 and falls to the error.
					switch (chosen) {
						case 0:
							resultOrNull = MultiExprKind.createSubstring();
							break;
						case 1:
							resultOrNull = MultiExprKind.createInList();
							break;
						case 2:
							resultOrNull = MultiExprKind.createIfElse();
							break;
						case 3:
							resultOrNull = MultiExprKind.createUserFunc(
								userFuncConstr.dispose());
							break;
						case 4:
							resultOrNull = MultiExprKind.createToday();
							break;
						case 5:
							resultOrNull = MultiExprKind.createCreateDate();
							break;
						case 6:
							resultOrNull = MultiExprKind.createCreateTime();
							break;
						case 7:
							resultOrNull = MultiExprKind.createStrCat();
							break;
						case 8:
							resultOrNull = MultiExprKind.createInfixStrCat();
							break;
						default:
							throw SchemaException.err();
					}
				}
			};
		}

		public MultiExprKind dispose() {
			// Before done has run, resultOrNull is still null when it is checked with errN.
			SchemaException.errN(resultOrNull);
			return resultOrNull;
		}

	}

	public static final Constr constructor() {
		return new Constr();
	}

}
