/*
 * Represents an immutable pair of required strings, uri and xsd, and connects it to the schema
 * runtime. Instances come from create or the copying setters, compare by both strings, and cache a
 * hash computed once. schemaStructTrav exposes uri as field 0 and xsd as field 1. The nested
 * Constr expects the fields in that same order, collects each value, and calls create in dispose.
 */
package lorvotec.ufn.intf.types;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class XMLFile extends SchemaTraverser implements ImmObject
  {
    //--------------------------------------------------------------------------
    public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;    
    public static final String TYPE_NAME = "XMLFile";
    //--------------------------------------------------------------------------
    private final String uri; private final String xsd; 
                
    /**
     * Seed for hashCode, and its replacement when the mixed value is 0.
     */
    private static final int TYPE_HASH = -1227232749;
    /**
     * Cached hash, where 0 means not yet computed.
     */
    private int hash = 0;
        
    private XMLFile(String uri, String xsd) {
          this.uri = uri;  this.xsd = xsd; 
          }
    /////////////////////////////////////////////////////////////////////
    //static create( fieldValue1, fieldValue2, ...)
    public static XMLFile create(String uri, String xsd)
      {
      // These checks, together with the ones in the setters, keep both fields non-null, which
      // hashCode relies on.
      SchemaException.ensure(uri != null);
      SchemaException.ensure(xsd != null);
      return new XMLFile( uri,  xsd );
      }
    /////////////////////////////////////////////////////////////////////
    
    /////////////////////////////////////////////////////////////////////
    //getters
    public String getUri() { return uri; } 
    public String getXsd() { return xsd; } 
    
    /////////////////////////////////////////////////////////////////////
    //setters
          
    public XMLFile setUri(String uri) {
      // Returns a new XMLFile with uri replaced. The receiver is unchanged, and the copy computes
      // its own hash.
      SchemaException.ensure(uri != null);
      return new XMLFile( uri,  xsd );
      }
    public XMLFile setXsd(String xsd) {
      SchemaException.ensure(xsd != null);
      return new XMLFile( uri,  xsd );
      }
    //--------------------------------------------------------
    public boolean equals(Object obj) { return obj instanceof XMLFile && eq((XMLFile)obj); }                
    /**
     * A null argument gives false, and the same reference gives true. Otherwise uri and xsd must
     * both be equal by String.equals.
     */
    public boolean eq(XMLFile obj)
      {
      if(obj==null) return false;
      if(this==obj) return true;
      return true
        && eqUri(this,obj)
      && eqXsd(this,obj)
        ;                    
      }
    private static boolean eqUri(XMLFile o1, XMLFile o2)
      {
      String f1 = o1.getUri();   
      String f2 = o2.getUri();
      if(f1==null) return f2==null;
      return f2!=null && f1.equals(f2);
      }
    private static boolean eqXsd(XMLFile o1, XMLFile o2)
      {
      String f1 = o1.getXsd();   
      String f2 = o2.getXsd();
      if(f1==null) return f2==null;
      return f2!=null && f1.equals(f2);
      }
    //--------------------------------------------------------
    public String toString()
      {
      // For uri a and xsd b this yields {uri=a, xsd=b}.
      StringBuffer out = new StringBuffer();
      out.append("{");
       out.append("uri="); out.append( getUri() );
       out.append(", "); out.append("xsd="); out.append( getXsd() );
      out.append("}");
      return out.toString();
      }
    //--------------------------------------------------------
    public int hashCode()
      {
      // Computed once: TYPE_HASH is XORed with each string's hashCode plus a fixed constant. A
      // result of exactly 0 is replaced by TYPE_HASH, because 0 marks the cache as empty and would
      // otherwise force recomputation on every call.
      if( hash==0 )
        {
        int h = TYPE_HASH;
        h ^= uri.hashCode() + 1227390492;
        h ^= xsd.hashCode() + 1227393401;        
        if(h==0) h = TYPE_HASH;
        hash = h;
        }
      return hash;
      }
    //--------------------------------------------------------
    public boolean schemaIsStruct() { return true; }    
     
    public StructTraverser schemaStructTrav()
      {
      return new StructTraverser( )
        {
        // Index 0 is uri and 1 is xsd, matching create and Constr. Both are served as simple
        // string values, and any other index throws.
        public SchemaTraverser tryGetField(int field) {
          switch(field) {
          case 0 : 
            return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() { return SimpleVal.createString( getUri() ); }
              public boolean schemaIsSimple() { return true; }
              };
          case 1 : 
            return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() { return SimpleVal.createString( getXsd() ); }
              public boolean schemaIsSimple() { return true; }
              };
          default: throw SchemaException.err();
          }}
        //--------------------------------------------------------                
        public boolean isDefault(int field) { 
          // Neither field has a default, so false is returned for every index.
          return false;
          }
        };
      }
    /////////////////////////////////////////////////////////////////
    //  CONSTRUCT                                                  //
    /////////////////////////////////////////////////////////////////
        
    public static class Constr
      {
      /**
       * Counts the fields requested so far. disposePrevious uses next-1 to close the one still
       * open.
       */
      private int next = 0;
      private boolean isDone = false;
      
      private SimpleConstr uriConstrOrNull = null;
      private SimpleConstr xsdConstrOrNull = null;
      
      private String uriVal; private String xsdVal;
      
      private Constr() {}
      
      //--------------------------------------------------------------------------
      public UntypedConstr asUntyped() {
        return new StructConstr() {
                
          private void disposePrevious()
            {
            // Trace: the first nextFieldConstr sees next 0, so case -1 has nothing to close. The
            // second sees next 1 and moves the uri constructor's string into uriVal. done, with
            // next 2, closes xsd.
            switch(next-1)
              { 
              case 0:
                {
                SchemaException.errN( uriConstrOrNull );
                uriVal = uriConstrOrNull.dispose().asString();
                uriConstrOrNull = null;
                }
              break;
              case 1:
                {
                SchemaException.errN( xsdConstrOrNull );
                xsdVal = xsdConstrOrNull.dispose().asString();
                xsdConstrOrNull = null;
                }
              break;
              case -1: break;
              default : throw SchemaException.err();
              }
            }
          //--------------------------------------------------------------------          
          public UntypedConstr nextFieldConstr()
            {
            disposePrevious();
            // Returns the constructor for the current index and then moves on. A third call closes
            // xsd and then throws.
            switch(next++) {
            case 0: uriConstrOrNull = SimpleConstr.create(); return (UntypedConstr) uriConstrOrNull;
            case 1: xsdConstrOrNull = SimpleConstr.create(); return (UntypedConstr) xsdConstrOrNull;
            default: throw SchemaException.err();
            }}
          //--------------------------------------------------------------------
          public void skipNextOptField() { 
            // XMLFile has no optional fields, so after closing the previous field and advancing
            // next, this always throws.
            disposePrevious();
            switch(next++) {
            default: throw SchemaException.err();
            }}
          //--------------------------------------------------------------------    
          public void skipNextDefField() { 
            // No field has a default, so skipping one always throws.
            throw SchemaException.err();
            }
          //--------------------------------------------------------------------                    
          public void done()
            {
            SchemaException.ensure(!isDone);
            // Both fields must have been requested, otherwise done fails before anything is
            // closed.
            SchemaException.ensure(next==2);
            disposePrevious();
            isDone = true;
            }
          //--------------------------------------------------------------------
          };
        }
      //--------------------------------------------------------------------------    
      public XMLFile dispose()
        {
        // dispose works only after done, and create repeats the non-null checks on the collected
        // strings.
        SchemaException.ensure(isDone);
        
        return XMLFile.create( uriVal, xsdVal );  
        }
      //--------------------------------------------------------------------------
      }
    //--------------------------------------------------------------------------    
    public static final Constr constructor() { return new Constr(); }
  }
