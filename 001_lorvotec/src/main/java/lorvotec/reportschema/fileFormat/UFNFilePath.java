/*
 * Represents a pair of strings, ufnPath and ufnFile, as an immutable value that equality, hashing
 * and printing treat field by field. create and the setters check for null, and every setter
 * returns a new instance. Constr builds a value from a schema struct stream: its untyped
 * constructor hands out one SimpleConstr per field in order and collects each string when the next
 * field starts or done is called. dispose then passes both strings to create. schemaStructTrav
 * exposes the two fields, at index 0 and 1, as string simple values for reading.
 */
package lorvotec.reportschema.fileFormat;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class UFNFilePath extends SchemaTraverser implements ImmObject
  {
    private static final int TYPE_HASH = 1088368318;
    /**
     * Lazily computed hash; 0 means not yet computed, which is why hashCode never stores 0.
     */
    private int hash = 0;
    private final String ufnPath;
    private final String ufnFile;
    private UFNFilePath(String ufnPath, String ufnFile)
      {
        this.ufnPath = ufnPath;
        this.ufnFile = ufnFile;
      }
    public static UFNFilePath create(String ufnPath, String ufnFile) { SchemaException.ensure(ufnPath != null); SchemaException.ensure(ufnFile != null); return new UFNFilePath(ufnPath, ufnFile); }
    public String getUfnPath() { return ufnPath; }
    public String getUfnFile() { return ufnFile; }
    public UFNFilePath setUfnPath(String ufnPath) { SchemaException.ensure(ufnPath != null); return new UFNFilePath(ufnPath, this.ufnFile); }
    public UFNFilePath setUfnFile(String ufnFile) { SchemaException.ensure(ufnFile != null); return new UFNFilePath(this.ufnPath, ufnFile); }
    public boolean equals(Object obj) { return obj instanceof UFNFilePath && eq((UFNFilePath) obj); }
    /**
     * Same instance is equal at once; otherwise both fields are compared with String.equals, and
     * the null branches in the helpers matter only if a field were null.
     */
    public boolean eq(UFNFilePath obj) { if (obj == null) return false; if (this == obj) return true; return eqUfnPath(this, obj) && eqUfnFile(this, obj); }
    private static boolean eqUfnPath(UFNFilePath o1, UFNFilePath o2)
      {
        String f1 = o1.getUfnPath();
        String f2 = o2.getUfnPath();
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
      }
    private static boolean eqUfnFile(UFNFilePath o1, UFNFilePath o2)
      {
        String f1 = o1.getUfnFile();
        String f2 = o2.getUfnFile();
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
      }
    public String toString()
      {
        StringBuffer out = new StringBuffer();
        out.append("{ufnPath=");
        out.append(this.getUfnPath()) ;
        out.append(", ufnFile=");
        out.append(this.getUfnFile()) ;
        out.append("}");
        return out.toString();
      }
    public int hashCode()
      {
        // Each field's hash is offset by its own constant before the XOR, so swapping path and
        // file usually changes the result. If the XORs give 0, TYPE_HASH is stored instead, so
        // later calls still hit the cache.
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= this.ufnPath.hashCode() + 1379284594;
            h ^= this.ufnFile.hashCode() + 1378994121;
            hash = h != 0 ? h : TYPE_HASH;
        }
        return hash;
      }
    public static final Schema SCHEMA = MetaSchemaFileFormat.SCHEMA;
    public static final String TYPE_NAME = "UFNFilePath";
    public static class Constr
      {
        /**
         * Number of field constructors handed out so far; field next - 1 is the one still open.
         */
        private int next;
        private boolean isDone;
        private SimpleConstr ufnPathConstrOrNull;
        private String ufnPathVal;
        private SimpleConstr ufnFileConstrOrNull;
        private String ufnFileVal;
        private Constr()
          {
            this.next = 0;
            this.isDone = false;
            this.ufnPathConstrOrNull = null;
            this.ufnFileConstrOrNull = null;
          }
        public UntypedConstr asUntyped()
          {
            return new StructConstr()
              {
                private void disposePrevious()
                  {
                    // Collects the value of the field opened last. -1 means none has been opened
                    // yet, 0 is ufnPath and 1 is ufnFile.
                    switch (next - 1)
                      {
                        case -1:
                          break;
                        case 0:
                          SchemaException.errN(ufnPathConstrOrNull);
                          ufnPathVal = ufnPathConstrOrNull.dispose().asString();
                          ufnPathConstrOrNull = null;
                          break;
                        case 1:
                          SchemaException.errN(ufnFileConstrOrNull);
                          ufnFileVal = ufnFileConstrOrNull.dispose().asString();
                          ufnFileConstrOrNull = null;
                          break;
                        default:
                          throw SchemaException.err();
                      }
                  }
                public UntypedConstr nextFieldConstr()
                  {
                    disposePrevious();
                    // The first call (next 0) opens ufnPath. The second stores ufnPath and opens
                    // ufnFile. A third call stores ufnFile and then throws, because the switch
                    // covers only indexes 0 and 1.
                    switch (next++)
                      {
                        case 0:
                          ufnPathConstrOrNull = SimpleConstr.create();
                          return ufnPathConstrOrNull;
                        case 1:
                          ufnFileConstrOrNull = SimpleConstr.create();
                          return ufnFileConstrOrNull;
                        default:
                          throw SchemaException.err();
                      }
                  }
                public void skipNextOptField()
                  {
                    disposePrevious();
                    // The switch has only a default branch, so this always throws, after closing
                    // the previous field and advancing next.
                    switch (next++)
                      {
                        default:
                          throw SchemaException.err();
                      }
                  }
                public void skipNextDefField()
                  {
                    throw SchemaException.err();
                  }
                public void done()
                  {
                    SchemaException.ensure(!isDone);
                    // Both fields must have been opened; done then stores ufnFile, the last open
                    // field.
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                  }
              };
          }
        public UFNFilePath dispose()
          {
            SchemaException.ensure(isDone);
            // Passes the collected strings to create, which repeats the non-null checks.
            return UFNFilePath.create(ufnPathVal, ufnFileVal);
          }
      }
    public static final Constr constructor() { return new Constr(); }
    public boolean schemaIsStruct() { return true; }
    public StructTraverser schemaStructTrav()
      {
        return new StructTraverser()
          {
            public SchemaTraverser tryGetField(int fieldIndex)
              {
                // Builds a fresh traverser per call, which reads the field through its getter when
                // asked; any index other than 0 or 1 throws.
                switch (fieldIndex)
                  {
                    case 0:
                      return new SchemaTraverser()
                        {
                          public SimpleVal schemaSimpleTrav()
                            {
                              return SimpleVal.createString(getUfnPath());
                            }
                          public boolean schemaIsSimple() { return true; }
                        };
                    case 1:
                      return new SchemaTraverser()
                        {
                          public SimpleVal schemaSimpleTrav()
                            {
                              return SimpleVal.createString(getUfnFile());
                            }
                          public boolean schemaIsSimple() { return true; }
                        };
                    default:
                      throw SchemaException.err();
                  }
              }
            // Neither field is ever reported as holding a default value.
            public boolean isDefault(int fieldIndex) { return false; }
          };
      }
  }
