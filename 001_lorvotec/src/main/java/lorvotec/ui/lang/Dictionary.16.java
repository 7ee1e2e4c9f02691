package lorvotec.ui.lang;

import ocean.models.Model;

/**
 * Getters that wrap localized text arrays in DictionaryM models, plus the arrays they read from.
 */
public class Dictionary {
  /**
   * Shared by every getter. Each DictionaryM gets this same model along with its own texts, so all
   * models built by one Dictionary share one langModel.
   */
  private Model langModel;

  /**
   * Every array here holds exactly three texts in one fixed order: Polish, German, English. Each
   * getter passes the whole array to DictionaryM with langModel. Reordering entries or adding a
   * language has to be done in every array at once, or some strings will appear in the wrong
   * language.
   */
  private final String[] LISTING_TYPE = { "zestawienie", "Datenliste", "listing"};       
  /**
   * Each call builds a fresh DictionaryM and nothing is cached, so two calls return two distinct
   * models over the same array.
   */
  public Model getListingType(){
	return new DictionaryM(LISTING_TYPE,langModel);
  }

  private final String[] ODDL_PARAM_TYPE_HEADER = { "Wybierz typ parametru.", "Parametertyp wählen", 
     "Select parameter type"};
  public Model getOddlParamTypeHeader(){
	return new DictionaryM(ODDL_PARAM_TYPE_HEADER,langModel);
  }

  private final String[] CHART_VALUE_RANGE_UNIT = { "jednostka", "Einheit", "unit"};       
  public Model getChartValueRangeUnit(){
	return new DictionaryM(CHART_VALUE_RANGE_UNIT,langModel);
  }

  private final String[] ADD_REPORT_PARAM_QUESTION = { "Czy chcesz dodać nowy parametr do raportu?", 
      "Wollen Sie einen neuen Reportparameter hinzufüg?", "Do you want to add a new report parameter?"};       
  public Model getAddReportParamQuestion(){
	return new DictionaryM(ADD_REPORT_PARAM_QUESTION,langModel);
  }

  private final String[] COND_SEL_TOOLBOX = { "Selekcje", "Selektionen", "Selections"};       
  public Model getCondSelToolbox(){
	return new DictionaryM(COND_SEL_TOOLBOX,langModel);
  }

  private final String[] INCORRECT_REPORT_PARAMETERS = { "Niepoprawne parametry raportu.",
     "Falsche Reportparameter.", "Incorrect report parameters."};
  public Model getIncorrectReportParameters(){
      return new DictionaryM(INCORRECT_REPORT_PARAMETERS,langModel);
  }

  private final String[] ATLEAST_SPACING = { "Co najmniej", "Mindestens von", "At Least"};       
  public Model getAtleastSpacing(){
	return new DictionaryM(ATLEAST_SPACING,langModel);
  }

  private final String[] SAVE_TOOLBAR = { "Zapisz", "Speichern", "Save"};       
  public Model getSaveToolbar(){
	return new DictionaryM(SAVE_TOOLBAR,langModel);
  }

  private final String[] IMAGE_HORIZONTAL_SCALE_SUBJECT = { "Skala pozioma", 
      "Horizontale Skalierung", "Horizontal scale"};       
  public Model getImageHorizontalScaleSubject(){
	return new DictionaryM(IMAGE_HORIZONTAL_SCALE_SUBJECT,langModel);
  }

  private final String[] LENGTH_ARG = { "długość", "Länge", "length"};       
  public Model getLengthArg(){
	return new DictionaryM(LENGTH_ARG,langModel);
  }

  private final String[] INSERT_PAGE_NUMBER_OPTIONS = { "Parametry wstawiania numeru strony",
      "Formatoption der Seitennummerierung", "Insert page number options"};       
  public Model getInsertPageNumberOptions(){
	return new DictionaryM(INSERT_PAGE_NUMBER_OPTIONS,langModel);
  }

  /**
   * All three texts end with a colon and a space, so whatever is appended after the label stays
   * separated from it. Keep the trailing space in any new translation.
   */
  private final String[] FILE_NO_SAVE = { "Plik: ", "Datei: ", "File: "};       
  public Model getFileNoSave(){
	return new DictionaryM(FILE_NO_SAVE,langModel);
  }

