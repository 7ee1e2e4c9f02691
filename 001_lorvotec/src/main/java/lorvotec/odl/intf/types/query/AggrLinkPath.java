/*
 * Holds an immutable pair made of a LinkPath and the AggrFunction applied over it, and both are
 * required to be non-null. The setters return new copies instead of changing this one. Equality
 * compares both fields through their eq methods, and hashCode is computed on first use and cached
 * in a field. The schema traverser exposes linkPath as field 0 and aggrKind as field 1. The nested
 * Constr builds an instance in that same order: one nextFieldConstr call per field, each filling a
 * child builder, then done, then dispose.
 */
package lorvotec.odl.intf.types.query;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/** ImmObject */
public class AggrLinkPath extends SchemaTraverser implements ImmObject {
  // -- Schema

  public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;

  // -- Type

  public static final String TYPE_NAME = "AggrLinkPath";

  private static final int TYPE_HASH = 0x772b3a10;

  // -- Constructor

  /** @post result.eq( create( linkPath aggrKind ) ) */
  public static AggrLinkPath create(final LinkPath linkPath,
      final AggrFunction aggrKind) {
    // These checks, repeated in the setters, are what let the getters promise non-null and let
    // hashCode dereference both fields without a check.
    SchemaException.ensure(linkPath != null);
    SchemaException.ensure(aggrKind != null);

    return new AggrLinkPath(linkPath, aggrKind);
  }

  /** @pre linkPath != null && aggrKind != null */
  private AggrLinkPath(final LinkPath linkPath, final AggrFunction aggrKind) {
    // A hash of 0 means "not yet computed"; hashCode fills the field in on first call.
    this.hash = 0;

    this.linkPath = linkPath;
    this.aggrKind = aggrKind;
  }

  /** @post result != null */
  public LinkPath getLinkPath() {
    return this.linkPath;
  }

  /** @post result != null */
  public AggrFunction getAggrKind() {
    return this.aggrKind;
  }

  /** @pre linkPath != null
   * @post result == setLinkPath( this linkPath ) */
  public AggrLinkPath setLinkPath(LinkPath linkPath) {
    SchemaException.ensure(linkPath != null);

    return new AggrLinkPath(linkPath, this.aggrKind);
  }

  /** @pre aggrKind != null
   * @post result == setAggrKind( this aggrKind ) */
  public AggrLinkPath setAggrKind(AggrFunction aggrKind) {
    SchemaException.ensure(aggrKind != null);

    return new AggrLinkPath(this.linkPath, aggrKind);
  }

  public boolean equals(Object obj) {
    return (obj instanceof AggrLinkPath) && this.eq((AggrLinkPath) obj);
  }

  public boolean eq(AggrLinkPath obj) {
    if (obj == null) {
      return false;
    }
    // Identity shortcut that skips comparing the fields when both references are the same object.
    if (this == obj) {
      return true;
    }

    return eqLinkPath(this, obj) && eqAggrKind(this, obj);
  }

  private static boolean eqLinkPath(AggrLinkPath o1, AggrLinkPath o2) {
    final LinkPath f1 = o1.getLinkPath();
    final LinkPath f2 = o2.getLinkPath();

    return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
  }

  private static boolean eqAggrKind(AggrLinkPath o1, AggrLinkPath o2) {
    final AggrFunction f1 = o1.getAggrKind();
    final AggrFunction f2 = o2.getAggrKind();

    return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
  }

  public String toString() {
    StringBuffer out = new StringBuffer();

    out.append("{");
    out.append("linkPath=");
    // Appends the field's toString, so the output looks like "{linkPath=…, aggrKind=max}".
    out.append(this.getLinkPath());
    out.append(", ");
    out.append("aggrKind=");
    out.append(this.getAggrKind());
    out.append("}");

    return out.toString();
  }

