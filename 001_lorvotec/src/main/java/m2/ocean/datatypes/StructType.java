/*
 * Reflective description of a struct class: its public instance fields, the record name for each,
 * a constructor taking every field in order, and mut_ wrapper fields paired with their targets.
 * create looks for a static OCEAN_names array to rename fields and otherwise uses the Java field
 * names. Types are built per class through StructTypeCache and read by Struct and StructMut.
 */
package m2.ocean.datatypes;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedList;

import m2.ocean.common.Err;
import m2.ocean.common.Reflect;

public class StructType {

  static Class structMutClass;

  public final Class  cls;
  public final Field  fields[];
  public final String names[];
  public final Constructor cons;       // non-mutable constructor
  public final MutField mutFields[];

  public StructType(Class cls, String[] fieldNames) {

    this.cls    = cls;
    // fields is set first because getCons and the length check depend on it.
    fields      = getFields(cls);
    // mutable structs get no field constructor
    cons        = (structMutClass != null ? structMutClass : (structMutClass = loadClass("m2.ocean.datatypes.StructMut"))).isAssignableFrom(cls) ? null : getCons();
    mutFields   = getMuts(cls);
    names       = (fieldNames != null) ? fieldNames : getNames(fields);

    // OCEAN_names must give exactly one name per selected field, in the same order.
    Err.ensure(names.length == fields.length);
  }

  /**
   * Picks the first public constructor whose parameter types match the field types one to one,
   * each compared after Reflect.getPrimitiveClass.
   */
  private Constructor getCons() {
    Class consType[] = new Class[fields.length];
    for (int i=0; i<fields.length; i++) consType[i] = fields[i].getType();
    Constructor constructors[] = cls.getConstructors();
    for (int i=0; i<constructors.length; i++)
      if (matchTypes(consType, constructors[i].getParameterTypes()))
        return constructors[i];
    throw Err.err("missing default constructor in struct "+cls);
  }

  private boolean matchTypes(Class c1[], Class c2[]) {
    if (c1.length != c2.length)
      return false;
    for (int i=0; i<c1.length; i++)
      if (Reflect.getPrimitiveClass(c1[i]) != Reflect.getPrimitiveClass(c2[i]))
        return false;
    return true;
  }

  public static class MutField {
    public final Field mutf;
    public final Field immf;
    public MutField(Field mutf, Field immf) {
      this.mutf = mutf;
      this.immf = immf;
    }
  }

  /**
   * Pairs each public field mut_X with the public field X, e.g. mut_items with items; safeGetField
   * fails if X is absent. Returns null rather than an empty array when none exist, which StructMut
   * checks.
   */
  private static MutField[] getMuts(Class cls) {
    LinkedList mutf_list = new LinkedList();
    Field[] fds = cls.getFields();
    for (int i=0; i<fds.length; i++) {
      Field fld = fds[i];
      if (fld.getName().startsWith("mut_")) {
        Field immf = StructUtils.safeGetField(cls, fld.getName().substring(4));
        mutf_list.add(new MutField(fld, immf));
      }
    }
    if (mutf_list.isEmpty()) return null;
    return (MutField[])mutf_list.toArray(new MutField[mutf_list.size()]);
  }

  public static StructType create(Class cls) {
    try {
      // OCEAN_names is read as a static field, hence the null target; without it Java field names
      // are used.
      Field fd = cls.getField("OCEAN_names");
      return new StructType(cls, (String[])StructUtils.safeGet(null, fd));
    } catch (NoSuchFieldException e) {
      return new StructType(cls, null);
    } catch (Exception e) {
      throw Err.err(e);
    }
  }

  private static Field[] getFields(Class cls) {
    Field[] fds = cls.getFields();
    LinkedList l = new LinkedList();
    for (int i=0; i<fds.length; i++) {
      int mod = fds[i].getModifiers();
      // Transient fields are left out of records.
      if (Modifier.isPublic(mod) && !Modifier.isStatic(mod) && !Modifier.isTransient(mod))
        l.add(fds[i]);
    }
    return (Field[])l.toArray(new Field[l.size()]);
  }

  private static String[] getNames(Field[] fields) {
    String[] names = new String[fields.length];
    for (int i=0; i<names.length; i++) names[i] = fields[i].getName();
    return names;
  }

  /**
   * Linear lookup between Java field names and record names; throws when no field matches.
   */
  public String mapField(String fieldName)
  {
    for (int i=0; i<fields.length; i++)
      if (fields[i].getName().equals(fieldName)) return names[i];
    throw Err.err("field not found:"+fieldName);
  }

  public String unmapField(String immFieldName)
  {
    for (int i=0; i<fields.length; i++)
      if (names[i].equals(immFieldName)) return fields[i].getName();
    throw Err.err("field not found:"+immFieldName);
  }

  static Class loadClass(String className) {
    try { return Class.forName(className); }
    catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
  }

}
