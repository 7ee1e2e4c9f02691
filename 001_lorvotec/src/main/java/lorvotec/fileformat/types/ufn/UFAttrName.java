/*
 * Holds an immutable record that gives an attribute of an entity a replacement name, together with
 * an optional expression format and a required break-symbol format. Every instance comes from
 * create, a setter or the builder, and each of these checks the required fields and then makes a
 * new object, so the hash can be cached once computed. The struct traverser exposes the five
 * fields by index 0 to 4 for generic walking. It reports field 4 as default when it matches the
 * none break symbol. The nested Constr builds an instance field by field through an untyped struct
 * constructor, and dispose assembles the result only after done.
 */
package lorvotec.fileformat.types.ufn;

import lorvotec.fileformat.types.erschema.AttrRef;
import lorvotec.fileformat.types.erschema.EntityRef;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/* Своё имя для атрибута внутри предупреждения */
public class UFAttrName extends SchemaTraverser implements ImmObject
{
  // Метаданные для данного типа объекта
  public final static Schema SCHEMA = MetaSchemaUFN.SCHEMA;
  public final static String TYPE_NAME = "UFAttrName";

  // Начальное значение хеша для данного типа
  private final static int TYPE_HASH = -873089587;
  // Вычисленный хеш; 0 означает, что он ещё не посчитан
  private int hash = 0;

  /* Для какой сущности атрибут */
  private final EntityRef ent;

  /* Для какого атрибута сущности */
  private final AttrRef attr;

  /* Имя, на которое нужно заменить оригинальное имя атрибута */
  private final String name;

  /* Как выводить выражения внутри формул */
  private final ExprFormat format;

  /* Как писать break в формулах */
  private final BreakSymbolFormat breakSymbol;

  //===== Конструктор всех полей =====
  private UFAttrName(EntityRef ent, AttrRef attr, String name, ExprFormat format, BreakSymbolFormat breakSymbol)
  {
    super();

    this.ent = ent;
    this.attr = attr;
    this.name = name;
    this.format = format;
    this.breakSymbol = breakSymbol;
  }

  /**
   * Fails through SchemaException.ensure if ent, attr, name or breakSymbol is null. Format is the
   * only optional field and may be null.
   */
  public static UFAttrName create(EntityRef ent, AttrRef attr, String name, ExprFormat format, BreakSymbolFormat breakSymbol)
  {
    // Проверяем обязательные поля; format может быть null
    SchemaException.ensure(ent != null);
    SchemaException.ensure(attr != null);
    SchemaException.ensure(name != null);
    // Проверяем константное поле
    SchemaException.ensure(breakSymbol != null);

    return new UFAttrName(ent, attr, name, format, breakSymbol);
  }

  /* Для какой сущности атрибут */
  public EntityRef getEnt() { return ent; }

  /* Для какого атрибута сущности */
  public AttrRef getAttr() { return attr; }

  /* Имя, на которое нужно заменить оригинальное имя атрибута */
  public String getName() { return name; }

  /* Как выводить выражения внутри формул */
  public ExprFormat tryGetFormat() { return format; }

  /* Как писать break в формулах */
  public BreakSymbolFormat getBreakSymbol() { return breakSymbol; }

  /**
   * Each setter returns a new object with one field replaced and leaves the receiver unchanged.
   * The replaced field is checked the same way as in create.
   */
  public UFAttrName setEnt(EntityRef ent)
  {
    SchemaException.ensure(ent != null);

    return new UFAttrName(ent, attr, name, format, breakSymbol);
  }

  public UFAttrName setAttr(AttrRef attr)
  {
    SchemaException.ensure(attr != null);

    return new UFAttrName(ent, attr, name, format, breakSymbol);
  }

  public UFAttrName setName(String name)
  {
    SchemaException.ensure(name != null);

    return new UFAttrName(ent, attr, name, format, breakSymbol);
  }

  /**
   * No check here because format is optional, so passing null clears it.
   */
  public UFAttrName setFormat(ExprFormat format)
  {

    return new UFAttrName(ent, attr, name, format, breakSymbol);
  }

  public UFAttrName setBreakSymbol(BreakSymbolFormat breakSymbol)
  {
    SchemaException.ensure(breakSymbol != null);

    return new UFAttrName(ent, attr, name, format, breakSymbol);
  }

  //===== equals реализуем через eq =====
  @Override
  public boolean equals(Object obj)
  {
    // Returns false for null and for any other type, because instanceof is false in both cases.
    return (obj instanceof UFAttrName) && (eq((UFAttrName)obj));
  }

  public boolean eq(UFAttrName obj)
  {
    if (obj == null) { return false; }
    if (this == obj) { return true; }
    // Compares fields in declaration order and stops at the first mismatch. Nested values use
    // their own eq and the name uses String.equals.
    return eqEnt(this, obj)
           && eqAttr(this, obj)
           && eqName(this, obj)
           && eqFormat(this, obj)
           && eqBreakSymbol(this, obj)
           ;
  }