  /**
   * The letter after '&' is chosen separately in each language and may differ between
   * translations. A translation may also carry no marker, so only the marked letter inside that
   * one string matters.
   */
  private final String[] ADD_FOLIO_SUM_MENU = { "Suma &folio", "&Folio Sum", "&Folio Sum"};       
  public Model getAddFolioSumMenu(){
	return new DictionaryM(ADD_FOLIO_SUM_MENU,langModel);
  }

  private final String[] EXPR_BODIES_TOOLBAR = { "Pokazuj postać wyrażeń", "F&ormelansicht",
      "Show Expression Bodies"};       
  public Model getExprBodiesToolbar(){
	return new DictionaryM(EXPR_BODIES_TOOLBAR,langModel);
  }

  private final String[] USER_QUERIES_ERROR_COLUNMS_NOT_UNIQUE_TEXT = { "Nazwy kolumn w zapytaniu powinny być unikalne",
      "Die Spaltennamen einer Abfrage müssen eindeutig sein", "Names of columns in query should be unique "};       
  public Model getUserQueriesErrorColunmsNotUniqueText(){
	return new DictionaryM(USER_QUERIES_ERROR_COLUNMS_NOT_UNIQUE_TEXT,langModel);
  }

  /**
   * Each text starts in lower case with no subject, so it reads as the tail of a sentence rather
   * than a complete message. A translation has to stay a continuation in the same way.
   */
  private final String[] DIALOG_FILE_REPLACE = { "istnieje. Czy chcesz go zastąpić?", 
      "existiert. Wollen Sie sie ersetzen?", "exists. Do you want to replace it?"};       
  public Model getDialogFileReplace(){
	return new DictionaryM(DIALOG_FILE_REPLACE,langModel);
  }

  private final String[] UNSUPPORTED_ENCODING = { "Nieobsługiwane kodowanie znaków",
      "Nicht unterstütztes Encoding", "Unsupported encoding"};       
  public Model getUnsupportedEncoding(){
	return new DictionaryM(UNSUPPORTED_ENCODING,langModel);
  }

  private final String[] USER_QUERY_QUERY_FIELD = { "Zapytanie:", "Abfrage:", "Query:"};       
  public Model getUserQueryQueryField(){
	return new DictionaryM(USER_QUERY_QUERY_FIELD,langModel);
  }

  private final String[] PAGE_FOOTER = { "Stopka stronicowa", "Fußzeile", "Page footer"};       
  public Model getPageFooter(){
	return new DictionaryM(PAGE_FOOTER,langModel);
  }

  /**
   * The Polish entry is an inflected form ("pliku XML"), not the plain noun, so it fits inside a
   * longer sentence. The *_OBJECT arrays further down follow the same pattern.
   */
  private final String[] XML_OBJECT = { "pliku XML", "XML-Datei", "XML file"};       
  public Model getXmlObject(){
	return new DictionaryM(XML_OBJECT,langModel);
  }

  private final String[] NAVIGATION_TOOLBAR_APPMENU = { "&Nawigacja", "&Navigation", "&Navigation"};       
  public Model getNavigationToolbarAppmenu(){
	return new DictionaryM(NAVIGATION_TOOLBAR_APPMENU,langModel);
  }

  /**
   * Each translation holds one "\n" that splits the message into two lines. Keep it in every
   * language so the second line stays a separate question.
   */
  private final String[] SAVE_UFN_BEFORE_OPEN_ASSOCIATED_UFN_FILE_MESSAGE = { 
      "Z otwieranym raportem skojarzony jest przyjazny schemat.\nCzy chcesz zapisać obecny przyjazny schemat?",
      "Das angepasste Nutzerschema ist mit dem geöffnetem Report verknüpft.\nWollen Sie das aktuelle angepasste Nutzerschema speichern?",
      "User-friendly Schema is associated with the opened report.\nDo you want to save the current User-friendly Schema?"};       
  public Model getSaveUfnBeforeOpenAssociatedUfnFileMessage(){
	return new DictionaryM(SAVE_UFN_BEFORE_OPEN_ASSOCIATED_UFN_FILE_MESSAGE,langModel);
  }

