/*
 * Holds an immutable record of eleven schema components and plugs it into the schema runtime as a
 * struct with field indices 0 to 10. Those components are entity, attribute, relation and function
 * name arrays, expressions, relation defaults, user-defined relations, entities and keys, and an
 * optional server and privileges entry. Instances come either from create, which null-checks the
 * required fields, or from the nested Constr builder. A generic reader drives that builder field
 * by field in index order, calls done, and then calls dispose, which also goes through create.
 * Setters return modified copies, equality compares field by field, and the hash is computed once
 * and cached. The struct traverser reads fields back by the same indices and reports which
 * defaultable fields hold their defaults.
 */
package lorvotec.ufn.intf.types;

import lorvotec.odl.intf.types.erschema.SchemaPrivileges;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
 * Every data field is final, so after construction the only state that changes is the cached hash.
 */
public class UFSchemaCompact extends SchemaTraverser implements ImmObject {

    /**
     * Shares the schema object defined in MetaSchemaUFN rather than declaring its own.
     */
    public static final Schema SCHEMA = lorvotec.ufn.intf.types.MetaSchemaUFN.SCHEMA;
    public static final String TYPE_NAME = "UFSchemaCompact";
    /**
     * Seeds hashCode, and also replaces a computed hash of 0 so that the cache sentinel stays
     * meaningful.
     */
    private static final int TYPE_HASH = -572207311;
    /**
     * Cached hash: 0 means not computed yet, and hashCode never stores 0, so the value is computed
     * once per instance.
     */
    private int hash = 0;

    private final UFEntityArray entityNames;
    private final UFAttrArray attrNames;
    private final UFRelArray relNames;
    private final UFExprs exprs;
    private final UFRelDefaultArray relDefault;
    private final UFUserDefRelArray rels;
    private final UFUserDefEntArray userEnts;
    /**
     * server and privileges are the only fields allowed to be null: create, setServer and
     * setPrivileges accept null for them.
     */
    private final DatabaseServerOption server;
    private final SchemaPrivileges privileges;
    private final UFUserDefKeysArray userDefKeys;
    private final UFFunArray funNames;

    /**
     * Does no checking itself; create and the setters do the null checks before calling it, so
     * required fields are non-null in every instance.
     */
    private UFSchemaCompact(final UFEntityArray entityNames,
                            final UFAttrArray attrNames,
                            final UFRelArray relNames,
                            final UFExprs exprs,
                            final UFRelDefaultArray relDefault,
                            final UFUserDefRelArray rels,
                            final UFUserDefEntArray userEnts,
                            final DatabaseServerOption server,
                            final SchemaPrivileges privileges,
                            final UFUserDefKeysArray userDefKeys,
                            final UFFunArray funNames) {
        this.entityNames = entityNames;
        this.attrNames = attrNames;
        this.relNames = relNames;
        this.exprs = exprs;
        this.relDefault = relDefault;
        this.rels = rels;
        this.userEnts = userEnts;
        this.server = server;
        this.privileges = privileges;
        this.userDefKeys = userDefKeys;
        this.funNames = funNames;
    }

    /**
     * Rejects a null for each of the nine required fields through SchemaException.ensure;
     * serverOrNull and privilegesOrNull pass through unchecked, so either may be absent.
     */
    public static UFSchemaCompact create(final UFEntityArray entityNames,
                                         final UFAttrArray attrNames,
                                         final UFRelArray relNames,
                                         final UFExprs exprs,
                                         final UFRelDefaultArray relDefault,
                                         final UFUserDefRelArray rels,
                                         final UFUserDefEntArray userEnts,
                                         final DatabaseServerOption serverOrNull,
                                         final SchemaPrivileges privilegesOrNull,
                                         final UFUserDefKeysArray userDefKeys,
                                         final UFFunArray funNames) {
        SchemaException.ensure(entityNames != null);
        SchemaException.ensure(attrNames != null);
        SchemaException.ensure(relNames != null);
        SchemaException.ensure(exprs != null);
        SchemaException.ensure(relDefault != null);
        SchemaException.ensure(rels != null);
        SchemaException.ensure(userEnts != null);
        SchemaException.ensure(userDefKeys != null);
        SchemaException.ensure(funNames != null);
        return new UFSchemaCompact(entityNames,
                                   attrNames,
                                   relNames,
                                   exprs,
                                   relDefault,
                                   rels,
                                   userEnts,
                                   serverOrNull,
                                   privilegesOrNull,
                                   userDefKeys,
                                   funNames);
    }

