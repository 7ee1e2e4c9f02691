package lorvotec.ui.lang;

import ocean.models.Model;

/**
 * Holds the interface texts. Each entry is a private array of three translations in one fixed
 * order: Polish, German, English. Each has a getter that hands the array, with langModel, to a new
 * DictionaryM. Position is the only thing tying a slot to its language. So every array must keep
 * exactly three entries in that order, and a new language needs a slot at the same index in every
 * array.
 */
public class  Dictionary {

  /**
   * This same reference is handed to every DictionaryM built here. The class itself never reads or
   * changes it.
   */
  private Model langModel;

  private final String[] PRINT_NO_PAGES = {"Brak stron",

  "Keine Seiten",

  "No pages"};

  /**
   * Every call builds a new DictionaryM, so two calls never return the same instance.
   */
  public Model getPrintNoPages() {
    return new DictionaryM(PRINT_NO_PAGES, langModel);
  }

  private final String[] COND_SEL_EXPR_OBJECT = {"wyrażenia",

  "Formel",

  "Expression"};

  public Model getCondSelExprObject() {
    return new DictionaryM(COND_SEL_EXPR_OBJECT, langModel);
  }

  /**
   * '&' appears once in each menu text, and every language may put it before a different letter.
   * Here it is X in all three, but in TOOLBARS_APPMENU it is P, Y and B. Keep exactly one '&' when
   * editing a translation.
   */
  private final String[] EDIT_CHART_AXE_X_APPMENU = {"Oś &X...",

  "&X-Achse...",

  "&X Axis..."};

  public Model getEditChartAxeXAppmenu() {
    return new DictionaryM(EDIT_CHART_AXE_X_APPMENU, langModel);
  }

  private final String[] FUNCTION_LOCAL_WORDY_NUMB_OPTION_FOR_INT = {"część całkowita jako liczba",

  "ganzzahliger Teil als Zahl",

  "integer part as number"};

  public Model getFunctionLocalWordyNumbOptionForInt() {
    return new DictionaryM(FUNCTION_LOCAL_WORDY_NUMB_OPTION_FOR_INT, langModel);
  }

  /**
   * The German and English texts are equal here, but the slot is still filled so the array keeps
   * three entries.
   */
  private final String[] TOOLBOX = {"Zakładki",

  "Toolbox",

  "Toolbox"};

  public Model getToolbox() {
    return new DictionaryM(TOOLBOX, langModel);
  }

  private final String[] GREAT = {"większe niż",

  "größer",

  "greater"};

  public Model getGreat() {
    return new DictionaryM(GREAT, langModel);
  }

  /**
   * Literals joined with + form one compile-time constant, so the split does not change the text.
   */
  private final String[] OPEN_IMAGE_ERR_MSG = {"Nie odnaleziono pliku lub "
      +"plik ma nieznany format",

  "Datei nicht gefunden oder falsches Format",

  "File not found or invalid format"};

  public Model getOpenImageErrMsg() {
    return new DictionaryM(OPEN_IMAGE_ERR_MSG, langModel);
  }

  private final String[] PDF_APPMENU = {"Dokument &PDF...",

  "&PDF Dokument...",

  "&PDF Document..."};

  public Model getPdfAppmenu() {
    return new DictionaryM(PDF_APPMENU, langModel);
  }

  private final String[] LIST_VIEW_BUTTON_TOOL_TIP = {"Lista",

  "Liste",

  "List"};

  public Model getListViewButtonToolTip() {
    return new DictionaryM(LIST_VIEW_BUTTON_TOOL_TIP, langModel);
  }

  private final String[] SELECT_ALL_ACTION_NAME = {"Zaznacz wszystko",

  "Alles auswählen",

  "Select All"};

  public Model getSelectAllActionName() {
    return new DictionaryM(SELECT_ALL_ACTION_NAME, langModel);
  }

  private final String[] PRINT_PREPARE = {"Przygotowywanie "
      +"wydruku...",

  "Druckeinstellungen ...",

  "Preparing printout ..."};

  public Model getPrintPrepare() {
    return new DictionaryM(PRINT_PREPARE, langModel);
  }

  private final String[] ODDL_PARAM_NUM_TYPE = {"Liczba",

  "Zahl",

  "Number"};

  public Model getOddlParamNumType() {
    return new DictionaryM(ODDL_PARAM_NUM_TYPE, langModel);
  }

