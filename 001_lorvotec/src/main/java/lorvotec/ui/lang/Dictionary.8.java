package lorvotec.ui.lang;

import ocean.models.Model;

/**
 * Holds each UI text as a three-element array ordered Polish, German, English, and pairs it with
 * langModel in a DictionaryM on request. Every array here keeps that order. A new entry must list
 * its translations the same way, or one language setting would give mixed languages.
 */
public class Dictionary
{
  // ================================================== Private Fields ===============================================
    
  private Model langModel; 
  
  // ================================================= Public Interface ==============================================
  
  private final String[] STANDARD_TOOLBAR_APPMENU = { "&Standardowy", "&Standard", "&Standard" };
  /**
   * Each call builds a new DictionaryM, so two calls never return the same instance. The same
   * holds for every getter below.
   */
  public Model getStandardToolbarAppmenu()
  {
    return new DictionaryM( STANDARD_TOOLBAR_APPMENU, langModel );
  }

  private final String[] DATA_SET = { "Zestaw danych", "Datensatz", "Data Set" };
  public Model getDataSet()
  {
    return new DictionaryM( DATA_SET, langModel );
  }

  private final String[] GREEN = { "Zielony", "Grün", "Green" };
  public Model getGreen()
  {
    return new DictionaryM( GREEN, langModel );
  }

  private final String[] EDIT_CHART_ELEM_CONTEXT_MENU = { "Właściwości...", "Eigenschaften...", "Properties..." };
  public Model getEditChartElemContextMenu()
  {
    return new DictionaryM( EDIT_CHART_ELEM_CONTEXT_MENU, langModel );
  }

  private final String[] ADD_ODDL_PARAM = { "Dodaj parametr raportu...", "Reportparameter hinzufügen...", "Add Report Parameter..." };
  public Model getAddOddlParam()
  {
    return new DictionaryM( ADD_ODDL_PARAM, langModel );
  }

  private final String[] DEFAULT = { "Domyślny", "Standard", "Default" };
  public Model getDefault()
  {
    return new DictionaryM( DEFAULT, langModel );
  }

  private final String[] TYPE = { "Typ", "Typ", "Type" };
  public Model getType()
  {
    return new DictionaryM( TYPE, langModel );
  }

  /**
   * Each translation places its own "&" on a different letter. When editing a text, keep one "&"
   * in it, as the other translations of this entry do.
   */
  private final String[] EXPR_TOOLBAR_APPMENU = { "Wy&rażenie", "Forme&lleiste", "&Expression" };
  public Model getExprToolbarAppmenu()
  {
    return new DictionaryM( EXPR_TOOLBAR_APPMENU, langModel );
  }

  private final String[] EDIT_MENU_NAME = { "Edycja", "Bearbeiten", "Edit" };
  public Model getEditMenuName()
  {
    return new DictionaryM( EDIT_MENU_NAME, langModel );
  }

  /**
   * Polish "poprawne" is the neuter form, so this message fits subjects whose Polish noun is
   * neuter. Each translation has a single "%" for subject.
   */
  private final String[] INVALID_ERR_NEUTRUM = { "% nie jest poprawne.", "% ist ungültig.", "% is not valid." };
  public Model getInvalidErrNeutrum( Model subject )
  {
    return new DictionaryM( INVALID_ERR_NEUTRUM, langModel, subject );
  }

  private final String[] ADD_REGISTRATION_KEY = { "Dodaj licencję:", "Lizenz hinzufügen:", "Add license:" };
  public Model getAddRegistrationKey()
  {
    return new DictionaryM( ADD_REGISTRATION_KEY, langModel );
  }

  private final String[] SHOW_SEPARATE_FOLDER = { "w oddzielnym katalogu", "in einem separaten Verzeichnis", "in a separate directory" };
  public Model getShowSeparateFolder()
  {
    return new DictionaryM( SHOW_SEPARATE_FOLDER, langModel );
  }

  /**
   * Every translation starts with "- " because the text is meant to follow another title. The
   * single "%" takes subject.
   */
  private final String[] REGISTERED_VERSION_TITLE = { "- zarejestrowany dla %", "- registriert für %", "- registered for %" };
  public Model getRegisteredVersionTitle( Model subject )
  {
    return new DictionaryM( REGISTERED_VERSION_TITLE, langModel, subject );
  }