  private static boolean eqEnt(UFAttrName o1, UFAttrName o2)
  {
    EntityRef f1 = o1.getEnt();
    EntityRef f2 = o2.getEnt();
    // Treats two nulls as equal and one null as unequal. Since every construction path checks the
    // other fields, only format can actually be null.
    return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
  }

  private static boolean eqAttr(UFAttrName o1, UFAttrName o2)
  {
    AttrRef f1 = o1.getAttr();
    AttrRef f2 = o2.getAttr();
    return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
  }

  private static boolean eqName(UFAttrName o1, UFAttrName o2)
  {
    String f1 = o1.getName();
    String f2 = o2.getName();
    return f1 == null ? f2 == null : (f2 == null ? false : f1.equals(f2));
  }

  private static boolean eqFormat(UFAttrName o1, UFAttrName o2)
  {
    ExprFormat f1 = o1.tryGetFormat();
    ExprFormat f2 = o2.tryGetFormat();
    return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
  }

  private static boolean eqBreakSymbol(UFAttrName o1, UFAttrName o2)
  {
    BreakSymbolFormat f1 = o1.getBreakSymbol();
    BreakSymbolFormat f2 = o2.getBreakSymbol();
    return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
  }

  //===== toString с рекурсивно печатающимися элементами =====
  @Override
  public String toString()
  {
    // Produces text such as {ent=..., attr=..., name=..., format=null, breakSymbol=...}. Nested
    // values print through their own toString, and StringBuffer prints an absent format as null.
    StringBuffer out = new StringBuffer();

    out.append("{");
    out.append("ent="); out.append(getEnt());
    out.append(", ");
    out.append("attr="); out.append(getAttr());
    out.append(", ");
    out.append("name="); out.append(getName());
    out.append(", ");
    out.append("format="); out.append(tryGetFormat());
    out.append(", ");
    out.append("breakSymbol="); out.append(getBreakSymbol());
    out.append("}");

    return out.toString();
  }

  //===== Хеш-функция, использующая хеши полей =====
  @Override
  public int hashCode()
  {
    // Zero marks the hash as not yet computed. The fields are final, so the first result stays
    // valid for the life of the object.
    if (hash == 0)
    {
      // Поля неизменяемы, поэтому вычисленный хеш можно сохранить
      {int h = TYPE_HASH;
      h = h ^ (ent.hashCode() + 1227375003); // h ^= entHash; где entHash = hashFnConst + ent.hashCode
      h = h ^ (attr.hashCode() - 606193855); // h ^= attrHash; где attrHash = hashFnConst + attr.hashCode
      h = h ^ (name.hashCode() - 605825061); // h ^= nameHash; где nameHash = hashFnConst + name.hashCode
      // An absent format contributes the bare constant, which keeps the formula defined when
      // format is null.
      h = h ^ ((format == null ? 1701724487 : format.hashCode() + 1701724487)); // h ^= formatHash; где formatHash = hashFnConst + format.hashCode
      // Для константных полей тоже надо расчитать хеш и поучаствовать в общем хеше
      h = h ^ (breakSymbol.hashCode() + 910608423); // h ^= breakSymbolHash; где breakSymbolHash = hashFnConst + breakSymbol.hashCode
      // A computed hash of 0 is replaced by TYPE_HASH, so the cache never holds 0 and the hash is
      // not recomputed on every call.
      hash = (h == 0 ? TYPE_HASH : h);}
    }
    return hash;
  }

  //=======================================
  //===== Поддержка универсальной схемы =====
  //=======================================

  //===== Значения по умолчанию для константных полей =====
  private final static BreakSymbolFormat DEFAULT_BREAKSYMBOL_VALUE = BreakSymbolFormat.createNone();

  //===== Поддержка структур =====
  @Override
  public boolean schemaIsStruct()
  {
    // Tells generic schema code to read this value through schemaStructTrav.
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
        // Maps indices to fields in declaration order: 0 ent, 1 attr, 2 name, 3 format, 4
        // breakSymbol. Any other index fails.
        switch (fieldIndex)
        {
          case 0:
            {
              return getEnt();
            }
          case 1:
            {
              return getAttr();
            }
          case 2:
            {
              // A String is not a SchemaTraverser, so the name is wrapped in a simple-value
              // traverser that reads it from the enclosing instance.
              return new SchemaTraverser()
              {
                @Override
                public SimpleVal schemaSimpleTrav()
                {
                  return SimpleVal.createString(UFAttrName.this.getName());
                }

                @Override
                public boolean schemaIsSimple()
                {
                  return true;
                }
              };
            }
          case 3:
            {
              // Yields null when the record has no format.
              ExprFormat tmp = tryGetFormat();
              return tmp;
            }
          case 4:
            {
              return getBreakSymbol();
            }

          default:
            throw SchemaException.err();
        }
      }

