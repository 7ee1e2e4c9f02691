/*
 * Runs a modal, multi-page dialog in which one WizardStep at a time supplies a header, content
 * bounded to a fixed size, and enabled-state models for the Previous, Next, Finish and Cancel
 * buttons. Each button action asks the current step where to go. When a different step comes back,
 * the old step is disposed, replaced, and the whole panel is rebuilt with fresh buttons. The
 * result starts as cancel and becomes OK only when Finish finds no following step, and show
 * returns it once the modal dialog call returns.
 */
package lorvotec.ui.appLogic.dialog;

import lorvotec.ui.appLogic.dialog.types.DialogResult;
import lorvotec.ui.appLogic.helpers.CompsHelper;
import lorvotec.ui.appLogic.layouts.ButtonsLayout;
import lorvotec.ui.appLogic.layouts.PlainLayout;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CloseHandler;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.DialogHandle;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.Comp;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.Dim;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.framework.types.Insets;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Disposable;
import ocean.common.Proc;
import ocean.models.ConstModel;
import ocean.models.Model;

public class Wizard {	
	private final CompsFactory cFactory;
	private final Dictionary dictionary;
	private final DialogHandle dialog;
	private final Panel mainPanel;	
	private final Dim dim;
	
	/**
	 * Stays cancel unless Finish ends the wizard, so closing the window in any other way reports
	 * cancel.
	 */
	private DialogResult result; 
	private WizardStep step;
	/**
	 * Handle for the content currently inside mainPanel. It is disposed before each rebuild adds
	 * new content.
	 */
	private Disposable contentOrNull;
			
	public static DialogResult show(ParentComp parentComp, CompsFactory cFactory, Model titleM, 
			Dim dim, WizardStep firstStep, Dictionary dictionary) 
	{		
		Wizard dialog = new Wizard(cFactory, titleM, dim, firstStep, dictionary);
		
		return dialog.showModal(parentComp);
	}
	
	private  Wizard(CompsFactory cFactory, Model titleM, 
			Dim dim, WizardStep firstStep, Dictionary dictionary) 
	{
		this.cFactory = cFactory;  	
		this.dictionary = dictionary;
		
		dialog = cFactory.createDialog(titleM);
			
		result = DialogResult.createCANCEL();
		
		step = firstStep;
		
		this.dim = dim;
				
		mainPanel = FrameworkCreator.createPanel(new UniLayout(0, 0));
		
		dialog.setCloseHandler(new MyCloseHandler(this));

		// Must run last, because it reads step, dim, mainPanel and dialog, all of which are
		// assigned above.
		rebuildMainPanel();
	}
	
	private class MyCloseHandler implements CloseHandler {
		private Wizard parent;
		
		public MyCloseHandler(Wizard parent) {
			this.parent = parent;
		}
		
		@Override
		public boolean close() {
			// Closing the window disposes the current step but leaves result untouched.
			step.dispose();
			
			return true;
		}		
	}
	
	private void rebuildMainPanel() {
		// Buttons are recreated on each rebuild because their actions and enabled models belong to
		// the current step.
		CompHandle okButton = createOkButton();
		
		CompHandle nextButton = createNextButton();
		
		updatePanel(mainPanel, okButton, nextButton);		

		boolean okEnabled = ((Boolean)step.getOkEnabled().get()).booleanValue();
		
		boolean nextEnabled = ((Boolean)step.getNextEnabled().get()).booleanValue();
			
		Comp defButtonComp;
		
		// Finish is the default button when enabled, else Next if enabled, else Finish again, so
		// Finish off with Next on makes Next the default. Enabled values are read once per
		// rebuild.
		defButtonComp = okEnabled
				? okButton.getComp()
				: (nextEnabled ? nextButton.getComp() : okButton.getComp());
				
		dialog.setCompWithDefaultButton(mainPanel.getHandle().getComp(), defButtonComp, null);
	}
	
	private void dispose(Disposable disposableOrNull) {
		if (disposableOrNull != null) {
			disposableOrNull.dispose();
		}		
	}
	