  private final String[] SET = { "U&staw", "&Setzen", "&Set" };
  public Model getSet()
  {
    return new DictionaryM( SET, langModel );
  }

  /**
   * The array literal is only split over lines for length. It still has three elements in Polish,
   * German, English order.
   */
  private final String[] PARSE_ERR_EXPECT_OPER = {
    "Spodziewany nawias otwierający, przecinek, operator dwuargumentowy lub koniec wyrażenia",
    "Linke Klammer, Komma, Binäroperator oder Formelende erwartet",
    "Expected left parenthesis, comma, binary operator or end of expression" };
  public Model getParseErrExpectOper()
  {
    return new DictionaryM( PARSE_ERR_EXPECT_OPER, langModel );
  }
  
  private final String[] CHART_FORMATTING_DIALOG_TITLE = { "Formatowanie wykresu", "Diagrammformatierung", "Chart Formatting" };
  public Model getChartFormattingDialogTitle()
  {
    return new DictionaryM( CHART_FORMATTING_DIALOG_TITLE, langModel );
  }
  
  private final String[] ADD_COUNT_ACTION_NAME = { "Ilość", "Anzahl", "Count" };
  public Model getAddCountActionName()
  {
    return new DictionaryM( ADD_COUNT_ACTION_NAME, langModel );
  }
  
  private final String[] SELECT_ZOOM_DIALOG_NAME = { "Powiększenie", "Zoom", "Zoom" };
  public Model getSelectZoomDialogName()
  {
    return new DictionaryM( SELECT_ZOOM_DIALOG_NAME, langModel );
  }
  
  /**
   * The Polish text is a capitalised nominative noun, so it can stand alone or act as a subject in
   * the range messages.
   */
  private final String[] IMAGE_SIZE_HEIGHT_SUBJECT = { "Wysokość", "Höhe", "Height" };
  public Model getImageSizeHeightSubject()
  {
    return new DictionaryM( IMAGE_SIZE_HEIGHT_SUBJECT, langModel );
  }
  
  private final String[] SHOW_SEPARATE_USER_DEF_REL = { "Pokazuj wszystkie relacje użytkownika w oddzielnym katalogu", "alle angepassten Nutzerrelationen in einem eigenem Verzeichnis einblenden", "Show all user relations in a separate directory" };
  public Model getShowSeparateUserDefRel()
  {
    return new DictionaryM( SHOW_SEPARATE_USER_DEF_REL, langModel );
  }
  
  private final String[] UFEXPR_DIALOG_TITLE = { "Przyjazne wyrażenie", "Angepasste Formel", "User Friendly Expression" };
  public Model getUfexprDialogTitle()
  {
    return new DictionaryM( UFEXPR_DIALOG_TITLE, langModel );
  }
  
  /**
   * Each translation holds two "%" markers, and params is passed through unchanged, so callers
   * supply one model per marker. The English text reads subject first, then bound. "At least"
   * means the bound itself is accepted, unlike the exclusive variants.
   */
  private final String[] LESSER_INC_ERR_MASCULINUM = { "% powinien wynosić co najmniej %.", "% muss mindestens % sein.", "% should be at least %." };
  public Model getLesserIncErrMasculinum( Model[] params )
  {
    return new DictionaryM( LESSER_INC_ERR_MASCULINUM, langModel, params );
  }
  
  private final String[] SELECT_PAGE_ACTION_NAME = { "Strona...", "Seite...", "Page..." };
  public Model getSelectPageActionName()
  {
    return new DictionaryM( SELECT_PAGE_ACTION_NAME, langModel );
  }
  
  private final String[] OPEN_TOOLBAR = { "Otwórz...", "Öffnen...", "Open..." };
  public Model getOpenToolbar()
  {
    return new DictionaryM( OPEN_TOOLBAR, langModel );
  }
    
  /**
   * The Polish text is lowercase and in the genitive case ("nazwy serii"). It reads correctly only
   * inside a larger sentence, not as a standalone label, unlike the capitalised German and English
   * texts.
   */
  private final String[] CHART_SERIE_NAME_OBJECT = { "nazwy serii", "Serienname", "Series name" };
  public Model getChartSerieNameObject()
  {
    return new DictionaryM( CHART_SERIE_NAME_OBJECT, langModel );
  }

