/*
 * Edits a chart background as an InputChartBackground value held in a SimpleModel (chartSM).
 * Getters read it through chartM and setters read chartSM, pass the value through a set* call and
 * store the result back. A radio button group chooses the background kind (solid color, gradient
 * or image), and each button carries a sub-component bound to those models. The static tryShow
 * converts an RSChartBackground into that input, shows the panel in an OK/Cancel box and, on OK,
 * converts the edited input back into a ChartStyleModify. createChartBackgroundPanel builds the
 * same panel over models supplied by the caller and shows no box. Every color pick also sends the
 * chooser's user palette to configMM.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.appliers.ConfigCmd;
import lorvotec.logic.intf.types.RGBColors;
import lorvotec.reportschema.document.ChartStyleModify;
import lorvotec.reportschema.document.RSChartBackground;
import lorvotec.ui.appLogic.comps.NewRadioButtonGroup;
import lorvotec.ui.appLogic.comps.SubComponent;
import lorvotec.ui.appLogic.comps.types.Align;
import lorvotec.ui.appLogic.dialog.DialogContent;
import lorvotec.ui.appLogic.dialogs.ButtonsConsts;
import lorvotec.ui.appLogic.dialogs.CustomMsgBox;
import lorvotec.ui.appLogic.dialogs.MsgBoxResult;
import lorvotec.ui.appLogic.helpers.ColorHelper;
import lorvotec.ui.appLogic.helpers.CompsHelper;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.appLogic.mgrs.types.InputChartBackground;
import lorvotec.ui.appLogic.mgrs.types.InputChartBackgroundKind;
import lorvotec.ui.appLogic.mgrs.types.InputChartGradient;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.types.ChoosedColor;
import lorvotec.ui.compLib.types.Color;
import lorvotec.ui.compLib.types.ColorChooserContent;
import lorvotec.ui.compLib.types.ExtensionFilter;
import lorvotec.ui.compLib.types.ExtensionFilterEntry;
import lorvotec.ui.compLib.types.Extensions;
import lorvotec.ui.compLib.types.FSPath;
import lorvotec.ui.compLib.types.FileDialogResult;
import lorvotec.ui.compLib.types.RGBColorOption;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.framework.types.Insets;
import lorvotec.ui.lorvotecCompLib.base.ImageFactory;
import lorvotec.ui.lang.Dictionary;

import ocean.common.ArgProc;
import ocean.common.EqualsComparator;
import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.CachedModel;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;
import ocean.models.MultiFilter;
import ocean.models.MultiFilterModel;
import ocean.models.SimpleModel;

/**
 * Dialog for setting chart background.
 */
public class ChartBackgroundDialog
{

	/**
	 * Parent component handed to the color selectors; the static tryShow also uses it as the owner
	 * of the message box.
	 */
	private final ParentComp pc;
	private final CompsFactory cFactory;
	private final Dictionary dictionary;
	private final ImageFactory iFactory;

	/**
	 * Writable holder of the current InputChartBackground; every setter reads it here, applies one
	 * change and sets the result back.
	 */
	private final SimpleModel chartSM;
	/**
	 * Read side used by the getters and the kind model; in the static tryShow it is a CachedModel
	 * over chartSM that compares values with InputChartBackground.eq.
	 */
	private final Model chartM;
	private final SimpleModel colorEnabled;
	/**
	 * Gates the image text box and the browse action; it is fed by the image radio button's
	 * sub-component setter.
	 */
	private final SimpleModel imageEnabled;
	/**
	 * Gates both gradient color selectors; it is fed by the gradient radio button's sub-component
	 * setter.
	 */
	private final SimpleModel gradientEnabled;

	/**
	 * Constant true, used as the enabled model of all three radio buttons and of the solid color
	 * selector, so those never get disabled.
	 */
	private final Model enabled;
	/**
	 * Background passed in by the caller; on OK it goes to ChartDialogHelper.tryGetChartBackground
	 * along with the edited input.
	 */
	private final RSChartBackground oldBg;

