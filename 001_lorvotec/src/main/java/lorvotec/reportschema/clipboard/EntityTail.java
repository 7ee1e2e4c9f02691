/*
 * EntityTail is an immutable record of nine fields describing a tail entity: kind, ident, tail
 * type, cut and root link paths, two flags, a maximum quantity and an optional name. Instances are
 * made either directly through create or field by field through the nested Constr builder, which a
 * generic schema reader drives in fixed field order. Each setter returns a copy with one field
 * replaced. equals and hashCode work field by field, and the hash is cached. The schemaStructTrav
 * view exposes the same nine fields by index 0 to 8, matching the order Constr consumes them, so a
 * value can be written out and read back field for field.
 */
package lorvotec.reportschema.clipboard;

import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.LinkPath;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
 * Extends SchemaTraverser so generic schema code can walk an instance without knowing its Java
 * type, and implements ImmObject because no field changes after construction apart from the lazily
 * filled hash cache.
 */
public class EntityTail extends SchemaTraverser implements ImmObject {
  public final static Schema SCHEMA = MetaSchemaClipboard.SCHEMA;
  public final static String TYPE_NAME = "EntityTail";

  /**
   * Seed for hashCode, and also the value stored in place of a computed hash of 0, so the cache
   * never holds the "not yet computed" marker.
   */
  private final static int TYPE_HASH = 510443251;
  /**
   * Lazy hash cache where 0 means not computed yet; hashCode never stores 0, so each instance
   * computes its hash at most once per thread that sees 0.
   */
  private int hash = 0;
  private final TailKind kind;
  private final TailIdent ident;
  private final EntityRef tailType;
  private final LinkPath cutPath;
  private final boolean iterate;
  private final LinkPath rootPath;
  private final Qty maxTailQty;
  private final boolean allowIterGroup;
  /**
   * The only field allowed to be null, which marks the optional name as absent.
   */
  private final String ufname;

  /**
   * Performs no checks itself; create checks every required field, and each setter checks only the
   * field it replaces, because the others were already checked in the instance being copied.
   */
  private EntityTail(TailKind kind, TailIdent ident, EntityRef tailType,
     LinkPath cutPath, boolean iterate, LinkPath rootPath, Qty maxTailQty,
     boolean allowIterGroup, String ufname) {
    this.kind = kind;
    this.ident = ident;
    this.tailType = tailType;
    this.cutPath = cutPath;
    this.iterate = iterate;
    this.rootPath = rootPath;
    this.maxTailQty = maxTailQty;
    this.allowIterGroup = allowIterGroup;
    this.ufname = ufname;
  }

  /**
   * Booleans cannot be null, so only the six object fields are checked. ufnameOrNull may be null.
   * A null required argument makes SchemaException.ensure fail before any instance exists.
   */
  public static EntityTail create(TailKind kind, TailIdent ident,
     EntityRef tailType, LinkPath cutPath, boolean iterate, LinkPath rootPath,
     Qty maxTailQty, boolean allowIterGroup, String ufnameOrNull) {
    SchemaException.ensure(kind != null);
    SchemaException.ensure(ident != null);
    SchemaException.ensure(tailType != null);
    SchemaException.ensure(cutPath != null);
    SchemaException.ensure(true);
    SchemaException.ensure(rootPath != null);
    SchemaException.ensure(maxTailQty != null);
    SchemaException.ensure(true);
    return new EntityTail(kind, ident, tailType, cutPath, iterate, rootPath,
        maxTailQty, allowIterGroup, ufnameOrNull);
  }

  public TailKind getKind() { return kind; }

  public TailIdent getIdent() { return ident; }

  public EntityRef getTailType() { return tailType; }

  public LinkPath getCutPath() { return cutPath; }

  public boolean getIterate() { return iterate; }

  public LinkPath getRootPath() { return rootPath; }

  public Qty getMaxTailQty() { return maxTailQty; }

  public boolean getAllowIterGroup() { return allowIterGroup; }

  public String tryGetUfname() { return ufname; }

  /**
   * Each setter leaves this instance untouched and returns a new one whose hash cache starts at 0,
   * so the copy computes its own hash on first use.
   */
  public EntityTail setKind(TailKind kind) {
    SchemaException.ensure(kind != null);
    return new EntityTail(kind, ident, tailType, cutPath, iterate, rootPath,
        maxTailQty, allowIterGroup, ufname);
  }

  public EntityTail setIdent(TailIdent ident) {
    SchemaException.ensure(ident != null);
    return new EntityTail(kind, ident, tailType, cutPath, iterate, rootPath,
        maxTailQty, allowIterGroup, ufname);
  }

  public EntityTail setTailType(EntityRef tailType) {
    SchemaException.ensure(tailType != null);
    return new EntityTail(kind, ident, tailType, cutPath, iterate, rootPath,
        maxTailQty, allowIterGroup, ufname);
  }

