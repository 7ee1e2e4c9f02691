/*
 * Holds two boolean display flags as an immutable value with value equality, a text form and a
 * cached hash code, and connects that value to the schema runtime both ways. Reading goes through
 * schemaStructTrav, which exposes the two flags as simple boolean fields with index 0 for
 * showSeparateFolder and index 1 for showInEntity. Building goes through Constr: its untyped
 * struct constructor hands out one SimpleConstr per field in that index order, collects each value
 * when the next field is requested or when done is called, and Constr.dispose then returns the
 * finished instance.
 */
package lorvotec.fileformat.types.config;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ShowUserDefRel extends SchemaTraverser implements ImmObject {


  /**********************************************************************
  * OBJECT
  **********************************************************************/
  public static final Schema SCHEMA = MetaSchemaConfiguration.SCHEMA;

  public static final String TYPE_NAME = "ShowUserDefRel";

  /**
   * Seeds hashCode, and also replaces a result of zero so that the cache never stores its own "not
   * computed" marker.
   */
  private static final int TYPE_HASH = 1740554492;

  /**********************************************************************
  * FIELDS
  **********************************************************************/
  private int hash = 0;
  private final boolean showSeparateFolder;
  private final boolean showInEntity;

  /**********************************************************************
  * CONSTRUCTION
  **********************************************************************/
  private ShowUserDefRel(boolean showSeparateFolder, boolean showInEntity)
  {
    this.showSeparateFolder = showSeparateFolder;
    this.showInEntity = showInEntity;
  }

  /**
   * The constructor is private, so instances come only from this factory, the two setters, or
   * Constr.dispose.
   */
  public static ShowUserDefRel create(boolean showSeparateFolder, boolean showInEntity)
  {
    SchemaException.ensure( true );
    SchemaException.ensure( true );
    return new ShowUserDefRel(showSeparateFolder, showInEntity);
  }

  /**********************************************************************
  * ACCESSORS AND SETTER
  **********************************************************************/
  public boolean getShowSeparateFolder() { return showSeparateFolder; }
  public boolean getShowInEntity() { return showInEntity; }

  /**
   * Each setter leaves this object unchanged and returns a new instance with one flag replaced, so
   * callers must keep the returned value.
   */
  public ShowUserDefRel setShowSeparateFolder( boolean showSeparateFolder )
  {
    SchemaException.ensure( true );
    // Instantiation
    return new ShowUserDefRel(showSeparateFolder, showInEntity);
  }
  public ShowUserDefRel setShowInEntity( boolean showInEntity )
  {
    SchemaException.ensure( true );
    // Instantiation
    return new ShowUserDefRel(showSeparateFolder, showInEntity);
  }

  /**********************************************************************
  * EQUALITY
  **********************************************************************/
  public boolean equals( Object obj )
  {
    return obj instanceof ShowUserDefRel && eq( (ShowUserDefRel)obj );
  }

  /**
   * Null gives false and the same reference gives true at once; otherwise both flags must match.
   */
  public boolean eq( ShowUserDefRel obj )
  {
    if( obj == null )
      return false;
    if( this == obj )
      return true;
    return eqShowSeparateFolder( this, obj ) && eqShowInEntity( this, obj );
  }
  private static boolean eqShowSeparateFolder( ShowUserDefRel o1, ShowUserDefRel o2 )
  {
    boolean f1 = o1.getShowSeparateFolder();
    boolean f2 = o2.getShowSeparateFolder();
    return f1 == f2;
  }
  private static boolean eqShowInEntity( ShowUserDefRel o1, ShowUserDefRel o2 )
  {
    boolean f1 = o1.getShowInEntity();
    boolean f2 = o2.getShowInEntity();
    return f1 == f2;
  }

  /**********************************************************************
  * TO STRING
  **********************************************************************/
  public String toString()
  {
    // Two flags both false print as {showSeparateFolder=false, showInEntity=false}.
    StringBuffer out = new StringBuffer();
    out.append( "{" );
    out.append( "showSeparateFolder=" );
    out.append( getShowSeparateFolder() );
    out.append( ", " );
    out.append( "showInEntity=" );
    out.append( getShowInEntity() );
    out.append( "}" );
    return out.toString();
  }

  /**********************************************************************
  * HASH CODE
  **********************************************************************/
  public int hashCode()
  {
    // Cached; 0 means not yet computed
    if( hash == 0 )
    {
      // Each flag XORs in one of two constants chosen by its value, so all four flag combinations
      // mix different bits into the type seed.
      int h = TYPE_HASH;
      h ^= showSeparateFolder ? -1713414370 : 1713414369;
      h ^= showInEntity ? -51794731 : 51794730;
      // If the mix comes out as 0, storing 0 would make every later call recompute, so the seed is
      // stored instead.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  /**********************************************************************
  * ACCESSOR
  **********************************************************************/
  public boolean schemaIsStruct()
  {
    return true;
  }

  public StructTraverser schemaStructTrav()
  {
    return new StructTraverser() {
      // Each call builds a fresh traverser that reads the current flag from this object; any index
      // other than 0 or 1 is an error.
      public SchemaTraverser tryGetField( int fieldIndex )
      {
        switch( fieldIndex ) {
          case 0:
            return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() { return SimpleVal.createBool(getShowSeparateFolder()); }
              public boolean schemaIsSimple() { return true; }
            };
          case 1:
            return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() { return SimpleVal.createBool(getShowInEntity()); }
              public boolean schemaIsSimple() { return true; }
            };
        default:
          throw SchemaException.err();
        }
      }
      // Neither field has a default, so every index reports false.
      public boolean isDefault( int fieldIndex )
      {
        return false;
      }
    };
    
  }

  /**********************************************************************
  * CONSTRUCTOR
  **********************************************************************/
  public static class Constr
  {
    /**
     * Counts the field constructors handed out so far; disposePrevious also uses it to find the
     * field whose value is still pending.
     */
    private int next = 0;
    private boolean isDone = false;
    /**
     * Holds the constructor for a field after it is handed out and before its value is collected;
     * it is set back to null once the value is read.
     */
    private SimpleConstr showSeparateFolderConstrOrNull = null;
    private SimpleConstr showInEntityConstrOrNull = null;
    private boolean showSeparateFolderVal;
    private boolean showInEntityVal;

    private Constr() {}

    public UntypedConstr asUntyped()
    {
      return new StructConstr() {

        private void disposePrevious()
        {
          // next - 1 is the index of the field handed out last, or -1 before the first one. For
          // example, after field 0 is handed out next is 1, so the following call reads
          // showSeparateFolderVal from its constructor.
          switch( next - 1 ) {
          case -1: // Nothing to dispose
            break;
          case 0: {
            SchemaException.errN( showSeparateFolderConstrOrNull );
            showSeparateFolderVal = showSeparateFolderConstrOrNull.dispose().asBool();
            showSeparateFolderConstrOrNull = null;
            break;
          }
          case 1: {
            SchemaException.errN( showInEntityConstrOrNull );
            showInEntityVal = showInEntityConstrOrNull.dispose().asBool();
            showInEntityConstrOrNull = null;
            break;
          }

          default:
            throw SchemaException.err();
          }
        }

        public UntypedConstr nextFieldConstr()
        {
          disposePrevious();
          // The post-increment switches on the current index, and next then moves on to the
          // following field.
          switch( next++ ) {
          case 0: {
            showSeparateFolderConstrOrNull = SimpleConstr.create();
            return showSeparateFolderConstrOrNull;
          }
          case 1: {
            showInEntityConstrOrNull = SimpleConstr.create();
            return showInEntityConstrOrNull;
          }
          default: throw SchemaException.err();
          }
        }

        // The struct has no optional fields, so after collecting the previous value any skip is an
        // error.
        public void skipNextOptField()
        {
          disposePrevious();
          switch( next++ ) {
          default:
            throw SchemaException.err();
          }
        }

        public void skipNextDefField()
        {
          throw SchemaException.err();
        }
        
        // Requires that both fields were handed out and that done was not called before, then
        // collects field 1's value.
        public void done()
        {
          SchemaException.ensure( !isDone );
          SchemaException.ensure( next == 2 );
          disposePrevious();
          isDone = true;
        }
      };
    }

    public ShowUserDefRel dispose()
    {
      // Only valid after done, because until then the second flag's value has not been read from
      // its constructor.
      SchemaException.ensure( isDone );
      return create(showSeparateFolderVal, showInEntityVal);
    }
  }
  /**
   * Returns a new builder with no fields handed out; the caller fills it through asUntyped and
   * then calls dispose.
   */
  public static final Constr constructor()
  {
    return new Constr();
  }
}
