/*
 * Unchecked exception thrown when validation of caller-supplied input data fails.
 */
package lorvotec.geom.valid;

@SuppressWarnings("serial")
public class InvalidInputException extends RuntimeException
{
    public InvalidInputException(final String msg) 
    {
        super(msg); 
    }
}