    public UFEntityArray getEntityNames() {
        return entityNames;
    }

    public UFAttrArray getAttrNames() {
        return attrNames;
    }

    public UFRelArray getRelNames() {
        return relNames;
    }

    public UFExprs getExprs() {
        return exprs;
    }

    public UFRelDefaultArray getRelDefault() {
        return relDefault;
    }

    public UFUserDefRelArray getRels() {
        return rels;
    }

    public UFUserDefEntArray getUserEnts() {
        return userEnts;
    }

    /**
     * The tryGet prefix marks getters that may return null, matching the two nullable fields.
     */
    public DatabaseServerOption tryGetServer() {
        return server;
    }

    public SchemaPrivileges tryGetPrivileges() {
        return privileges;
    }

    public UFUserDefKeysArray getUserDefKeys() {
        return userDefKeys;
    }

    public UFFunArray getFunNames() {
        return funNames;
    }

    /**
     * Each setter builds a new instance that shares every other field reference and leaves this
     * one unchanged; the copy starts with hash 0, so its hash is recomputed rather than inherited.
     */
    public UFSchemaCompact setEntityNames(final UFEntityArray obj) {
        SchemaException.ensure(obj != null);
        return new UFSchemaCompact(obj, attrNames, relNames, exprs, relDefault, rels, userEnts, server, privileges, userDefKeys, funNames);
    }

    public UFSchemaCompact setAttrNames(final UFAttrArray obj) {
        SchemaException.ensure(obj != null);
        return new UFSchemaCompact(entityNames, obj, relNames, exprs, relDefault, rels, userEnts, server, privileges, userDefKeys, funNames);
    }

    public UFSchemaCompact setRelNames(final UFRelArray obj) {
        SchemaException.ensure(obj != null);
        return new UFSchemaCompact(entityNames, attrNames, obj, exprs, relDefault, rels, userEnts, server, privileges, userDefKeys, funNames);
    }

    public UFSchemaCompact setExprs(final UFExprs obj) {
        SchemaException.ensure(obj != null);
        return new UFSchemaCompact(entityNames, attrNames, relNames, obj, relDefault, rels, userEnts, server, privileges, userDefKeys, funNames);
    }

    public UFSchemaCompact setRelDefault(final UFRelDefaultArray obj) {
        SchemaException.ensure(obj != null);
        return new UFSchemaCompact(entityNames, attrNames, relNames, exprs, obj, rels, userEnts, server, privileges, userDefKeys, funNames);
    }

    public UFSchemaCompact setRels(final UFUserDefRelArray obj) {
        SchemaException.ensure(obj != null);
        return new UFSchemaCompact(entityNames, attrNames, relNames, exprs, relDefault, obj, userEnts, server, privileges, userDefKeys, funNames);
    }

    public UFSchemaCompact setUserEnts(final UFUserDefEntArray obj) {
        SchemaException.ensure(obj != null);
        return new UFSchemaCompact(entityNames, attrNames, relNames, exprs, relDefault, rels, obj, server, privileges, userDefKeys, funNames);
    }

    /**
     * Unlike the required-field setters, there is no null check here, so passing null clears the
     * optional server.
     */
    public UFSchemaCompact setServer(final DatabaseServerOption obj) {
        return new UFSchemaCompact(entityNames, attrNames, relNames, exprs, relDefault, rels, userEnts, obj, privileges, userDefKeys, funNames);
    }

    /**
     * Accepts null in the same way as setServer, removing the privileges entry from the copy.
     */
    public UFSchemaCompact setPrivileges(final SchemaPrivileges obj) {
        return new UFSchemaCompact(entityNames, attrNames, relNames, exprs, relDefault, rels, userEnts, server, obj, userDefKeys, funNames);
    }

    public UFSchemaCompact setUserDefKeys(final UFUserDefKeysArray obj) {
        SchemaException.ensure(obj != null);
        return new UFSchemaCompact(entityNames, attrNames, relNames, exprs, relDefault, rels, userEnts, server, privileges, obj, funNames);
    }

    public UFSchemaCompact setFunNames(final UFFunArray obj) {
        SchemaException.ensure(obj != null);
        return new UFSchemaCompact(entityNames, attrNames, relNames, exprs, relDefault, rels, userEnts, server, privileges, userDefKeys, obj);
    }