  /**
   * Each text ends with a single '%', and these are the only texts in the class that carry one.
   * Keep exactly one '%' in every translation, since this array is used together with the extra
   * model x in the getter below.
   */
  private final String[] REGISTERED_LICENCE_NUMBER = { "Numer licencji: %", "Lizenznummer: %", "License number: %"};       
  /**
   * This is the only getter that takes an argument. x is passed to DictionaryM as a third argument
   * after the texts and langModel.
   */
  public Model getRegisteredLicenceNumber(Model x){
	return new DictionaryM(REGISTERED_LICENCE_NUMBER,langModel,x);
  }

  private final String[] EDIT_CHART_BACKGROUD_APPMENU = { "Tł&o...", "&Hintergrund...", "&Background..."};       
  public Model getEditChartBackgroudAppmenu(){
	return new DictionaryM(EDIT_CHART_BACKGROUD_APPMENU,langModel);
  }

  private final String[] ODDL_PARAMS = { "Parametry raportu", "Reportparameter", "Report Parameters"};       
  public Model getOddlParams(){
	return new DictionaryM(ODDL_PARAMS,langModel);
  }

  private final String[] SHOW_CONTEXT = { "Pokazuj kontekst danych", "Den Datenkontext einblenden",
      "Show data context"};       
  public Model getShowContext(){
	return new DictionaryM(SHOW_CONTEXT,langModel);
  }

  private final String[] SHOW_PARAMS = { "Pokazuj parametry raportu:", "Reportparameter einblenden:",
     "Show report parameters:"};
  public Model getShowParams(){
	return new DictionaryM(SHOW_PARAMS,langModel);
  }

  private final String[] CREATE_TABLE = { "Tabela...", "Tabelle...", "Table..."};       
  public Model getCreateTable(){
	return new DictionaryM(CREATE_TABLE,langModel);
  }

  private final String[] PAGE_ORIENT = { "Orientacja strony:", "Seitenausrichtung:", "Page orientation:"};       
  public Model getPageOrient(){
	return new DictionaryM(PAGE_ORIENT,langModel);
  }

  private final String[] EDIT_CHART_H_GRID_APPMENU = { "&Poziome linie siatki...",
      "Horizontale &Gitterlinie...", "Horizontal &Grid Line..."};       
  public Model getEditChartHGridAppmenu(){
	return new DictionaryM(EDIT_CHART_H_GRID_APPMENU,langModel);
  }

  private final String[] FONT_BG_NAME = { "Kolor tła:", "Hintergrundfarbe:", "Background color:"};       
  public Model getFontBgName(){
	return new DictionaryM(FONT_BG_NAME,langModel);
  }

  private final String[] FILES_OF_TYPE_LABEL = { "Pliki typu:", "Dateityp:", "File Type:"};       
  public Model getFilesOfTypeLabel(){
	return new DictionaryM(FILES_OF_TYPE_LABEL,langModel);
  }

  private final String[] CELL_MARGIN_DIALOG_TITLE = { "Marginesy komórek", "Zellenbegrenzung", "Cell Margins"};       
  public Model getCellMarginDialogTitle(){
	return new DictionaryM(CELL_MARGIN_DIALOG_TITLE,langModel);
  }

  private final String[] LINESPACING = { "Interlinia:", "Zeilenabstand:", "Line spacing:"};       
  public Model getLinespacing(){
	return new DictionaryM(LINESPACING,langModel);
  }

  private final String[] UFEXPR_WIZARD_DIALOG_LABEL_OBJECT = { "nazwy kolumny", "Name", "Name"};       
  public Model getUfexprWizardDialogLabelObject(){
	return new DictionaryM(UFEXPR_WIZARD_DIALOG_LABEL_OBJECT,langModel);
  }

  private final String[] UP_FOLDER_TOOL_TIP = { "Do góry o jeden poziom", "Ein Level Nach Oben", "Up One Level"};       
  public Model getUpFolderToolTip(){
	return new DictionaryM(UP_FOLDER_TOOL_TIP,langModel);
  }