  private final String[] MIN_FILTER_LABEL = { "Minimalna wartość pola", "Field's minimal value", "Field's minimal value" };
  public Model getMinFilterLabel()
  {
    return new DictionaryM( MIN_FILTER_LABEL, langModel );
  }
  
  private final String[] PRIVILEGE_GROUPS = { "Edycja grup uprawnień:", "Rechtegruppe bearbeiten:", "Edit privilege groups:" };
  public Model getPrivilegeGroups()
  {
    return new DictionaryM( PRIVILEGE_GROUPS, langModel );
  }
  
  private final String[] INSERT_MENU_NAME = { "Wstaw", "Einfügen", "Insert" };
  public Model getInsertMenuName()
  {
    return new DictionaryM( INSERT_MENU_NAME, langModel );
  }
  
  private final String[] BOLD_NAME = { "Pogrubiony", "Fett", "Bold" };
  public Model getBoldName()
  {
    return new DictionaryM( BOLD_NAME, langModel );
  }
  
  private final String[] EXPORT_SUBMENU_NAME = { "Eksportuj do", "Exportieren nach", "Export To" };
  public Model getExportSubmenuName()
  {
    return new DictionaryM( EXPORT_SUBMENU_NAME, langModel );
  }
  
  private final String[] LINESPACING_AT_SUBJECT = { "Odstęp interlinii", "Zeilenabstand", "Line spacing" };
  public Model getLinespacingAtSubject()
  {
    return new DictionaryM( LINESPACING_AT_SUBJECT, langModel );
  }
  
  private final String[] INSERT_PAGE_NUMBER_ALIGN_TXT = { "Wyrównanie:", "Ausrichtung:", "Adjustment:" };
  public Model getInsertPageNumberAlignTxt()
  {
    return new DictionaryM( INSERT_PAGE_NUMBER_ALIGN_TXT, langModel );
  }
  
  private final String[] PAR_ALIGN_CENTER = { "Do środka", "Zentriert", "Center" };
  public Model getParAlignCenter()
  {
    return new DictionaryM( PAR_ALIGN_CENTER, langModel );
  }
  
  private final String[] DEL = { "Usuń", "Löschen", "Delete" };
  public Model getDel()
  {
    return new DictionaryM( DEL, langModel );
  }
  
  private final String[] EDIT_CHART_BACKGROUND = { "Formatuj tło wykresu", "Hintergrund formatieren", "Format Background " };
  public Model getEditChartBackground()
  {
    return new DictionaryM( EDIT_CHART_BACKGROUND, langModel );
  }
  
  private final String[] CUT_ACTION_NAME = { "Wytnij", "Ausschneiden", "Cut" };
  public Model getCutActionName()
  {
    return new DictionaryM( CUT_ACTION_NAME, langModel );
  }
  
  /**
   * As with the other _OBJECT entries, the Polish text is lowercase genitive, so it fits only
   * inside a larger sentence.
   */
  private final String[] SPACING_AFTER_OBJECT = { "odstępu po akapicie", "Abstand unter dem Absatz", "Spacing after paragraph" };
  public Model getSpacingAfterObject()
  {
    return new DictionaryM( SPACING_AFTER_OBJECT, langModel );
  }
  
  private final String[] REPOSITORY_TOOLBAR = { "Repozytorium", "Repository", "Repository" };
  public Model getRepositoryToolbar()
  {
    return new DictionaryM( REPOSITORY_TOOLBAR, langModel );
  }
  
  /**
   * The Femininum texts differ from the others only in Polish, where "powinna" agrees with a
   * feminine subject. Choose the getter by the grammatical gender of the Polish subject noun. The
   * bound is exclusive ("less than"), and there are two "%" markers.
   */
  private final String[] GREATER_EXC_ERR_FEMININUM = { "% powinna wynosić mniej niż %.", "% muss weniger sein als %.", "% should be less than %." };
  public Model getGreaterExcErrFemininum( Model[] params )
  {
    return new DictionaryM( GREATER_EXC_ERR_FEMININUM, langModel, params );
  }
  