	/**
	 * Palette of user colors, combined with chartM in each color getter.
	 */
	private Model/*<RGBColors>*/ userColorM;
	/**
	 * Receives the user palette from the chooser each time a color is actually picked.
	 */
	private ConfigCmd.MMIntf configMM;

	private ChartBackgroundDialog(ParentComp pc, CompsFactory cFactory, ImageFactory iFactory,
		RSChartBackground oldBg, SimpleModel chartSM, Model chartM, Dictionary dictionary,
		Model /*<RGBColors>*/userColorM, ConfigCmd.MMIntf configMM)
	{
		this.cFactory = cFactory;
		this.iFactory = iFactory;
		this.dictionary = dictionary;
		this.pc = pc;
		this.oldBg = oldBg;

		enabled = new ConstModel(true);
		colorEnabled = new SimpleModel(true);
		imageEnabled = new SimpleModel(true);
		gradientEnabled = new SimpleModel(true);

		this.chartSM = chartSM;
		this.chartM = chartM;
		this.userColorM = userColorM;
		this.configMM = configMM;
	}

	private Panel /*<CompHandle>*/ createMainPanel()
	{
		// Holds only the background field built below.
		Panel /*<CompHandle>*/ mainPanel = FrameworkCreator.createPanel(new UniLayout(1, 0, 0, 0));

		DialogContent content = new DialogContent(dictionary.getChartFormattingHeader(),
			mainPanel.getHandle());

		CompHandle colorSel = createBackgroundField(content);

		CompsHelper.addToPanel(mainPanel, colorSel);
		return mainPanel;
	}

	private CompHandle /*<Panel>*/ createBackgroundField(DialogContent content)
	{
		// The filter ignores the value it is given and reads chartSM, so chartM serves only as the
		// change trigger for recomputing the kind.
		Model/*<InputChartBackgroundKind>*/ bgKindModel = new FilterModel(chartM, new Filter()
		{
			public Object filter(Object value)
			{
				InputChartBackground bg = (InputChartBackground) chartSM.get();
				return bg.getKind();
			}
		});

		// Replaces the kind through setKind and stores the result in chartSM; when chartM wraps
		// chartSM, as in the static tryShow, the group's kind model then follows.
		ArgProc bgKindSetter = new ArgProc()
		{
			public void run(Object param)
			{
				InputChartBackgroundKind kind = (InputChartBackgroundKind) param;
				InputChartBackground bg = (InputChartBackground) chartSM.get();
				bg = bg.setKind(kind);
				chartSM.set(bg);
			}
		};

		NewRadioButtonGroup.RadioButton[] bgEntries = getBGEntries();

		Panel /*<CompHandle>*/ panel = FrameworkCreator.createPanelWithInsets(Insets.create(0, 5, 5, 5), new UniLayout(2, 0));

		CompHandle radioButtonGroup = NewRadioButtonGroup.create(cFactory,
			dictionary.getChartBackgroundDivider(), bgKindModel, bgKindSetter, bgEntries);

		CompsHelper.addToPanel(panel, radioButtonGroup);
		return panel.getHandle();
	}

	private NewRadioButtonGroup.RadioButton[] getBGEntries()
	{
		NewRadioButtonGroup.RadioButton colorButton = getColorRadioButton();
		NewRadioButtonGroup.RadioButton imageButton = getImageRadioButton();
		NewRadioButtonGroup.RadioButton gradientButton = getGradientRadioButton();

		// The buttons are built as color, image, gradient, but the group receives them in the
		// order of this array: color, gradient, image.
		return new NewRadioButtonGroup.RadioButton[]
			{
				colorButton,
				gradientButton,
				imageButton
			};
	}

