/*
 * Checks ODLValidatorImpl's test of value text against each data type and its rule for SQL
 * identifiers, one accepted or rejected sample per assertion.
 */
package lorvotec.odl.impl.validator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import lorvotec.odl.impl.ODLValidatorImpl;
import lorvotec.odl.intf.types.datatypes.DataType;

import org.junit.Test;

public class DataCheckerTest {

    private final ODLValidatorImpl validator = new ODLValidatorImpl();

    @Test
    public void valuesAreCheckedByType() {
        assertTrue(validator.checkData(DataType.createInteger(), "-42"));
        // Integer text takes an optional minus sign but no decimal point.
        assertFalse(validator.checkData(DataType.createInteger(), "4.2"));
        assertTrue(validator.checkData(DataType.createDecimal(), "4.25"));
        assertFalse(validator.checkData(DataType.createDecimal(), "abc"));
        assertTrue(validator.checkData(DataType.createDatetime(), "2020-02-29 12:30:00"));
        // A month of 13 is rejected; the accepted sample carries both date and time.
        assertFalse(validator.checkData(DataType.createDatetime(), "2020-13-01"));
        assertTrue(validator.checkData(DataType.createBoolean(), "TRUE"));
        // Boolean text is case-sensitive: of these two only upper-case TRUE passes.
        assertFalse(validator.checkData(DataType.createBoolean(), "True"));
        assertTrue(validator.checkData(DataType.createString(), "anything"));
        // The error type accepts even empty text.
        assertTrue(validator.checkData(DataType.createError(), ""));
    }

    @Test
    public void sqlIdentifiers() {
        assertTrue(validator.isIdentValid("_total2"));
        assertTrue(validator.isIdentValid("Kwota"));
        // Identifiers may start with a letter or underscore and go on with digits, but may not
        // start with a digit, hold a hyphen or be empty.
        assertFalse(validator.isIdentValid("2nd"));
        assertFalse(validator.isIdentValid("a-b"));
        assertFalse(validator.isIdentValid(""));
    }
}
