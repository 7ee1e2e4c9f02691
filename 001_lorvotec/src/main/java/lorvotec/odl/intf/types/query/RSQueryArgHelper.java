/*
 * Checks and builds query arguments whose values are arrays of strings, against either a declared
 * parameter type or the primary-key column types of an entity. Those key columns and types come
 * from the ODDLSchema mapping, which is handled in either its SQL or its XML form; any other
 * mapping kind is rejected with Err.errM. extractEntityArgType gives the type list that
 * createEntityArg and getEntityArgValue check values against, and getEmptyEntityArgValue builds
 * blank values of matching length. Every element check ends in the string-level isTypeCorrect,
 * which dispatches to the checkers for booleans, decimals, integers and datetimes.
 */
package lorvotec.odl.intf.types.query;

import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.DataTypeArray;
import lorvotec.odl.intf.types.datatypes.DataValueArray;
import lorvotec.odl.intf.types.datatypes.StringArray;
import lorvotec.odl.intf.types.erschema.EntitiesXMLMapping;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.EntitySQLMapping;
import lorvotec.odl.intf.types.erschema.EntityXMLMapping;
import lorvotec.odl.intf.types.erschema.Mapping;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.PKColumn;
import lorvotec.odl.intf.types.erschema.PKColumns;

import ocean.common.Err;

public class RSQueryArgHelper
{
    /**
     * An XML-mapped entity always has a single key column, so empty values and key types for XML
     * have one element.
     */
    public static final int XML_PK_SIZE = 1;
    
    private static final String ID = "ID";
    
    /**
     * Without an XML mapping for the entity, the key column name is the entity name plus ID, so
     * Order gives OrderID; otherwise it is the SQL column of the mapped key column.
     */
    public static String getID(String entity, EntitiesXMLMapping xmlMapping)
    {
        EntityXMLMapping mapping = xmlMapping.tryGet(entity);
        if(mapping == null)
            return entity + ID;
        else 
            return mapping.getPkCols().getSqlColumn();
    }
    
    
    public static String getArgName(RSQueryArg arg)
    {
        return arg.getName();
    }
    
    /**
     * A none value passes unchecked; a value must satisfy isTypeCorrect or Err.ensure fails; any
     * other variant is rejected through Err.errM.
     */
    public static RSQueryArgValue getValueArgValue(RSQueryArg arg, ParamDataType type)
    {
        RSQueryArgValue argValue = arg.getValue();
        if(argValue.isNone())
        {
            return argValue;
        }
        else if(argValue.isValue())
        {
            DataValueArray valueArray = argValue.asValue();
            Err.ensure(isTypeCorrect(valueArray, type));
            return argValue;
        }
        else
            throw Err.errM(argValue);
    }

    public static RSQueryArgValue getEntityArgValue(RSQueryArg arg, DataTypeArray type)
    {
        RSQueryArgValue argValue = arg.getValue();
        if(argValue.isNone())
        {
            return argValue;
        }
        else if(argValue.isValue())
        {
            DataValueArray valueArray = argValue.asValue();
            // One string per key column, matched by position; an empty string is accepted as a
            // blank in any slot, so the values from mkEmptyValues pass. With types Integer and
            // String, the values "" and abc pass, while x and abc fail on x.
            Err.ensure(valueArray.size() == type.size());
            for(int i = 0, L = valueArray.size(); i < L; i++)
                Err.ensure(valueArray.get(i).equals("") || isTypeCorrect(valueArray.get(i), type.get(i)));
            return argValue;
        }
        else
            throw Err.errM(argValue);
    }
    
    /**
     * Uses the shared none value, so the argument carries no value rather than an empty array.
     */
    public static RSQueryArg createArgWithEmptyValue(String name)
    {
        return RSQueryArg.create(name, RSQueryArgValue.createNone());
    }
    