    /**
     * Any object that isn't an instance of this class is unequal; otherwise the field comparison
     * is left to eq.
     */
    public boolean equals(final Object obj) {
        return (obj instanceof UFSchemaCompact) && eq((UFSchemaCompact)obj);
    }

    /**
     * Returns false for null and true for the same reference. Otherwise it compares fields in
     * declaration order, and the && chain stops at the first mismatch, so later fields are not
     * compared.
     */
    public boolean eq(final UFSchemaCompact obj) {
        if (obj == null) { return false; }
        if (this == obj) { return true; }
        return eqEntityNames(this, obj)
            && eqAttrNames(this, obj)
            && eqRelNames(this, obj)
            && eqExprs(this, obj)
            && eqRelDefault(this, obj)
            && eqRels(this, obj)
            && eqUserEnts(this, obj)
            && eqServer(this, obj)
            && eqPrivileges(this, obj)
            && eqUserDefKeys(this, obj)
            && eqFunNames(this, obj);
    }

    /**
     * Every eq helper uses the same rule: two nulls are equal, one null is unequal, and otherwise
     * the field type's own eq decides. For required fields the null branches never trigger,
     * because every instance passes through create or a checking setter.
     */
    private static boolean eqEntityNames(final UFSchemaCompact o1, final UFSchemaCompact o2) {
        UFEntityArray f1 = o1.getEntityNames();
        UFEntityArray f2 = o2.getEntityNames();
        return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
    }

    private static boolean eqAttrNames(final UFSchemaCompact o1, final UFSchemaCompact o2) {
        UFAttrArray f1 = o1.getAttrNames();
        UFAttrArray f2 = o2.getAttrNames();
        return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
    }

    private static boolean eqRelNames(final UFSchemaCompact o1, final UFSchemaCompact o2) {
        UFRelArray f1 = o1.getRelNames();
        UFRelArray f2 = o2.getRelNames();
        return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
    }

    private static boolean eqExprs(final UFSchemaCompact o1, final UFSchemaCompact o2) {
        UFExprs f1 = o1.getExprs();
        UFExprs f2 = o2.getExprs();
        return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
    }

    private static boolean eqRelDefault(final UFSchemaCompact o1, final UFSchemaCompact o2) {
        UFRelDefaultArray f1 = o1.getRelDefault();
        UFRelDefaultArray f2 = o2.getRelDefault();
        return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
    }

    private static boolean eqRels(final UFSchemaCompact o1, final UFSchemaCompact o2) {
        UFUserDefRelArray f1 = o1.getRels();
        UFUserDefRelArray f2 = o2.getRels();
        return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
    }

    private static boolean eqUserEnts(final UFSchemaCompact o1, final UFSchemaCompact o2) {
        UFUserDefEntArray f1 = o1.getUserEnts();
        UFUserDefEntArray f2 = o2.getUserEnts();
        return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
    }

    /**
     * The null branches matter here and in eqPrivileges, since these two fields may legitimately
     * be null on either side.
     */
    private static boolean eqServer(final UFSchemaCompact o1, final UFSchemaCompact o2) {
        DatabaseServerOption f1 = o1.tryGetServer();
        DatabaseServerOption f2 = o2.tryGetServer();
        return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
    }

    private static boolean eqPrivileges(final UFSchemaCompact o1, final UFSchemaCompact o2) {
        SchemaPrivileges f1 = o1.tryGetPrivileges();
        SchemaPrivileges f2 = o2.tryGetPrivileges();
        return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
    }

    private static boolean eqUserDefKeys(final UFSchemaCompact o1, final UFSchemaCompact o2) {
        UFUserDefKeysArray f1 = o1.getUserDefKeys();
        UFUserDefKeysArray f2 = o2.getUserDefKeys();
        return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
    }

    private static boolean eqFunNames(final UFSchemaCompact o1, final UFSchemaCompact o2) {
        UFFunArray f1 = o1.getFunNames();
        UFFunArray f2 = o2.getFunNames();
        return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
    }

