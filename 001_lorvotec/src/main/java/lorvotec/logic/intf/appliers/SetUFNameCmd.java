package lorvotec.logic.intf.appliers;

import lorvotec.ufn.intf.types.DefaultFields;
import lorvotec.ufn.intf.types.ExprFormat;
import lorvotec.ufn.intf.types.UFName;
import lorvotec.ufn.intf.types.UFSchemaElem;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/** Команда обновления приложения для UFContextState */
public class SetUFNameCmd implements ImmObject {
  /** Последовательность идентификаторов схемы вершины, которая задаёт это состояние, это имя. */
  private final UFSchemaElem elem;
  /** Имя для задания начального состояния в DictName типа UFBoolValue; которое задаёт это
    * состояние
    */
  private final UFName name;
  /** Формат для печати этого состояния */
  private final ExprFormat format;
  /** Значения полей для использования по умолчанию; для создания записей данных, которые нужно при
    * вставке. Этот набор полей содержит значения и дополнительно набор неопределённых полей
    */
  private final DefaultFields fields;
  
  /**
   * Performs no checks. create and each set method reject null before calling it, so all four
   * fields are always set.
   */
  private SetUFNameCmd(UFSchemaElem elem, UFName name, ExprFormat format, DefaultFields fields) {
    this.elem = elem;
    this.name = name;
    this.format = format;
    this.fields = fields;
  }
  /** Конструктор с проверкой инвариантов */
  public static SetUFNameCmd create(UFSchemaElem elem, UFName name, ExprFormat format, DefaultFields fields) {
    // All four must be non-null because hashCode dereferences each of them.
    SchemaException.ensure(elem != null);
    SchemaException.ensure(name != null);
    SchemaException.ensure(format != null);
    SchemaException.ensure(fields != null);
    return new SetUFNameCmd(elem, name, format, fields);
  }
  /** Последовательность идентификаторов схемы вершины, которая задаёт это состояние, это имя. */
  public UFSchemaElem getElem() { return elem; }
  /** Имя для задания начального состояния в DictName типа UFBoolValue; которое задаёт это
    * состояние
    */
  public UFName getName() { return name; }
  /** Формат для печати этого состояния */
  public ExprFormat getFormat() { return format; }
  /** Значения полей для использования по умолчанию; для создания записей данных, которые нужно при
    * вставке. Этот набор полей содержит значения и дополнительно набор неопределённых полей
    */
  public DefaultFields getFields() { return fields; }
  /** Конструктор-модификатор с проверкой инвариантов */
  public SetUFNameCmd setElem(UFSchemaElem elem) {
    // Each set method copies the other three fields into a new command. The original is unchanged,
    // so its cached hash stays valid.
    SchemaException.ensure(elem != null);
    return new SetUFNameCmd(elem, name, format, fields);
  }
  /** Конструктор-модификатор с проверкой инвариантов */
  public SetUFNameCmd setName(UFName name) {
    SchemaException.ensure(name != null);
    return new SetUFNameCmd(elem, name, format, fields);
  }
  /** Конструктор-модификатор с проверкой инвариантов */
  public SetUFNameCmd setFormat(ExprFormat format) {
    SchemaException.ensure(format != null);
    return new SetUFNameCmd(elem, name, format, fields);
  }
  /** Конструктор-модификатор с проверкой инвариантов */
  public SetUFNameCmd setFields(DefaultFields fields) {
    SchemaException.ensure(fields != null);
    return new SetUFNameCmd(elem, name, format, fields);
  }
  
  public boolean equals(Object obj) {
    return obj instanceof SetUFNameCmd && eq((SetUFNameCmd)obj);
  }
  
  public boolean eq(SetUFNameCmd obj) {
    if (obj == null) return false; // this != null, depending what class this is
    if (this == obj) return true;
    // Comparison stops at the first differing field, in the order elem, name, format, fields. Each
    // helper delegates to the field type's eq, not equals.
    return eqElem(this, obj) && eqName(this, obj) && eqFormat(this, obj) && eqFields(this, obj);
  }
  
  private static boolean eqElem(SetUFNameCmd o1, SetUFNameCmd o2) {
    UFSchemaElem f1 = o1.getElem();
    UFSchemaElem f2 = o2.getElem();
    // With create enforcing non-null fields, the null branches here are never reached.
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2); // f1, f2 are immutable with eq defined
  }
  
  private static boolean eqName(SetUFNameCmd o1, SetUFNameCmd o2) {
    UFName f1 = o1.getName();
    UFName f2 = o2.getName();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2); // f1, f2 are immutable with eq defined
  }
  
  private static boolean eqFormat(SetUFNameCmd o1, SetUFNameCmd o2) {
    ExprFormat f1 = o1.getFormat();
    ExprFormat f2 = o2.getFormat();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2); // f1, f2 are immutable with eq defined
  }
  
  private static boolean eqFields(SetUFNameCmd o1, SetUFNameCmd o2) {
    DefaultFields f1 = o1.getFields();
    DefaultFields f2 = o2.getFields();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2); // f1, f2 are immutable with eq defined
  }
  
  // ~ ImmObject methods (toString, hashCode) ~
  
  /** Просмотр в виде неизменяемой строки (для тестирования и отладки) */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("elem="); out.append(getElem());
    out.append(", ");
    out.append("name="); out.append(getName());
    out.append(", ");
    out.append("format="); out.append(getFormat());
    out.append(", ");
    out.append("fields="); out.append(getFields());
    out.append("}");
    return out.toString();
  }
  
  private int hash = 0;
  private static final int TYPE_HASH = 1514183900;
  
  public int hashCode() {
    if (hash == 0) { // not yet hashed? do it now
      int h = TYPE_HASH;
      // Addition and subtraction wrap on int overflow. XOR is order-independent, so reordering
      // these four lines leaves the hash unchanged.
      h ^= (elem.hashCode() - 606082849);
      h ^= (name.hashCode() - 605825061);
      h ^= (format.hashCode() + 1701724487);
      h ^= (fields.hashCode() + 1695795209);
      // If the four terms cancel to zero, TYPE_HASH is cached instead, since zero means "not yet
      // hashed".
      hash = h == 0? TYPE_HASH: h; // exclude zero always
    }
    return hash;
  }
  
}