  /**
   * A '%' marks where an argument goes. Every translation holds the same number of markers, here
   * one, though its place differs: last in Polish, first in German and English. So one argument
   * fits all three.
   */
  private final String[] PARAM_PROPERTIES_HEADER = {"Właściwości "
      +"parametru %.",

  "% Parametereigenschaften",

  "% parameter properties"};

  /**
   * Takes one Model to match the single '%' in each translation.
   */
  public Model getParamPropertiesHeader(Model model) {
    return new DictionaryM(PARAM_PROPERTIES_HEADER, langModel, model);
  }

  private final String[] XML_DATA_FILE_FILTER_DESCR = {"Pliki z danymi "
      +"źródłowymi raportu",

  "Quelldaten",

  "Report source data files"};

  public Model getXmlDataFileFilterDescr() {
    return new DictionaryM(XML_DATA_FILE_FILTER_DESCR, langModel);
  }

  private final String[] OFFLINE_APPMENU = {"Odłą&czone źródło danych",

  "&Inaktive Datenquelle",

  "Inactive &Data Source"};

  public Model getOfflineAppmenu() {
    return new DictionaryM(OFFLINE_APPMENU, langModel);
  }

  private final String[] PAR_DIALOG_NAME = {"Akapit",

  "Absatz",

  "Paragraph"};

  public Model getParDialogName() {
    return new DictionaryM(PAR_DIALOG_NAME, langModel);
  }

  /**
   * Two '%' markers in every translation. The caller's array is passed along as it is, and its
   * length is not checked here.
   */
  private final String[] LESSER_INC_ERR_FEMININUM = {"% powinna wynosić co "
      +"najmniej %.",

  "% muss mindestens % sein.",

  "% should be at least %."};

  /**
   * The array goes to DictionaryM unchanged, so supplying one entry per '%' is left to the caller.
   */
  public Model getLesserIncErrFemininum(Model[] models) {
    return new DictionaryM(LESSER_INC_ERR_FEMININUM, langModel, models);
  }

  /**
   * Each language marks its own letter with '&', so changing a translation can move the marker.
   */
  private final String[] TOOLBARS_APPMENU = {"&Paski narzędzi",

  "S&ymbolleisten",

  "Tool&bars"};

  public Model getToolbarsAppmenu() {
    return new DictionaryM(TOOLBARS_APPMENU, langModel);
  }

  private final String[] OPEN_REP_ACTION_NAME = {"Otwórz repozytorium...",

  "Repository öffnen...",

  "Open Repository..."};

  public Model getOpenRepActionName() {
    return new DictionaryM(OPEN_REP_ACTION_NAME, langModel);
  }

  private final String[] JUSTIFY_ALIGN = {"Wyjustuj",

  "Blocksatz",

  "Justify"};

  public Model getJustifyAlign() {
    return new DictionaryM(JUSTIFY_ALIGN, langModel);
  }

  private final String[] FILE_DATE_HEADER = {"Data modyfikacji",

  "Datum der letzten Änderung",

  "Modification Date"};

  public Model getFileDateHeader() {
    return new DictionaryM(FILE_DATE_HEADER, langModel);
  }

  /**
   * Like the other "_OBJECT" entries, the Polish text is lowercase while the German and English
   * texts start with a capital.
   */
  private final String[] USER_DEF_REL_FROM_NAME_OBJECT = {"nazwy dowiązania",

  "Name der Relation",

  "Relation name"};

  public Model getUserDefRelFromNameObject() {
    return new DictionaryM(USER_DEF_REL_FROM_NAME_OBJECT, langModel);
  }

  /**
   * Lowercase Polish form, while German and English use a capitalised "Name". The slots differ
   * only in wording, not in count.
   */
  private final String[] USER_QUERY_NAME_OBJECT = {"nazwy",

  "Name",

  "Name"};

  public Model getUserQueryNameObject() {
    return new DictionaryM(USER_QUERY_NAME_OBJECT, langModel);
  }

  private final String[] IMPORT_WIZARD_WORK_OFFLINE = {"&Praca bez źródła "
      +"danych",

  "&Ohne Datenquelle arbeiten",

  "Work &without data source"};

  public Model getImportWizardWorkOffline() {
    return new DictionaryM(IMPORT_WIZARD_WORK_OFFLINE, langModel);
  }

