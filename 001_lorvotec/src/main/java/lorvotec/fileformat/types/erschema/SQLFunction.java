/*
 * Immutable value holding a function's name, definition and kind, each required to be non-null by
 * create and by every setter. Setters return fresh copies instead of changing this instance, so
 * equality and the cached hash stay valid for its whole lifetime. The schema runtime reads an
 * instance through schemaStructTrav, which exposes the three fields by index 0 to 2. It builds one
 * through Constr, whose untyped struct constructor must receive the fields in that same order
 * before done and then dispose are called.
 */
package lorvotec.fileformat.types.erschema;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class SQLFunction
  extends SchemaTraverser
  implements ImmObject
{
  public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
  public static final String TYPE_NAME = "SQLFunction";
  private static final int TYPE_HASH = -337802330;
  
  private SQLFunction(String name, Function def, FunctKind kind)
  {
    this.name = name;
    this.def = def;
    this.kind = kind;
  }
  
  /**
   * All public routes to a new instance pass through these checks or the setters' checks, which is
   * what lets hashCode call the fields' hashCode without null guards.
   */
  public static SQLFunction create(String name, Function def, FunctKind kind)
  {
    SchemaException.ensure(name != null);
    SchemaException.ensure(def != null);
    SchemaException.ensure(kind != null);
    return new SQLFunction(name, def, kind);
  }
  
  public String getName()
  {
    return name;
  }
  
  public Function getDef()
  {
    return def;
  }
  
  public FunctKind getKind()
  {
    return kind;
  }
  
  /**
   * Returns a copy with the new name; the receiver stays unchanged, so callers must keep the
   * result.
   */
  public SQLFunction setName(String name)
  {
    SchemaException.ensure(name != null);
    return new SQLFunction(name, def, kind);
  }
  
  public SQLFunction setDef(Function def)
  {
    SchemaException.ensure(def != null);
    return new SQLFunction(name, def, kind);
  }
  
  public SQLFunction setKind(FunctKind kind)
  {
    SchemaException.ensure(kind != null);
    return new SQLFunction(name, def, kind);
  }
  
  public boolean equals(Object obj)
  {
    return (obj instanceof SQLFunction) && (eq((SQLFunction) obj));
  }
  
  /**
   * Identity short-circuits; otherwise name is compared with equals, while def and kind are
   * compared through their own eq methods.
   */
  public boolean eq(SQLFunction obj)
  {
    if (obj == null)
      return false;
    if (this == obj)
      return true;
    return (eqName(this, obj)) && (eqDef(this, obj)) && (eqKind(this, obj));
  }
  
  private static boolean eqName(SQLFunction o1, SQLFunction o2)
  {
    String f1 = o1.getName();String f2 = o2.getName();
    // Both sides null counts as equal, though fields of instances built by create are never null.
    return f1 == null ? f2 == null : (f2 != null) && (f1.equals(f2));
  }
  
  private static boolean eqDef(SQLFunction o1, SQLFunction o2)
  {
    Function f1 = o1.getDef();Function f2 = o2.getDef();
    return f1 == null ? f2 == null : (f2 != null) && (f1.eq(f2));
  }
  
  private static boolean eqKind(SQLFunction o1, SQLFunction o2)
  {
    FunctKind f1 = o1.getKind();FunctKind f2 = o2.getKind();
    return f1 == null ? f2 == null : (f2 != null) && (f1.eq(f2));
  }
  
  public String toString()
  {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("name=");out.append(getName());out.append(", ");
    out.append("def=");out.append(getDef());out.append(", ");
    out.append("kind=");out.append(getKind());
    out.append("}");
    return out.toString();
  }
  
  /**
   * Lazily filled cache where 0 means not yet computed.
   */
  private int hash = 0;
  
  public int hashCode()
  {
    // Starts from the type's own constant and XORs in each field's hash shifted by a fixed offset,
    // so moving the same value to a different field changes the result.
    if (hash == 0) {
      int h = TYPE_HASH;
      
      h ^= name.hashCode() - 605825061;
      h ^= def.hashCode() + 1227373749;
      h ^= kind.hashCode() - 605906716;
      
      // A computed result of 0 is replaced by TYPE_HASH so the cache never looks unfilled and the
      // mix is not redone on each call.
      hash = (h == 0 ? TYPE_HASH : h);
    }
    return hash;
  }
  
  private final String name;
  
  private final Function def;
  
  private final FunctKind kind;
  
  public boolean schemaIsStruct()
  {
    return true;
  }
  
  public StructTraverser schemaStructTrav() {
    return new StructTraverser()
    {
      // Index 0 wraps the name as a simple string value, while 1 and 2 return def and kind
      // directly as nested traversers; any other index throws.
      public SchemaTraverser tryGetField(int fieldIndex) {
        switch (fieldIndex) {
        case 0: 
          return new SchemaTraverser()
          {
            public SimpleVal schemaSimpleTrav() {
              return SimpleVal.createString(SQLFunction.this.getName());
            }
            
            public boolean schemaIsSimple() {
              return true;
            }
          };
        case 1: 
          return SQLFunction.this.getDef();
        case 2: 
          return SQLFunction.this.getKind();
        }
        
        throw SchemaException.err();
      }
      
      // No field is ever reported as holding a default value.
      public boolean isDefault(int fieldIndex) {
        return false;
      }
    };
  }
  
  /**
   * Collects field values across calls of the untyped constructor; one Constr builds one
   * SQLFunction.
   */
  public static class Constr
  {
    private Constr() {}
    
    /**
     * Index of the next field to hand out; next - 1 is the field whose sub-constructor is still
     * open.
     */
    private int next = 0;
    
    private boolean isDone = false;
    
    private SimpleConstr nameConstrOrNull = null;private Function.Constr defConstrOrNull = null;private FunctKind.Constr kindConstrOrNull = null;
    
    private String nameVal;
    
    private Function defVal;
    private FunctKind kindVal;
    public UntypedConstr asUntyped()
    {
      return new StructConstr()
      {
        // Finalizes the sub-constructor handed out last and stores its value; -1 means nothing has
        // been handed out yet. For example, after the second nextFieldConstr next is 2, so this
        // disposes the def constructor into defVal.
        private void disposePrevious() {
          switch (next - 1) {
          case -1: 
            break;
          case 0: 
            SchemaException.errN(nameConstrOrNull);
            nameVal = nameConstrOrNull.dispose().asString();nameConstrOrNull = null; return;
          case 1: 
            SchemaException.errN(defConstrOrNull);
            defVal = defConstrOrNull.dispose();defConstrOrNull = null; return;
          case 2: 
            SchemaException.errN(kindConstrOrNull);
            kindVal = kindConstrOrNull.dispose();kindConstrOrNull = null; return;
          default:
            throw SchemaException.err();
          }
        }
        
        // Each call first closes the previous field, then opens field 0 (name), 1 (def) or 2
        // (kind); a fourth call throws.
        public UntypedConstr nextFieldConstr()
        {
          disposePrevious();
          switch (next++) {
          case 0: 
            nameConstrOrNull = SimpleConstr.create();
            return nameConstrOrNull;
          case 1: 
            defConstrOrNull = Function.constructor();
            return defConstrOrNull.asUntyped();
          case 2: 
            kindConstrOrNull = FunctKind.constructor();
            return kindConstrOrNull.asUntyped();
          }
          throw SchemaException.err();
        }
        
        // No field here is optional, so this always throws.
        public void skipNextOptField() {
          disposePrevious();
          switch (next++) {
          }
          throw SchemaException.err();
        }
        
        public void skipNextDefField()
        {
          throw SchemaException.err();
        }
        
        // Requires all three fields to have been opened (next == 3) and closes the kind
        // constructor, the only one still open; a second call throws.
        public void done()
        {
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 3);
          disposePrevious();
          isDone = true;
        }
      };
    }
    
    /**
     * Valid only after done; create then rejects any field that was never filled.
     */
    public SQLFunction dispose()
    {
      SchemaException.ensure(isDone);
      return SQLFunction.create(nameVal, defVal, kindVal);
    }
  }
  
  public static final Constr constructor() {
    return new Constr();
  }
}