    public static RSQueryArgValue getEmptyEntityArgValue(String entityName, ODDLSchema oddl)
    {
        Mapping m = oddl.getMapping();
        // An unknown SQL entity gives none, and a known one gives one empty string per key column.
        // An XML entity gives a single empty string whether or not it is mapped.
        if(m.isSql())
        {
            EntitySQLMapping sqlEnt = m.asSql().getEntities().tryGet(entityName);
            if(sqlEnt == null)
                return RSQueryArgValue.createNone();
            int pkSize = sqlEnt.getPkCols().size();
            return mkEmptyValues(pkSize);
        }
        else
        if(m.isXml())
        {
            EntityXMLMapping xmlEnt = m.asXml().getEntities().tryGet(entityName);
            if(xmlEnt == null)
                return mkEmptyValues(XML_PK_SIZE);
            return mkEmptyValues(XML_PK_SIZE);
        }
        else
            throw Err.errM(m);
    }
    
    /**
     * Adds size empty strings to the empty array, so 2 gives two blanks; 0 gives a value variant
     * with an empty array, not none.
     */
    private static RSQueryArgValue mkEmptyValues(int size)
    {
       DataValueArray valueArray = DataValueArray.EMPTY;
       for(int i = 0; i < size; i++)
           valueArray = valueArray.add("");
       return RSQueryArgValue.createValue(valueArray);
    }

    /**
     * Same checks as getValueArgValue plus at least one element; a non-list type already demands
     * exactly one, so the extra check only stops empty arrays for list types.
     */
    public static RSQueryArg createValueArg(String name, RSQueryArgValue value, ParamDataType type)
    {
        if(value.isNone())
        {
            return RSQueryArg.create(name, value);
        }
        else if(value.isValue())
        {
            DataValueArray valueArray = value.asValue();
            Err.ensure(valueArray.size() >= 1);
            Err.ensure(isTypeCorrect(valueArray, type));
            return RSQueryArg.create(name, value);
        }
        else
            throw Err.errM(value);
    }
    
    /**
     * Builds an entity argument with the same per-slot checks as getEntityArgValue, including
     * blanks.
     */
    public static RSQueryArg createEntityArg(String name, RSQueryArgValue value, DataTypeArray type)
    {
        if(value.isNone())
        {
            return RSQueryArg.create(name, value);
        }
        else if(value.isValue())
        {
            DataValueArray valueArray = value.asValue();
            Err.ensure(valueArray.size() == type.size());
            for(int i = 0, L = valueArray.size(); i < L; i++)
                Err.ensure(valueArray.get(i).equals("") || isTypeCorrect(valueArray.get(i), type.get(i)));
            return RSQueryArg.create(name, value);
        }
        else
            throw Err.errM(value);
    }
    
    public static StringArray extractEntityPKColNames(ODDLSchema oddl, String entityName)
    {
        Mapping mapping = oddl.getMapping();
        // An unknown SQL entity gives an empty list of names. For XML, getXMLPKColumns falls back
        // to the generated ID column, so the result always has one name.
        if(mapping.isSql())
        {
            EntitySQLMapping sqlMapping = mapping.asSql().getEntities().tryGet(entityName);
            if(sqlMapping == null)
                return StringArray.EMPTY;
            StringArray ret = StringArray.EMPTY;
            PKColumns columns = sqlMapping.getPkCols();
            for(int i = 0, pkSize = columns.size(); i < pkSize; i++)
                ret = ret.add(columns.get(i).getSqlColumn());
            return ret;
        }
        else
        if(mapping.isXml())
        {
            PKColumns cols = getXMLPKColumns(EntityRef.create(entityName), mapping.asXml().getEntities());

            StringArray ret = StringArray.EMPTY;
            
            for(int i = 0; i < cols.size(); i++)
                ret = ret.add(cols.get(i).getSqlColumn());
            
            return ret;
        }
        else
            throw Err.errM(mapping);
    }