  public EntityTail setCutPath(LinkPath cutPath) {
    SchemaException.ensure(cutPath != null);
    return new EntityTail(kind, ident, tailType, cutPath, iterate, rootPath,
        maxTailQty, allowIterGroup, ufname);
  }

  public EntityTail setIterate(boolean iterate) {
    SchemaException.ensure(true);
    return new EntityTail(kind, ident, tailType, cutPath, iterate, rootPath,
        maxTailQty, allowIterGroup, ufname);
  }

  public EntityTail setRootPath(LinkPath rootPath) {
    SchemaException.ensure(rootPath != null);
    return new EntityTail(kind, ident, tailType, cutPath, iterate, rootPath,
        maxTailQty, allowIterGroup, ufname);
  }

  public EntityTail setMaxTailQty(Qty maxTailQty) {
    SchemaException.ensure(maxTailQty != null);
    return new EntityTail(kind, ident, tailType, cutPath, iterate, rootPath,
        maxTailQty, allowIterGroup, ufname);
  }

  public EntityTail setAllowIterGroup(boolean allowIterGroup) {
    SchemaException.ensure(true);
    return new EntityTail(kind, ident, tailType, cutPath, iterate, rootPath,
        maxTailQty, allowIterGroup, ufname);
  }

  /**
   * Accepts null, which yields a copy with the optional name removed.
   */
  public EntityTail setUfname(String ufnameOrNull) {
    return new EntityTail(kind, ident, tailType, cutPath, iterate, rootPath,
        maxTailQty, allowIterGroup, ufnameOrNull);
  }

  /**
   * instanceof is false for null and for other types, so those never reach eq.
   */
  @Override public boolean equals(Object obj) {
    return (obj instanceof EntityTail) && eq((EntityTail) obj);
  }

  /**
   * Tries the identity shortcut first, then compares the fields in declaration order and stops at
   * the first mismatch.
   */
  public boolean eq(EntityTail obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return eqKind(this, obj) && eqIdent(this, obj) && eqTailType(this, obj)
        && eqCutPath(this, obj) && eqIterate(this, obj)
        && eqRootPath(this, obj) && eqMaxTailQty(this, obj)
        && eqAllowIterGroup(this, obj) && eqUfname(this, obj);
  }