  private final String[] ORA_DRIVER_NAME = {"Serwer Oracle SQL",

  "Oracle SQL-Server",

  "Oracle SQL server"};

  public Model getOraDriverName() {
    return new DictionaryM(ORA_DRIVER_NAME, langModel);
  }

  private final String[] OPEN_REPORT_TREE_CONTEXT_MENU = {"&Dodaj z "
      +"pliku...",

  "&Aus Datei hinzufügen...",

  "&Add from file..."};

  public Model getOpenReportTreeContextMenu() {
    return new DictionaryM(OPEN_REPORT_TREE_CONTEXT_MENU, langModel);
  }

  private final String[] OPENING_REPOSITORY_FILE = {"Otwieranie "
      +"repozytorium...",

  "Repository wird geöffnet...",

  "Opening repository..."};

  public Model getOpeningRepositoryFile() {
    return new DictionaryM(OPENING_REPOSITORY_FILE, langModel);
  }

  private final String[] CHART_FILL_DIALOG_NAME = {"Właściwości tła",

  "Hintergrundeigenschaften",

  "Background Properties"};

  public Model getChartFillDialogName() {
    return new DictionaryM(CHART_FILL_DIALOG_NAME, langModel);
  }

  private final String[] DECREASE_PRIORITY = {"Zmniejsz priorytet selekcji",

  "Auswahlpriorität herabsetzen",

  "Decrease Selection Priority"};

  public Model getDecreasePriority() {
    return new DictionaryM(DECREASE_PRIORITY, langModel);
  }

  /**
   * Each translation ends with ": ", leaving a space before anything shown after it.
   */
  private final String[] VARREFKIND_TEXT = {"Dowiązanie do pola tabeli: "
    ,

  "Referenzfeld der Datenliste: ",

  "Listing field reference: "};

  public Model getVarrefkindText() {
    return new DictionaryM(VARREFKIND_TEXT, langModel);
  }

  /**
   * One '%' followed by the translated suffix in parentheses. The suffix never precedes the
   * marker.
   */
  private final String[] GRID_AGGR_FIELDS_SUM = {"% (suma)",

  "% (Summe)",

  "% (sum)"};

  public Model getGridAggrFieldsSum(Model model) {
    return new DictionaryM(GRID_AGGR_FIELDS_SUM, langModel, model);
  }

  private final String[] PRINTER_SETTINGS_ERROR = {"Złe ustawienia "
      +"drukarki.",

  "Falsche Druckereinstellungen",

  "Wrong printer settings"};

  public Model getPrinterSettingsError() {
    return new DictionaryM(PRINTER_SETTINGS_ERROR, langModel);
  }

  private final String[] PASS_FIELD = {"Hasło:",

  "Passwort:",

  "Password:"};

  public Model getPassField() {
    return new DictionaryM(PASS_FIELD, langModel);
  }

  private final String[] FUNCTION_LOCAL_PAGES = {"Liczba stron raportu",

  "Gesamtseitenzahl",

  "Number of pages in report"};

  public Model getFunctionLocalPages() {
    return new DictionaryM(FUNCTION_LOCAL_PAGES, langModel);
  }

  private final String[] CANCEL = {"Anuluj",

  "Abbrechen",

  "Cancel"};

  public Model getCancel() {
    return new DictionaryM(CANCEL, langModel);
  }

  /**
   * Four '%' markers in each translation, in the same order in all three languages.
   */
  private final String[] OUT_OF_RANGE_UNIT_ERR_NEUTRUM = {"% powinno "
      +"wynosić między % a % %.",

  "% muss zwischen % und % % liegen.",

  "% should be between % and % %."};

  public Model getOutOfRangeUnitErrNeutrum(Model[] models) {
    return new DictionaryM(OUT_OF_RANGE_UNIT_ERR_NEUTRUM, langModel, models);
  }

  private final String[] GRAY = {"Szary",

  "Grau",

  "Gray"};

  public Model getGray() {
    return new DictionaryM(GRAY, langModel);
  }

  private final String[] SPACING_AFTER_FIELD = {"Po:",

  "Unter Absatz:",

  "After:"};

  public Model getSpacingAfterField() {
    return new DictionaryM(SPACING_AFTER_FIELD, langModel);
  }

