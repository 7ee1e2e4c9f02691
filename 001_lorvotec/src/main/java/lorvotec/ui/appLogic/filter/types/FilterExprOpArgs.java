/*
 * Immutable list of FilterExprOpArg items backed by an ObjectArray. Each editing method that takes
 * an element first checks it is non-null. It then wraps the array returned by the matching
 * ObjectArray call in a new FilterExprOpArgs, and this instance keeps its own array reference.
 * Equality and the hash code come straight from the backing array.
 */
package lorvotec.ui.appLogic.filter.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class FilterExprOpArgs implements ImmObject{

  /**
   * Shared list built on ObjectArray.ZERO, the same starting array the public no-argument
   * constructor uses.
   */
  public static final FilterExprOpArgs EMPTY = new FilterExprOpArgs();

  private final ObjectArray arr;

  private FilterExprOpArgs(ObjectArray arr){
    this.arr = arr;
  }

  public FilterExprOpArgs(){
    this(ObjectArray.ZERO);
  }

  public boolean eq(FilterExprOpArgs obj){
    // obj must not be null, because its arr field is read directly.
    return arr.equals(obj.arr);
  }

  public boolean equals(Object obj){
    return (obj instanceof FilterExprOpArgs) && eq((FilterExprOpArgs) obj);
  }

  /** Кол-во элементов*/
  public int size(){
    return arr.size();
  }

  /** Добавляет объект*/
  public FilterExprOpArgs add(FilterExprOpArg elem){
    SchemaException.ensure(elem != null);
    return new FilterExprOpArgs(this.arr.add(elem));
  }

  /** Заменяет объект по индексу*/
  public FilterExprOpArgs put(int i, FilterExprOpArg elem){
    SchemaException.ensure(elem != null);
    return new FilterExprOpArgs(this.arr.put(i,elem));
  }

  /** Вставляет в указанную позицию */
  public FilterExprOpArgs insert(int pos, FilterExprOpArg elem){
    SchemaException.ensure(elem != null);
    return new FilterExprOpArgs(this.arr.insert(pos,elem));
  }

  /** Удаляет объект по индексу*/
  public FilterExprOpArgs remove(int index){
    return new FilterExprOpArgs(this.arr.remove(index));
  }

  public FilterExprOpArgs move(int oldpos, int newpos){
    return new FilterExprOpArgs(this.arr.move(oldpos,newpos));
  }

  /** Конкатинация массивов*/
  public FilterExprOpArgs concat(FilterExprOpArgs obj){
    // Starts from this and adds obj's items one at a time in index order, so an empty obj gives
    // back this same instance.
    FilterExprOpArgs res = this;
    for( int i = 0; i < obj.size(); i++ ){
      res = res.add(obj.get(i));
    }
    return res;
  }

  /** Возвращает объект по индексу*/
  public FilterExprOpArg get(int ix){
    return (FilterExprOpArg) arr.get(ix);
  }

  /** Ищет объект в массиве*/
  public int find(FilterExprOpArg elem){
    return arr.find(elem);
  }

  public String toString(){
    final StringBuffer sb = new StringBuffer();
    sb.append("[");
    for( int i = 0; i < size(); i++){
      sb.append(get(i));
        // The separator goes only between items: two items give "[a, b]" and an empty list gives
        // "[]".
        if(i < size() - 1){
          sb.append(", ");
        }
    }
    sb.append("]");
    return sb.toString();
  }

  public int hashCode(){
    return arr.hashCode();
  }

}
