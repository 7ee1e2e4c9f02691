/*
 * Holds the fixed vocabulary of the expression language as constants: boolean literal texts,
 * function names, date-part and folio names, single-character punctuation and operators,
 * multi-character operators, keywords, language codes and format letters. Many names come in _1
 * and _2 pairs, which give two spellings for one entry. Every field is a static final String or
 * char set from a literal, so each is a compile-time constant that Java copies into the classes
 * that read it. A changed value therefore reaches those classes only when they are recompiled.
 */
package lorvotec.manip.impl.expr.common;

public class SyntaxConsts {
    
    public static final String TRUETEXT = "true";
    public static final String FALSETEXT = "false";

    
    /**
     * The two spellings in a pair need not differ only in case. STRLEN is "strlen"/"strLen", but
     * TOSTRING is "string"/"toString" and TOINTEGER is "int"/"toInteger".
     */
    public static final String STRLEN_1 = "strlen";
    public static final String STRLEN_2 = "strLen";
    /**
     * Has a single spelling, like ROUND, the names from MIN to SQL, and the other fields without a
     * numeric suffix.
     */
    public static final String NVL = "nvl";

    public static final String TOSTRING_1 = "string";
    public static final String TOSTRING_2 = "toString";
    public static final String ROUND = "round";
    public static final String TODECIMAL_1 = "decimal";
    public static final String TODECIMAL_2 = "toDecimal";
    public static final String TOINTEGER_1 = "int";
    public static final String TOINTEGER_2 = "toInteger";

    public static final String ISNULL_1 = "isnull";
    public static final String ISNULL_2 = "isNull";

    public static final String STRCAT_1 = "strcat";
    public static final String STRCAT_2 = "strCat";
    public static final String STRPREFIX_1 = "strprefix";
    public static final String STRPREFIX_2 = "strPrefix";
    public static final String STRSUFFIX_1 = "strsuffix";
    public static final String STRSUFFIX_2 = "strSuffix";
    public static final String STRPOS_1 = "strpos";
    public static final String STRPOS_2 = "strPos";
    public static final String SUBSTRING_1 = "substr";
    public static final String SUBSTRING_2 = "subString";
    
    public static final String MIN = "min";
    public static final String MAX = "max";
    public static final String AVG = "avg";
    public static final String SUM = "sum";
    public static final String EXISTS = "exists";
    public static final String COUNT = "count";
    public static final String SQL = "sql";

    public static final String IN = "in";
    
    public static final String IFELSE_1 = "if";
    public static final String IFELSE_2 = "ifElse";

    public static final String PARAM = "param";

    public static final String WHERE = "where";
    
    public static final String PATH = "path"; 
    public static final String LEVEL = "level";
    
    public static final String TODAY = "today";
    
    public static final String EXTRACTDATE_1 = "extractdate";
    public static final String EXTRACTDATE_2 = "extractDate";
    public static final String EXTRACTTIME_1 = "extracttime";
    public static final String EXTRACTTIME_2 = "extractTime";

    public static final String CREATEDATE_1 = "createdate";
    public static final String CREATEDATE_2 = "createDate";
    public static final String CREATETIME_1 = "createtime";
    public static final String CREATETIME_2 = "createTime";

    public static final String DATEDIFF_1 = "datediff";
    public static final String DATEDIFF_2 = "dateDiff";
    public static final String DATEADD_1 = "dateadd";
    public static final String DATEADD_2 = "dateAdd";
    public static final String DATEPART_1 = "datepart";
    public static final String DATEPART_2 = "datePart";
    /**
     * Date-part names, all in lower case and spelled exactly as stored, for example "dayofyear" as
     * one word and "milis" with a single l.
     */
    public static final String DP_YEAR = "year";
    public static final String DP_QUARTER = "quarter";
    public static final String DP_MONTH = "month";
    public static final String DP_DAYOFYEAR = "dayofyear";
    public static final String DP_DAY = "day";
    public static final String DP_WEEK = "week";
    public static final String DP_HOUR = "hour";
    public static final String DP_MINUTE = "minute";
    public static final String DP_SECOND = "second";
    public static final String DP_MILIS = "milis";

