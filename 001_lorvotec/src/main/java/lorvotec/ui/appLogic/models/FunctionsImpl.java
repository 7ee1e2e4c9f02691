/*
 * Routes every UI-side query about the open report to a logic delegate that is rebuilt on each
 * call. Each getter returns a small adapter for one area (style, print, sort, selection,
 * remapping, expressions, entities, conversion, filter, group-by, expression text, search,
 * margins, report parameters, images). Each adapter method calls getLogicMethods(), which reads
 * the current document, ER schema and entities-without-PK models. It then picks EmptyLogicMethods
 * or LogicMethods by the document's logic state. Adapters fetched once therefore follow later
 * model changes, and ErrorFunc is the one getter that skips this path.
 */
package lorvotec.ui.appLogic.models;

import lorvotec.convertschema.ClipboardDataToPaste;
import lorvotec.convertschema.ConvertCell;
import lorvotec.convertschema.HtmlData;
import lorvotec.logic.intf.FontMS;
import lorvotec.logic.intf.GeomDocCache;
import lorvotec.logic.intf.appliers.DocumentLogicState;
import lorvotec.logic.intf.appliers.LogicDoc;
import lorvotec.logic.intf.types.BorderModify;
import lorvotec.logic.intf.types.ExprCorrectOption;
import lorvotec.logic.intf.types.FilterAvailableFields;
import lorvotec.logic.intf.types.FilterExprsOption;
import lorvotec.logic.intf.types.GridAccessibleExprs;
import lorvotec.logic.intf.types.ImageSize;
import lorvotec.logic.intf.types.Loc;
import lorvotec.logic.intf.types.PrintProgressState;
import lorvotec.logic.intf.types.ProgressivePrintDoc;
import lorvotec.logic.intf.types.ValueRefExpr;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.EntsWithoutPK;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.ExtendedEnv;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.GroupByExpr;
import lorvotec.odl.intf.types.query.LinkExpr;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.SortAvailableFields;
import lorvotec.odl.intf.types.query.SortOrderOption;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.renderschema.HTMLPage;
import lorvotec.renderschema.PrintDoc;
import lorvotec.renderschema.RenderDocDim;
import lorvotec.reportschema.ClipContextOption;
import lorvotec.reportschema.DataRemapperArray;
import lorvotec.reportschema.ExprWithEnvs;
import lorvotec.reportschema.LinkedReposedReport;
import lorvotec.reportschema.RSClipboardData;
import lorvotec.reportschema.clipboard.EntityTail;
import lorvotec.reportschema.clipboard.RSClipboard;
import lorvotec.reportschema.document.ChartDesc;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.reportschema.document.RSAnchorData;
import lorvotec.reportschema.document.RSEntityParams;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.ufn.intf.types.UFExpr;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ui.appLogic.intf.ConvertFunc;
import lorvotec.ui.appLogic.intf.EntityFunc;
import lorvotec.ui.appLogic.intf.ErrorFunc;
import lorvotec.ui.appLogic.intf.ErrorFuncImpl;
import lorvotec.ui.appLogic.intf.ExprTextFunc;
import lorvotec.ui.appLogic.intf.ExpressionFunc;
import lorvotec.ui.appLogic.intf.FilterFunc;
import lorvotec.ui.appLogic.intf.Functions;
import lorvotec.ui.appLogic.intf.GroupByFunc;
import lorvotec.ui.appLogic.intf.ImageFunc;
import lorvotec.ui.appLogic.intf.MarginFunc;
import lorvotec.ui.appLogic.intf.PrintFunc;
import lorvotec.ui.appLogic.intf.RemapperFunc;
import lorvotec.ui.appLogic.intf.ReportParamsFunc;
import lorvotec.ui.appLogic.intf.SearchFunc;
import lorvotec.ui.appLogic.intf.SelFunc;
import lorvotec.ui.appLogic.intf.SortFunc;
import lorvotec.ui.appLogic.intf.StyleFunc;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;
import ocean.models.Model;

/**
 * Keeps only the shared inputs for building delegates and no per-call results, so any state a
 * caller needs between calls must come back through return values.
 */
public class FunctionsImpl implements Functions {

