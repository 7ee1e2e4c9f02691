/*
 * An immutable record pairing a non-null name with a non-null XMLType. The factory and the setters
 * check for null and return new instances; the fields are final. The schema runtime sees it as a
 * struct: field 0 is the name as a simple string value and field 1 is the XMLType. Constr fills
 * the fields strictly in that order through a StructConstr. It stores each finished field when the
 * next one starts or at done(), then dispose builds the record through create.
 */
package lorvotec.fileformat.types.xml;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class XSDAttribute extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaXmlSchema.SCHEMA;
    public static final String TYPE_NAME = "XSDAttribute";
    private static final int TYPE_HASH = 1190306803;
    /**
     * Lazily computed hash cache, with 0 meaning not computed yet.
     */
    private int hash = 0;

    final private String name;
    final private XMLType xmlType;

    /**
     * Does no checks of its own; it is reached only from create and the setters, which check for
     * null.
     */
    private XSDAttribute(String name, XMLType xmlType) { 
       this.name = name;this.xmlType = xmlType;
    }

    public static XSDAttribute create(String name, XMLType xmlType) {
       SchemaException.ensure(name != null);
       SchemaException.ensure(xmlType != null);
       return new XSDAttribute(name, xmlType);
    }

    public String getName() { return name; }
    public XMLType getXmlType() { return xmlType; }

    /**
     * Returns a copy with only the name replaced; the receiver keeps its old value.
     */
    public XSDAttribute setName(String name) { 
       SchemaException.ensure(name != null);
       return new XSDAttribute(name, xmlType); 
    }

    public XSDAttribute setXmlType(XMLType xmlType) { 
       SchemaException.ensure(xmlType != null);
       return new XSDAttribute(name, xmlType); 
    }

    public boolean equals(Object obj) {
       return obj instanceof XSDAttribute && eq((XSDAttribute)obj);
    }

    public boolean eq(XSDAttribute obj) {
      if (obj == null) return false;
      if (this == obj) return true;
      return  eqName(this, obj) &&  eqXmlType(this, obj);
    }

    private static  boolean eqName(XSDAttribute first, XSDAttribute second) {
       String firstName = first.getName();
       String secondName = second.getName();
       return firstName == null ? 
              secondName == null :
              secondName != null && firstName.equals(secondName);
    }

    private static  boolean eqXmlType(XSDAttribute first, XSDAttribute second) {
       XMLType firstType = first.getXmlType();
       XMLType secondType = second.getXmlType();
       return firstType == null ? 
              (secondType == null) :
              (secondType != null && firstType.eq(secondType));
    }

    public String toString() {
       StringBuffer out = new StringBuffer();
       out.append("{");
       out.append("name="); out.append(this.getName());
       out.append(", ");
       out.append("xmlType="); out.append(this.getXmlType());
       out.append("}");
       return out.toString();
    }

    public int hashCode() {
       if (hash == 0) {
          int h = TYPE_HASH;
          // Relies on name and xmlType being non-null, which create and the setters enforce. Each
          // field hash is offset by its own constant before the XOR.
          h = h ^ (name.hashCode() - 605825061);
          h = h ^ (xmlType.hashCode() - 54472543);
          // A combined 0 is replaced by TYPE_HASH so the cache check does not recompute it on
          // every call.
          hash = h == 0 ? TYPE_HASH : h;
       }
       return hash;
    }

    public boolean schemaIsStruct() {
       return true;
    }

    public StructTraverser schemaStructTrav() {
       return new StructTraverser() {
          public SchemaTraverser tryGetField(int fieldIndex) {
             switch(fieldIndex) {
                // A String is not a SchemaTraverser, so the name is wrapped in an anonymous simple
                // traverser; the XMLType is a traverser already.
                case 0: return new SchemaTraverser() {
                    public SimpleVal schemaSimpleTrav() { return SimpleVal.createString(getName()); }
                    public boolean schemaIsSimple() { return true; }
                };
                case 1: return getXmlType();
                default: throw SchemaException.err();
             }
          }
          // No field is ever reported as holding its default value.
          public boolean isDefault(int fieldIndex) { return false; }
       };
    }

    public static class Constr {
       /**
        * Index of the next field to hand out: 0 is the name, 1 is xmlType, and 2 means both have
        * been handed out.
        */
       private int next = 0;
       private boolean isDone = false;
       private SimpleConstr nameConstrOrNull = null;
       private XMLType.Constr xmlTypeConstrOrNull = null;
       private String nameVal;
       private XMLType xmlTypeVal;

       private Constr() { };

       public UntypedConstr asUntyped() {
          final Constr self = this;
          return new StructConstr() {

                private void disposePrevious() {
                   // next-1 is the field whose constructor was handed out last: -1 means none yet.
                   // Its value is moved into nameVal or xmlTypeVal and the constructor is cleared.
                   switch(self.next-1) {
                      case -1: break;
                      case 0: 
                         SchemaException.errN(nameConstrOrNull);
                         self.nameVal = self.nameConstrOrNull.dispose().asString();
                         self.nameConstrOrNull = null; 
                         break;
                      case 1: 
                         SchemaException.errN(xmlTypeConstrOrNull);
                         self.xmlTypeVal = self.xmlTypeConstrOrNull.dispose();
                         self.xmlTypeConstrOrNull = null; 
                         break;
                      default: throw SchemaException.err();
                   }
                }

                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    // Post-increment hands out the constructor for the current index and then
                    // advances. On the first call next goes from 0 to 1 and the name constructor
                    // is returned. On the second call the name is disposed, the xmlType
                    // constructor is returned, and next becomes 2.
                    switch(self.next++) {
                       case 0: self.nameConstrOrNull = SimpleConstr.create(); return self.nameConstrOrNull;
                       case 1: self.xmlTypeConstrOrNull = XMLType.constructor(); return self.xmlTypeConstrOrNull.asUntyped();
                       default: throw SchemaException.err();
                    }
                }

                // The struct has no optional fields, so this stores the pending field, advances
                // next and then always throws.
                public void skipNextOptField() {
                   disposePrevious();
                   switch(self.next++) {
                      default: throw SchemaException.err();
                   }
                }
                
                // No field has a default, so skipping one is always an error.
                public void skipNextDefField() {
                   throw SchemaException.err();
                }

                public void done() {
                   SchemaException.ensure(!self.isDone);
                   // Both fields must have been handed out; disposePrevious then stores xmlType,
                   // because next-1 is 1.
                   SchemaException.ensure(self.next == 2);
                   disposePrevious();
                   self.isDone = true;
                }

             };
          }

          /**
           * Fails unless done() has run; create checks the stored values for null again.
           */
          public XSDAttribute dispose() {
             SchemaException.ensure(isDone);
             return XSDAttribute.create(nameVal, xmlTypeVal);
          }

    }

    public static final Constr constructor() { return new Constr(); }

}