  private final String[] SPECIAL_SIGNS_TOOLBAR = { "Pokazuj znaki specjalne", "Sonderzeichen einblenden",
      "Show Special Signs"};       
  public Model getSpecialSignsToolbar(){
	return new DictionaryM(SPECIAL_SIGNS_TOOLBAR,langModel);
  }

  /**
   * This text is an expression, not a caption, and it is translated too, so the German default
   * reads "#Zeile" while Polish and English share "#row".
   */
  private final String[] CHART_DEF_LABELS_EXPR = { "#row", "#Zeile", "#row"};       
  public Model getChartDefLabelsExpr(){
	return new DictionaryM(CHART_DEF_LABELS_EXPR,langModel);
  }

  private final String[] QUERY_FIXER_ENTITIES_ENTITY_EXPRESSION_NOT_ALLOWED = { "Użyto zestawienia jako wartości",
     "Datenliste als Wert benutzen", "Listing used as value"};
  public Model getQueryFixerEntitiesEntityExpressionNotAllowed(){
     return new DictionaryM(QUERY_FIXER_ENTITIES_ENTITY_EXPRESSION_NOT_ALLOWED,langModel);
  }

  private final String[] PAR_ALIGN_LEFT = { "Do lewej", "Linksbündig", "Left"};       
  public Model getParAlignLeft(){
	return new DictionaryM(PAR_ALIGN_LEFT,langModel);
  }

  private final String[] CREATE_ANCHOR = { "Wstaw kotwicę...", "Anker einfügen...", "Insert Anchor..."};       
  public Model getCreateAnchor(){
	return new DictionaryM(CREATE_ANCHOR,langModel);
  }

  private final String[] UNREGISTERED_VERSION = { "Wersja niezarejestrowana.",
     "Unregistrierte Version.", "Unregistered version."};
  public Model getUnregisteredVersion(){
	return new DictionaryM(UNREGISTERED_VERSION,langModel);
  }

  private final String[] FOOTER = { "Stopka:", "Fußzeile:", "Footer:"};       
  public Model getFooter(){
	return new DictionaryM(FOOTER,langModel);
  }

  private final String[] PREVIOUS_RECORD = { "Poprzednia pozycja", "Vorherige Position", "Previous position"};       
  public Model getPreviousRecord(){
	return new DictionaryM(PREVIOUS_RECORD,langModel);
  }
	
  private final String[] CONFIG_FILE_FILTER_DESCR = { "Pliki konfiguracyjne", "Konfigurationsdateien", 
     "Configuration files"};
  public Model getConfigFileFilterDescr(){
	return new DictionaryM(CONFIG_FILE_FILTER_DESCR,langModel);
  }

  private final String[] APPLY = { "&Zastosuj", "&Übernehmen", "&Apply"};       
  public Model getApply(){
	return new DictionaryM(APPLY,langModel);
  }

  /**
   * The fragment has no subject and starts in lower case, so it is meant to follow a name or noun
   * given elsewhere, not to stand alone.
   */
  private final String[] IS_EMPTY = { "jest pusty", "ist leer", "is empty"};       
  public Model getIsEmpty(){
	return new DictionaryM(IS_EMPTY,langModel);
  }

  private final String[] CHART_DIALOG_NAME_EDIT = { "Właściwości wykresu", "Diagrammeigenschaften", "Chart Properties"};       
  public Model getChartDialogNameEdit(){
	return new DictionaryM(CHART_DIALOG_NAME_EDIT,langModel);
  }

  private final String[] EDIT_CHART_VGRID_WALL = { "Formatuj pionową ścianę", 
      "Vertikale Diagrammwand formatieren", "Format Vertical Wall"};       
  public Model getEditChartVgridWall(){
	return new DictionaryM(EDIT_CHART_VGRID_WALL,langModel);
  }

  private final String[] USERDEFREL_DIALOG_QTY2 = { "Liczność do", "Nummern bis", "Numbers to"};       
  public Model getUserdefrelDialogQty2(){
	return new DictionaryM(USERDEFREL_DIALOG_QTY2,langModel);
  }

  private final String[] GRID_PAGE_FOOTER = { "Stronicowa", "Page footer", "Page footer"};      
  public Model getGridPageFooter(){
	return new DictionaryM(GRID_PAGE_FOOTER,langModel);
  }