    /**
     * Gives the ER types of the entity's key columns, in the order that createEntityArg matches
     * against.
     */
    public static DataTypeArray extractEntityArgType(ODDLSchema oddl, String entityName)
    {
        Mapping mapping = oddl.getMapping();
        if(mapping.isSql())
        {
            EntitySQLMapping sqlMapping = mapping.asSql().getEntities().tryGet(entityName);
            if(sqlMapping == null)
                return DataTypeArray.EMPTY;
            DataTypeArray type = DataTypeArray.EMPTY;
            PKColumns columns = sqlMapping.getPkCols();
            for(int i = 0, pkSize = columns.size(); i < pkSize; i++)
                type = type.add(columns.get(i).getErType());
            return type;
        }
        else
        if(mapping.isXml())
        {
            EntityXMLMapping xmlEnt = mapping.asXml().getEntities().tryGet(entityName);
            // Matches the String type given to the fallback ID column in getXMLPKColumns, so
            // unmapped XML entities still get a one-element type list.
            if(xmlEnt == null)
                return DataTypeArray.EMPTY.add(DataType.createString());
            
            DataTypeArray type = DataTypeArray.EMPTY;
            type = type.add(xmlEnt.getPkCols().getErType());
            return type;
        }
        else
            throw Err.errM(mapping);
    }
    
    /**
     * A non-list type needs exactly one element, and a list type accepts any count including zero;
     * every element is then checked against the simple type. For a non-list Integer, a single 42
     * passes while 1 and 2 together fail on count.
     */
    public static boolean isTypeCorrect(DataValueArray valueArray, ParamDataType type)
    {
        DataType simpleType = type.getSimpleType();
        if(!type.getList() && valueArray.size() != 1)
            return false;
        for(int i = 0; i < valueArray.size(); i++)
            if(!isTypeCorrect(valueArray.get(i), simpleType))
                return false;
        return true;
    }

    /**
     * String and Error values accept any text; a DataType kind outside the six tested here throws
     * Err.err.
     */
    public static boolean isTypeCorrect(String value, DataType type)
    {
      if(type.isBoolean())
      {
        return checkBoolean(value);
      }
      else
      if(type.isDecimal())
      {
        return checkDouble(value);
      }
      else
      if(type.isInteger())
      {
        return checkInteger(value);
      }
      else
      if(type.isString())
      {
        return true;
      }
      else
      if(type.isDatetime())
      {
        return checkDatetime(value);
      }
      else
      if(type.isError())
      {
        return true;
      }
      else
        throw Err.err();
    }

    // Date time filter formats:
    //     'YYYY-MM-DD'
    //     'YYYY-MM-DD hh:mm:ss'
    //     'YYYY-MM-DD hh:mm:ss.S'
    //     'YYYY-MM-DD hh:mm:ss.SS'
    //     'YYYY-MM-DD hh:mm:ss.SSS'
    //     'hh:mm:ss'
    //     'hh:mm:ss.SSS'
    // Date is 1900-01-01 by default for particular time values.
    private static boolean checkDatetime(String v)
    {
        // && binds tighter than ||, so each mask is paired with its own value check, and each
        // matching form is padded to YYYY-MM-DD hh:mm:ss.SSS first. For example, 25:00:00 matches
        // the time mask, becomes 1900-01-01 25:00:00.000, and fails because the hour is above 23.
        return
          checkDatetimeMask(v, "????-??-??") && checkDatetimeValue(v + " 00:00:00.000") ||
          checkDatetimeMask(v, "????-??-?? ??:??:??") && checkDatetimeValue(v + ".000") ||
          checkDatetimeMask(v, "????-??-?? ??:??:??.?") && checkDatetimeValue(v + "00") ||
          checkDatetimeMask(v, "????-??-?? ??:??:??.??") && checkDatetimeValue(v + "0") ||
          checkDatetimeMask(v, "????-??-?? ??:??:??.???") && checkDatetimeValue(v) ||
          checkDatetimeMask(v, "??:??:??") && checkDatetimeValue("1900-01-01 " + v + ".000") ||
          checkDatetimeMask(v, "??:??:??.???") && checkDatetimeValue("1900-01-01 " + v);
    }

    /**
     * Lengths must be equal; a ? position must hold a character from 0 to 9 and any other position
     * must match the mask exactly. This ensures that the later Integer.parseInt calls see only
     * digits.
     */
    private static boolean checkDatetimeMask(String value, String mask)
    {
        int l = mask.length();
        if(value.length() != l)
            return false;
        for(int i = 0; i < l; ++i)
        {
            char c = value.charAt(i);
            char m = mask.charAt(i);
            if(m == '?')
            {
                if(c < '0' || c > '9')
                    return false;
            }
            else if(c != m)
                return false;
        }
        return true;
    }
    