    /**
     * The field names and their texts differ here; for example FOLIO_BEFORE_NEXT_PAGE holds
     * "present" and FOLIO_BEFORE_PAGE holds "past".
     */
    public static final String FOLIO_CUR_PAGE = "page";
    public static final String FOLIO_BEFORE_PAGE = "past";
    public static final String FOLIO_BEFORE_NEXT_PAGE = "present";

    public static final String FOLIO = "folio";
    
    public static final String JOIN = "join";

    public static final String WORDY = "wordy";
    
    public static final char LPAR = '(';
    public static final char RPAR = ')';
    public static final char STRING_QUOTATION = '"';
    /**
     * A single backslash character; the doubled backslash in the source is only Java escaping.
     */
    public static final char STRING_ESCAPE = '\\';
    /**
     * Two alternative prefix characters, '#' and '@', share the LOCAL_PREFIX name and differ by
     * the suffixes 1 and 2.
     */
    public static final char LOCAL_PREFIX1 = '#';
    public static final char LOCAL_PREFIX2 = '@';
    public static final char COLON = ':';
    public static final char COMMA = ',';
    public static final char SPACEBAR = ' ';
    public static final char IDENT_ESC = '%';
    /**
     * QTY_MANY and MUL are both '*', and DIV and SLASH below are both '/'. The character alone
     * therefore cannot say which meaning is intended.
     */
    public static final char QTY_MANY = '*';
    

    /**
     * Several of these characters begin a longer operator below: '!' starts "!=", '<' starts "<=",
     * "<>" and "<-", '>' starts ">=", and '-' starts "->". A reader that tests the single
     * character first would split "<=" into '<' and '='.
     */
    public static final char NOT = '!';
    public static final char ADD = '+';
    public static final char SUB = '-';
    public static final char MUL = '*';    
    public static final char DIV = '/';
    public static final char LT = '<';
    public static final char GT = '>';
    
    public static final char DOT = '.';
    public static final char SLASH = '/';
    
    public static final char VAR_END = ']';    
    public static final char VAR_BEGIN = '[';
    
    /**
     * For OR, AND and EQUAL, the short spelling is a prefix of the long one; for example "|" is
     * the first character of "||". Testing "||" first keeps it from being read as two "|". The two
     * NOT_EQUAL spellings, "!=" and "<>", share no character.
     */
    public static final String OR_1 = "||";
    public static final String OR_2 = "|";
    public static final String AND_1 = "&&";    
    public static final String AND_2 = "&";
    public static final String EQUAL_1 = "==";    
    public static final String EQUAL_2 = "=";
    public static final String NOT_EQUAL_1 = "!=";    
    public static final String NOT_EQUAL_2 = "<>";
    public static final String LT_EQUAL = "<=";
    public static final String GT_EQUAL = ">=";

    /**
     * Begins with DOT, so the same longer-first concern applies to '.' and "..".
     */
    public static final String OUTER = "..";   
    
    /**
     * A colon with one space on each side, three characters in all.
     */
    public static final String COLON_WITH_SPACEBAR =" : ";

    public static final String REL_FWD = "->";   
    public static final String REL_BACKWD = "<-";
    public static final String ON = "on";
    public static final String ITER_DETAILS = "details";

    public static final String GROUP_BY =  "groupby";
    public static final String GROUP_ITEM_LINK = "link";
    public static final String GROUP_ITEM_VALUE = "expr";
    
    public static final String VALUE_REF = "valueref";
    public static final String ROW = "row";
    public static final String EXPRESSION = "expression";
    public static final String EVEN_ROW = "evenrow";
    public static final String ODD_ROW = "oddrow";
    
    /**
     * Two-letter ISO 639-1 codes for Polish, English, French and German.
     */
    public static final String LANG_PL = "pl";
    public static final String LANG_EN = "en";
    public static final String LANG_FR = "fr";
    public static final String LANG_DE = "de";
    
    /**
     * Format letters. WORDY_DEFAULT_FORMAT, "tt", is two WORDY_TEXT_FORMAT letters in a row.
     */
    public static final char WORDY_TEXT_FORMAT = 't';
    public static final char WORDY_NUMBER_FORMAT = 'n';
    public static final char WORDY_NONE_FORMAT = '-';
    public static final String WORDY_DEFAULT_FORMAT = "tt";
}