      @Override
      public boolean isDefault(int fieldIndex)
      {
        switch (fieldIndex)
        {
          // Only field 4 has a default. It counts as default when breakSymbol is eq to the none
          // value in DEFAULT_BREAKSYMBOL_VALUE.
          case 4:
            {
              return (UFAttrName.DEFAULT_BREAKSYMBOL_VALUE == null
                      ? (getBreakSymbol() == null)
                      : (getBreakSymbol() == null ? false : (UFAttrName.DEFAULT_BREAKSYMBOL_VALUE.eq(getBreakSymbol()))));
            }

          default:
            // Every other field is always reported as non-default.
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
    private EntityRef.Constr entConstrOrNull = null;

    private AttrRef.Constr attrConstrOrNull = null;

    /**
     * Each sub-constructor is non-null only while its field is being built. disposePrevious clears
     * it once the value moves into the matching Val field.
     */
    private SimpleConstr nameConstrOrNull = null;

    private ExprFormat.Constr formatConstrOrNull = null;

    private BreakSymbolFormat.Constr breakSymbolConstrOrNull = null;

    //===== Готовые значения полей =====
    private EntityRef entVal;

    /**
     * Finished values stay null until their field completes. formatVal also stays null when format
     * is skipped.
     */
    private AttrRef attrVal;

    private String nameVal;

    private ExprFormat formatVal;

    private BreakSymbolFormat breakSymbolVal;

    private Constr()
    {
    }

    //===== Конструирование как нетипизированный Constr =====
    @SuppressWarnings("fallthrough")
    public UntypedConstr asUntyped()
    {
      // The returned StructConstr reads and writes the outer Constr's next, isDone and field
      // slots. Calls on it therefore advance that shared state.
      return new StructConstr()
      {
        // Если предыдущее поле осталось недовершено, то преобразуем в значение
        private void disposePrevious()
        {
          // The value next - 1 is the index of the field most recently started. For example, after
          // the call for field 2, next is 3, so case 2 turns the name sub-constructor into a
          // String. A value of -1 means no field has started yet.
          switch (next - 1)
          {
            case 0:
              {
                SchemaException.errN(entConstrOrNull);
                entVal = entConstrOrNull.dispose();
                entConstrOrNull = null;
                break;
              }
            case 1:
              {
                SchemaException.errN(attrConstrOrNull);
                attrVal = attrConstrOrNull.dispose();
                attrConstrOrNull = null;
                break;
              }
            case 2:
              {
                SchemaException.errN(nameConstrOrNull);
                nameVal = nameConstrOrNull.dispose().asString();
                nameConstrOrNull = null;
                break;
              }
            case 3:
              {
                // The sub-constructor for field 3 or 4 is null when that field was skipped. In
                // that case the skip method has already set the value, so there is nothing to
                // finish.
                if (formatConstrOrNull != null)
                {
                  formatVal = formatConstrOrNull.dispose();
                  formatConstrOrNull = null;
                }
                break;
              }
            case 4:
              {
                if (breakSymbolConstrOrNull != null)
                {
                  breakSymbolVal = breakSymbolConstrOrNull.dispose();
                  breakSymbolConstrOrNull = null;
                }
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
          // The counter advances before returning, so the next call's disposePrevious finishes
          // this field. A full build is five steps followed by done, and a sixth step fails at
          // default.
          switch (next++)
          {
            case 0:
              {
                entConstrOrNull = EntityRef.constructor();
                return entConstrOrNull.asUntyped();
              }
            case 1:
              {
                attrConstrOrNull = AttrRef.constructor();
                return attrConstrOrNull.asUntyped();
              }
            case 2:
              {
                nameConstrOrNull = SimpleConstr.create();
                return nameConstrOrNull;
              }
            case 3:
              {
                formatConstrOrNull = ExprFormat.constructor();
                return formatConstrOrNull.asUntyped();
              }
            case 4:
              {
                breakSymbolConstrOrNull = BreakSymbolFormat.constructor();
                return breakSymbolConstrOrNull.asUntyped();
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
          switch (next++)
          {
            // Only field 3 (format) may be skipped as optional, and skipping it leaves it null. At
            // any other position the call fails, but next has already advanced.
            case 3:
              {
                formatVal = null;
                break;
              }

            default:
              throw SchemaException.err();
          }
        }

        @Override
        public void skipNextDefField()
        {
          // Первым делом завершаем предыдущее поле
          disposePrevious();
          switch (next++)
          {
            // Only field 4 may take its default, which sets it to the none break symbol.
            case 4:
              {
                breakSymbolVal = UFAttrName.DEFAULT_BREAKSYMBOL_VALUE;
                break;
              }

            default:
              throw SchemaException.err();
          }
        }

        @Override
        public void done()
        {
          SchemaException.ensure(!isDone); // повторный вызов done — ошибка
          // Requires exactly five fields to have been visited. The following disposePrevious then
          // completes field 4 if it was built rather than defaulted.
          SchemaException.ensure(next == 5); // все поля должны быть пройдены

          disposePrevious();
          isDone = true;
        }
      };
    }

    /**
     * Fails unless done was called. Passing the values through create applies the same null checks
     * as a direct build.
     */
    public UFAttrName dispose()
    {
      SchemaException.ensure(isDone);
      return UFAttrName.create(entVal, attrVal, nameVal, formatVal, breakSymbolVal);
    }
  }

  /**
   * Each call returns a fresh builder whose state starts at field 0.
   */
  public static final Constr constructor()
  {
    return new Constr();
  }
 }
