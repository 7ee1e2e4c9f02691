/*
 * Validator that also offers a String-typed entry point returning a ValidationResult.
 */
package lorvotec.ui.appLogic.dialog;

public interface StringValidator extends Validator {
	ValidationResult validateStr(String text);
}