  /**
   * The marker sits on a different letter in each language ("Ö&ffnen" marks the second letter). A
   * change to one translation does not need to move the marker in the others.
   */
  private final String[] OPEN_APPMENU = { "&Otwórz...", "Ö&ffnen...", "&Open..."};       
  public Model getOpenAppmenu(){
	return new DictionaryM(OPEN_APPMENU,langModel);
  }

  private final String[] COL_FORMAT_GROUP_OBJECT = { "liczby cyfr w grupie", "Stellen in einer Gruppe",
      "Number of digits in a group "};
  public Model getColFormatGroupObject(){
	return new DictionaryM(COL_FORMAT_GROUP_OBJECT,langModel);
  }

  private final String[] PAGE_HEIGHT_SUBJECT = { "Wysokość strony", "Seitenhöhe", "Page height"};       
  public Model getPageHeightSubject(){
	return new DictionaryM(PAGE_HEIGHT_SUBJECT,langModel);
  }

  private final String[] EXPORT_APPMENU = { "&Eksportuj", "E&xportieren", "&Export"};       
  public Model getExportAppmenu(){
	return new DictionaryM(EXPORT_APPMENU,langModel);
  }

  private final String[] ALL_PAGE_ZOOM = { "Strona", "Seite", "Page"};       
  public Model getAllPageZoom(){
	return new DictionaryM(ALL_PAGE_ZOOM,langModel);
  }

  private final String[] PRINT_PREVIEW_APPMENU = { "&Podgląd wydruku", "Druc&kvorschau", "P&rint Preview"};       
  public Model getPrintPreviewAppmenu(){
	return new DictionaryM(PRINT_PREVIEW_APPMENU,langModel);
  }

  private final String[] FUNCTION_DATE_DIFF_WEEK_OPTION = { "Zwraca różnicę w tygodniach",
     "Gibt die Anzahl der Wochen zwischen zwei Daten zurück", "Returns the number of weeks between two specified dates"};
  public Model getFunctionDateDiffWeekOption(){
	return new DictionaryM(FUNCTION_DATE_DIFF_WEEK_OPTION,langModel);
  }

  private final String[] ALL_BORDERS_ACTION = { "Wszystkie krawędzie", "Alle Umrandungen", "All Borders"};
  public Model getAllBordersAction(){
	return new DictionaryM(ALL_BORDERS_ACTION,langModel);
  }

  private final String[] EXPR_FORMAT_CONTEXT_MENU = { "Fo&rmat wyrażenia...", 
     "Formelformatierung...", "E&xpression Format..."};
  public Model getExprFormatContextMenu(){
     return new DictionaryM(EXPR_FORMAT_CONTEXT_MENU,langModel);
  }

  private final String[] PAGE_PORTRAIT_ORIENT = { "Pionowa", "Hochformat", "Portrait"};       
  public Model getPagePortraitOrient(){
	return new DictionaryM(PAGE_PORTRAIT_ORIENT,langModel);
  }

  private final String[] EXPR_FORMAT_NAME = { "Formatowanie", "Format", "Format"};
  public Model getExprFormatName(){
	return new DictionaryM(EXPR_FORMAT_NAME,langModel);
  }

  private final String[] CHOOSE_PARAMS_MAPPING = { 
      "Określ wartość parametrów, z jakimi ma się otworzyć docelowy dokument",
      "Legen Sie die Parameterwerte für ein verknüpftes Dokument fest.", 
      "Specify parameters values for a linked document"};
  public Model getChooseParamsMapping(){
	return new DictionaryM(CHOOSE_PARAMS_MAPPING,langModel);
  }

  private final String[] INSERT_PAGE_NUMBER_PLACE_TXT = { "Położenie:", "Position:", "Place:"};       
  public Model getInsertPageNumberPlaceTxt(){
	return new DictionaryM(INSERT_PAGE_NUMBER_PLACE_TXT,langModel);
  }

  private final String[] CHART_POS_INDENT_SUBJECT = { "Wcięcie wykresu ", "Diagrammeinzug", "Chart indent"};       
  public Model getChartPosIndentSubject(){
	return new DictionaryM(CHART_POS_INDENT_SUBJECT,langModel);
  }

