/*
 * Represents one of three choices without a payload, curPage, beforePage and beforeNextPage,
 * numbered 0 to 2. Each choice is a single shared instance returned by its factory, so the type
 * acts like an enum while fitting the schema runtime's variant protocol. The traverser reports
 * only the name. The nested Constr selects a choice by that same name and returns the shared
 * instance on done.
 */
package lorvotec.reportschema.document;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class FolioSumKind extends SchemaTraverser implements ImmObject {
	public static final Schema SCHEMA = lorvotec.reportschema.document.MetaSchemaDocument.SCHEMA;
	public static final String TYPE_NAME = "FolioSumKind";

	private static final int TYPE_HASH = -2015602890;
	/**
	 * Shared instances; the constructor is private, so the factories and Constr only ever hand out
	 * these three.
	 */
	private static final FolioSumKind CONST_CURPAGE = new FolioSumKind(0);

	private static final FolioSumKind CONST_BEFOREPAGE = new FolioSumKind(1);

	private static final FolioSumKind CONST_BEFORENEXTPAGE = new FolioSumKind(2);

	private final int variant;

	private FolioSumKind(int variant) {
		this.variant = variant;
	}

	public static FolioSumKind createCurPage() {
		return FolioSumKind.CONST_CURPAGE;
	}

	public static FolioSumKind createBeforePage() {
		return FolioSumKind.CONST_BEFOREPAGE;
	}

	public static FolioSumKind createBeforeNextPage() {
		return FolioSumKind.CONST_BEFORENEXTPAGE;
	}

	public void match() {
		if (isCurPage()) {
			return;
		}
		if (isBeforePage()) {
			return;
		}
		if (isBeforeNextPage()) {
			return;
		}
		throw Err.errM(this);
	}

	public boolean isCurPage() {
		return this.variant == 0;
	}

	public boolean isBeforePage() {
		return this.variant == 1;
	}

	public boolean isBeforeNextPage() {
		return this.variant == 2;
	}

	public String toString() {
		if (isCurPage())
			return "curPage";
		if (isBeforePage())
			return "beforePage";
		if (isBeforeNextPage())
			return "beforeNextPage";
		throw SchemaException.err();
	}

	/**
	 * Compares variant numbers only; with the shared instances this agrees with identity for every
	 * value made by the factories or Constr.
	 */
	public boolean eq(FolioSumKind obj) {
		if (obj == null)
			return false;
		return this.variant == obj.variant;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof FolioSumKind && eq((FolioSumKind) obj);
	}

	@Override
	public int hashCode() {
		// Multiplication and addition bind before XOR, so the result is (v*(v-79)+1601) ^
		// TYPE_HASH, with bases 1601, 1523 and 1447 for variants 0, 1 and 2.
		return this.variant * (this.variant - 79) + 1601 ^ TYPE_HASH;
	}

	public boolean schemaIsVariant() {
		return true;
	}

	public VariantTraverser schemaVariantTrav() {
		return new VariantTraverser() {
			// No choice carries a payload, so there is no value to traverse.
			public SchemaTraverser tryGetValue() {
				return null;
			}

			public String getVariantName() {
				String n = "";
				if ((FolioSumKind.this.isCurPage()))
					n = "curPage";
				else if ((FolioSumKind.this.isBeforePage()))
					n = "beforePage";
				else if ((FolioSumKind.this.isBeforeNextPage()))
					n = "beforeNextPage";
				else
					throw SchemaException.err();
				return n;
			}
		};
	}

	public static class Constr {
		private Constr() {
			this.chosen = -1;
			this.resultOrNull = null;
		}

		private int chosen;
		private FolioSumKind resultOrNull;

		public UntypedConstr asUntyped() {
			return new VariantConstr() {
				// Choices have no payload, so the typed route is rejected and the runtime must use
				// untypedVariantConstr.
				public UntypedConstr typedVariantConstr(String variantName) {
					throw SchemaException.err();
				}

				// Maps a name to its number once; an unknown name or a second selection fails.
				public void untypedVariantConstr(String variantName) {
					SchemaException.ensure(Constr.this.chosen == -1);
					if ((variantName.equals("curPage"))) {
						Constr.this.chosen = 0;
					} else if ((variantName.equals("beforePage")))
						Constr.this.chosen = 1;
					else if ((variantName.equals("beforeNextPage")))
						Constr.this.chosen = 2;
					else
						throw SchemaException.err();
				}

				// Turns the chosen number into its shared instance; done without a selection
				// reaches the default branch and fails, and a second done fails the check above.
				public void done() {
					SchemaException.ensure(Constr.this.resultOrNull == null);
					switch (Constr.this.chosen) {
					case 0:
						Constr.this.resultOrNull = FolioSumKind.createCurPage();
						break;

					case 1:
						Constr.this.resultOrNull = FolioSumKind.createBeforePage();
						break;

					case 2:
						Constr.this.resultOrNull = FolioSumKind.createBeforeNextPage();
						break;

					default:
						throw SchemaException.err();
					}
				}
			};
		}

		/**
		 * Returns the shared instance set by done.
		 */
		public FolioSumKind dispose() {
			SchemaException.errN(this.resultOrNull);
			return this.resultOrNull;
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}
}
