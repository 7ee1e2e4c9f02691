/*
 * Single-method check that maps any object to a ValidationResult variant.
 */
package lorvotec.ui.appLogic.dialog;

public interface Validator {
	ValidationResult validate(Object obj);
}
