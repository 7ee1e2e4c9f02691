package lorvotec.pdfgenerator.utils;

/**
 * Contains functions for PDF text transformation, escaping chars etc.
 */
public class TextUtils {

    private final static char BYTES_HEX[] = new char[]
         { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
    /**
     * Two-byte backslash escapes for bytes that need escaping inside PDF literal strings.
     */
    private final static byte SR[] = new byte[] {'\\', (byte) 'r'};
    private final static byte SN[] = new byte[] {'\\', (byte) 'n'};
    private final static byte ST[] = new byte[] {'\\', (byte) 't'};
    private final static byte SB[] = new byte[] {'\\', (byte) 'b'};
    private final static byte SF[] = new byte[] {'\\', (byte) 'f'};
    private final static byte SLP[] = new byte[] {'\\', (byte) '('};
    private final static byte SRP[] = new byte[] {'\\', (byte) ')'};
    private final static byte SS[] = new byte[] {'\\', (byte) '\\'};

    /**
     * Writes escaped byte array represantation of given 2-byte character code into byte buffer. 
     * @param code character code in java
     * @param bb byte buffer to append encoded char code
     */
    public static void writeEscapedChar(int code, ByteBufferBuilder bb) {
        // High byte first: code 0x0428 gives 0x04, then 0x28, which is written escaped as "\(".
        writeEscapedByte( (byte)((code >> 8) & 0xff), bb);
        writeEscapedByte( (byte)((code & 0xff)), bb);
    }

    /**
     * Writes escaped byte array representation of given single-byte encoded character into byte buffer
     * @param code char code in java
     * @param bb byte buffer to append encoded char code
     */
    public static void writeEscapedByte(int code, ByteBufferBuilder bb) {
        // Values 128-255 from a cast byte arrive negative, so they match no escape and go to the
        // final branch.
        if(code==13) {
            bb.append(SR);
        } else if(code==10) {
            bb.append(SN);
        } else if(code==9) {
            bb.append(ST);
        } else if(code==8) {
            bb.append(SB);
        } else if(code==12) {
            bb.append(SF);
        } else if(code==40) {
            bb.append(SLP);
        } else if(code==41) {
            bb.append(SRP);
        } else if(code==92) {
            bb.append(SS);
        } else {
            // The cast keeps the low eight bits, so a negative input is written as its original
            // byte.
            bb.append((byte)code);
        }
    }

    /**
     * Writes escaped byte array represantion of given byte array into byte buffer
     * @param bytes array of bytes to encode
     * @param bb byte builder to append encoded bytes array
     */
    public static void writeEscapedBytes(byte[] bytes, ByteBufferBuilder bb) {
        for (int i=0 ; i<bytes.length ; ++i) {
            writeEscapedByte(bytes[i], bb);
        }
    }
    
    /**
     * Converts the given number to String and appends '0' chars to its left 
     * if necessary to make result string of the given length. Returns the number 
     * as string as is if result string length is equal or greater than the one given as parameter.
     * @param number number to be prefaced
     * @param length length of the result string
     * @return string representation of the number with leading '0' chars or number
     *         itself as string if it already has greater length than requested
     */
    public static String prefaceNumber(int number, int length) {
        // The minus sign counts toward length and the zeros go before it: -5 with length 4 gives
        // "00-5".
        String s = ""+number;
        return prefaceString(s, length);
    }
    
    /**
     * Converts the given string and appends '0' chars to its left if necessary
     * to make result string of the given length. Returns the string itself if
     * its length is equal or greater than the one given as parameter.
     * 
     * @param s string to be prefaced
     * @param length length of the result string
     * @return the input string with leading '0' chars or string itself if it
     *         already has greater length than requested
     */
    public static String prefaceString(String s, int length) {
        StringBuffer sb = new StringBuffer(length);
        // Runs zero times when s already has at least length chars; "42" with length 5 gives
        // "00042".
        for (int i=0 ; i<(length-s.length()) ; ++i) {
            sb.append('0');
        }
        sb.append(s);
        return sb.toString();
    }
    /**
     * Creates string from double value that contains exactly 3 digits after point.
     * @param d double value to apply rounding 
     * @return double value represented as String
     */
    public static String roundNumber(double d)
    {
        StringBuffer b = new StringBuffer(20);
        if (d < 0) {
            d = -d;
            b.append('-');
        }
        // Rounds to thousandths before splitting: 2.0456 gives base 2046, div 2, r 46, printed as
        // "2.046". The sign is already removed, so halves round away from zero.
        long base = Math.round(d * 1000);
        long div = base / 1000;
        long r = base - div * 1000;
        append(div, b);
        b.append('.');
        // Pads r to three digits, so 46 prints as "046".
        appendFractional(r, b, 1000);
        return b.toString();
    }

    /**
     * It works like roundNumber, but do not append fractional part after '.'.
     * A value 0.xxxxxx will be simply rounded. 
     * 
     * @param d double number to round
     * @return rounded double as string
     */
    public static String intRoundNumber(double d)
    {
        StringBuffer b = new StringBuffer(20);
        if (d < 0) {
            d = -d;
            b.append('-');
        }
        long base = Math.round(d);
        // The result always ends with '.': 2.6 gives "3." and -2.5 gives "-3.".
        append(base, b);
        b.append('.');
        return b.toString();
    }
    
    /**
     * Helper method for decimal appends methods to provide efficent 
     * search of the index in array with decimal powers
     * @param arg a value to search power index for
     * @return index in array of powers (longPows)
     */
    private static int getIndex(long arg) {
        // longPows is descending; the search returns the index of the largest power not above arg,
        // so 46 gives the index of 10 and 0 gives the index of 1, printing a single "0". arg must
        // be non-negative.
        int indexMin = 0;
        int indexMax = longPows.length-1;
        while(indexMin+1 < indexMax) {
            int index = (indexMin + indexMax) / 2;
            if(arg - longPows[index] <= 0) {
                indexMin = index;
            } else {
                indexMax = index;
            }
        }
        return longPows[indexMin] <= arg ? indexMin : indexMax;
    }

    /**
     * Appends decimal digits of a non-negative value to given stringbuffer
     * without leading zeroes.
     * 
     * @param v value to append
     * @param b StringBuffer to append
     */
    private static void append(long v, StringBuffer b)
    {
        // Starts at the leading digit's power and emits one digit per lower power, inner zeros
        // included: 205 gives "2", "0", "5".
        for (int ix = getIndex(v); ix < longPows.length; ix++) {
            long p = longPows[ix];
            long digit = v / p;
            b.append(digits[(int) digit]);
            v = v - digit * p;
        }
    }
    /**
     * Appends fractional value to given stringbuffer: base parameter should
     * contain leading one followed by count of zeroes coresponding to count
     * of digits that should be displayed; the value is padded with leading zeroes.
     * 
     * @param v value to append
     * @param b StringBuffer to append
     * @param base power of ten giving the count of digits
     */
    private static void appendFractional(long v, StringBuffer b, long base)
    {
        // base 1000 starts at 100, so exactly three digits are printed; v must be below base.
        for (int ix = getIndex( base / 10 ); ix < longPows.length; ix++) {
            long p = longPows[ix];
            long digit = v / p;
            b.append(digits[(int) digit]);
            v = v - digit * p;
        }
    }
    
    
    
    private static final char digits[] = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };
    private static final long longPows[] = new long[] { 1000000000000000000L, 100000000000000000L, 10000000000000000L,
            1000000000000000L, 100000000000000L, 10000000000000L, 1000000000000L, 100000000000L, 10000000000L,
            1000000000L, 100000000L, 10000000L, 1000000L, 100000L, 10000L, 1000L, 100L, 10L, 1L };