  private final String[] PRICE_LABEL = { "Walutowe", "Währung", "Currency"};       
  public Model getPriceLabel(){
	return new DictionaryM(PRICE_LABEL,langModel);
  }

  private final String[] SAVE_FILE_OPTION_DIALOG_TEXT = { "Niektóre z plików są nie zapisane. Czy chcesz je zapisać?",
      "Einige der Dateien wurden nicht gespeichert. Wollen Sie sie speichern?", 
      "Some of the files are not saved. Do you want to save them?"};       
  public Model getSaveFileOptionDialogText(){
	return new DictionaryM(SAVE_FILE_OPTION_DIALOG_TEXT,langModel);
  }

  private final String[] XSD_INVALID_KEY_ERROR = { "Zła definicja klucza głównego",
      "Ungültiger Schlüsselknoten", "Invalid key node"};       
  public Model getXsdInvalidKeyError(){
	return new DictionaryM(XSD_INVALID_KEY_ERROR,langModel);
  }

  private final String[] LEFT_BORDER_ACTION = { "Krawędź lewa", "Linke Umrandung", "Left Border"};       
  public Model getLeftBorderAction(){
	return new DictionaryM(LEFT_BORDER_ACTION,langModel);
  }

  private final String[] TOOLS_MENU_NAME = { "Narzędzia", "Werkzeuge", "Tools"};       
  public Model getToolsMenuName(){
	return new DictionaryM(TOOLS_MENU_NAME,langModel);
  }

  private final String[] PAGE_WIDTH_SUBJECT = { "Szerokość strony", "Seitenbreite", "Page width"};       
  public Model getPageWidthSubject(){
	return new DictionaryM(PAGE_WIDTH_SUBJECT,langModel);
  }

  private final String[] USER_QUERY_NO_CONN = { "Zerwane połączenie ze źródłem danych",
     "Verbindung zur Datenquelle ist unterbrochen", "Broken connection to data source"};
  public Model getUserQueryNoConn(){
     return new DictionaryM(USER_QUERY_NO_CONN,langModel);
  }

  private final String[] FUNCTION_LOCAL_WORDY_TEXT_OPTION_FOR_INT = { 
     "słowny opis części całkowitej", "textuelle Beschreibung des ganzzahligen Teils",
     "text description for integer part"};
  public Model getFunctionLocalWordyTextOptionForInt(){
	return new DictionaryM(FUNCTION_LOCAL_WORDY_TEXT_OPTION_FOR_INT,langModel);
  }

  private final String[] EXPR_LABEL = { "Wyrażenie:", "Formel:", "Expression:"};       
  public Model getExprLabel(){
	return new DictionaryM(EXPR_LABEL,langModel);
  }

  private final String[] DATA_LIMIT_APPMENU = { "&Limit danych...", "Daten&limit...", "Data Li&mit..."};       
  public Model getDataLimitAppmenu(){
	return new DictionaryM(DATA_LIMIT_APPMENU,langModel);
  }


  private final String[] USERDEFREL_DIALOG_QTY1 = { "Liczność od", "Nummern von", "Numbers from"};     
  public Model getUserdefrelDialogQty1(){
	return new DictionaryM(USERDEFREL_DIALOG_QTY1,langModel);
  }

  /**
   * The field is named TRUE, but it holds only display text. Every language spells the word
   * differently, so no comparison against a fixed value should rely on one of them.
   */
  private final String[] TRUE = { "prawda", "wahr", "true"};       
  public Model getTrue(){
	return new DictionaryM(TRUE,langModel);
  }

  /**
   * All three entries are identical, but each still has to be present so the array keeps the same
   * three-slot layout as the others.
   */
  private final String[] NEW_LINK_NAME = { "Link", "Link", "Link"};       
  public Model getNewLinkName(){
	return new DictionaryM(NEW_LINK_NAME,langModel);
  }

  private final String[] VIEW_TOOLBAR_APPMENU = { "&Widok", "&Ansicht", "&View"};       
  public Model getViewToolbarAppmenu(){
	return new DictionaryM(VIEW_TOOLBAR_APPMENU,langModel);
  }

  private final String[] DEL_COND_SEL_ACTION_NAME = { "Usuń", "Löschen", "Delete"};
}