 /**
  * The three Model arguments are stored as holders, not their current values, and are read again
  * at every delegate call. The dictionary and userMode are fixed for this object's lifetime.
  */
 public FunctionsImpl(Model logicDoc, FontMS fms,  Model erSchema,GeomDocCache cache,   Dictionary dictionary,  Model entsWPKModel,boolean userMode){
  this.logicDoc = logicDoc;
  this.fms = fms;
  this.erSchema = erSchema;
  this.cache = cache;
  this.dictionary = dictionary;
  this.entsWPKModel = entsWPKModel;
  this.userMode = userMode;
 }

 /**
  * Builds a fresh delegate from the models' present contents. For example, with no logic in the
  * document the call yields EmptyLogicMethods built from the document's UFs, fonts, schema, cache
  * and entities-without-PK. With logic present it yields LogicMethods, which also gets the
  * dictionary and userMode. The casts assume each model holds the named type and fail with
  * ClassCastException otherwise.
  */
 private LogicMethodsIntf getLogicMethods(){
  LogicDoc logicD = (LogicDoc) logicDoc.get();
  DocumentLogicState logic = logicD.getDocumentLogicState();
  ERSchema schema = (ERSchema) erSchema.get();
  EntsWithoutPK entsWPK = (EntsWithoutPK) entsWPKModel.get();
      // The none case is tested first and, unlike the logic case, is built without the dictionary
      // or userMode.
      if(logic.isNone()){
            return new EmptyLogicMethods(logicD.getUfs(),fms,schema,cache,entsWPK);
      } else if(logic.isLogic()) {
            return new LogicMethods(logic.asLogic(), logicD.getUfs(),fms,schema,cache,dictionary,entsWPK,userMode);
      } else {
           // Reached when the state is neither none nor logic, so every adapter call in that state
           // ends with this error instead of a result.
           throw Err.err();
      }
  
  
 }
 final private FontMS fms;
 final private Model erSchema;
 final private GeomDocCache cache;
 /**
  * Holder of the LogicDoc, whose logic state decides which delegate class getLogicMethods builds.
  */
 final private Model logicDoc;
 final private Dictionary dictionary;
 final private Model entsWPKModel;
 /**
  * Handed only to LogicMethods, so it has no effect while the document has no logic.
  */
 final private boolean userMode;
 
