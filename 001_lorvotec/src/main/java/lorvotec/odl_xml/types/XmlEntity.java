/*
 * Holds an immutable pair of a string key and a TreePosition, shown to the schema runtime as a
 * two-field struct. Instances come from create, which rejects nulls, or from Constr, which takes
 * the key first and then the tree position. Constr finishes each field's sub-constructor when the
 * next field opens or done runs, and dispose then builds the pair. Setters return copies. Equality
 * compares the key by value and the position by TreePosition.eq, and the hash is computed once and
 * cached.
 */
package lorvotec.odl_xml.types;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class XmlEntity extends SchemaTraverser implements ImmObject {

  public static final Schema SCHEMA = MetaSchemaXmlQueryInterpreter.SCHEMA;
  public static final String TYPE_NAME = "XmlEntity";

  private static final int TYPE_HASH = -7728454;
  /**
   * Cached hash where 0 means not computed; a computed 0 is stored as TYPE_HASH.
   */
  private int hash = 0;


  private final String key;
  private final TreePosition treePos;

  private XmlEntity(String key, TreePosition treePos) {
    this.key = key;
    this.treePos = treePos;
  }

  /**
   * Nulls are rejected, so getKey and getTreePos never return null for instances from here.
   */
  public static XmlEntity create(String key, TreePosition treePos) {
    SchemaException.ensure(key != null);
    SchemaException.ensure(treePos != null);
    return new XmlEntity(key, treePos);
  }

  public String getKey() { return key; }

  public TreePosition getTreePos() { return treePos; }




  /**
   * Returns a copy with the new key; the receiver is unchanged.
   */
  public XmlEntity setKey(String key) {
    SchemaException.ensure(key != null);
    return new XmlEntity(key, treePos);
  }

  public XmlEntity setTreePos(TreePosition treePos) {
    SchemaException.ensure(treePos != null);
    return new XmlEntity(key, treePos);
  }

  /**** equality *****/

  public boolean equals(Object obj) {
    return (obj instanceof XmlEntity) && eq((XmlEntity)obj);
  }

  public boolean eq(XmlEntity obj) {
    // A null argument gives false and the same object gives true; otherwise both fields decide.
    if (this == obj) { return true; }
    else if (obj == null) { return false; }
    else return eqKey(this, obj) && eqTreePos(this, obj);
  }

  private static boolean eqKey(XmlEntity o1, XmlEntity o2) {
    String f1 = o1.getKey();
    String f2 = o2.getKey();
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }

  private static boolean eqTreePos(XmlEntity o1, XmlEntity o2) {
    TreePosition f1 = o1.getTreePos();
    TreePosition f2 = o2.getTreePos();
    // Delegates to TreePosition.eq, which compares entity, tree and fathers in turn.
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }



  /*** to string *****/

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("key="); out.append(getKey()); out.append(", ");
    out.append("treePos="); out.append(getTreePos());
    out.append("}");
    return out.toString();
  }


  /*** hash code *****/

  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // Separate offsets per field keep equal raw hashes of key and position from cancelling in
      // the XOR.
      h ^= key.hashCode() + 1227380495;
      h ^= treePos.hashCode() + 827628166;
      hash = (h == 0 ? TYPE_HASH : h);
    }
    return hash;
  }

  /*** XmlEntity interpretation *****/

  public boolean schemaIsStruct() {
    return true;
  }

  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      public SchemaTraverser tryGetField(int fieldIndex) {
        switch (fieldIndex) {
          // The key is wrapped as a string simple value, while index 1 returns the TreePosition,
          // which is a traverser itself.
          case 0: return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createString(getKey());
              }
              public boolean schemaIsSimple() { return true; }
            };
          case 1: return getTreePos();
          default: throw SchemaException.err();
        }
      }
      public boolean isDefault(int fieldIndex) { return false; }
    };
  }


  /*** XmlEntity constructor *****/

  public static class Constr {
    /**
     * Index of the next field to open; disposePrevious uses next - 1 to find the field in
     * progress.
     */
    private int next = 0;
    private boolean isDone = false;

    private SimpleConstr keyConstrOrNull = null;
    private TreePosition.Constr treePosConstrOrNull = null;


    private Constr() { }

    private String keyVal;
    private TreePosition treePosVal;


    public UntypedConstr asUntyped() {
      return new StructConstr() {

        private void disposePrevious() {
          // Example: after both nextFieldConstr calls next is 2, so the call from done takes case
          // 1 and disposes the position constructor into treePosVal.
          switch (next - 1) {
            case -1: break;
            case 0: SchemaException.errN(keyConstrOrNull);
                    keyVal = keyConstrOrNull.dispose().asString();
                    keyConstrOrNull = null;
                    break;
            case 1: SchemaException.errN(treePosConstrOrNull);
                    treePosVal = treePosConstrOrNull.dispose();
                    treePosConstrOrNull = null;
                    break;
            default: throw SchemaException.err();
          }
        }

        public UntypedConstr nextFieldConstr() {
          // Must precede next++, since disposePrevious reads next to pick the field to finish.
          disposePrevious();
          switch(next++) {
            case 0: keyConstrOrNull = SimpleConstr.create();
                    return keyConstrOrNull;
            case 1: treePosConstrOrNull = TreePosition.constructor();
                    return treePosConstrOrNull.asUntyped();
            default: throw SchemaException.err();
          }
        }

        // There are no optional fields, so this always throws after finishing the previous field.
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
          // Both fields must have been opened before done; the tree position is finished here.
          SchemaException.ensure(next == 2);
          disposePrevious();
          isDone = true;
        }

      };
    }

    /**
     * Allowed only after done; create rechecks that neither value is null.
     */
    public XmlEntity dispose() {
      SchemaException.ensure(isDone);
      return XmlEntity.create(keyVal, treePosVal);
    }
  }

  /*** Creating a XmlEntity constructor *****/

  public static final Constr constructor() { return new Constr(); }

}
