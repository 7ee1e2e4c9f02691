/*
 * Holds an immutable list of UFEntityName values backed by an ObjectArray. Every modifying call
 * wraps the array returned by the matching ObjectArray method in a new UFEntityArray and leaves
 * the receiver unchanged. EMPTY is a shared instance with no elements. The array traverser walks
 * the elements in index order. The nested Constr collects elements one by one from UFEntityName
 * builders handed out through an untyped array constructor.
 */
package lorvotec.fileformat.types.ufn;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class UFEntityArray extends SchemaTraverser implements ImmObject
{
  // Пустой массив
  public final static UFEntityArray EMPTY = new UFEntityArray();

  // Метаданные для данного типа объекта
  public final static Schema SCHEMA = MetaSchemaUFN.SCHEMA;
  public final static String TYPE_NAME = "UFEntityArray";

  //===== Содержит массив ImmObject и реализует ImmObject =====
  private final ObjectArray arr;

  //===== Приватный конструктор, который используется внутри =====
  private UFEntityArray(ObjectArray arr)
  {
    super();
    this.arr = arr;
  }

  //===== конструктор по умолчанию, создающий пустой массив =====
  public UFEntityArray()
  {
    // Starts from ObjectArray.ZERO, so a default-constructed array has size 0.
    this(schema.runtime.internal.datatypes.ObjectArray.ZERO);
  }

  //===== equals реализуем через eq =====
  public boolean eq(UFEntityArray obj)
  {
    // Equality is delegated to equals on the two backing ObjectArray values.
    return arr.equals(obj.arr);
  }

  public boolean equals(Object obj)
  {
    return (obj instanceof UFEntityArray) && (eq((UFEntityArray)obj));
  }

  //===== Внешний интерфейс для работы со структурой данных =====

  public int size()
  {
    return arr.size();
  }

  public UFEntityArray add(UFEntityName elem)
  {
    // Null elements are rejected before anything is added. put and insert apply the same check.
    SchemaException.ensure(elem != null); return new UFEntityArray(arr.add(elem));
  }

  public UFEntityArray put(int i, UFEntityName elem)
  {
    SchemaException.ensure(elem != null); return new UFEntityArray(arr.put(i, elem));
  }

  public UFEntityArray insert(int pos, UFEntityName elem)
  {
    SchemaException.ensure(elem != null); return new UFEntityArray(arr.insert(pos, elem));
  }

  public UFEntityArray remove(int index)
  {
    return new UFEntityArray(arr.remove(index));
  }

  public UFEntityArray move(int oldpos, int newpos)
  {
    return new UFEntityArray(arr.move(oldpos, newpos));
  }

  public UFEntityArray concat(UFEntityArray obj)
  {
    // Appends the elements of obj one at a time in their order, and each add makes a new wrapper.
    // For example, concatenating two elements onto three gives five, and obj is left unchanged.
    UFEntityArray res = this;
    for (int i = 0; i<obj.size(); i++) res = res.add(obj.get(i));
    return res;
  }

  public UFEntityName get(int ix)
  {
    return (UFEntityName)arr.get(ix);
  }

  public int find(UFEntityName elem)
  {
    return arr.find(elem);
  }

  //===== toString с печатью элементов =====
  @Override
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    // Separators go only between elements, so an empty array prints [] and one element prints [x].
    for (int i=0; i<size(); i++)
    {
      sb.append(get(i));
      if (i<size()-1) { sb.append(", "); }
    }
    sb.append("]");
    return sb.toString();
  }

  //===== hashCode берётся из массива =====
  @Override
  public int hashCode()
  {
    return arr.hashCode();
  }

  //=======================================
  //===== Поддержка универсальной схемы =====
  //=======================================

  //===== Поддержка массивов =====
  public boolean schemaIsArray()
  {
    return true;
  }

  public ArrayTraverser schemaArrayTrav()
  {
    return new ArrayTraverser()
    {
      // Each traverser keeps its own cursor. Calling next past the end fails through hasNext.
      private int next = 0; // Индекс следующего элемента
      public SchemaTraverser next()
      {
        SchemaException.ensure(hasNext());
        next = next + 1;

        return get(next - 1);
      }

      public boolean hasNext()
      {
        return next < size();
      }
    };
  }

  //===== Построение (конструирование) значений =====
  public static class Constr
  {
    //===== Текущее состояние построения =====
    // Уже сконструированные значения
    private UFEntityArray constructed = EMPTY;

    // Вызван ли уже done?
    private boolean isDone = false;

    private Constr()
    {
    }

    //===== Конструирование как нетипизированный Constr =====
    public UntypedConstr asUntyped()
    {
      return new ArrayConstr()
      {
        // Holds the builder for the element currently being constructed. It is null before the
        // first element is requested.
        private UFEntityName.Constr nextOrNull = null;

        // Если предыдущий элемент ещё не доконструирован, то доконструировать
        private void disposePrevious()
        {
          if (nextOrNull != null)
          {
            // Appending to constructed makes a new array each time, and the value is kept in the
            // outer Constr.
            constructed = constructed.add(nextOrNull.dispose());
          }
        }

        @Override
        public UntypedConstr nextElemConstr()
        {
          disposePrevious();
          nextOrNull = UFEntityName.constructor();
          return nextOrNull.asUntyped();
        }

        @Override
        public void done()
        {
          SchemaException.ensure(!isDone); // повторный вызов done — ошибка
          // done may follow zero nextElemConstr calls, which leaves constructed as EMPTY. A second
          // call to done fails.
          disposePrevious();
          isDone = true;
        }
      };
    }

    public UFEntityArray dispose()
    {
      // Returns the array accumulated through the untyped constructor, in the order the elements
      // were requested.
      SchemaException.ensure(isDone);     /* до вызова done значение не готово */
      return constructed;
    }
  }

  public static final Constr constructor()
  {
    return new Constr();
  }
 }
