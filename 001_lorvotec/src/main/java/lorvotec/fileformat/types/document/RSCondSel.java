/*
 * A tagged union of five condition-selection kinds, each wrapping a non-null payload object. Grid
 * and gridCells share the RSGridCondSel payload type and differ only in their tag, so the tag, not
 * the payload class, decides the kind. The mk* helpers build a payload from its parts and wrap it.
 * Each as* accessor checks the tag before it casts. The nested Constr works in steps:
 * typedVariantConstr picks a kind and returns that payload's own builder, the caller fills that
 * builder, then done disposes it into a wrapped value that dispose returns.
 */
package lorvotec.fileformat.types.document;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSCondSel extends SchemaTraverser implements ImmObject {
  // schema stuff

  public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;

  public static final String TYPE_NAME = "RSCondSel";

  private static final int TYPE_HASH =
    - 942318505;

  // begin type definition

  private int hash = 0;

  private final int variant;
  private final Object value;

  /**
   * Every factory funnels through here, so a constructed value always has a payload.
   */
  private RSCondSel(final int variant, final Object value) {
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  public static RSCondSel createNormal(final RSNormalCondSel value) {
    return new RSCondSel(0/* normal */, value);
  }

  public static RSCondSel createGrid(final RSGridCondSel value) {
    return new RSCondSel(1/* grid */, value);
  }

  public static RSCondSel createTable(final RSTableCondSel value) {
    return new RSCondSel(2/* table */, value);
  }

  public static RSCondSel createIter(final RSIterCondSel value) {
    return new RSCondSel(3/* iter */, value);
  }

  /**
   * The payload type matches createGrid, but tag 4 makes the result unequal to a grid value with
   * an equal payload, and its hash also differs.
   */
  public static RSCondSel createGridCells(final RSGridCondSel value) {
    return new RSCondSel(4/* gridCells */, value);
  }

  /**
   * A shortcut for building the payload with RSNormalCondSel.create and wrapping it in one call.
   * The other mk* methods follow the same pattern with a position argument.
   */
  public static RSCondSel mkNormal(
    final RSSelPtr begin, final RSSelPtr end) {
    return RSCondSel.createNormal(RSNormalCondSel.create(begin, end));
  }

  public static RSCondSel mkGrid(
    final int pos, final RSGridSelPtr begin, final RSGridSelPtr end) {
    return RSCondSel.createGrid(RSGridCondSel.create(pos, begin, end));
  }

  public static RSCondSel mkTable(
    final int pos, final RSTableSelPtr begin, final RSTableSelPtr end) {
    return RSCondSel.createTable(RSTableCondSel.create(pos, begin, end));
  }

  public static RSCondSel mkIter(
    final int pos, final RSIterRow begin, final RSIterRow end) {
    return RSCondSel.createIter(RSIterCondSel.create(pos, begin, end));
  }

  public static RSCondSel mkGridCells(
    final int pos, final RSGridSelPtr begin, final RSGridSelPtr end) {
    return RSCondSel.createGridCells(RSGridCondSel.create(pos, begin, end));
  }

  public boolean isNormal() {
    return variant == 0;
  }

  /**
   * The tag check stops a cast to the wrong payload. For example, calling asGrid on a gridCells
   * value fails even though the payload class is the same.
   */
  public RSNormalCondSel asNormal() {
    SchemaException.ensure(this.isNormal());
    return (RSNormalCondSel)value;
  }

  public boolean isGrid() {
    return variant == 1;
  }

  public RSGridCondSel asGrid() {
    SchemaException.ensure(this.isGrid());
    return (RSGridCondSel)value;
  }

  public boolean isTable() {
    return variant == 2;
  }

  public RSTableCondSel asTable() {
    SchemaException.ensure(this.isTable());
    return (RSTableCondSel)value;
  }

  public boolean isIter() {
    return variant == 3;
  }

  public RSIterCondSel asIter() {
    SchemaException.ensure(this.isIter());
    return (RSIterCondSel)value;
  }

  public boolean isGridCells() {
    return variant == 4;
  }

  public RSGridCondSel asGridCells() {
    SchemaException.ensure(this.isGridCells());
    return (RSGridCondSel)value;
  }

  /**
   * Succeeds only for tags 0 to 4, otherwise it throws.
   */
  public void match() {
    if (this.isNormal()) {
      return;
    } else if (this.isGrid()) {
      return;
    } else if (this.isTable()) {
      return;
    } else if (this.isIter()) {
      return;
    } else if (this.isGridCells()) {
      return;
    }
    throw Err.errM(this);
  }

  /**
   * Runs the matching accessor and discards the result. This exercises the tag check and cast for
   * whichever kind is held.
   */
  public void matchUnpack() {
    if (this.isNormal()) {
      this.asNormal();
    } else if (this.isGrid()) {
      this.asGrid();
    } else if (this.isTable()) {
      this.asTable();
    } else if (this.isIter()) {
      this.asIter();
    } else if (this.isGridCells()) {
      this.asGridCells();
    } else throw Err.errM(this);
  }

  /**
   * Prints the kind name around the payload's own string form, for example table(...) around the
   * RSTableCondSel's text.
   */
  public String toString() {
    if (this.isNormal()) return "normal" + "(" + this.asNormal() + ")";
    if (this.isGrid()) return "grid" + "(" + this.asGrid() + ")";
    if (this.isTable()) return "table" + "(" + this.asTable() + ")";
    if (this.isIter()) return "iter" + "(" + this.asIter() + ")";
    if (this.isGridCells()) return "gridCells" + "(" + this.asGridCells() + ")";
    throw SchemaException.err();
  }

  /**
   * Two values are equal only when both the tag and the payload match, so grid and gridCells with
   * the same payload compare unequal.
   */
  public boolean eq(final RSCondSel obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return (
      variant == obj.variant &&
      (value == null
        ? obj.value == null
        : (obj.value != null && value.equals(obj.value)))
    );
  }

  public boolean equals(final Object obj) {
    return obj instanceof RSCondSel && eq((RSCondSel)obj);
  }

  /**
   * The result is cached in hash, where 0 means not yet computed. For tag 2, 2 * (2 - 79) + 1601 =
   * 1447 is XORed with the payload's hash. A computed 0 is replaced by TYPE_HASH so the cache is
   * not recomputed on every call.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = variant * (variant - 79) + 1601;
      if (value != null) {
        h ^= value.hashCode();
      } else h ^= TYPE_HASH;
      if (h == 0) hash = TYPE_HASH; else hash = h;
    }
    return hash;
  }

  // schema traversers

  public boolean schemaIsVariant() {
    return true;
  }

  public VariantTraverser schemaVariantTrav() {
    return
      new VariantTraverser() {
        // Returns the payload itself as the nested traverser for the held kind.
        public SchemaTraverser tryGetValue() {
          if (RSCondSel.this.isNormal()) return RSCondSel.this.asNormal();
          if (RSCondSel.this.isGrid()) return RSCondSel.this.asGrid();
          if (RSCondSel.this.isTable()) return RSCondSel.this.asTable();
          if (RSCondSel.this.isIter()) return RSCondSel.this.asIter();
          if (RSCondSel.this.isGridCells()) return RSCondSel.this.asGridCells();
          throw SchemaException.err();
        }
        public String getVariantName() {
          if (RSCondSel.this.isNormal()) return "normal";
          if (RSCondSel.this.isGrid()) return "grid";
          if (RSCondSel.this.isTable()) return "table";
          if (RSCondSel.this.isIter()) return "iter";
          if (RSCondSel.this.isGridCells()) return "gridCells";
          throw SchemaException.err();
        }
      };
  }

  // constructors

  public static class Constr {
    /**
     * There is one slot per kind, and only the slot for the chosen kind is ever filled.
     */
    private RSNormalCondSel.Constr normalConstr = null;
    private RSGridCondSel.Constr gridConstr = null;
    private RSTableCondSel.Constr tableConstr = null;
    private RSIterCondSel.Constr iterConstr = null;
    private RSGridCondSel.Constr gridCellsConstr = null;

    private int chosen = -1;
    private RSCondSel resultOrNull = null;

    private Constr() { }

    public UntypedConstr asUntyped() {
      return new VariantConstr() {
        // Records the kind and returns a fresh payload builder. The caller must complete that
        // builder before calling done.
        public UntypedConstr typedVariantConstr(final String variantName) {
          SchemaException.ensure(chosen == -1);
          if (variantName.equals("normal")) {
            chosen = 0;
            normalConstr = RSNormalCondSel.constructor();
            return normalConstr.asUntyped();
          } else if (variantName.equals("grid")) {
            chosen = 1;
            gridConstr = RSGridCondSel.constructor();
            return gridConstr.asUntyped();
          } else if (variantName.equals("table")) {
            chosen = 2;
            tableConstr = RSTableCondSel.constructor();
            return tableConstr.asUntyped();
          } else if (variantName.equals("iter")) {
            chosen = 3;
            iterConstr = RSIterCondSel.constructor();
            return iterConstr.asUntyped();
          } else if (variantName.equals("gridCells")) {
            chosen = 4;
            gridCellsConstr = RSGridCondSel.constructor();
            return gridCellsConstr.asUntyped();
          } else {
            throw SchemaException.err();
          }
        }

        // Every kind carries a payload, so choosing a kind without a sub-builder always fails.
        public void untypedVariantConstr(final String variantName) {
          SchemaException.ensure(chosen == -1);
          throw SchemaException.err();
        }

        // Disposes the chosen kind's sub-builder and wraps the result. With no kind chosen, the
        // default branch throws.
        public void done() {
          SchemaException.ensure(resultOrNull == null);
          switch (chosen) {
            case 0:
              resultOrNull = RSCondSel.createNormal(normalConstr.dispose());
              break;
            case 1:
              resultOrNull = RSCondSel.createGrid(gridConstr.dispose());
              break;
            case 2:
              resultOrNull = RSCondSel.createTable(tableConstr.dispose());
              break;
            case 3:
              resultOrNull = RSCondSel.createIter(iterConstr.dispose());
              break;
            case 4:
              resultOrNull = RSCondSel.createGridCells(gridCellsConstr.dispose());
              break;
            default:
              throw SchemaException.err();
          }
        }
      };
    }

    /**
     * Calling this before done leaves resultOrNull null, which errN checks.
     */
    public RSCondSel dispose() {
      SchemaException.errN(this.resultOrNull);
      return this.resultOrNull;
    }
  }

  public static final Constr constructor() {
    return new Constr();
  }

}