  /**
   * The array's first literal starts on its own line. It is still the Polish slot, so the order is
   * unchanged.
   */
  private final String[] EDIT_CHART_FORMATTING_CONTEXT_MENU = {
    "Form&atowanie wykresu...",

  "Diagramm&formatierung...",

  "C&hart Formatting..."};

  public Model getEditChartFormattingContextMenu() {
    return new DictionaryM(EDIT_CHART_FORMATTING_CONTEXT_MENU, langModel);
  }

  private final String[] EXPRESSION_CREATOR_REPORT_EXPRESSIONS = {
    "Wyrażenia raportu",

  "Reportformeln",

  "Report expressions"};

  public Model getExpressionCreatorReportExpressions() {
    return new DictionaryM(EXPRESSION_CREATOR_REPORT_EXPRESSIONS, langModel);
  }

  private final String[] ODDL_PARAM_NULL_VALUE = {"Wartość nieznana",

  "Unbekannter Wert",

  "Unknown value"};

  public Model getOddlParamNullValue() {
    return new DictionaryM(ODDL_PARAM_NULL_VALUE, langModel);
  }

  private final String[] SAVE_APPMENU = {"&Zapisz",

  "&Speichern",

  "&Save"};

  public Model getSaveAppmenu() {
    return new DictionaryM(SAVE_APPMENU, langModel);
  }

  private final String[] ALLOWED_OPERATIONS = {"Dozwolone operacje:",

  "PDF Schützen:",

  "Operations allowed:"};

  public Model getAllowedOperations() {
    return new DictionaryM(ALLOWED_OPERATIONS, langModel);
  }

  private final String[] BOLD_FONT = {"Pogrubienie",

  "Fett",

  "Bold"};

  public Model getBoldFont() {
    return new DictionaryM(BOLD_FONT, langModel);
  }

  private final String[] SAVE_AS_APPMENU = {"Z&apisz jako...",

  "Speichern &unter...",

  "Save &As..."};

  public Model getSaveAsAppmenu() {
    return new DictionaryM(SAVE_AS_APPMENU, langModel);
  }

  private final String[] FUNCTION_COMPARE_TYPE = {"Operacje porównania",

  "Vergleichende Operatoren",

  "Comparison operators"};

  public Model getFunctionCompareType() {
    return new DictionaryM(FUNCTION_COMPARE_TYPE, langModel);
  }

  private final String[] INSERT_DATA_CONTEXT_MENU = {"&Wstaw...",

  "&Einfügen...",

  "&Insert..."};

  public Model getInsertDataContextMenu() {
    return new DictionaryM(INSERT_DATA_CONTEXT_MENU, langModel);
  }

  /**
   * The '\n' breaks every translation into two lines, and the single '%' stays in the first one.
   */
  private final String[] PRIMARY_KEY_NOT_SET_MSG = {"Dla % nie ustalono "
      +"klucza głównego.\nMoże to powodować niepoprawne działanie operacji "
      +"na zestawach danych.",

  "Der Hauptschlüssel für % ist nicht festgelegt.\nDadurch könnten die "
      +"Datensatzoperationen fehlerhaft arbeiten.",

  "Main key for % is not set.\nThis may cause the operations on data sets "
      +"to work incorrectly."};

  public Model getPrimaryKeyNotSetMsg(Model model) {
    return new DictionaryM(PRIMARY_KEY_NOT_SET_MSG, langModel, model);
  }

  private final String[] COL_FORMAT_BREAK_SYMBOL_NAME = {"Zaawansowane",

  "Erweitert",

  "Advanced"};

  public Model getColFormatBreakSymbolName() {
    return new DictionaryM(COL_FORMAT_BREAK_SYMBOL_NAME, langModel);
  }

  private final String[] SCHEMA_POS = {"Schemat danych - elementy "
      +"zabronione:",

  "Datenschema - unzulässige Elemente:",

  "Data schema - forbidden elements:"};

  public Model getSchemaPos() {
    return new DictionaryM(SCHEMA_POS, langModel);
  }

  private final String[] CHART_WIDTH = {"Szerokość:",

  "Breite:",

  "Width:"};

  public Model getChartWidth() {
    return new DictionaryM(CHART_WIDTH, langModel);
  }

  private final String[] CANNOT_PASTE_PROC = {"Procedura składowana nie "
      +"ma ustalonego typu.",

  "Die Prozedur hat keinen Typ.",

  "Procedure has no type."};

