/*
 * Closed set of twelve argument kinds, modelled as an int tag held by twelve shared instances, so
 * each createX call returns the same object. The isX predicates, match and toString each test the
 * tag one value at a time. Equality compares only the tag, and the hash is recomputed from the tag
 * on each call.
 */
package lorvotec.ui.appLogic.appargs.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ArgsType implements ImmObject {
  private static final int TYPE_HASH = -1527610921;
  /**
   * Tag numbers 0 to 11 are fixed here, and every predicate and the hash formula rely on them.
   * Adding a kind needs a new number plus matching isX, match and toString branches.
   */
  private static final ArgsType CONST_UFN = new ArgsType(0);
  private static final ArgsType CONST_GRS = new ArgsType(1);
  private static final ArgsType CONST_DB = new ArgsType(2);
  private static final ArgsType CONST_LANG = new ArgsType(3);
  private static final ArgsType CONST_REPOSITORY = new ArgsType(4);
  private static final ArgsType CONST_USERMODE = new ArgsType(5);
  private static final ArgsType CONST_UNKNOWN = new ArgsType(6);
  private static final ArgsType CONST_LOGSQL = new ArgsType(7);
  private static final ArgsType CONST_TTFS = new ArgsType(8);
  private static final ArgsType CONST_CONFIG = new ArgsType(9);
  private static final ArgsType CONST_QUIETMODE = new ArgsType(10);
  private static final ArgsType CONST_CONFREADONLY = new ArgsType(11);
  private final int variant;
  /**
   * Private, so no tag outside the twelve constants can be created.
   */
  private ArgsType(int variant) {
    this.variant = variant;
  }
  public static ArgsType createUfn() {return CONST_UFN;}
  public static ArgsType createGrs() {return CONST_GRS;}
  public static ArgsType createDb() {return CONST_DB;}
  public static ArgsType createLang() {return CONST_LANG;}
  public static ArgsType createRepository() {return CONST_REPOSITORY;}
  public static ArgsType createUserMode() {return CONST_USERMODE;}
  public static ArgsType createUnknown() {return CONST_UNKNOWN;}
  public static ArgsType createLogSql() {return CONST_LOGSQL;}
  public static ArgsType createTtfs() {return CONST_TTFS;}
  public static ArgsType createConfig() {return CONST_CONFIG;}
  public static ArgsType createQuietMode() {return CONST_QUIETMODE;}
  public static ArgsType createConfReadOnly() {return CONST_CONFREADONLY;}
  /**
   * Returns on the first matching kind; it throws only if the tag is none of 0 to 11, which the
   * private constructor already prevents.
   */
  public void match() {
    if (isUfn()) return;
    if (isGrs()) return;
    if (isDb()) return;
    if (isLang()) return;
    if (isRepository()) return;
    if (isUserMode()) return;
    if (isUnknown()) return;
    if (isLogSql()) return;
    if (isTtfs()) return;
    if (isConfig()) return;
    if (isQuietMode()) return;
    if (isConfReadOnly()) return;
    throw Err.errM(this);
  }
  public boolean isUfn()  {return variant==0;}
  public boolean isGrs()  {return variant==1;}
  public boolean isDb()  {return variant==2;}
  public boolean isLang()  {return variant==3;}
  public boolean isRepository()  {return variant==4;}
  public boolean isUserMode()  {return variant==5;}
  public boolean isUnknown()  {return variant==6;}
  public boolean isLogSql()  {return variant==7;}
  public boolean isTtfs()  {return variant==8;}
  public boolean isConfig()  {return variant==9;}
  public boolean isQuietMode()  {return variant==10;}
  public boolean isConfReadOnly()  {return variant==11;}
  /**
   * Names mirror the factory method names, e.g. the quiet-mode instance prints quietMode.
   */
  public java.lang.String toString() {
    if (isUfn()) return "ufn";
    if (isGrs()) return "grs";
    if (isDb()) return "db";
    if (isLang()) return "lang";
    if (isRepository()) return "repository";
    if (isUserMode()) return "userMode";
    if (isUnknown()) return "unknown";
    if (isLogSql()) return "logSql";
    if (isTtfs()) return "ttfs";
    if (isConfig()) return "config";
    if (isQuietMode()) return "quietMode";
    if (isConfReadOnly()) return "confReadOnly";
    throw SchemaException.err();
  }
  /**
   * Compares tags only; since each tag belongs to exactly one shared constant, this matches
   * reference identity.
   */
  public boolean eq(ArgsType obj) {
    if (obj==null) return false;
    return variant==obj.variant;
  }
  @Override
  public boolean equals(Object obj) {
    return (obj instanceof ArgsType) && eq((ArgsType)obj);
  }
  /**
   * + binds tighter than ^, so the value is (variant*(variant - 79) + 1601) XOR TYPE_HASH; e.g. db
   * (2) gives 1447 XOR TYPE_HASH. No cache field is kept; the value is recomputed each call.
   */
  public int hashCode() {
    return variant*(variant - 79) + 1601 ^ TYPE_HASH;
  }
}
