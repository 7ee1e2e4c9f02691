/*
 * Represents the operator of a binary query expression as a tagged value: an int variant code
 * picks one of fourteen operators, and three of them (cmp, dateDiff, dateAdd) also carry a
 * CmpExprKind or DatePart payload. Operators without a payload are served from shared static
 * instances, while payload variants are allocated on each call. Callers test the variant with the
 * is methods and read payloads with the as methods, which guard against the wrong variant. Generic
 * schema code reads instances through the variant traverser and builds them through Constr, which
 * records one variant name, fills any nested payload builder, then produces the value in done().
 */
package lorvotec.fileformat.types.query;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class BinaryExprKind extends SchemaTraverser implements ImmObject {

	//
	//Schema meta-data
	//

	public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
	public static final String TYPE_NAME = "BinaryExprKind";

	/**
	 * Mixed into hashCode for variants without a payload, and used as the fallback whenever a
	 * computed hash comes out as zero.
	 */
	private static final int TYPE_HASH = 907743850;

	//
	//Type
	//

	private int hash = 0;

	//variants without a value are shared instances
	private static final BinaryExprKind CONST_ADD = new BinaryExprKind(0);
	private static final BinaryExprKind CONST_SUB = new BinaryExprKind(1);
	private static final BinaryExprKind CONST_MUL = new BinaryExprKind(2);
	private static final BinaryExprKind CONST_DIV = new BinaryExprKind(3);
	private static final BinaryExprKind CONST_AND = new BinaryExprKind(4);
	private static final BinaryExprKind CONST_OR = new BinaryExprKind(5);
	private static final BinaryExprKind CONST_NVL = new BinaryExprKind(6);
	/**
	 * Code 7 has no shared instance because cmp carries a payload and is built on each call by
	 * createCmp.
	 */
	private static final BinaryExprKind CONST_STRCAT = new BinaryExprKind(8);
	private static final BinaryExprKind CONST_STRPREFIX = new BinaryExprKind(9);
	private static final BinaryExprKind CONST_STRSUFFIX = new BinaryExprKind(10);
	private static final BinaryExprKind CONST_STRPOS = new BinaryExprKind(11);

	/**
	 * Variant code 0 to 13. The is methods, toString, the traverser and Constr all map names to
	 * these same numbers, so a change must be made in every one of them.
	 */
	private final int variant;
	/**
	 * Null for the variants without a payload; set only by the two-argument constructor, which
	 * ensures it is non-null, so cmp, dateDiff and dateAdd always hold a value.
	 */
	private final Object /*nullable*/ value;

	private BinaryExprKind(int variant) {
		this.variant = variant;
		this.value = null;
	}

	private BinaryExprKind(int variant, Object /*notnull*/ value) {
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}

	//
	//Constructors
	//

	public static BinaryExprKind createAdd() { return CONST_ADD; }
	public static BinaryExprKind createSub() { return CONST_SUB; }
	public static BinaryExprKind createMul() { return CONST_MUL; }
	public static BinaryExprKind createDiv() { return CONST_DIV; }
	public static BinaryExprKind createAnd() { return CONST_AND; }
	public static BinaryExprKind createOr() { return CONST_OR; }
	public static BinaryExprKind createNvl() { return CONST_NVL; }
	/**
	 * Not shared: each call allocates, so two cmp kinds with equal payloads are distinct objects
	 * that compare equal only through eq or equals.
	 */
	public static BinaryExprKind createCmp(CmpExprKind /*notnull*/ value) { return new BinaryExprKind(7, value); }
	public static BinaryExprKind createStrCat() { return CONST_STRCAT; }
	public static BinaryExprKind createStrPrefix() { return CONST_STRPREFIX; }
	public static BinaryExprKind createStrSuffix() { return CONST_STRSUFFIX; }
	public static BinaryExprKind createStrPos() { return CONST_STRPOS; }
	public static BinaryExprKind createDateDiff(DatePart /*notnull*/ value) { return new BinaryExprKind(12, value); }
	public static BinaryExprKind createDateAdd(DatePart /*notnull*/ value) { return new BinaryExprKind(13, value); }

	//
	//Methods
	//

	public boolean isAdd() {
		return this.variant == 0;
	}
	public boolean isSub() {
		return this.variant == 1;
	}
	public boolean isMul() {
		return this.variant == 2;
	}
	public boolean isDiv() {
		return this.variant == 3;
	}
	public boolean isAnd() {
		return this.variant == 4;
	}
	public boolean isOr() {
		return this.variant == 5;
	}
	public boolean isNvl() {
		return this.variant == 6;
	}
	public boolean isCmp() {
		return this.variant == 7;
	}
	/**
	 * Guarded by ensure(isCmp()), so the payload is cast only when it was stored by createCmp.
	 */
	public CmpExprKind /*notnull*/ asCmp() {
		SchemaException.ensure(isCmp());
		return (CmpExprKind) this.value;
	}
	public boolean isStrCat() {
		return this.variant == 8;
	}
	public boolean isStrPrefix() {
		return this.variant == 9;
	}
	public boolean isStrSuffix() {
		return this.variant == 10;
	}
	public boolean isStrPos() {
		return this.variant == 11;
	}
	public boolean isDateDiff() {
		return this.variant == 12;
	}
	public DatePart /*notnull*/ asDateDiff() {
		SchemaException.ensure(isDateDiff());
		return (DatePart) this.value;
	}
	public boolean isDateAdd() {
		return this.variant == 13;
	}
	public DatePart /*notnull*/ asDateAdd() {
		SchemaException.ensure(isDateAdd());
		return (DatePart) this.value;
	}
	/**
	 * Accepts any of the fourteen known codes and hands the instance to Err.errM for anything
	 * else.
	 */
	public void match() {
		if (isAdd() || isSub() || isMul() || isDiv() || isAnd() || isOr() || isNvl() || isCmp() || isStrCat()
				|| isStrPrefix() || isStrSuffix() || isStrPos() || isDateDiff() || isDateAdd()) {
			return;
		}
		throw Err.errM(this);
	}
	/**
	 * Like match, but for payload variants it also calls the matching as accessor, which runs that
	 * accessor's variant guard and cast on the stored payload.
	 */
	public void matchUnpack() {
		if (isAdd() || isSub() || isMul() || isDiv() || isAnd() || isOr() || isNvl()) {
			return;
		}
		else if (isCmp()) {
			asCmp();
		}
		else if (isStrCat() || isStrPrefix() || isStrSuffix() || isStrPos()) {
			return;
		}
		else if (isDateDiff()) {
			asDateDiff();
		}
		else if (isDateAdd()) {
			asDateAdd();
		}
		else {
			throw Err.errM(this);
		}
	}

	/**
	 * Variants without a payload print their bare name; payload variants wrap the payload's own
	 * toString, so a dateAdd holding DatePart d prints as dateAdd( followed by d's text and a
	 * closing parenthesis.
	 */
	public String /*notnull*/ toString() {
		if (isAdd()) {
			return "add";
		}
		else if (isSub()) {
			return "sub";
		}
		else if (isMul()) {
			return "mul";
		}
		else if (isDiv()) {
			return "div";
		}
		else if (isAnd()) {
			return "and";
		}
		else if (isOr()) {
			return "or";
		}
		else if (isNvl()) {
			return "nvl";
		}
		else if (isCmp()) {
			return new StringBuffer().append("cmp(").append(asCmp()).append(")").toString();
		}
		else if (isStrCat()) {
			return "strCat";
		}
		else if (isStrPrefix()) {
			return "strPrefix";
		}
		else if (isStrSuffix()) {
			return "strSuffix";
		}
		else if (isStrPos()) {
			return "strPos";
		}
		else if (isDateDiff()) {
			return new StringBuffer().append("dateDiff(").append(asDateDiff()).append(")").toString();
		}
		else if (isDateAdd()) {
			return new StringBuffer().append("dateAdd(").append(asDateAdd()).append(")").toString();
		}
		else {
			throw SchemaException.err();
		}
	}

	//boilerplate

	public boolean eq(BinaryExprKind /*nullable*/ obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}

		return this.variant == obj.variant
				&& (this.value == null
					? obj.value == null
					: obj.value != null && this.value.equals(obj.value));
	}

	public boolean equals(Object /*nullable*/ obj) {
		return  obj instanceof BinaryExprKind &&
				this.eq((BinaryExprKind)obj);
	}

	public int hashCode() {
		if (this.hash == 0) {
			// The seed depends only on the variant: add (0) gives 0*(-79)+1601 = 1601 and cmp (7)
			// gives 7*(-72)+1601 = 1097. Payload variants then XOR in the payload's hash, and the
			// others XOR in TYPE_HASH.
			int h = this.variant * (this.variant-79) + 1601;
			if (this.value != null) {
				h ^= this.value.hashCode();
			} else h ^= TYPE_HASH;
			// Zero marks the cache as empty, so a zero result is replaced by TYPE_HASH.
			this.hash = h == 0 ? TYPE_HASH : h;
		}
		return this.hash;
	}

	//
	//Schema traversal
	//

	//variant
	public boolean schemaIsVariant() { return true; }
	/**
	 * tryGetValue returns the payload for cmp, dateDiff and dateAdd and null for the rest, and
	 * getVariantName returns the same names that toString uses.
	 */
	public VariantTraverser /*notnull*/ schemaVariantTrav() {
		return new VariantTraverser() {
			public SchemaTraverser /*nullable*/ tryGetValue() {
				if (isAdd()) { return null; }
				else if (isSub()) { return null; }
				else if (isMul()) { return null; }
				else if (isDiv()) { return null; }
				else if (isAnd()) { return null; }
				else if (isOr()) { return null; }
				else if (isNvl()) { return null; }
				else if (isCmp()) { return asCmp(); }
				else if (isStrCat()) { return null; }
				else if (isStrPrefix()) { return null; }
				else if (isStrSuffix()) { return null; }
				else if (isStrPos()) { return null; }
				else if (isDateDiff()) { return asDateDiff(); }
				else if (isDateAdd()) { return asDateAdd(); }
				else { throw SchemaException.err(); }
			}
			public String /*notnull*/ getVariantName() {
				if (isAdd()) { return "add"; }
				else if (isSub()) { return "sub"; }
				else if (isMul()) { return "mul"; }
				else if (isDiv()) { return "div"; }
				else if (isAnd()) { return "and"; }
				else if (isOr()) { return "or"; }
				else if (isNvl()) { return "nvl"; }
				else if (isCmp()) { return "cmp"; }
				else if (isStrCat()) { return "strCat"; }
				else if (isStrPrefix()) { return "strPrefix"; }
				else if (isStrSuffix()) { return "strSuffix"; }
				else if (isStrPos()) { return "strPos"; }
				else if (isDateDiff()) { return "dateDiff"; }
				else if (isDateAdd()) { return "dateAdd"; }
				else { throw SchemaException.err(); }
			}
		};
	}

	//
	//Constructor / Builder of BinaryExprKind objects.
	//

	public static class Constr {
		private Constr() {}

		public UntypedConstr /*notnull*/ asUntyped() {
			// The returned VariantConstr writes into this Constr's fields. The caller names
			// exactly one variant, completes the nested constructor if one was returned, calls
			// done(), and only then calls dispose().
			return new VariantConstr() {
				//variants carrying a value
				public UntypedConstr /*notnull*/ typedVariantConstr(String /*notnull*/ variantName)
				throws SchemaException {
					// chosen starts at -1, so naming a second variant on the same builder fails
					// here.
					SchemaException.ensure(chosen == -1);
					if (variantName.equals("cmp")) {
						chosen = 7;
						// The nested builder is kept so that done() can dispose it into the
						// payload; the caller must complete it through the returned untyped view
						// before calling done().
						cmpConstr = CmpExprKind.constructor();
						return cmpConstr.asUntyped();
					}
					else if (variantName.equals("dateDiff")) {
						chosen = 12;
						dateDiffConstr = DatePart.constructor();
						return dateDiffConstr.asUntyped();
					}
					else if (variantName.equals("dateAdd")) {
						chosen = 13;
						dateAddConstr = DatePart.constructor();
						return dateAddConstr.asUntyped();
					}
					else { throw SchemaException.err(); }
				}

				//variants without a value
				public void untypedVariantConstr(String /*notnull*/ variantName)
				throws SchemaException {
					// Only variants without a payload are accepted here; cmp, dateDiff and dateAdd
					// must go through typedVariantConstr.
					SchemaException.ensure(chosen == -1);
					if (variantName.equals("add")) { chosen = 0; }
					else if (variantName.equals("sub")) { chosen = 1; }
					else if (variantName.equals("mul")) { chosen = 2; }
					else if (variantName.equals("div")) { chosen = 3; }
					else if (variantName.equals("and")) { chosen = 4; }
					else if (variantName.equals("or")) { chosen = 5; }
					else if (variantName.equals("nvl")) { chosen = 6; }
					else if (variantName.equals("strCat")) { chosen = 8; }
					else if (variantName.equals("strPrefix")) { chosen = 9; }
					else if (variantName.equals("strSuffix")) { chosen = 10; }
					else if (variantName.equals("strPos")) { chosen = 11; }
					else { throw SchemaException.err(); }
				}

				public void done() throws SchemaException {
					// done() can store a result only once. If no variant was named, chosen is
					// still -1 and falls to the default branch.
					SchemaException.ensure(resultOrNull == null);
					switch (chosen) {
						case 0: {
							resultOrNull = BinaryExprKind.createAdd();
							break;
						}
						case 1: {
							resultOrNull = BinaryExprKind.createSub();
							break;
						}
						case 2: {
							resultOrNull = BinaryExprKind.createMul();
							break;
						}
						case 3: {
							resultOrNull = BinaryExprKind.createDiv();
							break;
						}
						case 4: {
							resultOrNull = BinaryExprKind.createAnd();
							break;
						}
						case 5: {
							resultOrNull = BinaryExprKind.createOr();
							break;
						}
						case 6: {
							resultOrNull = BinaryExprKind.createNvl();
							break;
						}
						case 7: {
							resultOrNull = BinaryExprKind.createCmp(cmpConstr.dispose());
							break;
						}
						case 8: {
							resultOrNull = BinaryExprKind.createStrCat();
							break;
						}
						case 9: {
							resultOrNull = BinaryExprKind.createStrPrefix();
							break;
						}
						case 10: {
							resultOrNull = BinaryExprKind.createStrSuffix();
							break;
						}
						case 11: {
							resultOrNull = BinaryExprKind.createStrPos();
							break;
						}
						case 12: {
							resultOrNull = BinaryExprKind.createDateDiff(dateDiffConstr.dispose());
							break;
						}
						case 13: {
							resultOrNull = BinaryExprKind.createDateAdd(dateAddConstr.dispose());
							break;
						}
						default: throw SchemaException.err();
					}
				}
			};
		}

		/**
		 * Returns what done() stored, after errN is applied to resultOrNull.
		 */
		public BinaryExprKind /*notnull*/ dispose() {
			SchemaException.errN(resultOrNull);
			return resultOrNull;
		}

		//
		//Builder state
		//

		private CmpExprKind.Constr /*nullable*/ cmpConstr = null;
		private DatePart.Constr /*nullable*/ dateDiffConstr = null;
		private DatePart.Constr /*nullable*/ dateAddConstr = null;

		/**
		 * Holds -1 until a variant name is accepted, then the variant code that done() switches
		 * on.
		 */
		private int chosen = -1;

		private BinaryExprKind /*nullable*/ resultOrNull = null;
	}

	public static final Constr constructor() {
		return new Constr();
	}
}
