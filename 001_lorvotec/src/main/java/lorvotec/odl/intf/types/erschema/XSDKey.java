/*
 * Immutable two-field record pairing an XPathSelector with XPathFields. Both fields are required:
 * create rejects null, and each setter returns a new XSDKey with one field replaced. Equality
 * compares the two fields with their own eq, and hashCode mixes both field hashes into a cached
 * value. The schema traverser exposes selector as field 0 and fields as field 1, and Constr fills
 * the same two slots in that order through nested constructors, giving the result only after done
 * has seen both.
 */
package lorvotec.odl.intf.types.erschema;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class XSDKey extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
    public static final String TYPE_NAME = "XSDKey";
    /**
     * Seed for hashCode, and the value used when the mixed hash would be zero.
     */
    private static final int TYPE_HASH = -1696848650;

    private final XPathSelector selector;
    private final XPathFields fields;

    private XSDKey(XPathSelector selector, XPathFields fields) {
        this.selector = selector;
        this.fields = fields;
    }

    public static XSDKey create(XPathSelector selector, XPathFields fields) {
        SchemaException.ensure(selector != null);
        SchemaException.ensure(fields != null);
        return new XSDKey(selector, fields);
    }

    public XPathSelector getSelector() {
        return selector;
    }

    public XPathFields getFields() {
        return fields;
    }

    public XSDKey setSelector(XPathSelector selector) {
        SchemaException.ensure(selector != null);
        return new XSDKey(selector, fields);
    }

    public XSDKey setFields(XPathFields fields) {
        SchemaException.ensure(fields != null);
        return new XSDKey(selector, fields);
    }

    public boolean equals(Object obj) {
        return (obj instanceof XSDKey) && eq((XSDKey) obj);
    }

    public boolean eq(XSDKey obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else {
            // Identity and null are handled above; otherwise both fields must match.
            return eqSelector(this, obj) && eqFields(this, obj);
        }
    }

    private static boolean eqSelector(XSDKey o1, XSDKey o2) {
        XPathSelector f1 = o1.getSelector();
        XPathSelector f2 = o2.getSelector();
        // Treats two nulls as equal and one null as unequal before calling eq, so eq is only
        // called on a non-null pair.
        return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
    }

    private static boolean eqFields(XSDKey o1, XSDKey o2) {
        XPathFields f1 = o1.getFields();
        XPathFields f2 = o2.getFields();
        return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("selector=");
        out.append(getSelector());
        out.append(", ");
        out.append("fields=");
        out.append(getFields());
        out.append("}");
        return out.toString();
    }

    /**
     * Zero marks an uncomputed hash; the value is cached after the first call.
     */
    private int hash = 0;
    public int hashCode() {
        if (this.hash == 0) {
            int h = TYPE_HASH;
            // Each field hash is shifted by its own constant before the XOR, so the two fields
            // contribute differently even when their hashes are equal.
            h ^= this.selector.hashCode() - 307812049;
            h ^= this.fields.hashCode() + 1695795209;
            // A zero result is swapped for TYPE_HASH so the cache check above does not recompute
            // on every call.
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return this.hash;
    }

    public boolean schemaIsStruct() {
        return true;
    }

    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            // The index order here (0 selector, 1 fields) matches the order in which Constr
            // expects the fields.
            public SchemaTraverser tryGetField(int fieldIndex) {
                SchemaTraverser r;
                switch (fieldIndex) {
                    
                    case 0: {
                        r = getSelector();
                        break;
                    }
                    
                    case 1: {
                        r = getFields();
                        break;
                    }
                    
                    default: {
                        throw SchemaException.err();
                    }
                }
                return r;
            }

            public boolean isDefault(int fieldIndex) {
                // Neither field has a default, so no index reports one.
                return false;
            }
        };
    }

    public static class Constr {
        /**
         * Number of field constructors handed out so far; next - 1 is the index of the one still
         * pending.
         */
        private int next = 0;
        private boolean isDone = false;
        private XPathSelector.Constr selectorConstrOrNull = null;
        private XPathFields.Constr fieldsConstrOrNull = null;
        private XPathSelector selectorVal;
        private XPathFields fieldsVal;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                private void disposePrevious() {
                    // Collects the value of the field constructor started last: -1 means none yet,
                    // 0 is selector and 1 is fields. The pending constructor reference is cleared
                    // once it is disposed.
                    switch (next-1) {
                        case -1: {
                            break;
                        }
                        
                        case 0: {
                            SchemaException.errN(selectorConstrOrNull);
                            selectorVal = selectorConstrOrNull.dispose();
                            selectorConstrOrNull = null;
                            break;
                        }
                        
                        case 1: {
                            SchemaException.errN(fieldsConstrOrNull);
                            fieldsVal = fieldsConstrOrNull.dispose();
                            fieldsConstrOrNull = null;
                            break;
                        }
                        
                        default: {
                            throw SchemaException.err();
                        }
                    }
                }
                
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    // Uses next and then increments it. Trace: the first call returns a selector
                    // constructor (next goes 0 to 1). The second call disposes it into selectorVal
                    // and returns a fields constructor (next goes 1 to 2). A third call would
                    // dispose fields and then throw.
                    switch (next++) {
                        
                        case 0: {
                            selectorConstrOrNull = XPathSelector.constructor();
                            return selectorConstrOrNull.asUntyped();
                        }
                        
                        case 1: {
                            fieldsConstrOrNull = XPathFields.constructor();
                            return fieldsConstrOrNull.asUntyped();
                        }
                        
                        default: {
                            throw SchemaException.err();
                        }
                    }
                }
                
                // No field is optional, so this always throws, after disposing the pending field
                // and advancing next.
                public void skipNextOptField() {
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
                    // Both fields must have been started; the fields constructor is still pending
                    // and is disposed here.
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        public XSDKey dispose() {
            SchemaException.ensure(isDone);
            // create re-checks that both values are non-null.
            return create(selectorVal, fieldsVal);
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }

}