  private final String[] LINK_NAME = { "Nazwa linku:", "Linkname:", "Link name:" };
  public Model getLinkName()
  {
    return new DictionaryM( LINK_NAME, langModel );
  }
  
  /**
   * Each translation ends with a space after the colon, so the prefix stays apart from the text
   * placed after it. Trimming it would run the words together.
   */
  private final String[] DIALOG_FILE_EXISTS = { "Wybrany plik: ", "Die gewählte Datei: ", "The chosen file: " };
  public Model getDialogFileExists()
  {
    return new DictionaryM( DIALOG_FILE_EXISTS, langModel );
  }
  
  private final String[] SEPARATE_UFN_BOTH = { "w oddzielnym katalogu i z pozostałymi", "in einem separaten Verzeichnis und mit Anderen", "in a separate directory and with others" };
  public Model getSeparateUfnBoth()
  {
    return new DictionaryM( SEPARATE_UFN_BOTH, langModel );
  }
  
  private final String[] EDIT_CHART_HGRID_CONTEXT_MENU = { "Format&uj poziome linie siatki...", "Horinzontale Gitterlinie formatieren...", "Format Horizontal Grid Line..." };
  public Model getEditChartHgridContextMenu()
  {
    return new DictionaryM( EDIT_CHART_HGRID_CONTEXT_MENU, langModel );
  }
  
  private final String[] OPEN_DIALOG_TITLE = { "Otwieranie pliku", "Datei öffnen", "File Open" };
  public Model getOpenDialogTitle()
  {
    return new DictionaryM( OPEN_DIALOG_TITLE, langModel );
  }
  
  /**
   * The description names the arguments as hour, minute, second, millisecond, in that order. All
   * three translations must change together if the argument order changes.
   */
  private final String[] FUNCTION_DATE_CREATE_TIME_DESC = { "Zwraca datę stworzoną z argumentów (godzina, minuta, sekunda, milisekunda)", "Erstellt aus den Argumenten (Stunde, Minute, Sekunde, Millisekunde) ein neues Datum", "Returns a new date created from arguments (hour, minute, second, millisecond)" };
  public Model getFunctionDateCreateTimeDesc()
  {
    return new DictionaryM( FUNCTION_DATE_CREATE_TIME_DESC, langModel );
  }
  
  /**
   * Each translation has one "%", filled from subject.
   */
  private final String[] SAVE_ASSOCIATED_UFN_FILE_MESSAGE = { "Zmodyfikowano przyjazny schemat, który jest skojarzony z raportem %. Czy zapisać zmiany?", "Das angepasste Nutzerschema \"%\",welches mit diesem Report verknüpft ist wurde verändert. Speichern?", "User-friendly Schema \"%\" associated with this report has been modified. Save?" };
  public Model getSaveAssociatedUfnFileMessage( Model subject )
  {
    return new DictionaryM( SAVE_ASSOCIATED_UFN_FILE_MESSAGE, langModel, subject );
  }
  
  private final String[] INSERT_ACTION_NAME = { "Wstaw", "Einfügen", "Insert" };
  public Model getInsertActionName()
  {
    return new DictionaryM( INSERT_ACTION_NAME, langModel );
  }
  
  private final String[] NEW_COND_SEL_MENU = { "&Nowa...", "&Neu...", "&New..." };
  public Model getNewCondSelMenu()
  {
    return new DictionaryM( NEW_COND_SEL_MENU, langModel );
  }
  
  private final String[] REGISTERED_SDK_VERSION = { "Licencja SDK - wyłącznie dla twórców oprogramowania.", "SDK Lizenz - nur für Softwareentwickler.", "SDK license - for software developers only." };
  public Model getRegisteredSdkVersion()
  {
    return new DictionaryM( REGISTERED_SDK_VERSION, langModel );
  }
  
  private final String[] EXTERNAL_LINK_EDIT_TITLE = { "Właściwości linku do strony WWW", "Externe Web-Link-Eigenschaften", "External Web Link Properties" };
  public Model getExternalLinkEditTitle()
  {
    return new DictionaryM( EXTERNAL_LINK_EDIT_TITLE, langModel );
  }
  