	private void updatePanel(Panel panel, CompHandle okButton, CompHandle nextButton) {		
		dispose(contentOrNull);
		
		// The header and the bounded content are stacked above the buttons row, and only the
		// content is held to dim's width and height.
		Panel content = FrameworkCreator.createPanel(new UniLayout(1, 0));
								
		CompsHelper.addToPanel(content, step.getHeader());
		
		Panel bounded = FrameworkCreator.createPanel(new PlainLayout(dim.getW(), dim.getH()));
						
		CompsHelper.addToPanel(bounded, step.getContent());
		
		CompsHelper.addToPanel(content, bounded.getHandle());
		
		CompsHelper.addToPanel(content, createButtonsPanel(okButton, nextButton));
		
		// contentOrNull is non-null only after the first build, so focus is requested only when an
		// existing page is replaced.
		if (contentOrNull != null) {
			dialog.focus();
		}
		
		contentOrNull = panel.add(content.getHandle(), ImmOption.createNone());
	}
	
	private CompHandle createButtonsPanel(CompHandle okButton, CompHandle nextButton) {
		int mrg = 12;
				
		Panel panel = FrameworkCreator.createPanelWithInsets(
				Insets.create(mrg, mrg, mrg, mrg),  ButtonsLayout.createWizardLayout()); 
		
		// Buttons are added in the order previous, next, finish, cancel. Finish and Next come from
		// the caller, which also needs them to pick the default button.
		CompsHelper.addToPanel(panel, createPrevButton());
		
		CompsHelper.addToPanel(panel, nextButton);
		
		CompsHelper.addToPanel(panel, okButton);
		
		CompsHelper.addToPanel(panel, createCancelButton());
				
		return panel.getHandle();
	}
	
	private DialogResult showModal(ParentComp pc) {
		dialog.showModal(pc, true);
		
		// After the modal call returns, the panel and the current step are disposed here. After
		// Cancel or Finish that step was already disposed once, so a step can receive dispose more
		// than once.
		mainPanel.getHandle().dispose();
		
		step.dispose();
		
		return result;
	}
			
	private void doClose(DialogResult result) {
		// The result is stored before closing so that showModal returns it.
		this.result = result;
		
		dialog.close();
	}
	
	private CompHandle createOkButton() {
		Proc fire = new Proc() {
			@Override
			public void run() {
				WizardStep afterOk = step.tryGetAfterOk();
					
				// A null from tryGetAfterOk finishes the wizard with OK. Getting the same step
				// back does nothing, and any other step replaces the current one, as Next does.
				if (afterOk == null) {
					step.dispose();
					
					doClose(DialogResult.createOK());
					
					return;
				}
				
				if (step != afterOk) {
					step.dispose();
					step = afterOk;
					
					rebuildMainPanel();
				}
			}
		};
		
		return createButton(fire, step.getOkEnabled(), dictionary.getWizardButtonFinish());
	}
	
	private CompHandle createCancelButton() {
		Proc fire = new Proc() {
			@Override
			public void run() {
				step.dispose();
				
				doClose(DialogResult.createCANCEL());							
			}
		};
		
		// Cancel is always enabled.
		return createButton(fire, new ConstModel(Boolean.TRUE), dictionary.getCancel());
	}
	
	private CompHandle createPrevButton() {
		Proc fire = new Proc() {
			@Override
			public void run() {
				WizardStep prev = step.getPrev();
				
				// When the step returns itself, as here and in Next, the click is a no-op: nothing
				// is disposed or rebuilt.
				if (step != prev) {
					step.dispose();
					
					step = prev;
					
					rebuildMainPanel();	
				}
			}
		};
		
		return createButton(fire, step.getPrevEnabled(), dictionary.getWizardButtonPrev());
	}
	
	private CompHandle createNextButton() {
		Proc fire = new Proc() {
			@Override
			public void run() {
				WizardStep next = step.getNext();
				
				if (step != next) {
					step.dispose();
					
					step = next;
				
					rebuildMainPanel();
				}
			}
		};
		
		return createButton(fire, step.getNextEnabled(), dictionary.getWizardButtonNext());
	}
	
	private CompHandle createButton(Proc fire, Model enabled, Model label) {
		// Buttons carry no image or shortcut, and the label and enabled state come from the given
		// models.
		Action action = new Action(
				fire,
				ImageOption.createNone(), 
				Shortcut.createNone(), 
				label, 				
				enabled, 
				null);
		
		return CompsHelper.createButton(cFactory, action);
	}	
}
