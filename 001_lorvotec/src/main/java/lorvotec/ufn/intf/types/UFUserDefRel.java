/*
 * Represents an immutable record of three strings (ident, name, nameBkw) and one UserDefRel, all
 * required to be non-null, and connects it to the schema runtime. Values are made through create
 * or the copying setters, compared field by field, and hashed once with the result cached.
 * schemaStructTrav exposes the four fields as indexes 0 to 3 in create's parameter order. The
 * nested Constr receives the fields in that same order before dispose calls create, so a change in
 * order in one place must be matched in the others.
 */
package lorvotec.ufn.intf.types;

import lorvotec.odl.intf.types.erschema.UserDefRel;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class UFUserDefRel extends SchemaTraverser implements ImmObject
  {
    //--------------------------------------------------------------------------
    public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;    
    public static final String TYPE_NAME = "UFUserDefRel";
    //--------------------------------------------------------------------------
    private final String ident; private final String name; private final String nameBkw; private final UserDefRel rel; 
                
    /**
     * Seed for hashCode, and the replacement value when the mixed result comes out as 0.
     */
    private static final int TYPE_HASH = -3490960;
    /**
     * Cached hash, where 0 means not yet computed; this is why a computed 0 is swapped for
     * TYPE_HASH.
     */
    private int hash = 0;
        
    private UFUserDefRel(String ident, String name, String nameBkw, UserDefRel rel) {
          this.ident = ident;  this.name = name;  this.nameBkw = nameBkw;  this.rel = rel; 
          }
    /////////////////////////////////////////////////////////////////////
    //static create( fieldValue1, fieldValue2, ...)
    public static UFUserDefRel create(String ident, String name, String nameBkw, UserDefRel rel)
      {
      // The private constructor is reached only from create and the setters, and all of them check
      // for null. hashCode relies on this when it calls hashCode on each field without a null
      // test.
      SchemaException.ensure(ident != null);
      SchemaException.ensure(name != null);
      SchemaException.ensure(nameBkw != null);
      SchemaException.ensure(rel != null);
      return new UFUserDefRel( ident,  name,  nameBkw,  rel );
      }
    /////////////////////////////////////////////////////////////////////
    
    /////////////////////////////////////////////////////////////////////
    //getters
    public String getIdent() { return ident; } 
    public String getName() { return name; } 
    public String getNameBkw() { return nameBkw; } 
    public UserDefRel getRel() { return rel; } 
    
    /////////////////////////////////////////////////////////////////////
    //setters
          
    public UFUserDefRel setIdent(String ident) {
      // Returns a copy with ident replaced and leaves this instance as it was. The copy starts
      // with hash 0 and computes its own hash. The other setters follow the same pattern.
      SchemaException.ensure(ident != null);
      return new UFUserDefRel( ident,  name,  nameBkw,  rel );
      }
    public UFUserDefRel setName(String name) {
      SchemaException.ensure(name != null);
      return new UFUserDefRel( ident,  name,  nameBkw,  rel );
      }
    public UFUserDefRel setNameBkw(String nameBkw) {
      SchemaException.ensure(nameBkw != null);
      return new UFUserDefRel( ident,  name,  nameBkw,  rel );
      }
    public UFUserDefRel setRel(UserDefRel rel) {
      SchemaException.ensure(rel != null);
      return new UFUserDefRel( ident,  name,  nameBkw,  rel );
      }
    //--------------------------------------------------------
    public boolean equals(Object obj) { return obj instanceof UFUserDefRel && eq((UFUserDefRel)obj); }                
    /**
     * A null argument gives false, and the same reference gives true without comparing fields.
     * Otherwise all four fields must match: the strings by equals and rel through UserDefRel.eq.
     */
    public boolean eq(UFUserDefRel obj)
      {
      if(obj==null) return false;
      if(this==obj) return true;
      return true
        && eqIdent(this,obj)
      && eqName(this,obj)
      && eqNameBkw(this,obj)
      && eqRel(this,obj)
        ;                    
      }
    private static boolean eqIdent(UFUserDefRel o1, UFUserDefRel o2)
      {
      String f1 = o1.getIdent();   
      String f2 = o2.getIdent();
      if(f1==null) return f2==null;
      return f2!=null && f1.equals(f2);
      }
    private static boolean eqName(UFUserDefRel o1, UFUserDefRel o2)
      {
      String f1 = o1.getName();   
      String f2 = o2.getName();
      if(f1==null) return f2==null;
      return f2!=null && f1.equals(f2);
      }
    private static boolean eqNameBkw(UFUserDefRel o1, UFUserDefRel o2)
      {
      String f1 = o1.getNameBkw();   
      String f2 = o2.getNameBkw();
      if(f1==null) return f2==null;
      return f2!=null && f1.equals(f2);
      }
    private static boolean eqRel(UFUserDefRel o1, UFUserDefRel o2)
      {
      UserDefRel f1 = o1.getRel();   
      UserDefRel f2 = o2.getRel();
      if(f1==null) return f2==null;
      return f2!=null && f1.eq(f2);
      }
    //--------------------------------------------------------
    public String toString()
      {
      // Prints the fields in declaration order, e.g. {ident=i, name=n, nameBkw=b, rel=...}, where
      // rel appears as its own toString.
      StringBuffer out = new StringBuffer();
      out.append("{");
       out.append("ident="); out.append( getIdent() );
       out.append(", "); out.append("name="); out.append( getName() );
       out.append(", "); out.append("nameBkw="); out.append( getNameBkw() );
       out.append(", "); out.append("rel="); out.append( getRel() );
      out.append("}");
      return out.toString();
      }
    //--------------------------------------------------------
    public int hashCode()
      {
      // Computed on the first call only. Starting from TYPE_HASH, each field's hashCode is shifted
      // by a fixed constant and XORed in. A result of exactly 0 is replaced by TYPE_HASH so that
      // the cache test does not recompute on every call.
      if( hash==0 )
        {
        int h = TYPE_HASH;
        h ^= ident.hashCode() - 1605243232;
        h ^= name.hashCode() - 605825061;
        h ^= nameBkw.hashCode() - 681747597;
        h ^= rel.hashCode() + 1227387209;        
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
        // Field indexes follow create's parameter order. The three strings are served as simple
        // string values, and any index outside 0 to 3 throws the exception from
        // SchemaException.err().
        public SchemaTraverser tryGetField(int field) {
          switch(field) {
          case 0 : 
            return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() { return SimpleVal.createString( getIdent() ); }
              public boolean schemaIsSimple() { return true; }
              };
          case 1 : 
            return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() { return SimpleVal.createString( getName() ); }
              public boolean schemaIsSimple() { return true; }
              };
          case 2 : 
            return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() { return SimpleVal.createString( getNameBkw() ); }
              public boolean schemaIsSimple() { return true; }
              };
          case 3 : 
            // rel is returned as it is because UserDefRel is itself a SchemaTraverser, so the
            // runtime descends into it as a nested node.
            return UFUserDefRel.this.getRel();
          default: throw SchemaException.err();
          }}
        //--------------------------------------------------------                
        public boolean isDefault(int field) { 
          // Answers false for every index, invalid ones included, so no field is ever reported as
          // defaulted.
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
       * Index of the next field to be requested. disposePrevious reads next-1 to find the field
       * whose constructor is still open.
       */
      private int next = 0;
      private boolean isDone = false;
      
      /**
       * Each sub-constructor is held only while its field is open, and is set back to null once
       * its value has been taken.
       */
      private SimpleConstr identConstrOrNull = null;
      private SimpleConstr nameConstrOrNull = null;
      private SimpleConstr nameBkwConstrOrNull = null;
      private UserDefRel.Constr relConstrOrNull = null;
      
      /**
       * Finished field values, filled one by one by disposePrevious and passed to create in
       * dispose.
       */
      private String identVal; private String nameVal; private String nameBkwVal; private UserDefRel relVal;
      
      private Constr() {}
      
      //--------------------------------------------------------------------------
      public UntypedConstr asUntyped() {
        return new StructConstr() {
                
          // Closes the field requested last. Trace: the first nextFieldConstr sees next 0, so case
          // -1 does nothing. The second sees next 1 and moves ident's string into identVal. done,
          // called with next 4, closes rel.
          private void disposePrevious()
            {
            switch(next-1)
              { 
              case 0:
                {
                SchemaException.errN( identConstrOrNull );
                identVal = identConstrOrNull.dispose().asString();
                identConstrOrNull = null;
                }
              break;
              case 1:
                {
                SchemaException.errN( nameConstrOrNull );
                nameVal = nameConstrOrNull.dispose().asString();
                nameConstrOrNull = null;
                }
              break;
              case 2:
                {
                SchemaException.errN( nameBkwConstrOrNull );
                nameBkwVal = nameBkwConstrOrNull.dispose().asString();
                nameBkwConstrOrNull = null;
                }
              break;
              case 3:
                {
                SchemaException.errN( relConstrOrNull );
                relVal = relConstrOrNull.dispose();
                relConstrOrNull = null;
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
            // next is read and then incremented, so fields must be requested in the order ident,
            // name, nameBkw, rel. A fifth request closes rel and then throws.
            switch(next++) {
            case 0: identConstrOrNull = SimpleConstr.create(); return (UntypedConstr) identConstrOrNull;
            case 1: nameConstrOrNull = SimpleConstr.create(); return (UntypedConstr) nameConstrOrNull;
            case 2: nameBkwConstrOrNull = SimpleConstr.create(); return (UntypedConstr) nameBkwConstrOrNull;
            case 3: relConstrOrNull = UserDefRel.constructor(); return relConstrOrNull.asUntyped();
            default: throw SchemaException.err();
            }}
          //--------------------------------------------------------------------
          public void skipNextOptField() { 
            // This type has no optional fields, so after closing the previous field and advancing
            // next, this always throws.
            disposePrevious();
            switch(next++) {
            default: throw SchemaException.err();
            }}
          //--------------------------------------------------------------------    
          public void skipNextDefField() { 
            // No field has a default either, so skipping one always throws.
            throw SchemaException.err();
            }
          //--------------------------------------------------------------------                    
          public void done()
            {
            SchemaException.ensure(!isDone);
            // All four fields must have been requested before finishing. The last of them, rel, is
            // closed by disposePrevious here.
            SchemaException.ensure(next==4);
            disposePrevious();
            isDone = true;
            }
          //--------------------------------------------------------------------
          };
        }
      //--------------------------------------------------------------------------    
      public UFUserDefRel dispose()
        {
        // Calling dispose before done fails here, and create then checks again that each collected
        // value is non-null.
        SchemaException.ensure(isDone);
        
        return UFUserDefRel.create( identVal, nameVal, nameBkwVal, relVal );  
        }
      //--------------------------------------------------------------------------
      }
    //--------------------------------------------------------------------------    
    public static final Constr constructor() { return new Constr(); }
  }
