package lorvotec.pdfgenerator.utils;

import java.io.InputStream;
import java.util.HashMap;

import ocean.common.Err;

/**
 * Class that reads AGL(Adobe Glyph List), ZapfDingbats or Symbol TT symbols maps
 */
public class UnicodeMapper {
    // whether input row contains comment
    private static String COMMENT_MARKER = "#";
    // symbol that delimits data elements on a row
    // of AGL entries
    private static char AGL_DATA_SEPARATOR = ';';
    // symbol that delimits data elements on a row
    // of ZapfDingbats symbols mapping table
    private static String SYMBZAPF_DATA_SEPARATOR = "#";
    
    /**
     * AGL data
     */
    public static final int TYPE_AGL = 0;
    /**
     * list of ZapfDingbats symbols
     */
    public static final int TYPE_SYMBZAPF = 1;
    /**
     * list of Symbol TT symbols (Windows Symbol encoding)
     */
    public static final int TYPE_SYMBTT = 2;
    
    /**
     * map java code -> character name(for AGL and SymbolZapf)
     */
    private final HashMap code2name;
    /**
     * map character name -> java code (for AGL and SymbolZapf)
     */
    private final HashMap name2code;
    /**
     * map character name -> PDF byte code (ZapfDingbats only)
     */
    private final HashMap name2byte;    
    /**
     * Byte code -> java code map (TT Symbol only)
     */
    private final HashMap byte2code;     
    /**
     * Mapper type: AGL, SymbolZapf or Symbol TT
     */
    private final int type;
    
    /**
     * Creates mapper for AGL, SymbolZapf or Symbol TT tables
     * @param is input stream with mapping data
     * @param type type of the mapper to be constructed
     * @return mapper
     */
    public static UnicodeMapper create(InputStream is, int type) {
        // The stream and the reader are both checked through Err.errN before parsing.
        Err.errN(is); 
        TextFileReader reader = TextFileReader.tryCreate(is);
        Err.errN(reader); 
        
        // Each type uses its own line format; an unrecognized type is reported through Err.err.
        LineParser lp = null;
        if(type==TYPE_AGL) {
            lp = new LineParserAgl();
        } else if(type==TYPE_SYMBZAPF) {
            lp = new LineParserSymbZapf();
        } else if(type==TYPE_SYMBTT) {
            lp = new LineParserSymbTT();            
        } else {
            Err.err("Unrecognized type: "+type);
        }
        HashTuple maps = createMaps(reader, lp, type);
        
        // Closed only after createMaps has read every line.
        reader.close();
        return new UnicodeMapper(maps, type);
    }
    
    /**
     * Creates mapper
     * @param maps tuple of hashmaps
     * @param type mapper type: AGL, SymbolZapf or Symbol TT
     */
    private UnicodeMapper(HashTuple maps, int type) {
        // All four maps are always non-null; only those used by type are filled, the rest stay
        // empty.
        this.code2name = maps.c2n;
        this.name2code = maps.n2c;
        this.name2byte = maps.n2b;
        this.byte2code = maps.b2c;
        this.type = type;       
    }
    
    /**
     * Checks whether this is SymbolZapf mapper
     * @return true if it is
     */
    public boolean isSymbZapf() {
        return type==TYPE_SYMBZAPF;
    }
    
    /**
     * Retrieves character name for given character code
     * in this mapper
     * @param code code of char
     * @return char name
     */
    public String getName(int code) {
        // For ZapfDingbats, code2name is keyed by both Java codes and PDF byte codes, so either
        // finds the name; where the two collide, the later line wins.
        if(type==TYPE_AGL || type==TYPE_SYMBZAPF)
            return (String) code2name.get(new Integer(code));
        else
            return null;
    }
    
    /**
     * Retrieves character code (Java) for given character name
     * @param name char name of char
     * @return java char code
     */
    public Integer getCode(String name) {
        if(type==TYPE_AGL || type==TYPE_SYMBZAPF)
            return (Integer) name2code.get(name);
        else
            return null;            
    }

    /**
     * Retrieves PDF byte code for given char name
     * @param name char name
     * @return byte code of char in PDF space
     */
    public Integer getByteCode(String name) {
        // Null for other types or for unknown names.
        if(type==TYPE_SYMBZAPF)
            return (Integer) name2byte.get(name);
        else
            return null;          
    }
    
    /**
     * Symbol TT only: maps a PDF byte code to its Java char code; null for other types or unmapped
     * bytes.
     */
    public Integer getCode(int byteCode) {
        if(type==TYPE_SYMBTT)
            return (Integer) byte2code.get(new Integer(byteCode));
        else
            return null;      
        
    }
    
    /**
     * Helper method for parsing char codes written in hexademical 
     * notation
     * @param code java code of char in hex
     * @return integer representation of hexademical value
     */
    private static Integer parseHexString(String code) {      
        try {
            // Radix 16 without prefix: "0041" gives 65; a token that is not hex yields null.
            return Integer.valueOf(code, 16);
        } catch (NumberFormatException e) {
            Err.info(e);
        }
        return null;
    }
    
    
    /**
     * Structure represents pair java code <--> character name
     *
     */
    private static class Tuple {
        /**
         * byteCode is null for AGL rows and name is null for Symbol TT rows.
         */
        public final Integer code;
        public final String name;
        public final Integer byteCode;
        
