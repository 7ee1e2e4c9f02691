/*
 * Builds and runs a modal dialog that edits a chart background fill, letting the user choose
 * either a two-color gradient or an image file, with a live preview. The edited value lives in
 * bgSM and is exposed through bgM, a CachedModel that compares with eq so that equal replacements
 * do not spread. Radio buttons, color selectors and the image text box read through FilterModels
 * over bgM and write back by storing into bgSM the value returned by the background's set calls.
 * Two further SimpleModels hold preview draw commands for the gradient and the image; the setters
 * regenerate these, and the view picks one by the current kind. The static tryShow constructs the
 * dialog, builds its panel, shows it with OK/Cancel and returns the edited background on OK or
 * null otherwise.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.FontMS;
import lorvotec.logic.intf.appliers.ConfigCmd;
import lorvotec.logic.intf.types.RGBColors;
import lorvotec.renderschema.DrawCmds;
import lorvotec.reportschema.document.RSChartImage;
import lorvotec.ui.appLogic.comps.BorderHelper;
import lorvotec.ui.appLogic.comps.NewRadioButtonGroup;
import lorvotec.ui.appLogic.comps.NewRadioButtonGroup.RadioButton;
import lorvotec.ui.appLogic.comps.SubComponent;
import lorvotec.ui.appLogic.comps.types.Align;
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
import lorvotec.ui.compLib.types.RGBColor;
import lorvotec.ui.compLib.types.RGBColorOption;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.Dim;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.framework.types.Insets;
import lorvotec.ui.lorvotecCompLib.base.LorvotecCompsFactory;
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

public class ChartFillEffectDialog{
	
	private final Panel mainPanel;
	private final ParentComp pc;
	private final CompsFactory cFactory;
	private final Dictionary dictionary;	
	private final ImageFactory iFactory;
	/**
	 * Background passed in by the caller; it seeds bgSM and the initial gradient preview.
	 */
	private final InputChartBackground oldBg;
	/**
	 * Writable holder of the edited background; every setter in this dialog replaces its value.
	 */
	private final SimpleModel bgSM;
	/**
	 * Read side of bgSM, compared with InputChartBackground.eq, so listeners only see real
	 * changes.
	 */
	private final Model bgM;	
	/**
	 * Draw commands for the gradient preview; replaced only when a gradient color setter can
	 * generate new commands.
	 */
	private final SimpleModel drawGradientSM;
	private final Model drawGradientM;
	/**
	 * Constant true, passed as the enabled model of both radio buttons so neither choice is ever
	 * disabled.
	 */
	private final Model enabled;

	/**
	 * Draw commands for the image preview; replaced when a new image path yields commands.
	 */
	private final SimpleModel drawImageSM;
	private final Model drawImageM;
	private final LorvotecCompsFactory gFactory;
	private final FontMS fms;
	private static final Dim dimGradient=ChartDialogHelper.GRADIENT_VIEW_SIZE;
	private final Dim dimImage=ChartDialogHelper.IMAGE_VIEW_SIZE;
	/**
	 * Exact lowercase hex string compared with String.equals in the gradient setters; when both
	 * gradient ends match it, the plain color is stored as "".
	 */
	private static final String WHITE = "#ffffff";
	/**
	 * Model supplying the user's saved RGBColors palette to both color choosers.
	 */
	private Model userColorM;
	/**
	 * Receives the palette back from the color choosers each time a color is picked.
	 */
	private ConfigCmd.MMIntf configMM;
	
	/**
	 * Only sets up the models; the components are built later by createMainPanel, so that call
	 * must follow construction.
	 */
	private ChartFillEffectDialog(
			ParentComp pc,
			CompsFactory cFactory,
			LorvotecCompsFactory gFactory,
			ImageFactory iFactory,
			InputChartBackground oldBg,
			RSChartImage imageOrNull,
			Dictionary dictionary,
			FontMS fms,
			Model userColorM,
			ConfigCmd.MMIntf configMM){
		
		this.pc=pc;
		this.cFactory=cFactory;
		this.dictionary=dictionary;
		this.iFactory=iFactory;
		this.gFactory=gFactory;
		this.oldBg=oldBg;
		this.userColorM=userColorM;
		this.configMM=configMM;
		
		this.enabled=new ConstModel(Boolean.TRUE);
		this.mainPanel=FrameworkCreator.createPanel(new UniLayout(1, 0));

		this.fms=fms;
				
		InputChartBackground bgd=this.oldBg;
		this.bgSM=new SimpleModel(bgd);		
		// Wraps bgSM so a value that is eq to the previous one does not notify dependants.
		this.bgM=new CachedModel(bgSM.getModel(), new EqualsComparator(){

			public boolean compare(Object o1, Object o2) {
				return ((InputChartBackground)o1).eq((InputChartBackground)o2);
			}
			
		});

		// Local copy with the same value as the static dimGradient field, used only for the
		// initial gradient preview.
		Dim dimGradient=ChartDialogHelper.GRADIENT_VIEW_SIZE;
		
		// When no commands can be generated from oldBg (null result), the preview starts with the
		// helper's no-fill commands instead.
		DrawCmds drawCmds=ChartDialogHelper.tryGenerateDrawCmds(oldBg, null, dimGradient, iFactory, null);
		if (drawCmds!=null){
			this.drawGradientSM=new SimpleModel(drawCmds);				
		}else{			
			this.drawGradientSM=new SimpleModel(ChartDialogHelper.getNoFill(dimImage));
		}
		
		this.drawGradientM=new CachedModel(this.drawGradientSM.getModel(), new EqualsComparator(){

			public boolean compare(Object o1, Object o2) {
				return ((DrawCmds)o1).eq((DrawCmds)o2);
			}
			
		});
		
		// imageOrNull may be null; then, or whenever no commands result, the image preview starts
		// as no-fill.
		DrawCmds imageCmds=ChartDialogHelper.tryGenerateDrawImageCmds(dimImage, imageOrNull);
		
		if (imageCmds!=null){						
			this.drawImageSM=new SimpleModel(imageCmds);
		}else{			
			this.drawImageSM=new SimpleModel(ChartDialogHelper.getNoFill(dimImage));
		}
		this.drawImageM=new CachedModel(drawImageSM.getModel(), new EqualsComparator(){
			
			public boolean compare(Object o1, Object o2) {
				return ((DrawCmds)o1).eq((DrawCmds)o2);
			}
			
		});

	}
	/**
	 * Entry point: returns the edited background when the user presses OK and null for every other
	 * recognized result; titleM is used only as the dialog title.
	 */
	public static InputChartBackground tryShow(
			ParentComp pc,
			CompsFactory cFactory,			
			ImageFactory iFactory,
			LorvotecCompsFactory gFactory,
			InputChartBackground oldBg,
			RSChartImage imageOrNull,
			Dictionary dictionary,
			Model titleM,
			FontMS fms,
			Model userColorM,
			ConfigCmd.MMIntf configMM){
		
		ChartFillEffectDialog dialog= new ChartFillEffectDialog(pc, cFactory, gFactory, iFactory, oldBg, imageOrNull, dictionary,fms,userColorM,configMM);
		Panel mPanel=dialog.createMainPanel();
		
		return dialog.tryShow(pc, mPanel, titleM);
	}
	
	/**
	 * Blocks in CustomMsgBox.show until closed; OK returns the current bgSM value, the five other
	 * known outcomes return null, and any other result raises an error.
	 */
	private InputChartBackground tryShow(ParentComp pc,Panel mainPanel,Model titleM) {
		MsgBoxResult result = CustomMsgBox.show(pc, cFactory, titleM, mainPanel.getHandle(),ButtonsConsts.OK_CANCEL,dictionary);
		if(result.isOK()){
			return getChartStyleModify(bgSM);
		}else if(result.isCANCEL()||result.isYES()||result.isNO()||result.isAPPLY()||result.isDialogCancel()){
			return null;			
		}else{
			throw Err.errM(result);
		}		
	}
	
	/**
	 * Builds the image row: a path text box and a browse button, both enabled only while
	 * imageEnabledM is true.
	 */
	private Panel createImageSelPanel(Model imageEnabledM,Insets insets){
	
		Panel panel=FrameworkCreator.createPanelWithInsets(insets, new UniLayout(2,2,10,0));
		
	
		//				BackgroundImage
		Model backgroundImageModel=new FilterModel(this.bgM, new Filter(){

			public Object filter(Object o) {
				InputChartBackground inputs=(InputChartBackground)o;
				return inputs.getImage();
			}
			
		});
		
		// Shared by the text box and the browse button: stores the path, forces the kind to image,
		// then rebuilds the image preview. If no commands come out of the path, the previous
		// preview stays.
		ArgProc backgroundImageSetter=new ArgProc(){

			public void run(Object o) {
				InputChartBackground bg=(InputChartBackground)this.getBgSM().get();
				InputChartBackgroundKind kind=InputChartBackgroundKind.createImage();
				bg=bg.setKind(kind);
				bg=bg.setImage((String)o);
				this.getBgSM().set(bg);
				DrawCmds drawCmds=ChartDialogHelper.tryGenerateDrawImageCmds(this.getDimImage(), ChartDialogHelper.tryGetImage(bg, this.getIFactory()));
				if (drawCmds!=null){
					this.getDrawImageSM().set(drawCmds);
				}
			}

			private SimpleModel getBgSM() {
				return ChartFillEffectDialog.this.bgSM;
			}
			
			private ImageFactory getIFactory() {
				return ChartFillEffectDialog.this.iFactory;
			}
			
			private Dim getDimImage() {
				return ChartFillEffectDialog.this.dimImage;
			}
			
			private SimpleModel getDrawImageSM() {
				return ChartFillEffectDialog.this.drawImageSM;
			}
			
			
		};
		
		
		// Edits in the text box go through the same setter, so typing a path also switches the
		// background to image.
		CompHandle textBox = cFactory.createTextBox(1, 18, backgroundImageModel, backgroundImageSetter, imageEnabledM);
		// The second Proc passed to the button does nothing.
		CompHandle button = cFactory.createButton(getBrowseAction(backgroundImageSetter,imageEnabledM), new Proc(){

			public void run() {
			}
		});
		
		CompsHelper.addToPanel(panel, textBox);
		CompsHelper.addToPanel(panel, button);
		
		return panel;
	}
	

	
	/**
	 * Assembles the dialog body: the gradient/image radio group with their sub-panels, then a
	 * bordered preview below it.
	 */
	private Panel createMainPanel(){
		
		// Recomputed when bgM changes, but reads the current kind from bgSM directly rather than
		// from the filter argument.
		Model bgKindModel=new FilterModel(this.bgM, new Filter(){

			public Object filter(Object o) {
				InputChartBackground bg=(InputChartBackground)ChartFillEffectDialog.this.bgSM.get();
				return bg.getKind();				
			}
			
		});
		
		// Called by the radio group on selection; stores the chosen kind and leaves all other
		// fields of the background unchanged.
		ArgProc bgKindSetter=new ArgProc(){

			public void run(Object o) {
				InputChartBackground bg=(InputChartBackground)ChartFillEffectDialog.this.bgSM.get();
				InputChartBackgroundKind kind=(InputChartBackgroundKind)o;
				ChartFillEffectDialog.this.bgSM.set(bg.setKind(kind));
			}
			
		};
		
		// Shared margins for the main panel and for both radio sub-panels.
		Insets insets=Insets.create(5, 5, 5, 5);
		
		RadioButton[] bgEntries=getEffectEntries(insets);
		
		Panel panel=FrameworkCreator.createPanelWithInsets(insets, new UniLayout(0,2));
		
		CompHandle radioButtonGroup=NewRadioButtonGroup.create(this.cFactory,  this.dictionary.getChartBackgroundDivider(), bgKindModel, bgKindSetter, bgEntries);
		
		CompsHelper.addToPanel(panel, radioButtonGroup);
		Panel pp = FrameworkCreator.createPanelWithBorder(BorderHelper.createDivider(this.dictionary.getPreviewName()), new UniLayout(1,0));
		CompsHelper.addToPanel(pp, createViewPanel().getHandle());
		CompsHelper.addToPanel(panel, pp.getHandle());
		return panel;
	}
	

	/**
	 * Order here fixes the on-screen order: gradient first, then image.
	 */
	private RadioButton[] getEffectEntries(Insets insets) {
		RadioButton colorButton=getGradientRadioButton(insets);
		RadioButton efectButton=getImageRadioButton(insets);
		
		return new RadioButton[]{colorButton,efectButton};
		
	}

	/**
	 * Radio entry for the gradient kind, carrying the two color selectors as its sub-component.
	 */
	private RadioButton getGradientRadioButton(Insets insets) {
		// Sub-component callback: true selects the gradient kind and false falls back to image, so
		// turning gradient off always lands on image.
		ArgProc enabledColorSetter=new ArgProc(){
			
			public void run(Object o) {
				Boolean value=(Boolean)o;
				InputChartBackground bg=(InputChartBackground)ChartFillEffectDialog.this.bgSM.get();
				if(value){
					bg=bg.setKind(InputChartBackgroundKind.createGradient());
				}else{
					bg=bg.setKind(InputChartBackgroundKind.createImage());
				}
				ChartFillEffectDialog.this.bgSM.set(bg);
				
			}
			
		};
		
		// True only for the gradient kind; both color and image give false, so the color selectors
		// are disabled in those cases, and any other kind raises an error.
		Model gradientEnabledM=new FilterModel(bgM, new Filter(){
		
			public Object filter(Object o) {
				InputChartBackground bg=(InputChartBackground)ChartFillEffectDialog.this.bgSM.get();
				InputChartBackgroundKind kind=bg.getKind();
				if(kind.isGradient()){
					return Boolean.TRUE;
				}else if(kind.isColor()||kind.isImage()){
					return Boolean.FALSE;
				}else{
					throw Err.errM(kind);
				}
			}
			});
		
		return new RadioButton(InputChartBackgroundKind.createGradient(), this.dictionary.getChartGradient(),this.enabled,new SubComponent(createGradientPanel(gradientEnabledM,insets).getHandle(), enabledColorSetter, Align.createBOTTOM()));
	}
	
	
	/**
	 * Mirror of the gradient entry for the image kind, carrying the path row as its sub-component.
	 */
	private RadioButton getImageRadioButton(Insets insets) {
		
		// true selects image, false falls back to gradient.
		ArgProc enabledEffectSetter=new ArgProc(){

			public void run(Object o) {
				Boolean value=(Boolean)o;
				InputChartBackground bg=(InputChartBackground)ChartFillEffectDialog.this.bgSM.get();
				if(value){
					bg=bg.setKind(InputChartBackgroundKind.createImage());
				}else{
					bg=bg.setKind(InputChartBackgroundKind.createGradient());
				}
				ChartFillEffectDialog.this.bgSM.set(bg);
				
			}
			
		};
		
		
		// True only for the image kind; color or gradient give false and any other kind raises an
		// error.
		Model imageEnabledM=new FilterModel(bgM, new Filter(){
			
			public Object filter(Object o) {
				InputChartBackground bg=(InputChartBackground)ChartFillEffectDialog.this.bgSM.get();
				InputChartBackgroundKind kind=bg.getKind();
				if(kind.isImage()){
					return Boolean.TRUE;
				}else if(kind.isColor()||kind.isGradient()){
					return Boolean.FALSE;
				}else{
					throw Err.errM(kind);
				}
			}
			});
		
		
		return new RadioButton(InputChartBackgroundKind.createImage(), this.dictionary.getChartImage(),this.enabled,new SubComponent(createImageSelPanel(imageEnabledM,insets).getHandle(), enabledEffectSetter, Align.createBOTTOM()));
	}
	
	/**
	 * Builds a one-entry file filter listing the extensions the image factory reports as
	 * supported, with a localized description.
	 */
	private ExtensionFilter createExtensionFilter(){
		Extensions exts = this.iFactory.getSupportedExts();
		ExtensionFilterEntry entry = ExtensionFilterEntry.create((String)dictionary.getImageFileFilterDescr().get(), exts);
		return ExtensionFilter.EMPTY.add(entry);
	}
	
	/**
	 * Button action that opens a file dialog starting at "./" with the image filter. OK feeds the
	 * chosen path into the shared setter, Cancel leaves everything as is, and any other result
	 * raises an error; the action is enabled by imageEnabledM.
	 */
	private Action getBrowseAction(final ArgProc backgroundImageSetter, Model imageEnabledM){
		
		Proc browseProc = new Proc(){

			public void run() {
				
				ExtensionFilter extFilter=createExtensionFilter();
				FileDialogResult result=ChartFillEffectDialog.this.cFactory.showOpenFileDialog(
						new ParentComp(), 
						FSPath.create("./"),
						extFilter,						
						ChartFillEffectDialog.this.dictionary
						);
				if(result.isOK()){
					backgroundImageSetter.run(result.asOK().getPath());
				}else if(result.isCANCEL()){
					return;
				}else{
					throw Err.errM(result);
				}
			}			
		};
		return new Action(browseProc, ImageOption.createNone(), Shortcut.createNone(), this.dictionary.getImportWizardButtonView(),imageEnabledM,null);		
	}
	
	/**
	 * Returns the background as currently held, with no further checks.
	 */
	private InputChartBackground getChartStyleModify(SimpleModel bgSM){
		
		return (InputChartBackground)bgSM.get();
	}
	
	/**
	 * Builds the preview from bgM and the two draw-command models; any of the three inputs being
	 * null raises an error.
	 */
	private Panel createViewPanel(){
		Model fillM=new MultiFilterModel(new Model[]{this.bgM,this.drawImageM, this.drawGradientM}, new MultiFilter(){

			// Chooses by kind: color shows DrawCmds.EMPTY, image shows the image commands (os[1])
			// and gradient shows the gradient commands (os[2]). For example, after browsing for a
			// file the kind is image, so os[1] is shown even if the gradient commands also
			// changed.
			public Object filter(Object[] os) {
				InputChartBackground fill=(InputChartBackground)getNotNull(os[0]);
				InputChartBackgroundKind kind=fill.getKind();
				if(kind.isColor()){
					
					return DrawCmds.EMPTY;
				}else if(kind.isImage()){
					
					return getNotNull(os[1]);
				}else if(kind.isGradient()){
					
					return getNotNull(os[2]);
				}else{
					throw Err.errM(kind);
				}				
			}

			private Object getNotNull(Object obOrNull) {
				if(obOrNull!=null){
					return obOrNull;
				}else{
					throw Err.err();
				}
			}
			
		});

		Insets insets=Insets.create(10, 10, 10, 10);
		Panel vPanel=FrameworkCreator.createPanelWithInsets(insets, new UniLayout(1,0));
		
		// The preview is sized with the image dimensions whichever kind is being shown.
		CompHandle view=this.gFactory.createFillStyleView(fillM, this.dimImage, this.fms);
		
		CompsHelper.addToPanel(vPanel, view);						
		return vPanel;
	}
	
	/**
	 * Builds the two labelled color selectors for the gradient ends. Each is read from the
	 * background plus the user palette and enabled by gradientEnabledM.
	 */
	private Panel createGradientPanel(Model gradientEnabledM,Insets insets){
	
		// Combines gradient color 1 and the user palette into chooser content; "" becomes a
		// transparent color through convertColor(String).
		Model gradientColor1Getter=new MultiFilterModel(new Model[]{this.bgM,this.userColorM}, new MultiFilter(){
			
			@Override
			public Object filter(Object[] o) {
				InputChartBackground inputs=(InputChartBackground)o[0];
				RGBColors logicUserColors = (RGBColors)o[1];
				Err.errN(inputs, logicUserColors);
				InputChartGradient gradient=inputs.getGradient();
				String color1=gradient.getColor1();
				lorvotec.ui.compLib.types.RGBColors userColors = ColorHelper.convertUserColor(logicUserColors);
				ChoosedColor rgbColor = ColorHelper.convertColorToChoosedColor(ChartFillEffectDialog.convertColor(color1));
				return ColorChooserContent.create(rgbColor,userColors);
			}
		});
		
		// Same as the color 1 getter but for color 2.
		Model gradientColor2Getter=new MultiFilterModel(new Model[]{this.bgM,this.userColorM}, new MultiFilter(){
			
			@Override
			public Object filter(Object[] o) {
				InputChartBackground inputs=(InputChartBackground)o[0];
				RGBColors logicUserColors = (RGBColors)o[1];
				Err.errN(inputs,logicUserColors);
				InputChartGradient gradient=inputs.getGradient();
				String color2=gradient.getColor2();
				lorvotec.ui.compLib.types.RGBColors userColors = ColorHelper.convertUserColor(logicUserColors);
				ChoosedColor rgbColor = ColorHelper.convertColorToChoosedColor(ChartFillEffectDialog.convertColor(color2));				
				return ColorChooserContent.create(rgbColor,userColors);
			}
		});				
		
		
		// Sets gradient color 1. A null chosen color makes the call do nothing, not even saving
		// the palette. Otherwise the palette is saved, color 1 is stored, the kind is forced to
		// gradient and the preview is rebuilt.
		ArgProc gradientColor1Setter=new ArgProc(){
			
			public void run(Object o) {
				ColorChooserContent content = (ColorChooserContent)o;
				ChoosedColor chosenColor = content.tryGetColor();
				if(chosenColor == null){
					return;
				}
				lorvotec.ui.compLib.types.RGBColors userColors  = content.getUserColors();
				configMM.setUserColors(ColorHelper.convertUserColor(userColors));
			
				String selcolor=ColorHelper.convertColor(chosenColor);
				InputChartBackground bg=(InputChartBackground)ChartFillEffectDialog.this.bgSM.get();
				InputChartBackgroundKind kind=InputChartBackgroundKind.createGradient();

				InputChartGradient g= bg.getGradient();
				g=g.setColor1(selcolor);
				bg=bg.setGradient(g);
								
				// The plain color follows color 1, except when both ends are exactly WHITE; then
				// it is cleared. Example: color 2 is "#ffffff" and the user picks white, so color
				// becomes "" instead of "#ffffff".
				if(g.getColor2().equals(WHITE)&& selcolor.equals(WHITE)){
					bg=bg.setColor("");
				}else{
					bg=bg.setColor(selcolor);
				}				
				
				bg=bg.setKind(kind);
				
				ChartFillEffectDialog.this.bgSM.set(bg);
				// Uses the stored bg, so the preview reflects the new color; a null result keeps
				// the old preview.
				DrawCmds drawCmds=ChartDialogHelper.tryGenerateDrawCmds(bg, null, ChartFillEffectDialog.this.dimGradient, ChartFillEffectDialog.this.iFactory, null);
				if (drawCmds!=null){
					ChartFillEffectDialog.this.drawGradientSM.set(drawCmds);
				}
			}						
		};
		
		// Default option is white, RGB 255,255,255.
		CompHandle color1Sel= cFactory.createColorSel(this.pc, gradientColor1Getter, gradientColor1Setter, gradientEnabledM, RGBColorOption.createRgb(RGBColor.create(255, 255, 255)), ColorHelper.getBaseRGBColors(), CompsHelper.EMPTY_PROC,dictionary.getDefaultColours(), dictionary,76);
 			
		
		// Sets gradient color 2 in the same way as color 1, except for the plain color: it is
		// cleared only when both ends are WHITE and is otherwise left as it was.
		ArgProc gradientColor2Setter=new ArgProc(){
			
			public void run(Object o) {
				ColorChooserContent content = (ColorChooserContent)o;
				ChoosedColor chosenColor = content.tryGetColor();
				if(chosenColor == null){
					return;
				}
				lorvotec.ui.compLib.types.RGBColors userColors  = content.getUserColors();
				configMM.setUserColors(ColorHelper.convertUserColor(userColors));
			
				String selcolor=ColorHelper.convertColor(chosenColor);
				InputChartBackground bg=(InputChartBackground)ChartFillEffectDialog.this.bgSM.get();
				InputChartBackgroundKind kind=InputChartBackgroundKind.createGradient();

				InputChartGradient g= bg.getGradient();
				g=g.setColor2(selcolor);
				bg=bg.setGradient(g);
				bg=bg.setKind(kind);
				if(g.getColor1().equals(WHITE)&& selcolor.equals(WHITE)){
					bg=bg.setColor("");
				}
				ChartFillEffectDialog.this.bgSM.set(bg);
				DrawCmds drawCmds=ChartDialogHelper.tryGenerateDrawCmds(bg, null, ChartFillEffectDialog.this.dimGradient, ChartFillEffectDialog.this.iFactory, null);
				if (drawCmds!=null){
					ChartFillEffectDialog.this.drawGradientSM.set(drawCmds);
				}
			}
			
		};
		
		CompHandle color2Sel= cFactory.createColorSel(this.pc, gradientColor2Getter, gradientColor2Setter, gradientEnabledM, RGBColorOption.createRgb(RGBColor.create(255, 255, 255)), ColorHelper.getBaseRGBColors(), CompsHelper.EMPTY_PROC,dictionary.getDefaultColours(), dictionary,76);

		// Children are added in label, selector, label, selector order, each wrapped by
		// createPanel.
		Panel gradientPanel=FrameworkCreator.createPanelWithInsets(insets, new UniLayout(2,0));
		
		CompsHelper.addToPanel(gradientPanel, createPanel(this.cFactory.createTextLabel(this.dictionary.getChartGradientColor1())));
		CompsHelper.addToPanel(gradientPanel, createPanel(color1Sel));
		CompsHelper.addToPanel(gradientPanel, createPanel(this.cFactory.createTextLabel(this.dictionary.getChartGradientColor2())));
		CompsHelper.addToPanel(gradientPanel, createPanel(color2Sel));

		return gradientPanel;
	}
	
	
	/**
	 * Wraps one component in a single-cell panel with small insets and returns the new panel's
	 * handle.
	 */
	private static CompHandle createPanel(CompHandle handle) {
		Insets insets = Insets.create(1, 1, 2, 2);
		Panel panel = FrameworkCreator.createPanelWithInsets(insets, new UniLayout(1, 0));
		CompsHelper.addToPanel(panel,handle);
		return panel.getHandle();
	}
	
	
	private final ArgProc EMPTY_ARG_PROC=new ArgProc(){

		public void run(Object o) {			
		}
		
	}; 
	
	/**
	 * Inverse of convertColor(String): transparent gives "", a concrete color gives ColorHelper's
	 * string, and any other variant raises an error.
	 */
	private static String convertColor(Color color){
		if(color.isTransparent()){
			return "";
		}else if(color.isColor()){
			return ColorHelper.toString(color.asColor());
		}else{
			throw Err.errM(color);
		}	
	}
	
	/**
	 * The empty string means transparent; any other string is parsed by ColorHelper.toColor.
	 */
	private static Color convertColor(String color){
		if(color.equalsIgnoreCase("")){
			return Color.createTransparent();
		}else{
			return ColorHelper.toColor(color);
		}
	}	
	
}