  private final String[] CHART_DATA = { "Wykres", "Diagramm:", "Chart:" };
  public Model getChartData()
  {
    return new DictionaryM( CHART_DATA, langModel );
  }
  
  private final String[] FUNCTION_LOCAL_ODD_ROW = { "Prawdziwe dla wierszy nieparzystych", "Wahr für ungerade Zeilen", "True for odd rows" };
  public Model getFunctionLocalOddRow()
  {
    return new DictionaryM( FUNCTION_LOCAL_ODD_ROW, langModel );
  }
  
  private final String[] INCORRECT_FILE_TYPE = { "Wybrany plik ma zły format danych.", "Die gewählte Datei hat ein falsches Format.", "Chosen file has a wrong data format." };
  public Model getIncorrectFileType()
  {
    return new DictionaryM( INCORRECT_FILE_TYPE, langModel );
  }
  
  private final String[] DATA_MENU_NAME = { "Zestawienie", "Daten", "Data" };
  public Model getDataMenuName()
  {
    return new DictionaryM( DATA_MENU_NAME, langModel );
  }
  
  private final String[] VIEW_MENU_NAME = { "Widok", "Ansicht", "View" };
  public Model getViewMenuName()
  {
    return new DictionaryM( VIEW_MENU_NAME, langModel );
  }
  
  private final String[] PRINTER_ERROR = { "Złe parametry drukarki", "Falsche Druckerparameter", "Wrong printer parameters" };
  public Model getPrinterError()
  {
    return new DictionaryM( PRINTER_ERROR, langModel );
  }
  
  private final String[] PASTE_NODE_TREE_CONTEXT_MENU = { "&Wstaw", "&Einfügen", "&Paste" };
  public Model getPasteNodeTreeContextMenu()
  {
    return new DictionaryM( PASTE_NODE_TREE_CONTEXT_MENU, langModel );
  }
  
  private final String[] COL_FORMAT_BREAK_SYMBOL = { "Symbol przenoszenia:", "Bruchsymbol:", "Break symbol:" };
  public Model getColFormatBreakSymbol()
  {
    return new DictionaryM( COL_FORMAT_BREAK_SYMBOL, langModel );
  }
  
  private final String[] FUNCTION_CONST_TYPE = { "Stałe", "Konstante Werte", "Constant values" };
  public Model getFunctionConstType()
  {
    return new DictionaryM( FUNCTION_CONST_TYPE, langModel );
  }
  
  private final String[] XLS_FILE_FILTER_DESCR = { "Skoroszyty MS Excel ", "MS Excel-Mappen", "MS Excel workbooks" };
  public Model getXlsFileFilterDescr()
  {
    return new DictionaryM( XLS_FILE_FILTER_DESCR, langModel );
  }
  
  private final String[] USER_DEF_REL_FROM_ENT = { "Zestaw danych:", "Datensatz:", "Data set:" };
  public Model getUserDefRelFromEnt()
  {
    return new DictionaryM( USER_DEF_REL_FROM_ENT, langModel );
  }
  
  private final String[] CONFIG_SAVE_FILE_ACTION_NAME = { "Zapisywanie pliku konfiguracyjnego", "Konfigurationsdatei wird gespeichet", "Saving configuration file" };
  public Model getConfigSaveFileActionName()
  {
    return new DictionaryM( CONFIG_SAVE_FILE_ACTION_NAME, langModel );
  }
  
  private final String[] CHART_HGRID_LINE_VISIBLE = { "Poziome linie siatki", "Horizontale Gitterlinie", "Horizontal grid line" };
  public Model getChartHgridLineVisible()
  {
    return new DictionaryM( CHART_HGRID_LINE_VISIBLE, langModel );
  }
  
  /**
   * Each translation has one "%", filled from subject.
   */
  private final String[] XSD_INVALID_CHILDREN_ERROR = { "Dzieci elementu % są niepoprawne", "Die Kinder des Elementes % sind ungültig", "Children of element % are invalid" };
  public Model getXsdInvalidChildrenError( Model subject )
  {
    return new DictionaryM( XSD_INVALID_CHILDREN_ERROR, langModel, subject );
  }
  
  private final String[] CREATE_REPORT_TREE_ACTION_NAME = { "Utwórz raport", "Report erstellen", "Create Report" };
  public Model getCreateReportTreeActionName()
  {
    return new DictionaryM( CREATE_REPORT_TREE_ACTION_NAME, langModel );
  }
  