        /**
         * Constructor
         */
        public Tuple(Integer code, String name, Integer byteCode) {
            this.code = code;
            this.name = name;
            this.byteCode = byteCode;
        }
    }
    
    private static class LineParserAgl implements LineParser {
        
        /**
         * Parses row of AGL data into java char code -> char name pair
         * @param line text line to parse
         * @return a tuple of char code and name, or null if this kind of pair is not contained
         * in the row
         */
        public Tuple parse(String line) {
            // Expects "code;name;rest". indSep must be above zero so the code is not empty, and a
            // second separator must follow the name, otherwise the row is skipped.
            int indSep = line.indexOf(AGL_DATA_SEPARATOR);
            if(indSep>0) {
                int indSep2 = line.indexOf(AGL_DATA_SEPARATOR, indSep+1);
                if(indSep2>0) {
                    // The tuple is returned even when the code fails to parse; its code is then
                    // null.
                    Integer code = parseHexString( line.substring(0, indSep) );
                    String name = line.substring(indSep+1, indSep2);           
                    return new Tuple(code, name,null);
                }            
            }
            return null;
        }        
    }
    
    /**
     * Parses row with ZapfDigbats symbols to extract relation
     * code java -> code pdf -> char name
     *
     */
    private static class LineParserSymbZapf implements LineParser {
        
        /**
         * Parses line with SymbolZapf data
         * @param line text line to parse
         * @return a tuple of char code and name, or null if this kind of pair is not contained
         * in the row
         */
        public Tuple parse(String line) {
            SimpleParser parser = new SimpleParser(line);
            
            // The first two tokens are the Java code and the PDF byte code, both in hex.
            String token = parser.getToken();
            Integer code = null;
            if (token!=null) {
                code = parseHexString(token);
            }
            
            token = parser.getToken();
            Integer byteCode = null;
            if (token!=null) {
                byteCode = parseHexString(token);
            }
            
            // char name is the first token after the last separator
            int indSep = line.lastIndexOf(SYMBZAPF_DATA_SEPARATOR);
            String name = new SimpleParser ( line.substring(indSep+1) ).getToken();
            
            // Rows missing any of the three values are skipped.
            if(code!=null && byteCode!=null && name!=null) {
                return new Tuple(code, name, byteCode);
            }            
            return null;
        }
       
    }
    
    
    private static class LineParserSymbTT implements LineParser {
        
        /**
         * Parses line with SymbolTT data
         * @param line text line to parse
         * @return a tuple of char code and byte code, or null if this kind of pair is not contained
         * in the row
         */
        public Tuple parse(String line) {
            SimpleParser parser = new SimpleParser(line);
            
            Integer code = null;
            Integer byteCode = null;            

            String token = parser.getToken();            
            if (token!=null) {
                code = parseHexString(token);
            }
            
            token = parser.getToken();                        
            if (token!=null) {
                byteCode = parseHexString(token);
            }            
            
            // Rows need both hex codes; no name is read.
            if(code!=null && byteCode!=null) {
                return new Tuple(code, null, byteCode);
            }            
            return null;
        }
       
    }    
    
    /**
     * Creates the mapping hashmaps by reading mapping data
     * @param reader reader to read data from
     * @param lineParser parser for single rows
     * @param type mapper type
     * @return tuple of the hashmaps
     */
    private static HashTuple createMaps(TextFileReader reader, LineParser lineParser, int type) {
        HashMap c2n = new HashMap();
        HashMap n2c = new HashMap();
        HashMap n2b = new HashMap();
        HashMap b2c = new HashMap();
        
        String line = reader.readLine();
        while(line!=null) {
            // Rows beginning with '#' are skipped before parsing, so the ZapfDingbats '#'
            // separator only matters mid-line.
            if(line.startsWith(COMMENT_MARKER)) {
                line = reader.readLine();
                continue;
            }
            Tuple t = lineParser.parse(line);
            if(t!=null) {
                if(type==TYPE_AGL) {
                    // HashMap.put replaces earlier values, so for a repeated code or name the last
                    // line in the file wins.
                    c2n.put(t.code, t.name);
                    n2c.put(t.name, t.code);            
                } else if (type==TYPE_SYMBTT) {                        
                    b2c.put(t.byteCode, t.code); 
                } else if (type==TYPE_SYMBZAPF) {                
                    c2n.put(t.code, t.name);
                    // Byte codes share c2n with Java codes, so getName accepts either.
                    c2n.put(t.byteCode, t.name);
                    n2c.put(t.name, t.code);
                    n2b.put(t.name, t.byteCode);
                }
            } 
            line = reader.readLine();
        }
        
        return new HashTuple(c2n, n2c, n2b, b2c);
    }
    
    /**
     * Tuple of the mapping hashmaps
     */
    private static class HashTuple {
        public final HashMap c2n;
        public final HashMap n2c;
        public final HashMap n2b;
        public final HashMap b2c;
        
        public HashTuple(HashMap c2n, HashMap n2c, HashMap n2b, HashMap b2c) {
            this.c2n = c2n;
            this.n2c = n2c;            
            this.n2b = n2b;
            this.b2c = b2c;
        }
    }
    
    /**
     * Parses row of text as a source of tuple: char code -> char name  
     *
     */
    private static interface LineParser {
        Tuple parse(String line);
    }
}