  public int hashCode() {
    if (this.hash == 0) {
      int h = TYPE_HASH;

      // Each field hash is shifted by its own constant before the XOR. Because the fields are
      // final, the cached result stays valid for the object's lifetime.
      h ^= this.linkPath.hashCode() - 0x1232cf71;
      h ^= this.aggrKind.hashCode() + 0x01c25c15;

      // A computed 0 would look like "not cached" and force a recomputation on every call, so it
      // is replaced by TYPE_HASH.
      if (h == 0) {
        h = TYPE_HASH;
      }

      this.hash = h;
    }

    return this.hash;
  }

  // -- Schema

  public boolean schemaIsStruct() {
    return true;
  }

  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      public SchemaTraverser tryGetField(int fieldIndex) {
        switch (fieldIndex) {
        case 0:
          return AggrLinkPath.this.getLinkPath();
        case 1:
          return AggrLinkPath.this.getAggrKind();
        default:
          throw SchemaException.err();
        }
      }

      public boolean isDefault(int fieldIndex) {

        // Neither field has a default value, so this is false for every index.
        return false;
      }
    }; /* StructTraverser */
  }

  // -- Impl

  private int hash;

  private final LinkPath linkPath;

  private final AggrFunction aggrKind;

  // -- Constructor

  public static class Constr {
    private Constr() {
      // next counts field steps taken. The child builder that is still open, if any, belongs to
      // field next - 1.
      this.next = 0;
      this.isDone = false;
      this.linkPathConstrOrNull = null;
      this.aggrKindConstrOrNull = null;
    }

    public UntypedConstr asUntyped() {
      return new StructConstr() {
        private void disposePrevious() {
          // Finishes the child builder opened by the previous step. After the first
          // nextFieldConstr, next is 1, so the following call lands in case 0 and moves the
          // finished LinkPath into linkPathVal.
          switch (next - 1) {
          case -1: {
            break;
          }

          case 0: {
            SchemaException.errN(linkPathConstrOrNull);

            linkPathVal = linkPathConstrOrNull.dispose();
            linkPathConstrOrNull = null;
            break;
          }

          case 1: {
            SchemaException.errN(aggrKindConstrOrNull);

            aggrKindVal = aggrKindConstrOrNull.dispose();
            aggrKindConstrOrNull = null;
            break;
          }

          default: {
            throw SchemaException.err();
          }
          }
        }

        public UntypedConstr nextFieldConstr() {
          disposePrevious();

          // Post-increment: the old value picks the field, so field 0 is opened first and field 1
          // second; a third call throws.
          switch (next++) {
          case 0: {
            linkPathConstrOrNull = LinkPath.constructor();
            return linkPathConstrOrNull.asUntyped();
          }

          case 1: {
            aggrKindConstrOrNull = AggrFunction.constructor();
            return aggrKindConstrOrNull.asUntyped();
          }

          default: {
            throw SchemaException.err();
          }
          }
        }

        public void skipNextOptField() {
          // There are no optional fields, so skipping always throws, after first closing the
          // previous child builder.
          disposePrevious();

          switch (next++) {
          default: {
            throw SchemaException.err();
          }
          }
        }

        public void skipNextDefField() {
          throw SchemaException.err();
        }

        public void done() {
          SchemaException.ensure(!isDone);
          // Both fields must have been opened (next is 2). The aggrKind child builder is closed
          // here, so the caller must finish it before calling done.
          SchemaException.ensure(next == 2);
          disposePrevious();

          isDone = true;
        }
      }; /* StructConstr */
    }

    public AggrLinkPath dispose() {
      // Requires done; create then re-checks that both collected values are non-null.
      SchemaException.ensure(isDone);

      return AggrLinkPath.create(linkPathVal, aggrKindVal);
    }

    private int next;

    private boolean isDone;

    private LinkPath.Constr linkPathConstrOrNull;

    private AggrFunction.Constr aggrKindConstrOrNull;

    private LinkPath linkPathVal;

    private AggrFunction aggrKindVal;
  }

  public static final Constr constructor() {
    return new Constr();
  }
}
