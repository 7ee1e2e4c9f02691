/*
 * Immutable two-way variant: either none, with no payload, or ident, carrying a
 * TailIdentWithItemIx. The integer tag (0 for none, 1 for ident) drives the queries, equality,
 * hashing, printing and the schema runtime's variant traversal. The nested Constr rebuilds a value
 * from a variant name plus, for ident, the payload's constructor. The private constructors are
 * only ever called with those two tags, so the throws that follow the two tests apply only to
 * other tags.
 */
package lorvotec.reportschema.clipboard;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class TailIdent extends SchemaTraverser implements ImmObject  {

  public final static Schema SCHEMA = MetaSchemaClipboard.SCHEMA;
  public final static String TYPE_NAME = "TailIdent";
  private final static int TYPE_HASH = 1907609440;

  private int hash = 0;

  /**
   * Single shared none instance, which createNone always returns, so every none value is this same
   * object.
   */
  private final static TailIdent CONST_NONE = new TailIdent(0);

  private final int variant;
  private final Object value;

  /**
   * Payload-free form, used only for none.
   */
  private TailIdent(final int variant) {
    this.variant = variant;
    this.value = null;
  }

  /**
   * Payload form; a null payload is rejected, so an ident always holds a value.
   */
  private TailIdent(final int variant, final Object value) {
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  public static TailIdent createNone() {
    return CONST_NONE;
  }

  public static TailIdent createIdent(
//_args
      final TailIdentWithItemIx value)
//__end
  {
    return new TailIdent(1 , value );
  }

  /**
   * Convenience form that builds the payload from an identifier and an item index before wrapping
   * it.
   */
  public static TailIdent mkIdent(
//_args
      final String ident
      , final int itemIx)
//__end
  {
    return createIdent(TailIdentWithItemIx.create(
//_args
         ident
        , itemIx));
//__end
  }

  public boolean isNone() { return variant == 0; }
  public boolean isIdent() { return variant == 1; }

//_getters
  public TailIdentWithItemIx asIdent() {
    // Asking a none value for its payload fails here.
    SchemaException.ensure(isIdent());
    return ((TailIdentWithItemIx) value);
    }
//__end

//_matchers
  /* -------------------- match method -------------------- */
  public void match() {
    if (isNone()) { return; }
    if (isIdent()) { return; }
    throw Err.errM(this);
  }

  /* -------------------- matchUnpack method -------------------- */
  public void matchUnpack() {
    if (isNone()) { return; }
    // asIdent is called only for its check, and the payload it returns is discarded.
    if (isIdent()) { asIdent(); return; }
    throw Err.errM(this);
  }
//__end

  public String toString() {
    if (isNone()) { return "none"; }
    if (isIdent()) { return "ident(" + asIdent() + ")"; }
    throw SchemaException.err();
  }

  public boolean eq(TailIdent obj) {
    if (obj == null) { return false; }
    if (this == obj) { return true; }
    // Payloads compare with equals, not eq; for none both values are null and the tag alone
    // decides.
    return (
        variant == obj.variant &&
        (value == null ? obj.value == null : (obj.value != null && value.equals(obj.value)))
        );
  }

  public boolean equals(Object obj) {
    return (obj instanceof TailIdent && eq((TailIdent) obj));
  }

  public int hashCode() {
    if (hash == 0) {
      // Worked numbers: none gives 0 * (0 - 79) + 1601 = 1601, XORed with TYPE_HASH; ident gives 1
      // * (1 - 79) + 1601 = 1523, XORed with the payload's hash. A result of 0 is replaced by
      // TYPE_HASH so that 0 still marks the cache as empty.
      int h = variant * (variant - 79) + 1601;
      if (value != null) { h ^= value.hashCode(); } else { h ^= TYPE_HASH; };
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  public boolean schemaIsVariant() { return true; }

  public VariantTraverser schemaVariantTrav() {
    return new VariantTraverser() {
      public SchemaTraverser tryGetValue() {
        // none has no value to traverse, so null is returned.
        if (isNone()) { return null; }
        if (isIdent()) { return asIdent(); }
        throw SchemaException.err();
      }
      public String getVariantName() {
        if (isNone()) { return "none"; }
        if (isIdent()) { return "ident"; }
        throw SchemaException.err();
      }
    };
  }

  /**
   * Builds a TailIdent from a variant name. Payload-bearing variants go through typedVariantConstr
   * and payload-free ones through untypedVariantConstr. done and then dispose follow.
   */
  public static class Constr {

//_decl
    private TailIdentWithItemIx.Constr identConstr = null;
//__end
    private int chosen = -1;

//_resOrNone
    private TailIdent resultOrNull = null;
//__end

    private Constr() {}

    public UntypedConstr asUntyped() {
      return new VariantConstr() {
        // Only ident carries a payload. The name must match exactly, and only one variant may be
        // chosen per Constr.
        public UntypedConstr typedVariantConstr(String variantName) {
          SchemaException.ensure(chosen == -1);
//_nextDef
          if (variantName.equals("ident")) { chosen = 1; identConstr = TailIdentWithItemIx.constructor(); return identConstr.asUntyped(); }
//__end
          throw SchemaException.err();
        }
        // Only none is accepted here; passing ident to this method throws.
        public void untypedVariantConstr(final String variantName) {
          SchemaException.ensure(chosen == -1);
//_nextOpt
          if (variantName.equals("none")) { chosen = 0; return; } 
//__end
          throw SchemaException.err();
        }
        public void done() {
          // done may produce a result only once and throws if no variant was chosen; for ident it
          // disposes the payload constructor handed out earlier.
          SchemaException.ensure(resultOrNull == null);
          switch (chosen) {
//_disp
            case 0: { resultOrNull = createNone(); break; }
            case 1: { resultOrNull = createIdent(identConstr.dispose()); break; }
//__end
            default: throw SchemaException.err();
          }
        }
      };
    }

//_createInstance
    public TailIdent dispose() {
      // Returns the value built by done.
      SchemaException.errN(resultOrNull);
      return resultOrNull;
    }
//__end

  }

  /**
   * Each call returns a fresh builder with no variant chosen.
   */
  public final static Constr constructor() { return new Constr(); }
}