  /**
   * The null-tolerant form treats two nulls as equal and null versus non-null as unequal, then
   * defers to the field type's own eq.
   */
  private final static boolean eqKind(EntityTail o1, EntityTail o2) {
    TailKind f1 = o1.getKind();
    TailKind f2 = o2.getKind();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private final static boolean eqIdent(EntityTail o1, EntityTail o2) {
    TailIdent f1 = o1.getIdent();
    TailIdent f2 = o2.getIdent();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private final static boolean eqTailType(EntityTail o1, EntityTail o2) {
    EntityRef f1 = o1.getTailType();
    EntityRef f2 = o2.getTailType();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private final static boolean eqCutPath(EntityTail o1, EntityTail o2) {
    LinkPath f1 = o1.getCutPath();
    LinkPath f2 = o2.getCutPath();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private final static boolean eqIterate(EntityTail o1, EntityTail o2) {
    boolean f1 = o1.getIterate();
    boolean f2 = o2.getIterate();
    return f1 == f2;
  }

  private final static boolean eqRootPath(EntityTail o1, EntityTail o2) {
    LinkPath f1 = o1.getRootPath();
    LinkPath f2 = o2.getRootPath();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private final static boolean eqMaxTailQty(EntityTail o1, EntityTail o2) {
    Qty f1 = o1.getMaxTailQty();
    Qty f2 = o2.getMaxTailQty();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private final static boolean eqAllowIterGroup(EntityTail o1,
     EntityTail o2) {
    boolean f1 = o1.getAllowIterGroup();
    boolean f2 = o2.getAllowIterGroup();
    return f1 == f2;
  }

  /**
   * Compares with String.equals, so two distinct String objects with the same characters count as
   * equal.
   */
  private final static boolean eqUfname(EntityTail o1, EntityTail o2) {
    String f1 = o1.tryGetUfname();
    String f2 = o2.tryGetUfname();
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }

  /**
   * A missing name is printed as the text null, because StringBuffer.append writes "null" for a
   * null reference.
   */
  @Override public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("kind=");    out.append(getKind());
    out.append(", ");
    out.append("ident=");    out.append(getIdent());
    out.append(", ");
    out.append("tailType=");    out.append(getTailType());
    out.append(", ");
    out.append("cutPath=");    out.append(getCutPath());
    out.append(", ");
    out.append("iterate=");    out.append(getIterate());
    out.append(", ");
    out.append("rootPath=");    out.append(getRootPath());
    out.append(", ");
    out.append("maxTailQty=");    out.append(getMaxTailQty());
    out.append(", ");
    out.append("allowIterGroup=");    out.append(getAllowIterGroup());
    out.append(", ");
    out.append("ufname=");    out.append(tryGetUfname());
    out.append("}");
    return out.toString();
  }

  /**
   * Combines the fields by XOR, each field hash offset by its own constant, so two fields with
   * equal hashes do not cancel each other out. A boolean chooses one of two constants instead of
   * hashing. Every field except ufname is dereferenced here, which relies on the non-null checks
   * in create and the setters.
   */
  @Override public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= kind.hashCode() + -605906716;
      h ^= ident.hashCode() + -1605243232;
      h ^= tailType.hashCode() + 2100086010;
      h ^= cutPath.hashCode() + -1275901385;
      h ^= iterate ? -287315670 : 287315669;
      h ^= rootPath.hashCode() + -1666364041;
      h ^= maxTailQty.hashCode() + 1827988370;
      h ^= allowIterGroup ? 732877390 : -732877391;
      // An absent name still contributes its constant, so a missing name and an empty name hash
      // differently whenever the empty string's hash is non-zero.
      h ^= ufname == null ? 2122719724 : ufname.hashCode() + 2122719724;
      // For example, if the XOR happens to come out as 0, TYPE_HASH is cached instead, keeping the
      // value distinct from the uncomputed marker.
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }

  @Override public boolean schemaIsStruct() { return true; }

  /**
   * Field indices here must stay in step with the case numbers in Constr, because a reader
   * rebuilds the struct by matching these positions.
   */
  @Override public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      @Override public SchemaTraverser tryGetField(int fieldIndex) {
        switch(fieldIndex) {
          case 0: return EntityTail.this.getKind();
          case 1: return EntityTail.this.getIdent();
          case 2: return EntityTail.this.getTailType();
          case 3: return EntityTail.this.getCutPath();
          // Boolean fields have no traverser of their own, so each request wraps the current flag
          // in a fresh simple traverser that yields a bool SimpleVal.
          case 4: return new SchemaTraverser() {
              @Override public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createBool(EntityTail.this.getIterate());
              }

              @Override public boolean schemaIsSimple() { return true; }
            };
          case 5: return EntityTail.this.getRootPath();
          case 6: return EntityTail.this.getMaxTailQty();
          case 7: return new SchemaTraverser() {
              @Override public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createBool(EntityTail.this.getAllowIterGroup());
              }

              @Override public boolean schemaIsSimple() { return true; }
            };
          // Returning null for index 8 reports the optional name as absent, which the constructing
          // side mirrors through skipNextOptField.
          case 8: if (EntityTail.this.tryGetUfname() == null) return null;
                  return new SchemaTraverser() {
              @Override public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createString(EntityTail.this.tryGetUfname());
              }

              @Override public boolean schemaIsSimple() { return true; }
            };
          // Any index outside 0 to 8 is rejected.
          default: throw SchemaException.err();
        }
      }

      // No field has a default value, which matches skipNextDefField always throwing.
      @Override public boolean isDefault(int fieldIndex) {
        return false;
      }
    };
  }

  /**
   * Single-use staged builder. Each field is read through a child constructor, and once the next
   * field starts, that child's result is moved into the matching value field.
   */
  public static class Constr {
    private Constr() {
    }

    /**
     * next is the index of the next field to open, so next - 1 is the field whose child
     * constructor is still open. isDone is set once by done and gates dispose.
     */
    private int next = 0;
    private boolean isDone = false;
    private TailKind.Constr kindConstrOrNull = null;
    private TailIdent.Constr identConstrOrNull = null;
    private EntityRef.Constr tailTypeConstrOrNull = null;
    private LinkPath.Constr cutPathConstrOrNull = null;
    private SimpleConstr iterateConstrOrNull = null;
    private LinkPath.Constr rootPathConstrOrNull = null;
    private Qty.Constr maxTailQtyConstrOrNull = null;
    private SimpleConstr allowIterGroupConstrOrNull = null;
    private SimpleConstr ufnameConstrOrNull = null;
    private TailKind kindVal;
    private TailIdent identVal;
    private EntityRef tailTypeVal;
    private LinkPath cutPathVal;
    private boolean iterateVal;
    private LinkPath rootPathVal;
    private Qty maxTailQtyVal;
    private boolean allowIterGroupVal;
    private String ufnameVal;

    /**
     * Expected call order: for each index 0 to 8 the caller calls nextFieldConstr and fills the
     * returned child, or calls skipNextOptField at index 8 only, then calls done once.
     */
    public UntypedConstr asUntyped() {
      return new StructConstr() {
        // Finalizes the field opened most recently. Case -1 covers the first call, when nothing
        // has been opened. For example, with next = 5 the iterate child (index 4) is disposed and
        // its SimpleVal read as a bool. The name child may be null because index 8 can be skipped,
        // hence the guard in case 8.
        private void disposePrevious() {
          switch(next - 1) {
            case -1: break;
            case 0: SchemaException.errN(kindConstrOrNull);
                    kindVal = kindConstrOrNull.dispose();
                    kindConstrOrNull = null;
                    break;
            case 1: SchemaException.errN(identConstrOrNull);
                    identVal = identConstrOrNull.dispose();
                    identConstrOrNull = null;
                    break;
            case 2: SchemaException.errN(tailTypeConstrOrNull);
                    tailTypeVal = tailTypeConstrOrNull.dispose();
                    tailTypeConstrOrNull = null;
                    break;
            case 3: SchemaException.errN(cutPathConstrOrNull);
                    cutPathVal = cutPathConstrOrNull.dispose();
                    cutPathConstrOrNull = null;
                    break;
            case 4: SchemaException.errN(iterateConstrOrNull);
                    iterateVal = iterateConstrOrNull.dispose().asBool();
                    iterateConstrOrNull = null;
                    break;
            case 5: SchemaException.errN(rootPathConstrOrNull);
                    rootPathVal = rootPathConstrOrNull.dispose();
                    rootPathConstrOrNull = null;
                    break;
            case 6: SchemaException.errN(maxTailQtyConstrOrNull);
                    maxTailQtyVal = maxTailQtyConstrOrNull.dispose();
                    maxTailQtyConstrOrNull = null;
                    break;
            case 7: SchemaException.errN(allowIterGroupConstrOrNull);
                    allowIterGroupVal = allowIterGroupConstrOrNull.dispose().asBool();
                    allowIterGroupConstrOrNull = null;
                    break;
            case 8: if (ufnameConstrOrNull != null) {
                      ufnameVal = ufnameConstrOrNull.dispose().asString();
                      ufnameConstrOrNull = null;
                    }
                    break;
            default: throw SchemaException.err();
          }
        }

        // The switch reads next before incrementing it. On the first call next is 0: nothing is
        // disposed, the kind child is opened, and next becomes 1.
        @Override public UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch(next++) {
            case 0: kindConstrOrNull = TailKind.constructor();
                    return kindConstrOrNull.asUntyped();
            case 1: identConstrOrNull = TailIdent.constructor();
                    return identConstrOrNull.asUntyped();
            case 2: tailTypeConstrOrNull = EntityRef.constructor();
                    return tailTypeConstrOrNull.asUntyped();
            case 3: cutPathConstrOrNull = LinkPath.constructor();
                    return cutPathConstrOrNull.asUntyped();
            // Booleans and the name use a plain SimpleConstr returned as is; struct fields hand
            // back their typed builder's untyped view.
            case 4: iterateConstrOrNull = SimpleConstr.create();
                    return iterateConstrOrNull;
            case 5: rootPathConstrOrNull = LinkPath.constructor();
                    return rootPathConstrOrNull.asUntyped();
            case 6: maxTailQtyConstrOrNull = Qty.constructor();
                    return maxTailQtyConstrOrNull.asUntyped();
            case 7: allowIterGroupConstrOrNull = SimpleConstr.create();
                    return allowIterGroupConstrOrNull;
            case 8: ufnameConstrOrNull = SimpleConstr.create();
                    return ufnameConstrOrNull;
            default: throw SchemaException.err();
          }
        }

        // Only index 8, the optional name, may be skipped; any other position throws. The child
        // for index 8 is never created, so the later disposePrevious finds it null and leaves
        // ufnameVal as null.
        @Override public void skipNextOptField() {
          disposePrevious();
          switch(next++) {
            case 8: ufnameVal = null;
                    return;
            default: throw SchemaException.err();
          }
        }

        @Override public void skipNextDefField() {
          throw SchemaException.err();
        }

        // Requires all nine fields to have been opened or skipped (next == 9). It then finalizes
        // the last one and refuses a second call.
        @Override public void done() {
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 9);
          disposePrevious();
          isDone = true;
        }
      };
    }

    /**
     * Only valid after done. create then re-checks the assembled values, so a required child that
     * produced null fails here.
     */
    public EntityTail dispose() {
      SchemaException.ensure(isDone);
      return EntityTail.create(kindVal, identVal, tailTypeVal, cutPathVal, iterateVal, rootPathVal, maxTailQtyVal, allowIterGroupVal, ufnameVal);
    }
  }

  /**
   * Each build needs its own Constr, because a builder keeps position and partial values and
   * cannot be reset.
   */
  public final static Constr constructor() { return new Constr(); }
}
