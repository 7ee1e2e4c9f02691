/*
 * Holds an immutable pair of a non-null entity string and a TreeData tree, exposes it to the
 * schema runtime as a two-field struct, and rebuilds it from that runtime field by field. Every
 * instance is built through create, so both fields are checked for null, and the set methods
 * return new instances instead of changing this one. The runtime reads fields by index through
 * schemaStructTrav, with 0 for the entity and 1 for the tree. It builds a value through Constr in
 * the same order: two nextFieldConstr calls, then done, then dispose.
 */
package lorvotec.odl_xml.types;

import lorvotec.odl.intf.types.datatypes.TreeData;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class NamedTreeData
  extends SchemaTraverser
  implements ImmObject
{
  /*export*/ public static final Schema SCHEMA = MetaSchemaXmlQueryInterpreter.SCHEMA;
  /*export*/ public static final String TYPE_NAME = "NamedTreeData";

  /**
   * Seeds the hash mix, and replaces a mix that comes out as zero, because zero in the hash field
   * means "not yet computed".
   */
  private static final int TYPE_HASH = -1648166239;
  /**
   * Lazily cached result of hashCode; zero until the first call computes it.
   */
  private int hash = 0;

  private final String entity;
  private final TreeData tree;

  private NamedTreeData(String entity, TreeData tree) {
    this.entity = entity;
    this.tree = tree;
  }


  /* Constructor. Field can not be null.
   */
  public static NamedTreeData create(final String entity, final TreeData tree) {
    // A null entity or tree fails these checks before any object is created, so no instance ever
    // holds a null field.
    SchemaException.ensure(entity != null);
    SchemaException.ensure(tree != null);
    return new NamedTreeData(entity, tree);
  }


  /* Getter. */
  public String getEntity() { return entity; }

  /* Getter. */
  public TreeData getTree() { return tree; }


  // Syntactic sugar

  /*
   * Set new values to fields. Values can not be null.
   */
  public NamedTreeData setEntity(final String entity) {
    SchemaException.ensure(entity != null);
    return new NamedTreeData(entity, this.tree);
  }

  /*
   * Set new values to fields. Values can not be null.
   */
  public NamedTreeData setTree(final TreeData tree) {
    SchemaException.ensure(tree != null);
    return new NamedTreeData(this.entity, tree);
  }

  public boolean equals(final Object obj) {
    return obj instanceof NamedTreeData && eq((NamedTreeData)obj);
  }

  public boolean eq(final NamedTreeData obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return eqEntity(this, obj)
        && eqTree(this, obj);
  }

  private static boolean eqEntity(final NamedTreeData o1, final NamedTreeData o2) {
    final String f1 = o1.getEntity(); final String f2 = o2.getEntity();
    // The null branches cannot be taken for instances of this class, since every construction path
    // runs a non-null check on both fields.
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }

  private static boolean eqTree(final NamedTreeData o1, final NamedTreeData o2) {
    final TreeData f1 = o1.getTree(); final TreeData f2 = o2.getTree();
    // Trees are compared with TreeData.eq rather than equals.
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  public String toString() {
    final StringBuffer out = new StringBuffer();

    out.append("{");
      out.append("entity"); out.append("="); out.append(this.getEntity());
      out.append(", ");
      out.append("tree"); out.append("="); out.append(this.getTree());
    out.append("}");

    return out.toString();
  }

  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // Each field hash is offset by its own constant before being XORed in, so the entity and
      // tree hashes do not enter the mix in the same way.
      h ^= this.entity.hashCode() + 1672228147;
      h ^= this.tree.hashCode() - 605630226;
      // If the mix is exactly zero, TYPE_HASH is stored instead, so the cache counts as filled and
      // is not recomputed on every call.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  // Schema runtime interface

  public boolean schemaIsStruct() { return true; }
  /**
   * Returns a fresh struct view over this instance. Field 0 is wrapped as a simple string value,
   * and field 1 is returned as the tree itself, which is already a SchemaTraverser. Any other
   * index throws.
   */
  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      public SchemaTraverser tryGetField(final int fieldIndex) {
        switch (fieldIndex) {
          case 0/*entity*/:
            return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createString(getEntity());
              }
              public boolean schemaIsSimple() { return true; }
            };
          case 1/*tree*/:
            return getTree();
          default:
            throw SchemaException.err();
        }
      }

      // Neither field has a default value, so both indexes always report false.
      public boolean isDefault(final int fieldIndex) { return false; }
    };
  }

  // Incremental constructor class
  public static class Constr {
    /**
     * Counts the field constructors handed out so far; next - 1 is the index of the field still
     * being built.
     */
    private int next = 0;
    private boolean isDone = false;

    private SimpleConstr entityConstrOrNull = null;
    private TreeData.Constr treeConstrOrNull = null;

    private String entityVal;
    private TreeData treeVal;

    private Constr() {}

    public UntypedConstr asUntyped() {
      return new StructConstr() {
        private void disposePrevious() {
          // Finishes the field that the previous call started and stores its value. For example,
          // after the second nextFieldConstr next is 2, so done reaches case 1 and fills treeVal.
          switch (next - 1) {
            case -1: /* nothing */ break;
            case 0/*entity*/:
              SchemaException.errN(entityConstrOrNull); entityVal = entityConstrOrNull.dispose().asString(); entityConstrOrNull = null; break;
            case 1/*tree*/:
              SchemaException.errN(treeConstrOrNull); treeVal = treeConstrOrNull.dispose(); treeConstrOrNull = null; break;
            default:
              throw SchemaException.err();
          }
        }

        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          // The post-increment hands out entity first and tree second; a third call throws.
          switch(next++) {
            case 0: entityConstrOrNull = SimpleConstr.create(); return entityConstrOrNull;
            case 1: treeConstrOrNull = TreeData.constructor(); return treeConstrOrNull.asUntyped();
            default: throw SchemaException.err();
          }
        }

        // The struct has no optional fields, so skipping one always throws, though only after the
        // pending field is finished and next is advanced.
        public void skipNextOptField() {
          disposePrevious();
          switch(next++) {
            default: throw SchemaException.err();
          }
        }

        public void skipNextDefField() { throw SchemaException.err(); }

        // Requires exactly two fields to have been started and done not to have been called
        // before. It then finishes the tree field, so dispose can read both values.
        public void done() {
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 2);
          disposePrevious();
          isDone = true;
        }
      };
    }

    /**
     * Fails unless done has run, and passes the collected values through create so the null checks
     * apply again.
     */
    public NamedTreeData dispose() {
      SchemaException.ensure(isDone);
      return NamedTreeData.create(entityVal, treeVal);
    }
  }

  public static final Constr constructor() {
    return new Constr();
  }
}