	private NewRadioButtonGroup.RadioButton getGradientRadioButton()
	{
		// Combines the current background and the user palette into chooser content for the
		// gradient's first color. An empty color string becomes a transparent Color through
		// convertColor(String).
		Model /*<ColorChooserContent>*/ gradientColor1Getter = new MultiFilterModel(/*<ColorChooserContent>*/
			new Model[]{chartM, userColorM}, new MultiFilter()
		{
			public Object filter(Object[] /*<InputChartBackground, RGBColors>*/ values)
			{
				InputChartBackground inputs = (InputChartBackground) values[0];
				RGBColors logicUserColors = (RGBColors)values[1];

				Err.errN (inputs, logicUserColors);

				InputChartGradient gradient = inputs.getGradient();
				String /*<LColor RGB>*/ color1 = gradient.getColor1();

				lorvotec.ui.compLib.types.RGBColors userColors =
					ColorHelper.convertUserColor(logicUserColors);

				ChoosedColor /*<RGB>*/ rgbColor = ColorHelper
					.convertColorToChoosedColor(convertColor(color1));
				return ColorChooserContent.create(rgbColor, userColors);
			}
		});

		// Same as the first gradient getter, but it reads the gradient's second color.
		Model /*<ColorChooserContent>*/ gradientColor2Getter = new MultiFilterModel(/*<ColorChooserContent>*/
			new Model[]{chartM, userColorM}, new MultiFilter()
		{
			public Object filter(Object[] /*<InputChartBackground, RGBColors>*/ values)
			{
				InputChartBackground inputs = (InputChartBackground) values[0];
				RGBColors logicUserColors = (RGBColors)values[1];

				Err.errN (inputs, logicUserColors);

				InputChartGradient gradient = inputs.getGradient();
				String /*<LColor RGB>*/ color2 = gradient.getColor2();

				lorvotec.ui.compLib.types.RGBColors userColors =
					ColorHelper.convertUserColor(logicUserColors);

				ChoosedColor /*<RGB>*/ rgbColor = ColorHelper
					.convertColorToChoosedColor(convertColor(color2));
				return ColorChooserContent.create(rgbColor, userColors);
			}
		});

		// A null from tryGetColor means no color was chosen, so nothing changes. Otherwise it
		// saves the palette and writes the color both as gradient color1 and as the solid color,
		// which keeps the two in step.
		ArgProc gradientColor1Setter = new ArgProc()
		{
			public void run(Object /*<ColorChooserContent>*/ value)
			{
				ColorChooserContent content = (ColorChooserContent) value;
				ChoosedColor /*<RGB>*/ chosenColor = content.tryGetColor();
				if (chosenColor == null)
				{
					return;
				}

				lorvotec.ui.compLib.types.RGBColors userColors = content.getUserColors();
				configMM.setUserColors(ColorHelper.convertUserColor(userColors));

				/*<String RGB>*/ String selcolor = ColorHelper.convertColor(chosenColor);
				InputChartBackground bg = (InputChartBackground) chartSM.get();
				InputChartGradient g = bg.getGradient();
				g = g.setColor1(selcolor);
				bg = bg.setGradient(g);
				// Mirrors the solid color setter, which also writes gradient color1; switching
				// between the color and gradient kinds therefore keeps the same main color.
				bg = bg.setColor(selcolor);
				chartSM.set(bg);
			}
		};

		CompHandle color1Sel = cFactory.createColorSel(pc, gradientColor1Getter,
			gradientColor1Setter, gradientEnabled.getModel(), RGBColorOption.createNone(),
			ColorHelper.getBaseRGBColors(), CompsHelper.EMPTY_PROC,
			dictionary.getDefaultColours(), dictionary, 80);


		// Like the first setter, but it changes only gradient color2 and leaves the solid color
		// alone.
		ArgProc gradientColor2Setter = new ArgProc()
		{
			public void run(Object /*<ColorChooserContent>*/ value)
			{
				ColorChooserContent content = (ColorChooserContent) value;
				ChoosedColor /*<RGB>*/ chosenColor = content.tryGetColor();
				if (chosenColor == null)
				{
					return;
				}

				lorvotec.ui.compLib.types.RGBColors userColors = content.getUserColors();
				configMM.setUserColors(ColorHelper.convertUserColor(userColors));

				InputChartBackground bg = (InputChartBackground) chartSM.get();
				InputChartGradient g = bg.getGradient();
				g = g.setColor2(ColorHelper.convertColor(chosenColor));
				bg = bg.setGradient(g);
				chartSM.set(bg);
			}
		};

		CompHandle color2Sel = cFactory.createColorSel(pc, gradientColor2Getter,
			gradientColor2Setter, gradientEnabled.getModel(), RGBColorOption.createNone(),
			ColorHelper.getBaseRGBColors(), CompsHelper.EMPTY_PROC,
			dictionary.getDefaultColours(), dictionary, 80);

		// Two-column panel holding the start and end color selectors side by side.
		Panel /*<CompHandle>*/ gradientPanel = FrameworkCreator.createPanel(new UniLayout(2, 1, 0, 5));
		// Uses the local addToPanel, which adds with an empty ImmOption, instead of CompsHelper.
		addToPanel(gradientPanel, color1Sel);
		addToPanel(gradientPanel, color2Sel);

		// Called by the sub-component with its enabled state; storing it in gradientEnabled turns
		// both gradient selectors on or off at once.
		ArgProc enabledGradientSetter = new ArgProc()
		{
			public void run(Object value)
			{
				gradientEnabled.set(value);
			}
		};

		// Binds the gradient kind, its label and the always-enabled model to the left-aligned
		// gradient panel.
		return new NewRadioButtonGroup.RadioButton(InputChartBackgroundKind.createGradient(),
			dictionary.getChartBackgroundGradient(), enabled, new SubComponent(gradientPanel
				.getHandle(), enabledGradientSetter, Align.createLEFT()));
	}