    /**
     * Reads fixed positions of the padded form and ignores the milliseconds. Fields can't be
     * negative because the mask allowed only digits, so only upper bounds and month/day ranges are
     * checked.
     */
    private static boolean checkDatetimeValue(String value)
    {
        int year = Integer.parseInt(value.substring(0, 4));
        int month = Integer.parseInt(value.substring(5, 7));
        int day = Integer.parseInt(value.substring(8, 10));
        int hour = Integer.parseInt(value.substring(11, 13));
        int minute = Integer.parseInt(value.substring(14, 16));
        int second = Integer.parseInt(value.substring(17, 19));
      
        if(month < 1 || month > 12)
            return false;
        if(day < 1 || day > 31)
            return false;
        if(!isLongMonth(month) && day == 31)
            return false;
        // February allows day 29 only when isEvenYear holds.
        if(month == 2 && (day > 29 || !isEvenYear(year) && day == 29))
            return false;
        if(hour > 23)
            return false;
        if(minute > 59)
            return false;
        if(second > 59)
            return false;
        return true;
    }
    
    private static boolean isLongMonth(int month)
    {
        // Months 1, 3, 5 and 7 are odd and below 8; months 8, 10 and 12 are even from 8 on; these
        // seven get day 31.
        if(month < 8)
           return month % 2 == 1;
        else
           return month % 2 == 0;
    }
    
    private static boolean isEvenYear(int year)
    {
        // True when divisible by 4 but not by 100, unless also divisible by 400: 2000 is true,
        // 1900 is false.
        return year % 4 == 0 && (year % 100 != 0 || year % 400 == 0);  
    }
    
    /**
     * Allows one leading minus followed by at least one character that passes Character.isDigit;
     * an empty string, a lone minus and +5 all fail.
     */
    private static boolean checkInteger(String value)
    {
        int idx = 0;
        int len = value.length();
        if(len == 0)
            return false;
        if(value.charAt(0) == '-')
            ++idx;
        if(idx >= len)
            return false;
        for(; idx < len; ++idx)
        {
            if(!Character.isDigit(value.charAt(idx)))
                return false;
        }
        return true;
    }

    /**
     * Allows an optional leading minus, digits and at most one dot, and rejects a trailing dot: .5
     * and -1.25 pass, while 5., -, and 1.2.3 fail.
     */
    private static boolean checkDouble(String value) 
    {
        int  idx = 0;
        int  len = value.length();
        if(len == 0)
            return false;
        if(value.charAt(0) == '-')
            ++idx;
        if(idx >= len)
            return false;
        char c = '.';
        boolean afterDot = false;
        for(; idx < len; ++idx)
        {
            c = value.charAt(idx);
            if(c == '.')
            {
                if(afterDot)
                    return false;
                afterDot = true;
            }
            else
            if(!Character.isDigit(c))
                return false;
        }
        // After the loop, c holds the last character, so this rejects values that end with a dot.
        if(c == '.')
            return false;
        return true;
    }

    private static boolean checkBoolean(String value)
    {
      // Only these four exact spellings pass, so True or 1 fails.
      return value.equals("true") || value.equals("TRUE") || value.equals("false") || value.equals("FALSE");
    }

    /**
     * Always returns exactly one key column: the mapped one, or a String-typed column named by
     * getID.
     */
    public static PKColumns getXMLPKColumns(EntityRef entity, EntitiesXMLMapping xmlMapping)
    {
        EntityXMLMapping map = xmlMapping.tryGet(entity.getEntityName());
        PKColumns pkCols;
        if(map == null)
        {
            // return ID column
            pkCols = PKColumns.EMPTY.add(PKColumn.create(RSQueryArgHelper.getID(entity.getEntityName(), xmlMapping), DataType.createString(), ""));
        } else
        {
            pkCols = PKColumns.EMPTY.add(map.getPkCols());
        }
        return pkCols;
    }
}
