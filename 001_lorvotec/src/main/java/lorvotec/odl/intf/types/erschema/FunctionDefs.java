/*
 * Keeps an immutable map from String keys to Function values on top of an ObjectRecord. put and
 * remove wrap the record that the change produces in a new FunctionDefs and leave the receiver as
 * it was. Equality compares key sets and values with Function.eq, and the hash is computed once
 * and cached. The schema runtime reads the map through schemaArrayTrav as an array of key/element
 * pairs. The nested Constr builds a map from that same shape: one element builder per entry, each
 * given its Function builder and then its key, with dispose allowed only after done.
 */
package lorvotec.odl.intf.types.erschema;

import java.util.Iterator;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.DictExtKeyElemConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.DictExtKeyElemTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;
import schema.runtime.types.Schema;

/*
 * Immutable map from keys to function definitions.
 */
public class FunctionDefs
          extends SchemaTraverser
          implements ImmObject
{

          /**
           * Shared empty instance and the starting value of every Constr; sharing it is possible
           * because no method here alters an instance.
           */
          public static final FunctionDefs EMPTY;
          public static final Schema SCHEMA;
          public static final String TYPE_NAME;
          static {
                    EMPTY = new FunctionDefs();
                    SCHEMA = MetaSchemaERSchema.SCHEMA;
                    TYPE_NAME = "FunctionDefs";
          }

          /**
           * Final backing record of key/value pairs; a change never reassigns it but builds a new
           * FunctionDefs around the record that put or removeKey returns.
           */
          final ObjectRecord map;
          /**
           * Cached hash where 0 means not yet computed, which is why hashCode never stores 0.
           */
          private int hash;
          private static final int TYPE_HASH = -47346394;
          {
                    this.hash = 0;
          }

          /**
           * Key/value pair returned by tryGetEntry and getAll, built fresh from the record entry
           * on every call.
           */
          public static final class Entry
          {

                    public Entry(String key, Function value) {
                              this.key = key;
                              this.value = value;
                    }

                    public final String key;
                    public final Function value;

          }

          private FunctionDefs(ObjectRecord map) { this.map = map; }

          public FunctionDefs() { this(ObjectRecord.ZERO); }

          /**
           * Sizes are compared first, so once every key of this map is found in obj with an equal
           * value the two key sets must be the same; values go through eqElem and so Function.eq.
           */
          public boolean eq(FunctionDefs obj) {
                    if (obj == null) {
                              return false;
                    }
                    if (this == obj) {
                              return true;
                    }
                    if (map.size() != obj.map.size()) {
                              return false;
                    }

                    Iterator it = map.iterator();
                    while (it.hasNext()) {
                              ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
                              // A key absent from obj gives null here and makes the maps unequal.
                              Entry e2 = obj.tryGetEntry(e1.key);

                              if (e2 == null) {
                                        return false;
                              }
                              if (!eqElem(castElem(e1.value), e2.value)) {
                                        return false;
                              }
                    }
                    return true;
          }

          private static boolean eqElem(Function o1, Function o2) {
                    // Null-safe comparison: two nulls are equal, a single null is not, otherwise
                    // Function.eq decides.
                    return o1 == null ? o2 == null : o2 != null && o1.eq(o2);
          }

          /**
           * instanceof is false for null and for other types, so both give false without calling
           * eq.
           */
          public boolean equals(Object obj) {
                    return obj instanceof FunctionDefs && this.eq((FunctionDefs) obj);
          }

          public boolean hasKey(String key) { return map.hasField(key); }

          /**
           * Cast of a stored value to Function; put only accepts Function values, so maps built
           * through put hold nothing else.
           */
          static Function castElem(Object obj) {
                    return (Function) obj;
          }

          public Function tryGet(String key) {
                    return (Function) map.get(key);
          }

          /**
           * Checks hasKey before reading, so an absent key gives null instead of an Entry wrapping
           * a missing value.
           */
          public Entry tryGetEntry(String key) {
                    if (hasKey(key)) {
                              return new Entry(key, castElem(map.get(key)));
                    }
                    return null;
          }

          /**
           * Fills an array of map.size() slots in the record's iteration order; this method
           * applies no sorting of its own.
           */
          public Entry[] getAll() {
                    Entry res[] = new Entry[map.size()];
                    int ix = 0;
                    Iterator it = map.iterator();
                    while (it.hasNext()) {
                              ObjectRecord.Entry entry =
                                        (ObjectRecord.Entry) it.next();
                              res[ix++] = new Entry(entry.key, castElem(entry.value));
                    }
                    return res;
          }

          /**
           * Same walk as getAll but keeps only the values, in the same order.
           */
          public Function[] getAllValues() {
                    Function res[] = new Function[map.size()];
                    int ix = 0;
                    Iterator it = map.iterator();
                    while (it.hasNext()) {
                              java.lang.Object value = ((ObjectRecord.Entry) it.next()).value;
                              res[ix++] = castElem(value);
                    }
                    return res;
          }

          /**
           * A null key or value throws SchemaException, so stored values are non-null, which
           * hashCode relies on when it calls value.hashCode().
           */
          public FunctionDefs put(String key, Function elem) {
                    SchemaException.ensure(elem != null && key != null);
                    return new FunctionDefs(map.put(key, elem));
          }

          /**
           * A null key throws SchemaException; the result is a new instance around the record
           * returned by removeKey.
           */
          public FunctionDefs remove(String key) {
                    SchemaException.ensure(key != null);
                    return new FunctionDefs(map.removeKey(key));
          }

          public int size() { return map.size(); }

          /**
           * Renders entries as "[k1 = v1, k2 = v2]": the comma is skipped after the last entry
           * because i < size() - 1 fails there, and an empty map gives "[]".
           */
          public String toString() {
                    Entry data[] = getAll();
                    StringBuffer sb = new StringBuffer();
                    sb.append("[");
                    for (int i = 0; i < data.length; i++) {
                              sb.append((new StringBuffer())
                                                .append(data[i].key)
                                                .append(" = ")
                                                .append(data[i].value)
                                                .toString());
                              if (i < size() - 1) {
                                        sb.append(", ");
                              }
                    }

                    sb.append("]");
                    return sb.toString();
          }

          /**
           * XORs (valueHash | ~keyHash) over all entries, starting from 1; XOR ignores order, so
           * maps that are eq hash alike whatever their iteration order. Example: one entry with
           * key hash 0 gives ~0 = -1, b | -1 = -1, and 1 ^ -1 = -2.
           */
          public int hashCode() {
                    if (hash == 0) {
                              int h = 1;
                              Iterator it = map.iterator();
                              while (it.hasNext()) {
                                        ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
                                        int a = e1.key.hashCode();
                                        int b = e1.value.hashCode();
                                        h ^= b | ~a;
                              }
                              // A result of 0 would look uncomputed and be recalculated on every
                              // call, so TYPE_HASH is cached instead.
                              hash = h != 0 ? h : TYPE_HASH;
                    }
                    return hash;
          }

          /**
           * Makes the schema runtime read this map through schemaArrayTrav, as an array whose
           * elements are key/value pairs.
           */
          @Override
          public boolean schemaIsArray() {
                    return true;
          }

          @Override
          public ArrayTraverser schemaArrayTrav() {
                    return new ArrayTraverser()
                            {

                                      // One iterator per traverser, shared by all of its next()
                                      // calls, so a traverser walks the map only once.
                                      Iterator iter = map.iterator();

                                      // The anonymous traverser's field initializer takes an entry
                                      // from iter as soon as it is built, so each next() consumes
                                      // exactly one entry and must follow a true hasNext().
                                      public SchemaTraverser next() {
                                                return new SchemaTraverser()
                                                        {
                                                                  ObjectRecord.Entry entry =
                                                                            (ObjectRecord.Entry) iter.next();

                                                                  @Override
                                                                  public boolean schemaIsDictExtKey() { return true; }

                                                                  @Override
                                                                  public DictExtKeyElemTraverser schemaDictExtKeyTrav() {
                                                                            return new DictExtKeyElemTraverser()
                                                                                    {
                                                                                              // The stored Function is itself a SchemaTraverser,
                                                                                              // so it serves as the element's traverser without
                                                                                              // wrapping.
                                                                                              public SchemaTraverser getEntry() {
                                                                                                        Function next = castElem(entry.value);
                                                                                                        return next;
                                                                                              }

                                                                                              public String getKey() { return entry.key; }
                                                                                    };
                                                                  }
                                                        };
                                      }

                                      public boolean hasNext() { return iter.hasNext(); }
                            };
          }


          /**
           * Builder used by the schema runtime to rebuild a FunctionDefs; obtained only through
           * constructor().
           */
          public static class Constr {

                    private Constr() {}


                    /**
                     * Returns the array-shaped builder that the runtime drives: one nextElemConstr
                     * per entry, then done(); entries accumulate in constructed.
                     */
                    public UntypedConstr asUntyped() {
                              return new ArrayConstr()
                                      {

                                                // Builder of the element being read, shared across
                                                // all elements, so each element's done(key) must
                                                // come before the next element's entryConstr
                                                // replaces it.
                                                private Function.Constr nextValOrNull;
                                                {
                                                          nextValOrNull = null;
                                                }


                                                // Each element is read as its value first, through
                                                // entryConstr, and then finished with done(key).
                                                @Override
                                                public UntypedConstr nextElemConstr() {
                                                          return new DictExtKeyElemConstr()
                                                                  {

                                                                            private boolean isDone;
                                                                            {
                                                                                      isDone = false;
                                                                            }

                                                                            // Refused once this element has been finished with
                                                                            // done(key).
                                                                            @Override
                                                                            public UntypedConstr entryConstr() {
                                                                                      SchemaException.ensure(!isDone);
                                                                                      nextValOrNull = Function.constructor();
                                                                                      return nextValOrNull.asUntyped();
                                                                            }

                                                                            // Disposes the Function builder and adds the result
                                                                            // under key; put returns a new map, so constructed
                                                                            // is reassigned.
                                                                            public void done(String key) {
                                                                                      SchemaException.ensure(!isDone);
                                                                                      constructed = constructed.put(key, nextValOrNull.dispose());
                                                                                      isDone = true;
                                                                            }
                                                                  };
                                                }

                                                // A second call fails the ensure check.
                                                @Override
                                                public void done() {
                                                          SchemaException.ensure(!isDone);
                                                          isDone = true;
                                                }
                                      };
                    }

                    /**
                     * Allowed only after done; returns the accumulated map, which is EMPTY when no
                     * element was read.
                     */
                    public FunctionDefs dispose() {
                              SchemaException.ensure(isDone);
                              return constructed;
                    }

                    /**
                     * Map built so far; it starts at EMPTY and grows by one put per finished
                     * element.
                     */
                    private FunctionDefs constructed;
                    private boolean isDone;
                    {
                              constructed = EMPTY;
                              isDone = false;
                    }

          }


          /**
           * Every call gives a new builder with its own state, starting from EMPTY.
           */
          public static final Constr constructor() { return new Constr(); }

}