	private NewRadioButtonGroup.RadioButton getColorRadioButton()
	{
		// Builds chooser content from the solid color and the user palette; an empty string shows
		// as transparent.
		Model /*<ColorChooserContent>*/ backgroundColorGetter = new MultiFilterModel(/*<ColorChooserContent>*/
			new Model[]{chartM, userColorM}, new MultiFilter()
		{
			public Object filter(Object[] /*<InputChartBackground, RGBColors>*/ values)
			{
				InputChartBackground inputs = (InputChartBackground) values[0];
				RGBColors logicUserColors = (RGBColors)values[1];

				Err.errN (inputs, logicUserColors);

				String /*<LColor RGB>*/ color = inputs.getColor();

				lorvotec.ui.compLib.types.RGBColors userColors =
					ColorHelper.convertUserColor(logicUserColors);

				ChoosedColor /*<RGB>*/ rgbColor = ColorHelper
					.convertColorToChoosedColor(convertColor(color));
				return ColorChooserContent.create(rgbColor, userColors);
			}
		});


		// Ignores a cancelled pick. Otherwise it saves the palette and stores the color as the
		// solid color and as gradient color1. For example, picking a color here and then choosing
		// the gradient kind starts the gradient from that color.
		ArgProc backgroundColorSetter = new ArgProc()
		{
			public void run(Object /*<ColorChooserContent>*/ value)
			{
				ColorChooserContent content = (ColorChooserContent) value;
				ChoosedColor /*<RGB>*/ chosenColor = content.tryGetColor();
				if (chosenColor == null)
				{
					return;
				}

				lorvotec.ui.compLib.types.RGBColors userColors = content.getUserColors();
				configMM.setUserColors(ColorHelper.convertUserColor(userColors));

				String /*<LColor RGB>*/ selcolor = ColorHelper.convertColor(chosenColor);

				InputChartBackground bg = (InputChartBackground) chartSM.get();
				bg = bg.setColor(selcolor);
				InputChartGradient gradient = bg.getGradient();
				gradient = gradient.setColor1(selcolor);
				bg = bg.setGradient(gradient);
				chartSM.set(bg);
			}
		};

		// Enabled by the constant model, unlike the gradient selectors, so it does not follow its
		// radio button's state.
		CompHandle colorSel = cFactory.createColorSel(pc, backgroundColorGetter,
			backgroundColorSetter, enabled, RGBColorOption.createNone(),
			ColorHelper.getBaseRGBColors(), CompsHelper.EMPTY_PROC,
			dictionary.getTransparent(), dictionary, 80);

		// Records the sub-component's enabled state in colorEnabled.
		ArgProc enabledColorSetter = new ArgProc()
		{
			public void run(Object value)
			{
				colorEnabled.set(value);
			}
		};

		return new NewRadioButtonGroup.RadioButton(InputChartBackgroundKind.createColor(),
			dictionary.getChartBackgroundColor(), enabled, new SubComponent(colorSel,
				enabledColorSetter, Align.createLEFT()));
	}

