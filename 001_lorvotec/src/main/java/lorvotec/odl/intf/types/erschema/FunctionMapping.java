/*
 * Keeps an immutable map from String keys to SQLFunction values, backed by an ObjectRecord. put
 * and remove return new FunctionMapping instances around the changed record and leave the receiver
 * untouched. Two maps are equal when they have the same keys and SQLFunction.eq holds for each
 * pair, and the hash is cached after its first computation. schemaArrayTrav shows the map to the
 * schema runtime as an array of key/element pairs. Constr reverses that: each element gets an
 * SQLFunction builder and then its key, and dispose returns the map only after done.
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
 * Immutable map from keys to SQL functions.
 */
public class FunctionMapping
          extends SchemaTraverser
          implements ImmObject
{

          /**
           * Shared empty map, also the starting value of every Constr; no method here modifies an
           * instance, so sharing it is harmless.
           */
          public static final FunctionMapping EMPTY;
          public static final Schema SCHEMA;
          public static final String TYPE_NAME;
          static {
                    EMPTY = new FunctionMapping();
                    SCHEMA = MetaSchemaERSchema.SCHEMA;
                    TYPE_NAME = "FunctionMapping";
          }

          /**
           * Final backing record; changes create a new FunctionMapping around the record returned
           * by put or removeKey instead of reassigning this field.
           */
          final ObjectRecord map;
          /**
           * Cached hash, with 0 meaning not yet computed; hashCode therefore never stores 0.
           */
          private int hash;
          private static final int TYPE_HASH = 1840148918;
          {
                    this.hash = 0;
          }

          /**
           * Key/value pair created on each tryGetEntry or getAll call from the underlying record
           * entry.
           */
          public static final class Entry
          {

                    public Entry(String key, SQLFunction value) {
                              this.key = key;
                              this.value = value;
                    }

                    public final String key;
                    public final SQLFunction value;

          }

          private FunctionMapping(ObjectRecord map) { this.map = map; }

          public FunctionMapping() { this(ObjectRecord.ZERO); }

          /**
           * Equal sizes plus every key of this map found in obj with an equal value means both key
           * sets match; values are compared with SQLFunction.eq through eqElem.
           */
          public boolean eq(FunctionMapping obj) {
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
                              // null here means obj lacks the key, which ends the comparison as
                              // unequal.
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

          /**
           * Two nulls count as equal and a single null does not; otherwise SQLFunction.eq decides.
           */
          private static boolean eqElem(SQLFunction o1, SQLFunction o2) {
                    return o1 == null ? o2 == null : o2 != null && o1.eq(o2);
          }

          /**
           * Fails the instanceof test for null or any other type, returning false without calling
           * eq.
           */
          public boolean equals(Object obj) {
                    return obj instanceof FunctionMapping && this.eq((FunctionMapping) obj);
          }

          public boolean hasKey(String key) { return map.hasField(key); }

          /**
           * Cast of a stored value to SQLFunction; put only takes SQLFunction values, so maps
           * built through put hold nothing else.
           */
          static SQLFunction castElem(Object obj) {
                    return (SQLFunction) obj;
          }

          public SQLFunction tryGet(String key) {
                    return (SQLFunction) map.get(key);
          }

          /**
           * hasKey is consulted first, so an absent key yields null instead of an Entry.
           */
          public Entry tryGetEntry(String key) {
                    if (hasKey(key)) {
                              return new Entry(key, castElem(map.get(key)));
                    }
                    return null;
          }

          /**
           * Array of map.size() slots filled in the record's iteration order; no sorting is done
           * here.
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
           * Values only, in the same order getAll would list them.
           */
          public SQLFunction[] getAllValues() {
                    SQLFunction res[] = new SQLFunction[map.size()];
                    int ix = 0;
                    Iterator it = map.iterator();
                    while (it.hasNext()) {
                              java.lang.Object value = ((ObjectRecord.Entry) it.next()).value;
                              res[ix++] = castElem(value);
                    }
                    return res;
          }

          /**
           * Throws SchemaException for a null key or value, which keeps stored values non-null for
           * hashCode's value.hashCode() call.
           */
          public FunctionMapping put(String key, SQLFunction elem) {
                    SchemaException.ensure(elem != null && key != null);
                    return new FunctionMapping(map.put(key, elem));
          }

          /**
           * Throws SchemaException for a null key, then wraps the record returned by removeKey in
           * a new instance.
           */
          public FunctionMapping remove(String key) {
                    SchemaException.ensure(key != null);
                    return new FunctionMapping(map.removeKey(key));
          }

          public int size() { return map.size(); }

          /**
           * Produces "[k1 = v1, k2 = v2]"; no comma follows the last entry because i < size() - 1
           * is false there, and an empty map prints "[]".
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
           * Starts at 1 and XORs in (valueHash | ~keyHash) for each entry; because XOR is
           * order-independent, equal maps get the same hash in any iteration order. Example: key
           * hash -1 gives ~a = 0, so the term is just the value hash b and h becomes 1 ^ b.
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
                              // Storing 0 would mark the hash as uncomputed and force a recount on
                              // every call, so TYPE_HASH is kept instead.
                              hash = h != 0 ? h : TYPE_HASH;
                    }
                    return hash;
          }

          /**
           * Directs the schema runtime to schemaArrayTrav, which lists the map as an array of
           * key/value elements.
           */
          @Override
          public boolean schemaIsArray() {
                    return true;
          }

          @Override
          public ArrayTraverser schemaArrayTrav() {
                    return new ArrayTraverser()
                            {

                                      // Single iterator shared by every next() of this traverser,
                                      // so it covers the map once.
                                      Iterator iter = map.iterator();

                                      // The element traverser reads its entry from iter in a field
                                      // initializer as it is created, so each next() uses up one
                                      // entry and needs a prior true hasNext().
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
                                                                                              // SQLFunction is itself a SchemaTraverser, so the
                                                                                              // stored value is returned as the element's
                                                                                              // traverser.
                                                                                              public SchemaTraverser getEntry() {
                                                                                                        SQLFunction next = castElem(entry.value);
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
           * Builder for FunctionMapping driven by the schema runtime; created only through
           * constructor().
           */
          public static class Constr {

                    private Constr() {}


                    /**
                     * Supplies the array builder: the runtime asks for one element builder per
                     * entry and then calls done(); entries collect in constructed.
                     */
                    public UntypedConstr asUntyped() {
                              return new ArrayConstr()
                                      {

                                                // SQLFunction builder of the current element, shared
                                                // by all elements; an element's done(key) must run
                                                // before the next element's entryConstr overwrites
                                                // it.
                                                private SQLFunction.Constr nextValOrNull;
                                                {
                                                          nextValOrNull = null;
                                                }


                                                // Each element is read value-first through
                                                // entryConstr and closed with done(key).
                                                @Override
                                                public UntypedConstr nextElemConstr() {
                                                          return new DictExtKeyElemConstr()
                                                                  {

                                                                            private boolean isDone;
                                                                            {
                                                                                      isDone = false;
                                                                            }

                                                                            // Not allowed after this element's done(key).
                                                                            @Override
                                                                            public UntypedConstr entryConstr() {
                                                                                      SchemaException.ensure(!isDone);
                                                                                      nextValOrNull = SQLFunction.constructor();
                                                                                      return nextValOrNull.asUntyped();
                                                                            }

                                                                            // Disposes the SQLFunction builder and stores its
                                                                            // result under key; constructed is reassigned
                                                                            // because put returns a new map.
                                                                            public void done(String key) {
                                                                                      SchemaException.ensure(!isDone);
                                                                                      constructed = constructed.put(key, nextValOrNull.dispose());
                                                                                      isDone = true;
                                                                            }
                                                                  };
                                                }

                                                // Calling done twice fails the ensure check.
                                                @Override
                                                public void done() {
                                                          SchemaException.ensure(!isDone);
                                                          isDone = true;
                                                }
                                      };
                    }

                    /**
                     * Only valid after done; gives the accumulated map, or EMPTY if no element
                     * arrived.
                     */
                    public FunctionMapping dispose() {
                              SchemaException.ensure(isDone);
                              return constructed;
                    }

                    /**
                     * Map under construction, starting at EMPTY and extended by one put per
                     * finished element.
                     */
                    private FunctionMapping constructed;
                    private boolean isDone;
                    {
                              constructed = EMPTY;
                              isDone = false;
                    }

          }


          /**
           * Every call returns a fresh builder that starts from EMPTY.
           */
          public static final Constr constructor() { return new Constr(); }

}
