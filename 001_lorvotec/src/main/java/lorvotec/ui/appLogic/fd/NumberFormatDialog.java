/*
 * Builds and shows a modal OK/Cancel dialog in which the user picks a number format and, when the
 * incoming calendar option carries a calendar, a calendar kind. Two SimpleModels hold the current
 * choices. Radio button groups display them and write the user's picks back, and on OK both values
 * are packed into an AdvancedDialogRes. The static tryShow constructs the dialog, which builds its
 * panel eagerly, and then shows it. Cancel yields null and any other dialog result raises an
 * error.
 */
package lorvotec.ui.appLogic.fd;

import lorvotec.ufn.intf.types.CalendarKind;
import lorvotec.ufn.intf.types.NumberFormat;
import lorvotec.ui.appLogic.comps.NewRadioButtonGroup;
import lorvotec.ui.appLogic.dialog.DialogContent;
import lorvotec.ui.appLogic.dialog.OkCancelDialog;
import lorvotec.ui.appLogic.dialog.types.DialogResult;
import lorvotec.ui.appLogic.fd.types.AdvancedDialogRes;
import lorvotec.ui.appLogic.fd.types.CalendarOption;
import lorvotec.ui.appLogic.helpers.CompsHelper;
import lorvotec.ui.appLogic.layouts.TableLayout;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.lang.Dictionary;

import ocean.common.ArgProc;
import ocean.common.Err;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;
import ocean.models.SimpleModel;

public class NumberFormatDialog
	{
	private final CompsFactory cFactory;
	private final SimpleModel formatSM, calendarSM;
	private final ParentComp pc;
	private final Dictionary dictionary;
	private final DialogContent content;
	/**
	 * The panel is filled here, before any call to tryShow, so the DialogContent passed to
	 * OkCancelDialog already holds every control.
	 */
	private NumberFormatDialog( final ParentComp pc, final CompsFactory factory, final NumberFormat ef, 
							    final	CalendarOption calendar, final Dictionary dictionary )
		{
		this.pc = pc;
		this.cFactory = factory;
		this.dictionary = dictionary;
		formatSM = new SimpleModel(ef);
		calendarSM = new SimpleModel(calendar);
		final Panel panel = FrameworkCreator.createPanel( new UniLayout(0, 0) );
		this.content = new DialogContent( dictionary.getNumberFormatHeader(), panel.getHandle() );
		fillMainPanel( panel, isCalendar(calendar) );
		}
	/**
	 * Maps the option to a flag: none gives false, a calendar gives true, and any other variant is
	 * rejected with an error.
	 */
	private boolean isCalendar( final CalendarOption calendar )
		{
		if( calendar.isNone() )
			return false;
		if( calendar.isCalendar() )
			return true;
		throw Err.errM(calendar);
		}
	private void fillMainPanel( final Panel panel, final boolean isCalendar )
		{
		// One constant true model is shared by all three buttons, so every number format is always
		// selectable.
		final Model enabled = new ConstModel(Boolean.TRUE);
		final NewRadioButtonGroup.RadioButton[] entries =
			{
			new NewRadioButtonGroup.RadioButton( 
				NumberFormat.createEuropean(),
				dictionary.getEuropeanNumberFormatLabel(),
				enabled, null
			),
			new NewRadioButtonGroup.RadioButton( 
				NumberFormat.createArabicIndic(),
				dictionary.getArabicIndicNumberFormatLabel(),
				enabled, null
			),
			new NewRadioButtonGroup.RadioButton( 
				NumberFormat.createEasternArabicIndic(),
				dictionary.getEasternArabicIndicNumberFormatLabel(),
				enabled, null
			)
			};
		// The group shows formatSM's value and writes each pick back through its setter, so
		// formatSM holds the choice that tryShow reads on OK.
		final CompHandle rbg = NewRadioButtonGroup.create( cFactory,
			dictionary.getNumberFormatLabel(), formatSM.getModel(), formatSM.getSetter(), entries );
		CompsHelper.addToPanel( panel, rbg );
		// Without a calendar, no calendar group is added and calendarSM keeps the original none
		// option, which is returned unchanged on OK.
		if( isCalendar )
			CompsHelper.addToPanel( panel, addCalendarKind() );
		}
	public static AdvancedDialogRes tryShow( final ParentComp pc, final CompsFactory cFactory, final NumberFormat ef, 
							    final	CalendarOption calendar, final Dictionary dictionary )
		{
		final NumberFormatDialog dialog = new NumberFormatDialog(
			pc, cFactory, ef, calendar, dictionary );
		return dialog.tryShow();
		}
	private AdvancedDialogRes tryShow()
		{
		final DialogResult result = OkCancelDialog.show( 
			pc, cFactory, dictionary.getNumberFormatTitle(), content, dictionary );
		// On OK the current contents of both models are returned, whether or not the user changed
		// them.
		if( result.isOK() )
			return AdvancedDialogRes.create(
				(NumberFormat)formatSM.get(),
				(CalendarOption)calendarSM.get() );
		if( result.isCANCEL() )
			return null;
		throw Err.errM(result);
		}
	private CompHandle addCalendarKind()
		{
		final Panel panel = FrameworkCreator.createPanel( new TableLayout(1) );
		final NewRadioButtonGroup.RadioButton[] entries =
			{
			new NewRadioButtonGroup.RadioButton( 
				CalendarKind.createGregorian(),
				dictionary.getGregorianLabel(),
				new ConstModel(Boolean.TRUE), null
			),
			new NewRadioButtonGroup.RadioButton( 
				CalendarKind.createPersian(),
				dictionary.getPersianLabel(),
				new ConstModel(Boolean.TRUE), null
			)
			};
		// The radio group works with CalendarKind values, so this filter unwraps the stored
		// CalendarOption. A none option throws here because this group is only built when the
		// option carries a calendar.
		final Filter filter = new Filter()
			{
			@Override
			public Object filter( final Object o )
				{
				final CalendarOption co = (CalendarOption)o;
				if( co.isNone() )
					throw Err.err();
				if( co.isCalendar() )
					return co.asCalendar();
				throw Err.errM(co);
				}
			};
		final CompHandle rbg = NewRadioButtonGroup.create( 
			cFactory,
			dictionary.getCalendarLabel(), 
			new FilterModel( calendarSM.getModel(), filter ),
			getCalendarChangedProc(), 
			entries
			);
		panel.add( rbg, ImmOption.createNone() );
		return panel.getHandle();
		}
	/**
	 * The reverse of the filter: the picked CalendarKind is wrapped back into a CalendarOption and
	 * stored in calendarSM. Gregorian and Persian are wrapped the same way, and any other kind
	 * throws.
	 */
	private ArgProc getCalendarChangedProc()
		{
		return new ArgProc()
			{
			@Override
			public void run( final Object param )
				{
				final CalendarKind val = (CalendarKind)param;
				if( val.isGregorian() )
					calendarSM.set( CalendarOption.createCalendar(val) );
				else
					if( val.isPersian() )
						calendarSM.set( CalendarOption.createCalendar(val) );
					else
						throw Err.errM(val);
				}
			};
		}
	}