    public static String getRandomName(int length) {
        StringBuffer sb = new StringBuffer();
        char ch;
        while(length>0) {
            // Math.random is below 1, so chars range from 'A' to 'Z'; a length of zero or less
            // gives "".
            ch = (char) (65.0D + Math.random() * 26D);
            sb.append(ch);
            --length;
        }
        return sb.toString();
    }

    public static String printHex(byte arr[]) {
        StringBuffer sb = new StringBuffer(arr.length);
        byte b;
        for (int x=0 ; x<arr.length ; ++x) {
            b = arr[x];
            // Masking after the shift drops sign extension: byte -1 gives "ff".
            sb.append(BYTES_HEX[(b >> 4)&0xf]);
            sb.append(BYTES_HEX[b&0xf]);
        }
        return sb.toString();
    }

    public static void writeEncString(String str, ByteBufferBuilder sb, Encryptor encrOrNull, int objNo, int objGen) {
        if(null == encrOrNull) {
            sb.append(str);
        } else {
            // Ciphertext is escaped because it can contain parentheses, backslashes and control
            // bytes; the plain path appends str without escaping.
            byte buf[] = encrOrNull.encrypt(objNo, objGen, str);
            TextUtils.writeEscapedBytes(buf,sb);
        }
    }

    public static void writeEncBytes(byte data[], int dataLength, ByteBufferBuilder sb, Encryptor encrOrNull, int objNo, int objGen) {
        if(null == encrOrNull) {
            sb.append(data, dataLength);
        } else {
            // Encrypted bytes are appended raw, without the escaping used in writeEncString.
            byte buf[] = encrOrNull.encrypt(objNo, objGen, data, dataLength);
            sb.append(buf);
        }
    }

}