    /**
     * Produces "{entityNames=..., attrNames=..., ..., funNames=...}" in field order. An absent
     * server or privileges value appears as "null", because StringBuffer.append(Object) prints
     * null that way.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
            out.append("entityNames=");
            out.append(getEntityNames());
            out.append(", ");
            out.append("attrNames=");
            out.append(getAttrNames());
            out.append(", ");
            out.append("relNames=");
            out.append(getRelNames());
            out.append(", ");
            out.append("exprs=");
            out.append(getExprs());
            out.append(", ");
            out.append("relDefault=");
            out.append(getRelDefault());
            out.append(", ");
            out.append("rels=");
            out.append(getRels());
            out.append(", ");
            out.append("userEnts=");
            out.append(getUserEnts());
            out.append(", ");
            out.append("server=");
            out.append(tryGetServer());
            out.append(", ");
            out.append("privileges=");
            out.append(tryGetPrivileges());
            out.append(", ");
            out.append("userDefKeys=");
            out.append(getUserDefKeys());
            out.append(", ");
            out.append("funNames=");
            out.append(getFunNames());
        out.append("}");
        return out.toString();
    }

    /**
     * Computes the hash only on the first call and returns the cached value after that.
     */
    public int hashCode() {
        if (hash == 0) {
            // Each field's hash is offset by its own constant and XORed into the running value.
            // Required fields are dereferenced directly because they are never null. A null server
            // or privileges contributes just its constant, so absent and present values still
            // change the result differently.
            int h = TYPE_HASH;
            h = h ^ (entityNames.hashCode() + 761790933);
            h = h ^ (attrNames.hashCode() + 751833223);
            h = h ^ (relNames.hashCode() - 2071929985);
            h = h ^ (exprs.hashCode() - 1608330802);
            h = h ^ (relDefault.hashCode() + 1562945720);
            h = h ^ (rels.hashCode() - 605702070);
            h = h ^ (userEnts.hashCode() - 1766306653);
            h = h ^ (server == null ? 2064677011 : server.hashCode() + 2064677011);
            h = h ^ (privileges == null ? 546111794 : privileges.hashCode() + 546111794);
            h = h ^ (userDefKeys.hashCode() + 738625022);
            h = h ^ (funNames.hashCode() - 138402215);
            // If the XOR happens to cancel out to 0, TYPE_HASH is stored instead, because a stored
            // 0 would look uncomputed and force recomputation on every call.
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }

    /**
     * Fields 5, 6 and 10 (rels, userEnts, funNames) are the only ones with defaults. These
     * constants are what isDefault compares against and what skipNextDefField fills in.
     */
    private static final UFUserDefRelArray DEFAULT_RELS_VALUE = UFUserDefRelArray.EMPTY;

    private static final UFUserDefEntArray DEFAULT_USERENTS_VALUE = UFUserDefEntArray.EMPTY;

    private static final UFFunArray DEFAULT_FUNNAMES_VALUE = UFFunArray.EMPTY;

    /**
     * Returning true tells the runtime to read this value through schemaStructTrav rather than as
     * another kind of node.
     */
    public boolean schemaIsStruct() { return true; }
    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            // The index-to-field mapping must match the order Constr fills fields in. Indices 7
            // and 8 may yield null when the optional value is absent, and any index outside 0 to
            // 10 falls through to SchemaException.err().
            public SchemaTraverser tryGetField(final int fieldIndex) {
                switch (fieldIndex) {
                    case 0: return getEntityNames();
                    case 1: return getAttrNames();
                    case 2: return getRelNames();
                    case 3: return getExprs();
                    case 4: return getRelDefault();
                    case 5: return getRels();
                    case 6: return getUserEnts();
                    case 7: return tryGetServer();
                    case 8: return tryGetPrivileges();
                    case 9: return getUserDefKeys();
                    case 10: return getFunNames();
                };
                throw SchemaException.err();
            }

            // Only the three defaultable indices can report true. For example, an instance whose
            // rels equals UFUserDefRelArray.EMPTY answers true for index 5, while every other
            // index, including the optional 7 and 8, answers false.
            public boolean isDefault(final int fieldIndex) {
                switch (fieldIndex) {
                    case 5: return (DEFAULT_RELS_VALUE == null ? getRels() == null : (getRels() != null && DEFAULT_RELS_VALUE.eq(getRels())));
                    case 6: return (DEFAULT_USERENTS_VALUE == null ? getUserEnts() == null : (getUserEnts() != null && DEFAULT_USERENTS_VALUE.eq(getUserEnts())));
                    case 10: return (DEFAULT_FUNNAMES_VALUE == null ? getFunNames() == null : (getFunNames() != null && DEFAULT_FUNNAMES_VALUE.eq(getFunNames())));
                };
                return false;
            }
        };
    }


    /**
     * A single-use, mutable builder. next is the index of the field to be started next, and isDone
     * records that done has completed, which dispose requires.
     */
    public static class Constr {
        private int next = 0;
        private boolean isDone = false;

        /**
         * Holds the child builder of the field currently being filled; it is reset to null once
         * its result has been moved into the matching Val field.
         */
        private UFEntityArray.Constr entityNamesConstrOrNull = null;
        private UFAttrArray.Constr attrNamesConstrOrNull = null;
        private UFRelArray.Constr relNamesConstrOrNull = null;
        private UFExprs.Constr exprsConstrOrNull = null;
        private UFRelDefaultArray.Constr relDefaultConstrOrNull = null;
        private UFUserDefRelArray.Constr relsConstrOrNull = null;
        private UFUserDefEntArray.Constr userEntsConstrOrNull = null;
        private DatabaseServerOption.Constr serverConstrOrNull = null;
        private SchemaPrivileges.Constr privilegesConstrOrNull = null;
        private UFUserDefKeysArray.Constr userDefKeysConstrOrNull = null;
        private UFFunArray.Constr funNamesConstrOrNull = null;

        /**
         * Finished field values, left null until the field is completed or skipped. dispose hands
         * them to create, which rejects nulls in required fields.
         */
        private UFEntityArray entityNamesVal;
        private UFAttrArray attrNamesVal;
        private UFRelArray relNamesVal;
        private UFExprs exprsVal;
        private UFRelDefaultArray relDefaultVal;
        private UFUserDefRelArray relsVal;
        private UFUserDefEntArray userEntsVal;
        private DatabaseServerOption serverVal;
        private SchemaPrivileges privilegesVal;
        private UFUserDefKeysArray userDefKeysVal;
        private UFFunArray funNamesVal;

        /**
         * Private, so a builder is obtained only through constructor().
         */
        private Constr() { }

        /**
         * The returned StructConstr is a view over this builder's fields and counters, so calling
         * asUntyped twice yields two views that advance the same state.
         */
        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // Completes field next-1, the one most recently started or skipped, by taking its
                // child builder's result. Case -1 means no field has started yet. For example,
                // after field 3's builder was handed out, next is 4, so this finalizes exprs.
                // Required fields go through SchemaException.errN on their child builder first.
                // The optional and defaultable fields accept a null child, because a skip has
                // already set their value.
                private void disposePrevious() {
                    switch (next-1) {
                        case -1: { return;}
                        case 0: {
                            SchemaException.errN(entityNamesConstrOrNull);
                            entityNamesVal = entityNamesConstrOrNull.dispose();
                            entityNamesConstrOrNull = null;
                            return;
                        }
                        case 1: {
                            SchemaException.errN(attrNamesConstrOrNull);
                            attrNamesVal = attrNamesConstrOrNull.dispose();
                            attrNamesConstrOrNull = null;
                            return;
                        }
                        case 2: {
                            SchemaException.errN(relNamesConstrOrNull);
                            relNamesVal = relNamesConstrOrNull.dispose();
                            relNamesConstrOrNull = null;
                            return;
                        }
                        case 3: {
                            SchemaException.errN(exprsConstrOrNull);
                            exprsVal = exprsConstrOrNull.dispose();
                            exprsConstrOrNull = null;
                            return;
                        }
                        case 4: {
                            SchemaException.errN(relDefaultConstrOrNull);
                            relDefaultVal = relDefaultConstrOrNull.dispose();
                            relDefaultConstrOrNull = null;
                            return;
                        }
                        case 5: {
                            if (relsConstrOrNull != null) {
                                relsVal = relsConstrOrNull.dispose();
                                relsConstrOrNull = null;
                            }
                            return;
                        }
                        case 6: {
                            if (userEntsConstrOrNull != null) {
                                userEntsVal = userEntsConstrOrNull.dispose();
                                userEntsConstrOrNull = null;
                            }
                            return;
                        }
                        case 7: {
                            if (serverConstrOrNull != null) {
                                serverVal = serverConstrOrNull.dispose();
                                serverConstrOrNull = null;
                            }
                            return;
                        }
                        case 8: {
                            if (privilegesConstrOrNull != null) {
                                privilegesVal = privilegesConstrOrNull.dispose();
                                privilegesConstrOrNull = null;
                            }
                            return;
                        }
                        case 9: {
                            SchemaException.errN(userDefKeysConstrOrNull);
                            userDefKeysVal = userDefKeysConstrOrNull.dispose();
                            userDefKeysConstrOrNull = null;
                            return;
                        }
                        case 10: {
                            if (funNamesConstrOrNull != null) {
                                funNamesVal = funNamesConstrOrNull.dispose();
                                funNamesConstrOrNull = null;
                            }
                            return;
                        }
                    };
                    // An index of next-1 above 10 means more fields were requested than the struct
                    // has.
                    throw SchemaException.err();
                }

                // Finishes the previous field before starting a new one, so the caller must have
                // filled the previously returned child builder by now. It then creates a builder
                // for field next, advances the counter, and returns the builder in its untyped
                // form.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                        case 0: {
                            entityNamesConstrOrNull = UFEntityArray.constructor();
                            return entityNamesConstrOrNull.asUntyped();
                        }
                        case 1: {
                            attrNamesConstrOrNull = UFAttrArray.constructor();
                            return attrNamesConstrOrNull.asUntyped();
                        }
                        case 2: {
                            relNamesConstrOrNull = UFRelArray.constructor();
                            return relNamesConstrOrNull.asUntyped();
                        }
                        case 3: {
                            exprsConstrOrNull = UFExprs.constructor();
                            return exprsConstrOrNull.asUntyped();
                        }
                        case 4: {
                            relDefaultConstrOrNull = UFRelDefaultArray.constructor();
                            return relDefaultConstrOrNull.asUntyped();
                        }
                        case 5: {
                            relsConstrOrNull = UFUserDefRelArray.constructor();
                            return relsConstrOrNull.asUntyped();
                        }
                        case 6: {
                            userEntsConstrOrNull = UFUserDefEntArray.constructor();
                            return userEntsConstrOrNull.asUntyped();
                        }
                        case 7: {
                            serverConstrOrNull = DatabaseServerOption.constructor();
                            return serverConstrOrNull.asUntyped();
                        }
                        case 8: {
                            privilegesConstrOrNull = SchemaPrivileges.constructor();
                            return privilegesConstrOrNull.asUntyped();
                        }
                        case 9: {
                            userDefKeysConstrOrNull = UFUserDefKeysArray.constructor();
                            return userDefKeysConstrOrNull.asUntyped();
                        }
                        case 10: {
                            funNamesConstrOrNull = UFFunArray.constructor();
                            return funNamesConstrOrNull.asUntyped();
                        }
                    };
                    // Reached once all eleven builders have been handed out; next has already been
                    // incremented by then.
                    throw SchemaException.err();
                }

                // Skipping is allowed only for the optional indices 7 and 8, which become null;
                // any other index throws. The switch increments next before the check, so the
                // counter advances even when the index is rejected.
                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                        case 7: {
                            serverVal = null;
                            return;
                        }
                        case 8: {
                            privilegesVal = null;
                            return;
                        }
                    };
                    throw SchemaException.err();
                }

                // Only indices 5, 6 and 10 can be skipped this way, and each gets its EMPTY
                // default, so dispose still passes create's non-null checks for those fields.
                public void skipNextDefField() {
                    disposePrevious();
                    switch (next++) {
                        case 5: {
                            relsVal = DEFAULT_RELS_VALUE;
                            return;
                        }
                        case 6: {
                            userEntsVal = DEFAULT_USERENTS_VALUE;
                            return;
                        }
                        case 10: {
                            funNamesVal = DEFAULT_FUNNAMES_VALUE;
                            return;
                        }
                    };
                    throw SchemaException.err();
                }

                // May run only once and only after all eleven fields have been started or skipped.
                // The next == 11 check comes before disposePrevious, so the final field (index 10)
                // is finalized here rather than by another next call.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 11);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /**
         * Fails unless done has completed. Building through create reapplies the required-field
         * null checks, so a required field that never received a value is rejected here.
         */
        public UFSchemaCompact dispose() {
            SchemaException.ensure(isDone);
            return UFSchemaCompact.create(entityNamesVal, attrNamesVal, relNamesVal, exprsVal, relDefaultVal, relsVal, userEntsVal, serverVal, privilegesVal, userDefKeysVal, funNamesVal);
        }
    }

    /**
     * Each call returns a fresh builder with next at 0, because a Constr cannot be reused after
     * done.
     */
    public static final Constr constructor() { return new Constr(); }
}
