/*
 * Holds an immutable key definition that pairs an entity name with that entity's primary-key
 * columns, and both are required. create and the setters check both fields for null and always
 * return a new object, which lets hashCode cache its result. The struct traverser exposes the name
 * as a simple string value at index 0 and the columns at index 1. The nested Constr builds an
 * instance in two ordered steps through an untyped struct constructor, and dispose returns the
 * result only after done.
 */
package lorvotec.fileformat.types.ufn;

import lorvotec.fileformat.types.erschema.PKColumns;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/* Ключ в определениях сущностей */
public class UFDefKey extends SchemaTraverser implements ImmObject
{
  // Метаданные для данного типа объекта
  public final static Schema SCHEMA = MetaSchemaUFN.SCHEMA;
  public final static String TYPE_NAME = "UFDefKey";

  // Начальное значение хеша для данного типа
  private final static int TYPE_HASH = 1853910539;
  // Вычисленный хеш; 0 означает, что он ещё не посчитан
  private int hash = 0;

  /* имя сущности */
  private final String entName;

  /* ключевые колонки сущности */
  private final PKColumns cols;

  //===== Конструктор всех полей =====
  private UFDefKey(String entName, PKColumns cols)
  {
    super();

    this.entName = entName;
    this.cols = cols;
  }

  /**
   * Fails through SchemaException.ensure when either argument is null.
   */
  public static UFDefKey create(String entName, PKColumns cols)
  {
    // Проверяем обязательные поля
    SchemaException.ensure(entName != null);
    SchemaException.ensure(cols != null);

    return new UFDefKey(entName, cols);
  }

  /* имя сущности */
  public String getEntName() { return entName; }

  /* ключевые колонки сущности */
  public PKColumns getCols() { return cols; }

  /**
   * Returns a copy with the name replaced and leaves the receiver unchanged. A null name is
   * rejected as in create.
   */
  public UFDefKey setEntName(String entName)
  {
    SchemaException.ensure(entName != null);

    return new UFDefKey(entName, cols);
  }

  public UFDefKey setCols(PKColumns cols)
  {
    SchemaException.ensure(cols != null);

    return new UFDefKey(entName, cols);
  }

  //===== equals реализуем через eq =====
  @Override
  public boolean equals(Object obj)
  {
    // Returns false for null or for any object that is not a UFDefKey.
    return (obj instanceof UFDefKey) && (eq((UFDefKey)obj));
  }

  public boolean eq(UFDefKey obj)
  {
    if (obj == null) { return false; }
    if (this == obj) { return true; }
    // Compares the name first with String.equals, then the columns with PKColumns.eq.
    return eqEntName(this, obj)
           && eqCols(this, obj)
           ;
  }

  private static boolean eqEntName(UFDefKey o1, UFDefKey o2)
  {
    String f1 = o1.getEntName();
    String f2 = o2.getEntName();
    return f1 == null ? f2 == null : (f2 == null ? false : f1.equals(f2));
  }

  private static boolean eqCols(UFDefKey o1, UFDefKey o2)
  {
    PKColumns f1 = o1.getCols();
    PKColumns f2 = o2.getCols();
    return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
  }

  //===== toString с рекурсивно печатающимися элементами =====
  @Override
  public String toString()
  {
    StringBuffer out = new StringBuffer();

    out.append("{");
    out.append("entName="); out.append(getEntName());
    out.append(", ");
    out.append("cols="); out.append(getCols());
    out.append("}");

    return out.toString();
  }

  //===== Хеш-функция, использующая хеши полей =====
  @Override
  public int hashCode()
  {
    // Zero marks the hash as not yet computed, and the cached value stays valid because both
    // fields are final.
    if (hash == 0)
    {
      // Поля неизменяемы, поэтому вычисленный хеш можно сохранить
      {int h = TYPE_HASH;
      h = h ^ (entName.hashCode() + 298642118); // h ^= entNameHash; где entNameHash = hashFnConst + entName.hashCode
      h = h ^ (cols.hashCode() - 606139325); // h ^= colsHash; где colsHash = hashFnConst + cols.hashCode
      // A result of 0 is stored as TYPE_HASH, so the hash is not recomputed on every call.
      hash = (h == 0 ? TYPE_HASH : h);}
    }
    return hash;
  }

  //=======================================
  //===== Поддержка универсальной схемы =====
  //=======================================

