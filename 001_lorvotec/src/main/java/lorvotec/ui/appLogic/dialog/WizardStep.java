package lorvotec.ui.appLogic.dialog;

import lorvotec.ui.framework.CompHandle;

import ocean.common.Disposable;
import ocean.models.Model;

/**
 * Wizard disposes a step on leaving it; returning this from getNext, getPrev or tryGetAfterOk
 * keeps the step.
 */
public interface WizardStep extends Disposable {		
	WizardStep getNext();
	
	WizardStep getPrev();
	
	Model getNextEnabled();

	Model getPrevEnabled();

	Model getOkEnabled();	
	
	// header may (but does not have to) stretch horizontally
	CompHandle getHeader();
	
	// content may (but does not have to) stretch both horizontally and vertically
	CompHandle getContent();
		
	// may return null if the ok action completes the wizard
	WizardStep tryGetAfterOk();
}
