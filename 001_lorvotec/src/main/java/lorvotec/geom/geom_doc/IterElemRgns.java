package lorvotec.geom.geom_doc;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ListObjectArray;

/**
    Массив элементов {@link IterElemRgn} итерации перебора
*/
public class IterElemRgns implements ImmObject {
  /**
   * Shared empty list; a list built with the public constructor is also empty.
   */
  public static final IterElemRgns EMPTY = new IterElemRgns();
  private final ListObjectArray arr;
  private IterElemRgns(ListObjectArray arr) {
    this.arr = arr;
  }
  public IterElemRgns() {
    this(ListObjectArray.ZERO);
  }
/**
    Возвращает true, если данный ImmObject равен obj (список).
    @param obj Сравниваемый список.
    @return True, если данный ImmObject равен obj.
*/
  public boolean eq(IterElemRgns obj) {
    if(obj == null)
      return false;
    if(this == obj)
      return true;
    return arr.equals(obj.arr);
  }
/**
    Возвращает true, если данный ImmObject равен obj (список).
    @param obj Сравниваемый объект.
    @return True, если данный ImmObject равен obj.
*/
  @Override
  public boolean equals(Object obj) {
    return obj instanceof IterElemRgns && eq((IterElemRgns) obj);
  }
/**
    Возвращает количество элементов в списке.
    @return Количество элементов в списке.
*/
  public int size() {
    return arr.size();
  }
/**
    Добавляет к списку элемент, возвращая новый ImmObject.
    @param elem Добавляемый элемент, не null.
    @return Новый ImmObject.
*/
  public IterElemRgns add(IterElemRgn elem) {
    // Null elements are refused, so get never yields null for anything added through this method.
    SchemaException.ensure(elem != null);
    // Wraps the result of arr.add in a new list object instead of changing this one's field.
    return new IterElemRgns(arr.add(elem));
  }
/**
    Отдаёт IterElemRgn по индексу.
    @param ix Индекс.
    @return Объект в позиции ix.
*/
  public IterElemRgn get(int ix) {
    return (IterElemRgn) arr.get(ix);
  }
/**
    Отображает список в виде [..., ..., ...].
    @return Строка.
*/
  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for(int i = 0; i < size(); i++) {
      sb.append(get(i));
      // The separator goes only between elements, so an empty list prints as [].
      if(i < size() - 1)
        sb.append(", ");
    }
    sb.append("]");
    return sb.toString();
  }
/**
    Возвращает хэш списка.
    @return Хэш списка.
*/
  @Override
  public int hashCode() {
    // Delegates to the backing array, just as eq does, so hash and equality rest on the same data.
    return arr.hashCode();
  }
}
