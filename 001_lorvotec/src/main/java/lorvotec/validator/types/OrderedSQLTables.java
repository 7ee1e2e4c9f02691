package lorvotec.validator.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

/**
 * An ordered fixed-type collection of elements.
 */
public class OrderedSQLTables implements ImmObject {

    /**
     * Holds only non-null SQLTable elements, because add, put and insert check them, so get's cast
     * holds.
     */
    private final ObjectArray arr;
    private OrderedSQLTables(ObjectArray arr) {
        this.arr = arr;
    }
    
    /**
     * The default constructor creates a value of the collection with
     * no elements.
     */
    public OrderedSQLTables() {
        // All empty collections share ObjectArray.ZERO.
        this(ObjectArray.ZERO);
    }
    
    /**
     * An empty collection.
     */
    public static final OrderedSQLTables EMPTY = new OrderedSQLTables();

    /**Checks equality with another value of the same type*/
    public boolean eq(OrderedSQLTables obj) {
        // Callers must pass a non-null argument; equals ensures this through instanceof.
        return arr.equals(obj.arr);
    }
    
    @Override
    public boolean equals(Object obj) {
        return obj instanceof OrderedSQLTables && eq((OrderedSQLTables) obj);
    }
    
    /**
     * Returns the number of elements in the collection.
     */
    public int size() {
        return arr.size();
    }
    
    /**
     * Creates a new collection by adding the element to the end
     * of the existing collection.
     * @param elem a non-default element to be added to the end of the collection.
     * @return a new collection with the element appended.
     */
    public OrderedSQLTables add(SQLTable elem) {
        SchemaException.ensure(elem != null);
        // This collection is left as it was; the result wraps the array returned by add.
        return new OrderedSQLTables(this.arr.add(elem));
    }

    /**
     * Creates a new collection by replacing the existing element with
     * a new one.
     * @param i the index of the element to replace, must be
     * 0 <= index < length.
     * @param elem a non-default element to replace.
     * @pre i >= 0
     * @pre i < size()
     * @return a new collection with the element replaced.
     */
    public OrderedSQLTables put(int i, SQLTable elem) {
        SchemaException.ensure(elem != null);
        return new OrderedSQLTables(this.arr.put(i, elem));
    }

    /**
     * Creates a new collection by inserting a new element into
     * an existing collection.
     * @param pos the insertion position, 0 <= pos <= size.
     * @param elem a non-default element to be inserted into the collection.
     * @return a new collection with the specified element inserted.
     */
    public OrderedSQLTables insert(int pos, SQLTable elem) {
        SchemaException.ensure(elem != null);
        return new OrderedSQLTables(this.arr.insert(pos, elem));
    }

    /**
     * Creates a new collection by removing an element from the current one.
     * @param index the index of the element to remove:
     * 0 <= index < size.
     * @return a new collection with the element removed.
     */
     public OrderedSQLTables remove(int index) {
        // No element check is needed here, since nothing new is stored.
        return new OrderedSQLTables(this.arr.remove(index));
    }
    
    /**
     * Creates a new collection by moving an element from one position to 
     * another.
     * @param oldpos the index of the element to move:
     * 0 <= oldpos < size.
     * @param newpos the position to move the element to:
     * 0 <= newpos < size.
     * @return a new collection with the element moved.
     */
    public OrderedSQLTables move(int oldpos, int newpos) {
        return new OrderedSQLTables(this.arr.move(oldpos, newpos));
    }
    
    /**
     * Concatenates two collections.
     * @param obj another collection.
     * @return a new collection which contains elements in the following
     * order: this.get(0), ..., this.get(this.size() - 1), obj.get(0), ...
     * obj.get(obj.size() - 1).
     */
    public OrderedSQLTables concat(OrderedSQLTables obj) {
        // Each element goes through add and its non-null check. An empty argument returns this
        // instance itself.
        OrderedSQLTables res = this;
        for (int i = 0; i < obj.size(); i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }

    /**
     * Gets the i-th element of the collection.
     * @param ix the index of the element to return.
     * @return the i-th element.
     * @pre ix >= 0
     * @pre ix < size()
     */
    public SQLTable get(int ix) {
        return (SQLTable) this.arr.get(ix);
    }
    
    /**
     * Gets the index of the element in the collection.
     * @param elem the element to be found.
     * @result -1 if the object is not in the collection,
     * a non-negative index otherwise.
     */
    public int find(SQLTable elem) {
        return this.arr.find(elem);
    }
    
    /**
     * Returns a string representation of the collection.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        // Separators appear only between elements, giving "[a, b]" for two elements and "[]" for
        // none.
        for (int i = 0; i < size(); i++) {
            sb.append(get(i));
            if(i < size() - 1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
    
    public int hashCode() {
        // Consistent with eq: both depend on the backing array alone.
        return this.arr.hashCode();
    }
}