	/**
	 * Maps a Color to its string form: transparent becomes the empty string, a concrete color goes
	 * through ColorHelper.toString, and any other Color kind makes Err.errM's error be thrown.
	 */
	private static String convertColor(Color color)
	{
		if (color.isTransparent())
		{
			return "";
		}
		if (color.isColor())
		{
			return ColorHelper.toString(color.asColor());
		}
		throw Err.errM(color);
	}

	/**
	 * The inverse of the overload above: an empty string means transparent and any other string is
	 * parsed by ColorHelper.toColor. A null string throws NullPointerException at
	 * equalsIgnoreCase.
	 */
	private static Color convertColor(String color)
	{
		if (color.equalsIgnoreCase (""))
		{
			return Color.createTransparent();
		}

		return ColorHelper.toColor(color);
	}

	private NewRadioButtonGroup.RadioButton getImageRadioButton()
	{
		Panel /*<CompHandle>*/ panel = FrameworkCreator.createPanelWithInsets(Insets.create(3, 0, 0, 0), new UniLayout(2, 0, 4, 0));
		// Exposes the background's image string to the text box unchanged.
		Model backgroundImageModel = new FilterModel(chartM, new Filter()
		{
			public Object filter(Object value)
			{
				InputChartBackground inputs = (InputChartBackground) value;
				return inputs.getImage();
			}
		});

		// Shared by the text box and the browse action, so typing a path and browsing for one
		// update the same field.
		ArgProc backgroundImageSetter = new ArgProc()
		{
			public void run(Object value)
			{
				InputChartBackground bg = (InputChartBackground) chartSM.get();
				bg = bg.setImage((String) value);
				chartSM.set(bg);
			}
		};


		ArgProc enabledImageSetter = new ArgProc()
		{
			public void run(Object value)
			{
				imageEnabled.set(value);
			}
		};

		// Editable only while imageEnabled holds a true value.
		CompHandle textBox = cFactory.createTextBox(1, 26, backgroundImageModel,
			backgroundImageSetter, imageEnabled.getModel());

		// The button's action opens the file dialog; the second procedure given here does nothing.
		CompHandle button = cFactory.createButton(getBrowseAction(backgroundImageSetter),
			new Proc()
            {
                public void run() {}
            });

		CompsHelper.addToPanel(panel, textBox);
		CompsHelper.addToPanel(panel, button);

		CompHandle panelHandle = panel.getHandle();

		return new NewRadioButtonGroup.RadioButton(InputChartBackgroundKind.createImage(),
			dictionary.getChartImage(), enabled, new SubComponent(panelHandle,
				enabledImageSetter, Align.createLEFT()));
	}

	/**
	 * Builds the browse action. The file dialog opens at the current directory with an image
	 * filter; OK passes the chosen path to the image setter, cancel does nothing, and any other
	 * result throws. The action is enabled together with imageEnabled.
	 */
	private Action getBrowseAction(final ArgProc backgroundImageSetter)
	{
		Proc browseProc = new Proc()
		{
			public void run()
			{
				ExtensionFilter extFilter = createExtensionFilter();
				FileDialogResult result = cFactory.showOpenFileDialog(new ParentComp(),
					FSPath.create("./"), extFilter, dictionary);

				if (result.isOK())
				{
					backgroundImageSetter.run(result.asOK().getPath());
				}
				else if (!result.isCANCEL())
				{
					throw Err.errM(result);
				}
			}
		};

		return new Action(browseProc, ImageOption.createNone(), Shortcut.createNone(),
			dictionary.getImportWizardButtonView(), imageEnabled.getModel(), null);
	}

