/*
 * Holds an immutable record of an entity string, a TreeData and a Fathers value, and exposes it to
 * the schema runtime as a three-field struct. It can be built directly through create or one field
 * at a time through Constr. Setters return new instances instead of changing this one, equality
 * compares field by field, and the hash is computed on first use and cached. The struct traverser
 * serves fields by index 0, 1, 2, and Constr expects them in that same order. Each nextFieldConstr
 * call finishes the previous field's sub-constructor before it opens the next one, done finishes
 * the last field, and dispose assembles the result.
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

public class TreePosition extends SchemaTraverser implements ImmObject {

  public static final Schema SCHEMA = MetaSchemaXmlQueryInterpreter.SCHEMA;
  public static final String TYPE_NAME = "TreePosition";

  private static final int TYPE_HASH = -460830969;
  /**
   * Cached hash, where 0 means not yet computed; hashCode stores TYPE_HASH in place of a computed
   * 0 so that the cache is not recomputed on every call.
   */
  private int hash = 0;


  private final String entity;
  private final TreeData tree;
  private final Fathers fathers;

  /**
   * Does no null checks itself; create and the setters check before calling it.
   */
  private TreePosition(String entity, TreeData tree, Fathers fathers) {
    this.entity = entity;
    this.tree = tree;
    this.fathers = fathers;
  }

  /**
   * Rejects any null field with a SchemaException, so instances made here always have all three
   * fields set.
   */
  public static TreePosition create(String entity, TreeData tree, Fathers fathers) {
    SchemaException.ensure(entity != null);
    SchemaException.ensure(tree != null);
    SchemaException.ensure(fathers != null);
    return new TreePosition(entity, tree, fathers);
  }

  public String getEntity() { return entity; }

  public TreeData getTree() { return tree; }

  public Fathers getFathers() { return fathers; }




  /**
   * Copy-on-write: the receiver keeps its old entity and a new instance carries the replacement.
   */
  public TreePosition setEntity(String entity) {
    SchemaException.ensure(entity != null);
    return new TreePosition(entity, tree, fathers);
  }

  public TreePosition setTree(TreeData tree) {
    SchemaException.ensure(tree != null);
    return new TreePosition(entity, tree, fathers);
  }

  public TreePosition setFathers(Fathers fathers) {
    SchemaException.ensure(fathers != null);
    return new TreePosition(entity, tree, fathers);
  }

  /**** equality *****/

  public boolean equals(Object obj) {
    return (obj instanceof TreePosition) && eq((TreePosition)obj);
  }

  public boolean eq(TreePosition obj) {
    if (obj == null) { return false; }
    else if (this == obj) { return true; }
    else return eqEntity(this, obj) && eqTree(this, obj) && eqFathers(this, obj);
  }

  private static boolean eqEntity(TreePosition o1, TreePosition o2) {
    String f1 = o1.getEntity();
    String f2 = o2.getEntity();
    // Entity strings compare by value, while tree and fathers use their own eq methods.
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }

  private static boolean eqTree(TreePosition o1, TreePosition o2) {
    TreeData f1 = o1.getTree();
    TreeData f2 = o2.getTree();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqFathers(TreePosition o1, TreePosition o2) {
    Fathers f1 = o1.getFathers();
    Fathers f2 = o2.getFathers();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }



  /*** to string *****/

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("entity="); out.append(getEntity()); out.append(", ");
    out.append("tree="); out.append(getTree()); out.append(", ");
    out.append("fathers="); out.append(getFathers());
    out.append("}");
    return out.toString();
  }


  /*** hash code *****/

  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // Each field's hash gets its own offset before the XOR, so two fields with the same raw hash
      // do not cancel each other out.
      h ^= entity.hashCode() + 1672228147;
      h ^= tree.hashCode() - 605630226;
      h ^= fathers.hashCode() + 814745415;
      hash = (h == 0 ? TYPE_HASH : h);
    }
    return hash;
  }

  /*** TreePosition interpretation *****/

  public boolean schemaIsStruct() {
    return true;
  }

  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      // Indexes follow the struct's field order of entity, tree, fathers; any other index throws.
      public SchemaTraverser tryGetField(int fieldIndex) {
        switch (fieldIndex) {
          // The entity string is wrapped in a simple traverser yielding a string value, while tree
          // and fathers are traversers themselves and are returned as they are.
          case 0: return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createString(getEntity());
              }
              public boolean schemaIsSimple() { return true; }
            };
          case 1: return getTree();
          case 2: return getFathers();
          default: throw SchemaException.err();
        }
      }
      // The struct has no default fields, so no field is reported as defaulted.
      public boolean isDefault(int fieldIndex) { return false; }
    };
  }


  /*** TreePosition constructor *****/

  public static class Constr {
    /**
     * Index of the next field to open, so while a field is being built, next - 1 is that field's
     * index.
     */
    private int next = 0;
    private boolean isDone = false;

    /**
     * Sub-constructor of the field in progress; it is set back to null once its value has been
     * taken out.
     */
    private SimpleConstr entityConstrOrNull = null;
    private TreeData.Constr treeConstrOrNull = null;
    private Fathers.Constr fathersConstrOrNull = null;

    /**
     * Finished field values, filled in as each sub-constructor is disposed.
     */
    private String entityVal;
    private TreeData treeVal;
    private Fathers fathersVal;

    private Constr() { }


    public UntypedConstr asUntyped() {
      return new StructConstr() {

        private void disposePrevious() {
          // Example: after the second nextFieldConstr call next is 2, so this case 1 disposes the
          // tree constructor into treeVal; -1 means no field was opened yet.
          switch (next - 1) {
            case -1: break;
            case 0: SchemaException.errN(entityConstrOrNull);
              entityVal = entityConstrOrNull.dispose().asString();
              entityConstrOrNull = null;
              break;
            case 1: SchemaException.errN(treeConstrOrNull);
              treeVal = treeConstrOrNull.dispose();
              treeConstrOrNull = null;
              break;
            case 2: SchemaException.errN(fathersConstrOrNull);
              fathersVal = fathersConstrOrNull.dispose();
              fathersConstrOrNull = null;
              break;
            default: throw SchemaException.err();
          }
        }

        public UntypedConstr nextFieldConstr() {
          // Must run before next is incremented, because disposePrevious reads next to find which
          // field to finish.
          disposePrevious();
          switch(next++) {
            case 0: entityConstrOrNull = SimpleConstr.create();
              return entityConstrOrNull;
            case 1: treeConstrOrNull = TreeData.constructor();
              return treeConstrOrNull.asUntyped();
            case 2: fathersConstrOrNull = Fathers.constructor();
              return fathersConstrOrNull.asUntyped();
            default: throw SchemaException.err();
          }
        }

        // The struct has no optional fields, so this finishes the previous field and then always
        // throws.
        public void skipNextOptField() {
          disposePrevious();
          switch(next++) {
            default: throw SchemaException.err();
          }
        }

        public void skipNextDefField() {
          throw SchemaException.err();
        }

        public void done() {
          SchemaException.ensure(!isDone);
          // All three fields must have been opened; the fathers field, opened last, is disposed
          // here.
          SchemaException.ensure(next == 3);
          disposePrevious();
          isDone = true;
        }

      };
    }

    /**
     * Valid only after done; create then rechecks that no collected value is null.
     */
    public TreePosition dispose() {
      SchemaException.ensure(isDone);
      return TreePosition.create(entityVal, treeVal, fathersVal);
    }

  }

  /*** Creating a TreePosition constructor *****/

  public static final Constr constructor() { return new Constr(); }

}
