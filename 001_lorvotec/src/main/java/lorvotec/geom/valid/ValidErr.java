/*
 * Turns failed conditions into exceptions, with a flag fixed at construction choosing
 * InvalidInputException or InternalValidationException and the message prefix; err throws in both
 * branches and never returns.
 */
package lorvotec.geom.valid;

public class ValidErr
{
    private final boolean onInput;
    
    public ValidErr(final boolean onInput)
    {
        this.onInput = onInput;
    }
    
    public RuntimeException err(final String msg)
    {
        if (onInput)
        {
            throw new InvalidInputException("invalid input: " + msg);
        }
        throw new InternalValidationException("invalid internal: " + msg);
    }
    
    public void ensure(final boolean cond, final String msg)
    {
        if (!cond)
        {
            throw err("ensure failed: " + msg);
        }
    }    
}