	/**
	 * Single filter entry whose description comes from the dictionary and whose extensions come
	 * from iFactory, added to the empty filter.
	 */
	private ExtensionFilter createExtensionFilter()
	{
		Extensions exts = iFactory.getSupportedExts();
		ExtensionFilterEntry entry = ExtensionFilterEntry.create((String) dictionary
			.getImageFileFilterDescr().get(), exts);
		return ExtensionFilter.EMPTY.add(entry);
	}

	/**
	 * Adds a handle with no ImmOption.
	 */
	private static void addToPanel(Panel /*<CompHandle>*/ panel, CompHandle handle)
	{
		ImmOption emptyImm = ImmOption.createNone();
		panel.add(handle, emptyImm);
	}

	/**
	 * Entry point: converts bg into an input value and builds the model pair and the dialog. It
	 * returns the change on OK and null otherwise.
	 */
	public static ChartStyleModify tryShow(ParentComp pc, CompsFactory cFactory,
		ImageFactory iFactory, RSChartBackground bg, Dictionary dictionary,
		Model/*<String>*/ titleM, Model/*<RGBColors>*/ userColorM, ConfigCmd.MMIntf configMM)
	{
		InputChartBackground bgd = ChartDialogHelper.getBackgroundInput(bg);

		SimpleModel chartSM = new SimpleModel(bgd);

		// The comparator casts both values to InputChartBackground, so chartSM must only ever hold
		// that type.
		Model chartM = new CachedModel(chartSM.getModel(), new EqualsComparator()
		{
			@Override
			public boolean compare(Object first, Object second)
			{
				return ((InputChartBackground) first).eq((InputChartBackground) second);
			}
		});

		ChartBackgroundDialog dialog = new ChartBackgroundDialog(pc, cFactory, iFactory, bg, chartSM, chartM, dictionary, userColorM, configMM);

		Panel mainPanel = dialog.createMainPanel();

		return dialog.tryShow(pc, mainPanel, titleM);
	}

	/**
	 * Builds the panel over the caller's chartSM and chartM without showing a box; the caller
	 * reads the edited value from chartSM itself.
	 */
	public static Panel createChartBackgroundPanel(ParentComp pc, CompsFactory cFactory,
		ImageFactory iFactory, RSChartBackground bg, Dictionary dictionary, SimpleModel chartSM,
		Model chartM, Model/*<RGBColors>*/ userColorM, ConfigCmd.MMIntf configMM)
	{
		ChartBackgroundDialog dialog = new ChartBackgroundDialog(pc, cFactory, iFactory, bg, chartSM, chartM, dictionary, userColorM, configMM);

		return dialog.createMainPanel();
	}

	/**
	 * Only OK yields a result. CANCEL, YES, NO, APPLY and closing the dialog all give null, and
	 * any other result throws Err.errM's error.
	 */
	private ChartStyleModify tryShow(ParentComp pc, Panel mainPanel, Model titleM)
	{
		MsgBoxResult result = CustomMsgBox.show(pc, cFactory, titleM, mainPanel.getHandle(),
			ButtonsConsts.OK_CANCEL, dictionary);

		if (result.isOK())
		{
			return getChartStyleModify(chartSM);
		}
		else if (result.isCANCEL() || result.isYES() || result.isNO() || result.isAPPLY() || result.isDialogCancel())
		{
			return null;
		}

		throw Err.errM(result);
	}

	/**
	 * Fills only the background argument of ChartStyleModify.create and passes null for the other
	 * eight.
	 */
	private ChartStyleModify getChartStyleModify(SimpleModel chartSM)
	{
		RSChartBackground bg = ChartDialogHelper.tryGetChartBackground((InputChartBackground)chartSM.get(), oldBg, iFactory);

		return ChartStyleModify.create(null, null, null, null, null, bg, null, null, null);
	}

}
