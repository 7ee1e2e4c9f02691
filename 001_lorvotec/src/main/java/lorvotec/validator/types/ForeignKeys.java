package lorvotec.validator.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

/**
 * An ordered fixed-type collection of elements.
 */
public class ForeignKeys implements ImmObject {

    /**
     * Only non-null ForeignKey elements enter through add, put and insert, so the cast in get
     * holds.
     */
    private final ObjectArray arr;
    private ForeignKeys(ObjectArray arr) {
        this.arr = arr;
    }
    
    /**
     * The default constructor creates a value of the collection with
     * no elements.
     */
    public ForeignKeys() {
        // Every empty collection wraps the same ObjectArray.ZERO.
        this(ObjectArray.ZERO);
    }
    
    /**
     * An empty collection.
     */
    public static final ForeignKeys EMPTY = new ForeignKeys();

    /**Checks equality with another value of the same type*/
    public boolean eq(ForeignKeys obj) {
        // obj must not be null here; equals guards against that with its instanceof test.
        return arr.equals(obj.arr);
    }
    
    @Override
    public boolean equals(Object obj) {
        return obj instanceof ForeignKeys && eq((ForeignKeys) obj);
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
    public ForeignKeys add(ForeignKey elem) {
        SchemaException.ensure(elem != null);
        // Returns a new wrapper, and this collection keeps its own array.
        return new ForeignKeys(this.arr.add(elem));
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
    public ForeignKeys put(int i, ForeignKey elem) {
        SchemaException.ensure(elem != null);
        return new ForeignKeys(this.arr.put(i, elem));
    }

    /**
     * Creates a new collection by inserting a new element into
     * an existing collection.
     * @param pos the insertion position, 0 <= pos <= size.
     * @param elem a non-default element to be inserted into the collection.
     * @return a new collection with the specified element inserted.
     */
    public ForeignKeys insert(int pos, ForeignKey elem) {
        SchemaException.ensure(elem != null);
        return new ForeignKeys(this.arr.insert(pos, elem));
    }

    /**
     * Creates a new collection by removing an element from the current one.
     * @param index the index of the element to remove:
     * 0 <= index < size.
     * @return a new collection with the element removed.
     */
     public ForeignKeys remove(int index) {
        // Needs no element check, because no new element enters the collection.
        return new ForeignKeys(this.arr.remove(index));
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
    public ForeignKeys move(int oldpos, int newpos) {
        return new ForeignKeys(this.arr.move(oldpos, newpos));
    }
    
    /**
     * Concatenates two collections.
     * @param obj another collection.
     * @return a new collection which contains elements in the following
     * order: this.get(0), ..., this.get(this.size() - 1), obj.get(0), ...
     * obj.get(obj.size() - 1).
     */
    public ForeignKeys concat(ForeignKeys obj) {
        // Appends one element at a time, so each passes add's non-null check. With an empty
        // argument the loop never runs and this same instance is returned.
        ForeignKeys res = this;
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
    public ForeignKey get(int ix) {
        return (ForeignKey) this.arr.get(ix);
    }
    
    /**
     * Gets the index of the element in the collection.
     * @param elem the element to be found.
     * @result -1 if the object is not in the collection,
     * a non-negative index otherwise.
     */
    public int find(ForeignKey elem) {
        return this.arr.find(elem);
    }
    
    /**
     * Returns a string representation of the collection.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        // The separator goes only between elements: two give "[a, b]", and none gives "[]".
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
        // Agrees with eq, since both delegate to the backing array.
        return this.arr.hashCode();
    }
}