 /**
  * Adapter with a single border-style query answered by the current delegate.
  */
 public StyleFunc getStyleFunc(){
  return new StyleFunc(){
    @Override
    public BorderModify tryGetBorderStyle() {
      return getLogicMethods().tryGetBorderStyle();
    }   
  };
 }
 
/**
 * Printing is split into steps that pass a ProgressivePrintDoc in and out. A new delegate answers
 * every call, so the caller must keep the returned document and hand it to the next step, finish
 * check or extraction.
 */
public PrintFunc getPrintFunc(){
  return new PrintFunc(){
    
    @Override
    public ProgressivePrintDoc tryCreatePrinting() {
      return getLogicMethods().tryCreatePrinting(dictionary);
    }

   @Override
   public ProgressivePrintDoc tryCreatePrinting(TreeData data) {
     return getLogicMethods().tryCreatePrinting(data,dictionary);
   }
     
     @Override
      public ProgressivePrintDoc tryPrintStep(ProgressivePrintDoc doc){
        return   getLogicMethods().tryPrintStep(doc);
      }
      
      @Override
      public Boolean tryIsPrintFinished(ProgressivePrintDoc doc){
        return   getLogicMethods().tryIsPrintFinished(doc);
      }
 
    @Override
    public PrintDoc tryExtractPrintDoc(ProgressivePrintDoc doc) {
      return getLogicMethods().tryExtractPrintDoc(doc);
    }

    @Override
    public PrintProgressState tryExtractPrintState(ProgressivePrintDoc doc) {
      return getLogicMethods().tryExtractPrintState(doc);
    }

    @Override
    public RenderDocDim tryGetDim() {
      return getLogicMethods().tryGetPrintDim();
    }
    
  };
}

/**
 * Sort adapter; the available-fields query maps to the delegate's sort-specific field list.
 */
public SortFunc getSortFunc() {
  return new SortFunc(){
    @Override
    public SortOrderOption tryGetSortOrder() {
      return getLogicMethods().tryGetSortOrder();
    }
      
    @Override
    public SortAvailableFields tryGetAvailableFields() {
      return getLogicMethods().tryGetAvailableSortFields();
    } 
  };
}

/**
 * Selection adapter; location, clipboard, chart, anchor and font queries all read the delegate
 * built at the moment of each call.
 */
public SelFunc getSelFunc() {
 return new SelFunc(){
  
  @Override
  public Boolean tryIsInside(Loc location) {
    return getLogicMethods().tryIsInsideSelection(location);
  }

    @Override
    public RSClipboard tryGetSelection() {
      return getLogicMethods().tryGetSelectedContent();
    }

  @Override
  public Boolean tryIsInsideGridOrIter(){
   return getLogicMethods().tryIsInsideGridOrIter();
  }
  
   @Override
   public Boolean tryIsGridSelected() {
     return getLogicMethods().tryIsGridSelected();
   }
   
   @Override
   public RSClipboardData tryGetClipboardData() {
     return getLogicMethods().tryGetClipboardData();
   }

   @Override
   public ClipContextOption tryGetClipboardDataContext() {
     return getLogicMethods().tryGetClipboardDataContext();
   }

   @Override
   public ChartDesc tryGetCurrentChartDesc() {
     return getLogicMethods().tryGetCurrentChartDesc();
   }

   @Override
   public ChartDesc tryCreateChartDescFromGrid() {
     return getLogicMethods().tryCreateChartDescFromGrid();
   }


   @Override
   public ExtendedEnv tryGetExprEnvForBaseRef(String baseRef) {
     return getLogicMethods().tryGetExprEnvForBaseRef(baseRef);
   }

   @Override
   public RSAnchorData tryGetAnchor() {
     return getLogicMethods().tryGetAnchor();
   }


   @Override
   public Boolean tryGetIsFontAvailable() {
     return getLogicMethods().tryGetIsFontAvailable();
   }
 };
}

/**
 * Nested single-method interface for obtaining an ER schema on demand.
 */
public interface ERSchemaRetriever {
public ERSchema get();
}

/**
 * Remapper adapter; the special flag and clipboard content are forwarded unchanged to the
 * delegate's remapper methods.
 */
public RemapperFunc getRemapperFunc(){
 return new RemapperFunc() {

    @Override
    public DataRemapperArray tryGetDataRemapper(ClipboardDataToPaste data,boolean special) {
       return getLogicMethods().tryGetRemapperData(data,special);
    }

   @Override
   public DataRemapperArray tryGetDataRemapperForLoc(Loc loc, RSClipboard clip,boolean special) {
     return getLogicMethods().tryGetRemapperDataForLoc(loc, clip,special);
   }

  };
}

/**
 * Expression adapter for checking, environment lookup, clipboard building and inlining.
 */
public ExpressionFunc getExpressionFunc(){
 return new ExpressionFunc(){
  @Override
  public ExprCorrectOption checkExprCorrect(String expr) {
    return getLogicMethods().checkExprCorrect(expr);
  }
        
  @Override
  public ExprWithEnvs tryGetExprWithEnvs() {
    return getLogicMethods().tryGetExprWithEnvs();
  }

  @Override
  public RSClipboard tryGetUFExprClipboard(UFExpr expr, EntityTail tail) {
    return getLogicMethods().tryGetUFExprContent(expr,tail);
  }

  @Override
  public ExtendedEnv tryGetExprEnvForCondSel(int col, int iterNum) {
    return getLogicMethods().tryGetExprEnvForCondSel(col,iterNum);
  }

  @Override
  public ExprCorrectOption checkExprCorrect(String expr, ExtendedEnv env, ExtendedEnv folioEnv) {
   return getLogicMethods().checkExprCorrect(expr, env, folioEnv);
  }

   @Override
   public GridAccessibleExprs tryGetGridAccessibleExprs(ExtendedEnv env, ExtendedEnv folioEnv) {
     return getLogicMethods().tryGetGridAccessibleExprs(env, folioEnv);
   }

   @Override
   public ValueExpr inline(final ValueExpr vExpr, ExtendedEnv env, ERSchema schema) {
     return getLogicMethods().inline(vExpr, env, schema);
   }
   
  };
}


/**
 * Entity adapter that asks whether a named entity parameter may be removed.
 */
public EntityFunc getEntityFunc() {
  return new EntityFunc(){
   
   @Override
    public Boolean tryCanRemoveEntityParam(String paramName) {
      return getLogicMethods().tryCanRemoveEntityParam(paramName);
    }
  };
}

/**
 * Conversion adapter; the export methods also pass the dictionary to the delegate.
 */
public ConvertFunc getConvertFunc() {
return new ConvertFunc(){
 
  @Override
  public ConvertCell tryConvertReportToXLS() {
    return getLogicMethods().tryConvertReportToConvertCell(dictionary);
  }

  @Override
  public Boolean tryCanChangeGridToIter() {
    return getLogicMethods().tryCanChangeGridToIter();
  }

  @Override
  public Boolean tryCanChangeIterToGrid() {
    return getLogicMethods().tryCanChangeIterToGrid(); 
  }

  @Override
  public HTMLPage tryConvertReportToHtml(String imgsDir) {
    return getLogicMethods().tryConvertReportToHtml(imgsDir,dictionary);
  }
    
  @Override
  public ReportSchema tryImportHtml(HtmlData htmlData){
    return getLogicMethods().tryImportHtml(htmlData);
  }
};
} 

/**
 * Filter adapter; tryGetAvailableFilds maps to the delegate's filter-specific field list.
 */
public FilterFunc getFilterFunc(){
    return new FilterFunc(){
       
      @Override
        public FilterExprsOption tryGetFilterExpr() {
         return getLogicMethods().tryGetFilterExpr();
        }

      @Override
        public FilterAvailableFields tryGetAvailableFilds() {
         return getLogicMethods().tryGetAvailableFilterFields();
        }   
      
       @Override
         public ValueRefExpr tryGetCurrentExprForFilter() {
          return getLogicMethods().tryGetCurrentExprForFilter();
         }   
    };
}

/**
 * Group-by adapter for reading, validating a base-ref change and deriving groups from the
 * selection.
 */
public GroupByFunc getGroupByFunc() {
   return new GroupByFunc(){
    @Override
    public GroupByExpr tryGetGroupByExpr() {
      return getLogicMethods().tryGetGroupByExpr();
    }

      @Override
      public Boolean tryCanChangeBaseRefGroupByExpr(GroupByExpr expr) {
        return getLogicMethods().tryCanChangeBaseRefGroupByExpr(expr);
      }


     @Override
     public GroupByExpr tryGetGroupItemsFromSelection() {
      return getLogicMethods().tryGetGroupItemsFromSelection();
     }
     
   };
}

 
/**
 * Expression-text adapter for parsing, pretty-printing, typing and remapping expressions against
 * caller-supplied environments and UF names.
 */
public ExprTextFunc getExprTextFunc() {
  return new ExprTextFunc(){

    @Override
    public ValueExpr tryParseValueExpr(String input, ExtendedEnv env, UFNames ufs) {
      return getLogicMethods().tryParseValueExpr(input, env, ufs); 
    }

    @Override
    public ForExpr tryParseForExpr(String input, ExtendedEnv env, UFNames ufs) {
      return getLogicMethods().tryParseForExpr(input, env, ufs); 
    }

    @Override
    public String tryPrettyPrintExpr(ExprKind expr, ExtendedEnv env, ExtendedEnv folioEnv, UFNames ufs) {
      return getLogicMethods().tryPrettyPrintExpr(expr, env, folioEnv, ufs); 
    }
    
    public ExtendedEnv tryGetCurrentExprEnv(){
     // false selects the plain expression environment; tryGetCurrentFolioEnv below passes true to
     // the same delegate method.
     return getLogicMethods().tryGetCurrentExprEnv(false);
    }
    
    public ExtendedEnv tryGetCurrentGridEnv(boolean inside){
     // The inside flag is forwarded unchanged to choose the grid environment.
     return getLogicMethods().tryGetCurrentGridEnv(inside);
    }
    
    public ExtendedEnv tryGetCurrentFolioEnv(){
     // true requests the folio environment instead of the plain expression one
     return getLogicMethods().tryGetCurrentExprEnv(true);
    }
    
    // Served by a separate delegate method, not by tryGetCurrentExprEnv with a flag.
    public ExtendedEnv tryGetCurrentFilterlExprEnv(){
     return getLogicMethods().tryGetCurrentFilterExprEnv();
    }

    @Override
    public String tryPrettyPrintForExpr(ForExpr expr, ExtendedEnv env,UFNames ufn) {
      return getLogicMethods().tryPrettyPrintForExpr(expr, env, ufn);
    }

    @Override
    public String tryPrettyPrintValueExpr(ValueExpr expr, UFNames ufs,ExtendedEnv env) {
      return getLogicMethods().tryPrettyPrintValueExpr(expr, ufs,env);
    }
    
    @Override
    public DataType tryGetDataType(ValueExpr expr, ExtendedEnv env) {
      return getLogicMethods().tryGetDataType(expr, env);
    }

    @Override
    public String tryPrettyPrintLinkExpr(LinkExpr expr, UFNames ufs,ExtendedEnv env) {
      return getLogicMethods().tryPrettyPrintLinkExpr(expr, ufs,env);
    }

    @Override
    public LinkPath tryParseLinkPath(String text,UFNames ufs,ExtendedEnv env) {
      return getLogicMethods().tryParseLinkPath(text,ufs,env);
    }

   @Override
   public ExtendedEnv tryGetDropExprEnv(Loc loc) {
    return getLogicMethods().tryGetDropExprEnv(loc);
   }

   @Override
   public ValueExpr tryRemapExpr(ValueExpr expr,EntityRef entityRef,EnvRef envRef,LinkPath path,ExtendedEnv env) {
    return getLogicMethods().tryRemapExpr(expr,entityRef,envRef,path, env);
   }

   @Override
   public String tryNicePrettyPrintValueExpr(ValueExpr expr, UFNames ufs, ExtendedEnv env) {
    return getLogicMethods().tryNicePrettyPrintValueExpr(expr, ufs,env);
   }
  };
  
}

/**
 * Search adapter; the direction, case-sensitivity and search-in-data flags go to the delegate
 * unchanged.
 */
public SearchFunc getSearchFunc() {
 return new SearchFunc(){
  @Override
  public Boolean tryIsFound(String text, boolean dir,boolean caseSens,boolean searchInData) {
    return getLogicMethods().tryIsFound(text,dir,caseSens,searchInData);
  }


  // Same delegate call as ExprTextFunc's tryNicePrettyPrintValueExpr, so both give the same text
  // for the same inputs.
  public String tryNicePrettyPrintValueExpr(ValueExpr expr, UFNames ufs, ExtendedEnv env) {
    return getLogicMethods().tryNicePrettyPrintValueExpr(expr, ufs,env); 
  }
   
 };
}

/**
 * Margin adapter returning the current table grid margin.
 */
public MarginFunc getMarginFunc(){
 return new MarginFunc() {
  
  @Override
 public  RSMargin tryGetTableGridMargin(){
    return getLogicMethods().tryGetTableGridMargin();
  }
 };
}

/**
 * Report-parameter adapter for parameter mappings and the active linked report.
 */
public ReportParamsFunc getReportParamsFunc(){
 return new ReportParamsFunc(){
   @Override
   public DataRemapperArray tryGetMappings(RSEntityParams reportParams) {
     return getLogicMethods().tryGetMappings(reportParams);
   }

    @Override
    public LinkedReposedReport tryGetActiveLinkedReport() {
      return getLogicMethods().tryGetActiveLinkedReport();
    }
  };
}

/**
 * Built from the dictionary alone, so it keeps working even in a logic state where getLogicMethods
 * throws.
 */
public ErrorFunc getErrorFunc() {
  return new ErrorFuncImpl(dictionary);
}

/**
 * Image adapter that reads the current image size from the delegate.
 */
public ImageFunc getImageFunc(){
 return new ImageFunc(){
   @Override
   public ImageSize tryGetImageSize() {
     return getLogicMethods().tryGetImageSize();
   }
  
 };
} 


}
