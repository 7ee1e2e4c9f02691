/*
 * Unchecked exception thrown when validation of internally produced data fails.
 */
package lorvotec.geom.valid;

@SuppressWarnings("serial")
public class InternalValidationException extends RuntimeException
{
    public InternalValidationException(final String msg)
    {
        super(msg); 
    }
}