  private final String[] ABOUT_TITLE = { "O OCEAN LorvoTec", "Über OCEAN LorvoTec", "About OCEAN LorvoTec" };
  public Model getAboutTitle()
  {
    return new DictionaryM( ABOUT_TITLE, langModel );
  }
  
  private final String[] QUERY_FIXER_ENTITIES_NO_REFERENCE = { "Nieznane zestawienie", "Unbekannte Datenliste", "Unknown listing" };
  public Model getQueryFixerEntitiesNoReference()
  {
    return new DictionaryM( QUERY_FIXER_ENTITIES_NO_REFERENCE, langModel );
  }
  
  private final String[] SET_PRIVILEGE_GROUP = { "Aktualna grupa uprawnień:", "Aktuelle Rechtegruppe:", "Current privilege group:" };
  public Model getSetPrivilegeGroup()
  {
    return new DictionaryM( SET_PRIVILEGE_GROUP, langModel );
  }
  
  /**
   * Exclusive lower bound ("more than") with the feminine Polish verb form. Like the other range
   * messages, it carries two "%" markers filled from params.
   */
  private final String[] LESSER_EXC_ERR_FEMININUM = { "% powinna wynosić więcej niż %. ", "% muss größer sein als %.", "% should be more than %." };
  public Model getLesserExcErrFemininum( Model[] params )
  {
    return new DictionaryM( LESSER_EXC_ERR_FEMININUM, langModel, params );
  }
  
  private final String[] EDIT_CHART_CONTEXT_MENU = { "Właściwości wykresu...", "Diagrammeigenschaften...", "Chart Properties..." };
  public Model getEditChartContextMenu()
  {
    return new DictionaryM( EDIT_CHART_CONTEXT_MENU, langModel );
  }
  
  private final String[] SHADE_NAME = { "Cień", "Schatten", "Shade" };
  public Model getShadeName()
  {
    return new DictionaryM( SHADE_NAME, langModel );
  }
  
  private final String[] DOCUMENT_LIST_NAME = { "Dokumenty dostępne na serwerze", "Verfügbare Dokumente auf dem Server", "Available documents on server" };
  public Model getDocumentListName()
  {
    return new DictionaryM( DOCUMENT_LIST_NAME, langModel );
  }
  
  private final String[] FUNCTION_MATHEMATIC_DIV_DESC = { "Dzielenie dwóch liczb", "Division zweier Zahlen", "Divides one number by another" };
  public Model getFunctionMathematicDivDesc()
  {
    return new DictionaryM( FUNCTION_MATHEMATIC_DIV_DESC, langModel );
  }
  
  private final String[] FUNCTION_MATHEMATIC_TYPE = { "Operacje arytmetyczne", "Arithmetische Operatoren", "Arithmetic operators" };
  public Model getFunctionMathematicType()
  {
    return new DictionaryM( FUNCTION_MATHEMATIC_TYPE, langModel );
  }
  
  private final String[] CHART_TITLE_VISIBLE = { "Tytuł", "Titel", "Title" };
  public Model getChartTitleVisible()
  {
    return new DictionaryM( CHART_TITLE_VISIBLE, langModel );
  }
  
  private final String[] PARSE_ERR_EXPECT_GROUP_BY_FOR_EXPR = { "Spodziewane niepogrupowane wyrażenie iteracji", "Ungruppierte Formeliteration erwartet", "Expected not grouped iteration expression" };
  public Model getParseErrExpectGroupByForExpr()
  {
    return new DictionaryM( PARSE_ERR_EXPECT_GROUP_BY_FOR_EXPR, langModel );
  }

  private final String[] RETRIEVE_PROC_INFO = { "Nie udało się ustalić typu zwracanego przez procedurę.\nUstalanie wyników jest możliwe tylko dla procedur składowanych.", "Kein Erfolg bei der Erzeugung eines Rückgabewertes für die Prozedur.\nDie Erzeugung von Rückgabewerten ist nur für interne prozeduren möglich.", "Did not succeed in establishing procedure's return type.\nEstablishing results is possible only for internal procedures." };
}