  public Model getCannotPasteProc() {
    return new DictionaryM(CANNOT_PASTE_PROC, langModel);
  }

  private final String[] ALLOWED_PRINTING = {"Drukowanie",

  "Drucken",

  "Printing"};

  public Model getAllowedPrinting() {
    return new DictionaryM(ALLOWED_PRINTING, langModel);
  }

  private final String[] CONFIG_READ_ERROR = {"Błąd podczas odczytu pliku "
      +"konfiguracyjnego",

  "Fehler beim Lesens der Konfigurationsdatei",

  "Error while reading configuration file"};

  public Model getConfigReadError() {
    return new DictionaryM(CONFIG_READ_ERROR, langModel);
  }

  /**
   * Lowercase in all three languages, unlike most labels in this class.
   */
  private final String[] FALSE = {"fałsz",

  "falsch",

  "false"};

  public Model getFalse() {
    return new DictionaryM(FALSE, langModel);
  }

  private final String[] GREATER_INC_ERR_NEUTRUM = {"% powinno wynosić co "
      +"najwyżej %. ",

  "% darf höchstens %.",

  "% should be at most %."};

  public Model getGreaterIncErrNeutrum(Model[] models) {
    return new DictionaryM(GREATER_INC_ERR_NEUTRUM, langModel, models);
  }

  private final String[] SET_VALUE_TITLE = {"Ustaw wartość",

  "Wert festlegen",

  "Set Value"};

  public Model getSetValueTitle() {
    return new DictionaryM(SET_VALUE_TITLE, langModel);
  }

  private final String[] BAD_FUNCTION_ARG = {"Nieprawidłowa wartość "
      +"parametru: %.",

  "Falscher Funktionsparameter: %.",

  "Wrong function parameter: %."};

  public Model getBadFunctionArg(Model model) {
    return new DictionaryM(BAD_FUNCTION_ARG, langModel, model);
  }

  /**
   * Uppercase, and the same in German and English. The Polish slot still comes first.
   */
  private final String[] DATA_SOURCE_HIST_BROWSER_PROVIDER = {"DOSTAWCA",

  "PROVIDER",

  "PROVIDER"};

  public Model getDataSourceHistBrowserProvider() {
    return new DictionaryM(DATA_SOURCE_HIST_BROWSER_PROVIDER, langModel);
  }

  private final String[] CHART_EFFECT_FILL = {"Efekt wypełnienia:",

  "Fülleffekt:",

  "Fill effect:"};

  public Model getChartEffectFill() {
    return new DictionaryM(CHART_EFFECT_FILL, langModel);
  }

  private final String[] UNKNOWN_C = {"Nieznana",

  "Unbekannt",

  "Unknown"};

  public Model getUnknownC() {
    return new DictionaryM(UNKNOWN_C, langModel);
  }

  /**
   * All three translations end with ">>". Only the Polish word differs from the others.
   */
  private final String[] DETAILS_COLLAPSED = {"Szczegóły >>",

  "Details >>",

  "Details >>"};

  public Model getDetailsCollapsed() {
    return new DictionaryM(DETAILS_COLLAPSED, langModel);
  }

  /**
   * The Polish text is a single word, while German and English give a full sentence. Length may
   * differ per slot, but the count stays three.
   */
  private final String[] FUNCTION_LOGIC_NOT_DESC = {"Zaprzeczenie",

  "Logische Verneinung, kehrt den logischen Wert einer Bedingung um",

  "Logical negation, reverses the logical value of a condition on "
      +"which it operates"};

  public Model getFunctionLogicNotDesc() {
    return new DictionaryM(FUNCTION_LOGIC_NOT_DESC, langModel);
  }

  private final String[] SHOW_FORMULAS_IN_REPORT = {"Pokazuj postać "
      +"formuł",

  "Formelinhalt anzeigen",

  "Show formulas bodies"};

  public Model getShowFormulasInReport() {
    return new DictionaryM(SHOW_FORMULAS_IN_REPORT, langModel);
  }

  private final String[] PAGE_SETUP_APPMENU = {"&Ustawienia strony...",

  "Seite ein&richten...",

  "Page Set&up..."};

  public Model getPageSetupAppmenu() {
    return new DictionaryM(PAGE_SETUP_APPMENU, langModel);
  }

