/*
 * Consumes a string from the front, one character or one separator-terminated integer at a time,
 * for ImagesLinker's decoding. Malformed input raises URIDecodeException.
 */
package lorvotec.geom.clipboard.html.exportHtml.external.impl;

class SimpleTokenizer
{
    /**
     * Remaining unread input; it shrinks with each read.
     */
    private String hash;

    public SimpleTokenizer(String hash)
    {
        this.hash = hash;
    }

    public char readFirst()
    {
        ensure(hash.length() > 0);
        char first = hash.charAt(0);
        hash = hash.substring(1);
        return first;
    }

    /**
     * Collects characters up to the separator and drops the separator, so 42x gives 42; running
     * out before a separator, an empty number or non-digits raise URIDecodeException.
     */
    public int readInt()
    {
        StringBuffer num = new StringBuffer();
        for(;;)
        {
            char ch = readFirst();
            if (eq(ch, Keywords.INT_SEPARATOR)) break;
            num.append(ch);
        }
        return asInt(num.toString());
    }

    /**
     * Consumes the character only when it matches; otherwise the input is left unchanged.
     */
    public boolean tryReadToken(char expectedSign)
    {
        char sign = peekFirst();
        if (eq(sign, expectedSign))
        {
            readFirst();
            return true;
        }
        return false;
    }

    private char peekFirst()
    {
        return hash.charAt(0);
    }

    public void readToken(char expectedSign)
    {
        char sign = readFirst();
        ensure(eq(sign, expectedSign));
    }

    private int asInt(String num)
    {
        try
        {
            Integer n = new Integer(num);
            return n.intValue();
        }
        catch (NumberFormatException e)
        {
            throw new URIDecodeException();
        }
    }

    private void ensure(boolean cond)
    {
        if (!cond)
        {
            throw new URIDecodeException();
        }
    }

    public static boolean eq(char c1, char c2)
    {
        return c1 == c2;
    }

}
