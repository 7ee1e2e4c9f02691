/*
 * Validates identifiers by character class: Character.isLetter and isLetterOrDigit accept any
 * Unicode letter or digit, so größe passes while 1a, a-b, an empty string and null fail.
 */
package lorvotec.odl.impl.validator;

/**
 * Checks the syntax of a plain SQL identifier: a letter or '_' followed by letters, digits and
 * '_'. Quoted identifiers are not accepted.
 */
public class SqlIdentValidator
{
    public static boolean isIdentValid(String ident)
    {
        if (ident == null || ident.length() == 0)
            return false;
        char first = ident.charAt(0);
        if (!Character.isLetter(first) && first != '_')
            return false;
        for (int i = 1; i < ident.length(); i++)
        {
            char c = ident.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '_')
                return false;
        }
        return true;
    }
}
