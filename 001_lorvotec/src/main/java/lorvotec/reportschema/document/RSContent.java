/*
 * Holds an immutable record of three required parts, content modifiers, links and elements, each
 * itself a schema value. create and the three setters check that every part is non-null. The
 * setters return a new record instead of changing this one, so the cached hash and the non-null
 * fields stay valid for an instance's whole life. Generic schema code reads the parts by index 0
 * to 2 through schemaStructTrav, and builds them in the same order through the nested Constr,
 * whose dispose ends in create.
 */
package lorvotec.reportschema.document;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSContent extends SchemaTraverser
                       implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSContent";
    private static final int TYPE_HASH = -941824264;

    private int hash = 0;

    private final RSContentModifierArray contentModifiers;
    private final RSContentLinks links;
    private final RSContentElems elems;

    /**
     * Reached only from create and the setters, each of which has already checked its arguments,
     * so hashCode can call the fields without null tests.
     */
    private RSContent(RSContentModifierArray contentModifiers, RSContentLinks links, RSContentElems elems) {
        this.contentModifiers = contentModifiers;
        this.links = links;
        this.elems = elems;
    }

    public static RSContent create(
           RSContentModifierArray contentModifiers, RSContentLinks links, RSContentElems elems) {
        SchemaException.ensure(contentModifiers != null);
        SchemaException.ensure(links != null);
        SchemaException.ensure(elems != null);
        return new RSContent(contentModifiers, links, elems);
    }

    public RSContentModifierArray getContentModifiers() { return contentModifiers; }

    public RSContentLinks getLinks() { return links; }

    public RSContentElems getElems() { return elems; }

    /**
     * Returns a copy with only this part replaced; the other two parts are passed over by
     * reference. setLinks and setElems work the same way.
     */
    public RSContent setContentModifiers(RSContentModifierArray v) {
        SchemaException.ensure(v != null);
        return new RSContent(v, links, elems);
    }

    public RSContent setLinks(RSContentLinks v) {
        SchemaException.ensure(v != null);
        return new RSContent(contentModifiers, v, elems);
    }

    public RSContent setElems(RSContentElems v) {
        SchemaException.ensure(v != null);
        return new RSContent(contentModifiers, links, v);
    }

    public boolean equals(Object obj) 
    { return obj instanceof RSContent && eq((RSContent)obj); }

    public boolean eq(RSContent obj) {
        if (obj == null)  return false;
        if (this == obj)  return true;
        { RSContentModifierArray f1 = obj.getContentModifiers();
          RSContentModifierArray f2 = this.getContentModifiers();
          // Each part is compared through its own eq, and the first mismatch, checked in the order
          // modifiers, links, elems, ends the comparison.
          if (! (f2 == null ? f1 == null : f1 != null && f2.eq(f1)))  return false; }
        { RSContentLinks f1 = obj.getLinks();
          RSContentLinks f2 = this.getLinks();
          if (! (f2 == null ? f1 == null : f1 != null && f2.eq(f1)))  return false; }
        { RSContentElems f1 = obj.getElems();
          RSContentElems f2 = this.getElems();
          if (! (f2 == null ? f1 == null : f1 != null && f2.eq(f1)))  return false; }
        return true; }

    /**
     * Produces text of the form {contentModifiers=..., links=..., elems=...}, using each part's
     * own toString.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("contentModifiers");
        out.append("=");
        out.append(getContentModifiers());
        out.append(", ");
        out.append("links");
        out.append("=");
        out.append(getLinks());
        out.append(", ");
        out.append("elems");
        out.append("=");
        out.append(getElems());
        out.append("}");
        return out.toString(); }

    public int hashCode() {
        if (hash == 0)
        { int h = TYPE_HASH;
          // Each part's hash gets its own offset before the XOR, so two parts with equal hashes do
          // not cancel each other out.
          h ^= contentModifiers.hashCode() + 50012499;
          h ^= links.hashCode() - 1602315159;
          h ^= elems.hashCode() - 1608699020;
          // 0 marks an empty cache, so a computed 0 is stored as TYPE_HASH.
          hash = (h == 0 ? TYPE_HASH : h); }
        return hash; }

    public boolean schemaIsStruct() { return true; }

    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            // Field indexes follow the constructor parameter order: 0 modifiers, 1 links, 2 elems.
            // Any other index throws.
            public SchemaTraverser tryGetField(int idx) {
                switch(idx) {
                case 0:
                    return getContentModifiers();
                case 1:
                    return getLinks();
                case 2:
                    return getElems();
                default:
                    throw SchemaException.err();
                }
            }

            // No part has a default value, so every index reports false.
            public boolean isDefault(int idx) { return false; } 
        }; }

    public static class Constr {
        /**
         * Index of the next field to start; the field at next - 1, if any, still has its
         * sub-constructor open.
         */
        private int next = 0;

        private boolean isDone = false;

        private RSContentModifierArray.Constr contentModifiersConstrOrNull = null;
        private RSContentLinks.Constr linksConstrOrNull = null;
        private RSContentElems.Constr elemsConstrOrNull = null;

        /**
         * Filled only when the matching sub-constructor is disposed; create later rejects any that
         * is still null.
         */
        private RSContentModifierArray contentModifiersVal;
        private RSContentLinks linksVal;
        private RSContentElems elemsVal;

        private Constr() {  }

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // Closes the sub-constructor opened by the previous nextFieldConstr call and
                // stores its result. When next is 0 nothing has been opened yet, so case -1 does
                // nothing.
                private void disposePrevious() {
                    switch(next - 1) {
                    case -1:
                        break;
                    case 0:
                        SchemaException.errN(contentModifiersConstrOrNull);
                        contentModifiersVal = contentModifiersConstrOrNull.dispose();
                        contentModifiersConstrOrNull = null;
                        break;
                    case 1:
                        SchemaException.errN(linksConstrOrNull);
                        linksVal = linksConstrOrNull.dispose();
                        linksConstrOrNull = null;
                        break;
                    case 2:
                        SchemaException.errN(elemsConstrOrNull);
                        elemsVal = elemsConstrOrNull.dispose();
                        elemsConstrOrNull = null;
                        break;
                    default:
                        throw SchemaException.err();
                    };
                }

                // The first call opens the modifiers builder and moves next to 1. The second
                // stores modifiers, opens links and moves next to 2. The third stores links, opens
                // elems and moves next to 3. A fourth call disposes elems and then throws, since
                // there is no field 3.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch(next++) {
                    case 0:
                        contentModifiersConstrOrNull = RSContentModifierArray.constructor();
                        return contentModifiersConstrOrNull.asUntyped();
                    case 1:
                        linksConstrOrNull = RSContentLinks.constructor();
                        return linksConstrOrNull.asUntyped();
                    case 2:
                        elemsConstrOrNull = RSContentElems.constructor();
                        return elemsConstrOrNull.asUntyped();
                    default:
                        throw SchemaException.err();
                    }
                }

                // Every field is required, so after closing the previous field this throws at any
                // position, with next already advanced.
                public void skipNextOptField() {
                    disposePrevious();
                    switch(next++) {
                    default:
                        throw SchemaException.err();
                    }
                }

                // No field has a default, so skipping one always throws.
                public void skipNextDefField() { throw SchemaException.err(); }

                public void done() {
                    // done may run only once, and only after all three fields have been started;
                    // it then closes the elems builder that is still open.
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 3);
                    disposePrevious();
                    isDone = true;
                } };
        }

        public RSContent dispose() {
            // Before done the stored parts may still be missing, so dispose is refused; after
            // done, create checks the parts again.
            SchemaException.ensure(isDone);
            return RSContent.create(contentModifiersVal, linksVal, elemsVal);
        }
    }

    /**
     * Each call returns a fresh builder positioned at the first field.
     */
    public static final Constr constructor() { return new Constr(); }
}