  private final String[] PARAM_VALUE_SUBJECT = {"Wartość parametru",

  "Parameterwert",

  "Parameter value"};

  public Model getParamValueSubject() {
    return new DictionaryM(PARAM_VALUE_SUBJECT, langModel);
  }

  private final String[] DATA_SOURCE_HIST_BROWSER_MSG = {"Źródła danych:",

  "Datenquelle:",

  "Data sources:"};

  public Model getDataSourceHistBrowserMsg() {
    return new DictionaryM(DATA_SOURCE_HIST_BROWSER_MSG, langModel);
  }

  private final String[] HELP_FILE_NOT_FOUND = {"Nie odnaleziono pliku "
      +"pomocy!",

  "Hilfedatei nicht gefunden!",

  "Help file not found!"};

  public Model getHelpFileNotFound() {
    return new DictionaryM(HELP_FILE_NOT_FOUND, langModel);
  }

  private final String[] USER_DEF_REL_FROM_NAME = {"Nazwa dowiązania:",

  "Name der Relation:",

  "Relation name:"};

  public Model getUserDefRelFromName() {
    return new DictionaryM(USER_DEF_REL_FROM_NAME, langModel);
  }

  private final String[] REPORT_PARAMS = {"Inne parametry",

  "Andere Parameter",

  "Other parameters"};

  public Model getReportParams() {
    return new DictionaryM(REPORT_PARAMS, langModel);
  }

  /**
   * In German the marker follows "\n " and comes before "kann". Each text still holds exactly one
   * '%'.
   */
  private final String[] REGISTRATION_CANNOT_WRITE_FILE = {"Nie można pisać "
      +"do pliku:\n%.",

  "Die Datei:\n %kann nicht geschrieben werden.",

  "Cannot write to file:\n %."};

  public Model getRegistrationCannotWriteFile(Model model) {
    return new DictionaryM(REGISTRATION_CANNOT_WRITE_FILE, langModel, model);
  }

  private final String[] COND_SEL_EXPR = {"Wyrażenie:",

  "Formel:",

  "Expression:"};

  public Model getCondSelExpr() {
    return new DictionaryM(COND_SEL_EXPR, langModel);
  }

  private final String[] CHART_AXES_DIVIDER = {"Osie",

  "Achsen",

  "Axes"};

  public Model getChartAxesDivider() {
    return new DictionaryM(CHART_AXES_DIVIDER, langModel);
  }

  private final String[] EXPR_TYPE = {"wyrażenie",

  "Funktionen",

  "expression"};

  public Model getExprType() {
    return new DictionaryM(EXPR_TYPE, langModel);
  }

  private final String[] PARSE_ERR_EXPECT_LOCAL = {"Oczekiwane odwołanie do "
      +"lokalnego środowiska",

  "Eine Referenz zur lokalen Arbeitsumgebung wird erwartet",

  "Expected local environment reference"};

  public Model getParseErrExpectLocal() {
    return new DictionaryM(PARSE_ERR_EXPECT_LOCAL, langModel);
  }

  private final String[] OPEN_BUTTON_TOOL_TIP = {"Otwórz wybrany plik",

  "Ausgewählte Datei öffnen",

  "Open Selected File"};

  public Model getOpenButtonToolTip() {
    return new DictionaryM(OPEN_BUTTON_TOOL_TIP, langModel);
  }

  private final String[] ODDL_OFFLINE = {"Praca z odłączonym źródłem danych",

  "Die Verbindung zur Datenquelle ist inaktiv.",

  "Connection to data source is inactive."};

  public Model getOddlOffline() {
    return new DictionaryM(ODDL_OFFLINE, langModel);
  }

  /**
   * German and English share "Name". All three slots stay filled so the index per language is the
   * same as in every other array.
   */
  private final String[] USERDEFREL_DIALOG_NAME = {"Nazwa",

  "Name",

  "Name"};

  public Model getUserdefrelDialogName() {
    return new DictionaryM(USERDEFREL_DIALOG_NAME, langModel);
  }

  private final String[] FUNCTION_MATHEMATIC_ADD_DESC = {"Dodawanie dwóch "
      +"liczb",

  "Addition zweier Zahlen",

  "Adds two numbers"};

  public Model getFunctionMathematicAddDesc() {
    return new DictionaryM(FUNCTION_MATHEMATIC_ADD_DESC, langModel);
  }

}