  //===== Поддержка структур =====
  @Override
  public boolean schemaIsStruct()
  {
    return true;
  }

  @Override
  public StructTraverser schemaStructTrav()
  {
    return new StructTraverser()
    {
      @SuppressWarnings("fallthrough")
      @Override
      public SchemaTraverser tryGetField(int fieldIndex)
      {
        switch (fieldIndex)
        {
          case 0:
            {
              // Wraps the String name in a traverser that reports itself as simple, because String
              // is not a SchemaTraverser.
              return new SchemaTraverser()
              {
                @Override
                public SimpleVal schemaSimpleTrav()
                {
                  return SimpleVal.createString(UFDefKey.this.getEntName());
                }

                @Override
                public boolean schemaIsSimple()
                {
                  return true;
                }
              };
            }
          case 1:
            {
              return getCols();
            }

          default:
            throw SchemaException.err();
        }
      }

      @Override
      public boolean isDefault(int fieldIndex)
      {
        // Neither field has a default value, so every index reports false.
        switch (fieldIndex)
        {

          default:
            return false;
        }
      }
    };
  }

  //===== Построение (конструирование) значений =====
  public static class Constr
  {
    //===== Внутреннее состояние =====
    // Номер поля, которое будет следующим (0 соответствует первому)
    private int next = 0;

    // Вызван ли уже done?
    private boolean isDone = false;

    //===== Поля Constr для сложных полей =====
    private SimpleConstr entNameConstrOrNull = null;

    private PKColumns.Constr colsConstrOrNull = null;

    //===== Готовые значения полей =====
    private String entNameVal;

    private PKColumns colsVal;

    private Constr()
    {
    }

    //===== Конструирование как нетипизированный Constr =====
    @SuppressWarnings("fallthrough")
    public UntypedConstr asUntyped()
    {
      return new StructConstr()
      {
        // Если предыдущее поле осталось недовершено, то преобразуем в значение
        private void disposePrevious()
        {
          // The value next - 1 is the field started last. For example, after the second
          // nextFieldConstr, next is 2, so case 1 turns the columns constructor into a PKColumns.
          // A value of -1 means nothing has started yet.
          switch (next - 1)
          {
            case 0:
              {
                SchemaException.errN(entNameConstrOrNull);
                entNameVal = entNameConstrOrNull.dispose().asString();
                entNameConstrOrNull = null;
                break;
              }
            case 1:
              {
                SchemaException.errN(colsConstrOrNull);
                colsVal = colsConstrOrNull.dispose();
                colsConstrOrNull = null;
                break;
              }

            case -1: // полей ещё не было
              {
                break;
              }

            default:
              throw SchemaException.err();
          }
        }

        @Override
        public UntypedConstr nextFieldConstr()
        {
          // Первым делом завершаем предыдущее поле
          disposePrevious();
          // The name comes first and the columns second. The counter advances before returning so
          // the following call finishes this field, and a third call fails.
          switch (next++)
          {
            case 0:
              {
                entNameConstrOrNull = SimpleConstr.create();
                return entNameConstrOrNull;
              }
            case 1:
              {
                colsConstrOrNull = PKColumns.constructor();
                return colsConstrOrNull.asUntyped();
              }

            default:
              throw SchemaException.err();
          }
        }

        @Override
        public void skipNextOptField()
        {
          // Первым делом завершаем предыдущее поле
          disposePrevious();
          // Both fields are required, so this call always fails after finishing the previous field
          // and advancing next.
          switch (next++)
          {

            default:
              throw SchemaException.err();
          }
        }

        @Override
        public void skipNextDefField()
        {
          // Полей со значением по умолчанию нет
          throw SchemaException.err();
        }

        @Override
        public void done()
        {
          SchemaException.ensure(!isDone); // повторный вызов done — ошибка
          // Requires both fields to have been started. The following disposePrevious then finishes
          // the columns.
          SchemaException.ensure(next == 2); // все поля должны быть пройдены

          disposePrevious();
          isDone = true;
        }
      };
    }

    /**
     * Fails before done. Otherwise it builds the key through create, which checks both values for
     * null again.
     */
    public UFDefKey dispose()
    {
      SchemaException.ensure(isDone);
      return UFDefKey.create(entNameVal, colsVal);
    }
  }

  /**
   * Each call returns an independent builder starting at field 0.
   */
  public static final Constr constructor()
  {
    return new Constr();
  }
 }
