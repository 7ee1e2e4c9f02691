/*
 * Checks the arguments supplied to a query against its declared entity parameters (name to
 * EntityRef) and value parameters (name to ParamDataType), and either repairs them or rejects
 * them. The two validate-and-correct entry points take the schema-aware path when a schema is
 * given and the schema-less one otherwise. Each path builds a list of accepted args and a list of
 * rejected args, then wraps both in a result that counts as correct only when nothing was
 * rejected. validateArgs instead runs the strict doCheckArgs, which reports each broken rule
 * through ensure. Every add, remove and concat result is reassigned, so the arg lists are handled
 * as returned values.
 */
package lorvotec.odl.impl.validator;

import lorvotec.odl.impl.common.ODLErr;
import lorvotec.odl.intf.types.datatypes.DataValueArray;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.EntitySQLMapping;
import lorvotec.odl.intf.types.erschema.Mapping;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.PKColumns;
import lorvotec.odl.intf.types.query.CorrectedQueryArgs;
import lorvotec.odl.intf.types.query.ParamDataType;
import lorvotec.odl.intf.types.query.RSQueryArg;
import lorvotec.odl.intf.types.query.RSQueryArgHelper;
import lorvotec.odl.intf.types.query.RSQueryArgValue;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.odl.intf.types.query.RSQueryArgsValidationResult;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl.intf.types.query.RSQueryValueParams;

import ocean.common.Err;
import ocean.common.FullComparator;
import ocean.common.Sorter;

public class RSQueryArgsValidator {


  /**
   * Returned by isEntityArgOK when every check on an entity arg passes.
   */
  private static final boolean VALID=true;
  private static final int XML_PK_SIZE=1;


  /**
   * Supplies the mapping (SQL or XML) and the primary-key columns that entity args are checked
   * against; the two validate-and-correct entry points build an instance only when the schema is
   * non-null.
   */
  private final ODDLSchema oddl;


  /**
   * Instances exist only inside the static entry points, which bind the schema for the instance
   * checks.
   */
  private RSQueryArgsValidator( ODDLSchema oddl ){
    this.oddl=oddl;
  }


  /**
   * With no schema, entity args cannot be checked, so each supplied entity arg is replaced with an
   * empty value and listed as rejected.
   */
  public static RSQueryArgsValidationResult validateAPIArgs( RSQueryArgs args , RSQueryParams entityParams , RSQueryValueParams valueParams , ODDLSchema oddlOrNull ){
    if( oddlOrNull != null ){
      return new RSQueryArgsValidator( oddlOrNull ).validateAndCorrect( args , entityParams , valueParams );
    }
    else{
      return validateAndCorrectNoODDL( args , entityParams , valueParams );
    }
  }

  public static RSQueryArgsValidationResult validateAndCorrectArgs( RSQueryArgs args , RSQueryParams entityParams , RSQueryValueParams valueParams , ODDLSchema oddlOrNull ){
    if( oddlOrNull != null ){
      return new RSQueryArgsValidator( oddlOrNull ).validateAndCorrect( args , entityParams , valueParams );
    }
    else{
      return validateAndCorrectNoODDL( args , entityParams , valueParams );
    }
  }

  /**
   * Strict variant: nothing is repaired, and problems go through ensure instead of being
   * collected; args that match no declared param only cause a warning.
   */
  public static void validateArgs( RSQueryArgs args , RSQueryParams params , RSQueryValueParams valueParams , ODDLSchema oddl ){
    new RSQueryArgsValidator( oddl ).doCheckArgs( args , params , valueParams );
  }



  /**
   * Reports txt through ODLErr.validationErr only when the condition is false.
   */
  private static void ensure( boolean v , String txt ){
    if( v ) return;
    ODLErr.validationErr( txt );
  }



  // entity params without a matching arg are skipped
  public static RSQueryArgs correctEntityArgs( RSQueryArgs args , RSQueryParams entityParams , ODDLSchema oddl ){
    // The output lists entity args first, in the order the params declare them, then every other
    // arg in its original order.
    return new RSQueryArgsValidator( oddl ).correctEntityArgs( args , entityParams );
  }


  // if the arg is not found, does nothing
  public static RSQueryArgs resetEntityArg( String argName , int colsNum , RSQueryArgs args ){
    RSQueryArg arg=tryFindArg( argName , args );

    if( arg == null ) return args;

    // Only the first arg with this name is removed, so any later duplicates stay.
    args=removeArg( argName , args );

    args=args.add( RSQueryArg.create( argName , mkEmptyValues( colsNum ) ) );

    return args;
  }


  /**
   * Keeps args named by either param map, in input order; args that repeat a declared name are all
   * kept.
   */
  public static RSQueryArgs removeUnusedArgs( RSQueryArgs args , RSQueryParams params , RSQueryValueParams valueParams ){
    RSQueryArgs result=RSQueryArgs.EMPTY;
    for( int i=0; i < args.size(); i++ ){
      String name=args.get( i ).getName();
      if( params.hasKey( name ) || valueParams.hasKey( name ) ) result=result.add( args.get( i ) );

    }

    return result;
  }


  /**
   * size 0 yields an empty array. Empty strings work as placeholders because the key-column checks
   * skip type checking for elements equal to "".
   */
  private static RSQueryArgValue mkEmptyValues( int size ){
    DataValueArray valueArray=DataValueArray.EMPTY;
    for( int i=0; i < size; i++ ){
      valueArray=valueArray.add( "" );
    }

    return RSQueryArgValue.createValue( valueArray );
  }


  private RSQueryArgs correctEntityArgs( RSQueryArgs args , RSQueryParams entityParams ){
    RSQueryArgs correctArgs=RSQueryArgs.EMPTY;

    RSQueryParams.Entry[] entityEntries=entityParams.getAll();

    for( int i=0; i < entityEntries.length; i++ ){
      RSQueryParams.Entry entry=entityEntries[i];
      Err.errN( entry );
      String key=entry.key;


      // Uses the helper's lookup, whose argument order is the reverse of the local tryFindArg.
      RSQueryArg argOrNull=RSQueryArgsValidatorHelper.tryFindArg( args , key );

      if( argOrNull == null )
        continue;


      EntityRef entityRef=entry.value;

      // An arg that fails the check keeps its name but gets the schema's empty value for that
      // entity.
      if( !isEntityArgOK( argOrNull.getValue() , entityRef , argOrNull.getName() ) ){
        correctArgs=correctArgs.add( RSQueryArg.create( argOrNull.getName() , RSQueryArgHelper.getEmptyEntityArgValue( entityRef.getEntityName() , oddl ) ) );
      }
      else{
        correctArgs=correctArgs.add( argOrNull );
      }


    }

    // Second pass: appends the args that are not entity params, so value args and unknown args
    // pass through untouched.
    int size=args.size();
    for( int i=0; i < size; i++ ){
      RSQueryArg arg=args.get( i );
      if( entityParams.hasKey( arg.getName() ) == false ){
        correctArgs=correctArgs.add( arg );
      }
    }

    return correctArgs;
  }


  /**
   * Returns the first arg whose name matches exactly, or null when none does.
   */
  private static RSQueryArg tryFindArg( String argName , RSQueryArgs args ){
    int size=args.size();
    for( int i=0; i < size; i++ ){
      RSQueryArg arg=args.get( i );
      if( arg.getName().equals( argName ) )
        return arg;
    }
    return null;
  }

  private static RSQueryArgs removeArg( String argName , RSQueryArgs args ){
    int size=args.size();
    for( int i=0; i < size; i++ ){
      RSQueryArg arg=args.get( i );
      if( arg.getName().equals( argName ) ){
        return args.remove( i );
      }
    }
    return args;
  }


  /**
   * Works in three phases: entity params here, then value params and leftover args through the
   * helper. Entity args come first in the accepted list, and the list is finally de-duplicated by
   * name.
   */
  private RSQueryArgsValidationResult validateAndCorrect( RSQueryArgs args , RSQueryParams entityParams , RSQueryValueParams valueParams ){
    RSQueryArgs correctArgs=RSQueryArgs.EMPTY;
    RSQueryArgs incorrectArgs=RSQueryArgs.EMPTY;


    RSQueryParams.Entry[] entityEntries=entityParams.getAll();

    for( int i=0; i < entityEntries.length; i++ ){
      RSQueryParams.Entry entry=entityEntries[i];
      Err.errN( entry );
      String key=entry.key;
      EntityRef entityRef=entry.value;

      // An overlapping name is only reported. The arg is still handled here and possibly again by
      // the value-param pass; the later de-duplication collapses same-named entries.
      if( valueParams.hasKey( key ) )
        showError( " duplicate definition of query param, name=" + key );

      RSQueryArg argOrNull=RSQueryArgsValidatorHelper.tryFindArg( args , key );
      if( argOrNull == null ){

        // A missing entity arg is filled with the helper's null value and is not counted as
        // rejected, so absence alone does not make the result incorrect.
        correctArgs=correctArgs.add( RSQueryArgsValidatorHelper.makeNullValueForMissingParam( key ) );
      }
      else{
        if( isEntityArgOK( argOrNull.getValue() , entityRef , argOrNull.getName() ) == false ){
          // The rejected list keeps the arg as supplied, while the accepted list gets the schema's
          // empty entity value under the same name.
          incorrectArgs=incorrectArgs.add( argOrNull );
          correctArgs=correctArgs.add( RSQueryArg.create( argOrNull.getName() , RSQueryArgHelper.getEmptyEntityArgValue( entityRef.getEntityName() , oddl ) ) );
        }
        else
          correctArgs=correctArgs.add( argOrNull );

      }
    }


    CorrectedQueryArgs partResult=RSQueryArgsValidatorHelper.validateValueParams( args , entityParams , valueParams );
    correctArgs=correctArgs.concat( partResult.getCorrectArgs() );
    incorrectArgs=incorrectArgs.concat( partResult.getIncorrectArgs() );


    // Args found by checkObsoleteArguments only extend the rejected list.
    incorrectArgs=incorrectArgs.concat( RSQueryArgsValidatorHelper.checkObsoleteArguments( args , entityParams , valueParams ) );


    // Also reorders the accepted args by name.
    correctArgs=removeRepeatedArgs( correctArgs );

    if( incorrectArgs.size() > 0 ){

      // The incorrect result still carries the repaired args, alongside the rejected ones.
      return RSQueryArgsValidationResult.createIncorrect( CorrectedQueryArgs.create( correctArgs , incorrectArgs ) );
    }

    return RSQueryArgsValidationResult.createCorrect( correctArgs );
  }



  private static boolean checkArgs( RSQueryArgs args , RSQueryParams entityParams , RSQueryValueParams valueParams ){
    boolean correct=true;

    for( int i=0; i < args.size(); i++ ){
      RSQueryArg arg=args.get( i );
      if( find( i + 1 , arg.getName() , args ) ){
        correct=false;
        showError( "duplicate param name in parameters: " + arg.getName() );
      }
    }

    RSQueryParams.Entry[] eentries=entityParams.getAll();

    for( int i=0; i < eentries.length; i++ ){
      RSQueryParams.Entry eentry=eentries[i];
      Err.errN( eentry );
      if( !find( 0 , eentry.key , args ) ){
        correct=false;
        showError( "no value for param in parameters: " + eentry.key );
      }
    }

    RSQueryValueParams.Entry[] ventries=valueParams.getAll();

    for( int i=0; i < ventries.length; i++ ){
      RSQueryValueParams.Entry ventry=ventries[i];
      Err.errN( ventry );
      if( !find( 0 , ventry.key , args ) ){
        correct=false;
        showError( "no value for param in parameters: " + ventry.key );
      }
    }


    return correct;
  }


  private static boolean find( int from , String name , RSQueryArgs args ){
    for( int i=from; i < args.size(); i++ ){
      if( args.get( i ).getName().equals( name ) )
        return true;
    }
    return false;
  }


  /**
   * Unlike the schema path, a missing entity arg gets no placeholder, and every supplied entity
   * arg is reported, replaced with the helper's empty entity param and listed as rejected. So any
   * supplied entity arg makes the result incorrect.
   */
  private static RSQueryArgsValidationResult validateAndCorrectNoODDL( RSQueryArgs args , RSQueryParams entityParams , RSQueryValueParams valueParams ){
    RSQueryArgs correctArgs=RSQueryArgs.EMPTY;
    RSQueryArgs incorrectArgs=RSQueryArgs.EMPTY;


    RSQueryParams.Entry[] entityEntries=entityParams.getAll();

    for( int i=0; i < entityEntries.length; i++ ){
      RSQueryParams.Entry entry=entityEntries[i];
      Err.errN( entry );
      String key=entry.key;

      if( valueParams.hasKey( key ) )
        showError( " duplicate definition of query param, name=" + key );

      RSQueryArg argOrNull=RSQueryArgsValidatorHelper.tryFindArg( args , key );

      if( argOrNull != null ){
        showError( "deleted invalid entity argument, name=" + key );

        correctArgs=correctArgs.add( RSQueryArg.create( argOrNull.getName() , RSQueryArgsValidatorHelper.getEmptyEntityParam( key ) ) );
        incorrectArgs=incorrectArgs.add( argOrNull );
      }
    }


    CorrectedQueryArgs partResult=RSQueryArgsValidatorHelper.validateValueParams( args , entityParams , valueParams );
    correctArgs=correctArgs.concat( partResult.getCorrectArgs() );
    incorrectArgs=incorrectArgs.concat( partResult.getIncorrectArgs() );


    incorrectArgs=incorrectArgs.concat( RSQueryArgsValidatorHelper.checkObsoleteArguments( args , entityParams , valueParams ) );

    // Same name-sorted de-duplication as the schema path.
    correctArgs=removeRepeatedArgs( correctArgs );


    if( incorrectArgs.size() > 0 ){

      return RSQueryArgsValidationResult.createIncorrect( CorrectedQueryArgs.create( correctArgs , incorrectArgs ) );
    }

    return RSQueryArgsValidationResult.createCorrect( correctArgs );
  }


  /**
   * Checks run in this order: unique arg names, then each entity param (present, valid for the
   * schema, not also a value param), then each value param (present and type-correct), then a
   * warning for each arg that no param declares.
   */
  private void doCheckArgs( RSQueryArgs args , RSQueryParams entityParams , RSQueryValueParams valueParams ){
    ensure( areArgsNamesUnique( args ) , "args names are not unique" );


    RSQueryParams.Entry[] entries=entityParams.getAll();

    for( int i=0; i < entries.length; i++ ){
      String key=entries[i].key;
      RSQueryArg arg=RSQueryArgsValidatorHelper.tryFindArg( args , key );

      ensure( arg != null , " missing arg for query param, name=" + key );

      EntityRef param=entries[i].value;

      checkArg( arg.getValue() , param , arg.getName() );


      // A name declared in both maps is rejected here. The value-param loop repeats this check
      // only for non-list params.
      ensure( valueParams.hasKey( key ) == false , " duplicate definition of query param, name=" + key );

    }


    RSQueryValueParams.Entry[] valueEntries=valueParams.getAll();

    for( int i=0; i < valueEntries.length; i++ ){
      String key=valueEntries[i].key;
      ParamDataType type=valueEntries[i].value;
      RSQueryArg arg=RSQueryArgsValidatorHelper.tryFindArg( args , key );
      ensure( arg != null , " missing arg for query value param, name=" + key );
      RSQueryArgValue value=arg.getValue();

      // For a list param, every element must match the simple type; a none value and an empty
      // array both pass.
      if( type.getList() ){


        if( !value.isNone() ){

          // A value that is neither none nor a plain value array is raised as an error from
          // Err.errM.
          if( !value.isValue() )
            throw Err.errM( value );

          DataValueArray valueArray=value.asValue();

          for( int j=0; j < valueArray.size(); j++ ){
            ensure( RSQueryArgHelper.isTypeCorrect( valueArray.get( j ) , type.getSimpleType() ) , " incorrect type for query value param, name=" + key );
          }
        }
      }
      else{
        if( !value.isNone() ){

          if( !value.isValue() )
            throw Err.errM( value );

          DataValueArray valueArray=value.asValue();


          // A non-list param needs exactly one element; for example, ["3", "4"] fails with size 2.
          ensure( valueArray.size() == 1 , " expected one arg value for value param, name=" + key );

          ensure( RSQueryArgHelper.isTypeCorrect( valueArray.get( 0 ) , valueEntries[i].value.getSimpleType() ) , " incorrect type for query value param, name=" + key );
        }
        ensure( entityParams.hasKey( key ) == false , " duplicate definition of query param, name=" + key );
      }

    }


    for( int i=0; i < args.size(); i++ ){
      String name=args.get( i ).getName();

      // Extra args are tolerated and only produce a warning.
      if( !entityParams.hasKey( name ) && !valueParams.hasKey( name ) )
        ODLErr.warn( "argument " + name + " not listed in query params" );
    }

  }

  /**
   * Copies the args into an array, sorts them by RSQueryArgHelper.getArgName, and keeps an arg
   * only when the next one in sorted order has a different name; each skipped duplicate is
   * reported. Example: [b, a, b] sorts to [a, b, b], the first b is dropped with a message, and
   * the result is [a, b]. The output is in sorted order, not input order.
   */
  private static RSQueryArgs removeRepeatedArgs( RSQueryArgs args ){
    RSQueryArgs result=RSQueryArgs.EMPTY;

    RSQueryArg[] argsToSort=new RSQueryArg[args.size()];
    int size=args.size();
    for( int i=0; i < size; i++ ){
      argsToSort[i]=args.get( i );
    }

    Sorter.sort( argsToSort , new FullComparator(){

      public int compare( Object o1 , Object o2 ){
        RSQueryArg arg1=(RSQueryArg)o1;
        RSQueryArg arg2=(RSQueryArg)o2;
        String arg1Name=RSQueryArgHelper.getArgName( arg1 );
        String arg2Name=RSQueryArgHelper.getArgName( arg2 );
        return arg1Name.compareTo( arg2Name );
      }


    } );

    int sortedSize=argsToSort.length;
    for( int i=0; i < sortedSize; i++ ){
      RSQueryArg arg=argsToSort[i];
      // The last element has no successor to clash with, so it is kept whenever it is non-null.
      if( i == sortedSize - 1 ){


        if( arg != null )
          result=result.add( arg );
      }
      else{

        RSQueryArg argNext=argsToSort[i + 1];

        if( arg != null && argNext != null ){

          if( arg.getName().equals( argNext.getName() ) == false )
            result=result.add( arg );
          else
            showError( "args names are not unique" );

        }
      }
    }

    return result;
  }

  /**
   * Sorts a copy of the names so that equal names sit next to each other, then compares
   * neighbours; a null name also gives false, and zero or one arg gives true.
   */
  private static boolean areArgsNamesUnique( RSQueryArgs args ){
    String[] argsNames=new String[args.size()];
    int size=args.size();
    for( int i=0; i < size; i++ ){
      argsNames[i]=args.get( i ).getName();
    }

    Sorter.sort( argsNames , new FullComparator(){

      public int compare( Object o1 , Object o2 ){
        String s1=(String)o1;
        String s2=(String)o2;
        return s1.compareTo( s2 );
      }


    } );

    int sortedSize=argsNames.length;

    for( int i=1; i < sortedSize; i++ ){
      String arg1=argsNames[i - 1];
      String arg2=argsNames[i];
      if( arg1 == null || arg2 == null )
        return false;

      if( arg1.equals( arg2 ) ){
        return false;
      }
    }

    return true;
  }

  /**
   * For XML mappings only presence is checked, and a none value is reported rather than passed to
   * ensure. For SQL mappings, an unknown entity only warns and a none value is accepted; otherwise
   * the value must have one element per key column, each either "" or of that column's type.
   * Example: with two key columns, ["", "x"] passes if "x" fits the second column, while ["5"]
   * fails the size check.
   */
  private void checkArg( RSQueryArgValue value , EntityRef entRef , String name ){

    if( oddl.getMapping().isXml() ){

      if( value.isNone() ){
        showError( "entity param has no value" );
        return;
      }
      else if( !value.isValue() )
        throw Err.errM( value );
    }
    else if( oddl.getMapping().isSql() ){
      EntitySQLMapping sqlEnt=oddl.getMapping().asSql().getEntities().tryGet( entRef.getEntityName() );

      if( sqlEnt == null ){
        ODLErr.warn( "unknown entity " + entRef + " for arg " + name );
        return;
      }

      int pkSize=sqlEnt.getPkCols().size();
      PKColumns columns=sqlEnt.getPkCols();

      if( value.isNone() ){

        return;
      }
      else if( !value.isValue() )
        throw Err.errM( value );


      DataValueArray valueArray=value.asValue();

      ensure( valueArray.size() == pkSize , "arg " + name + " for entity " + entRef + " must have size == " + pkSize + ", arg value=" + value );

      for( int i=0; i < pkSize; i++ ){

        ensure( valueArray.get( i ).equals( "" ) || RSQueryArgHelper.isTypeCorrect( valueArray.get( i ) , columns.get( i ).getErType() ) , "incorrect entity arg key column type" );

      }


    }
    else{
      Err.errM( oddl.getMapping() );

    }

  }

  // if the value is incorrect or missing, you should replace with some valid value
  private boolean isEntityArgOK( RSQueryArgValue value , EntityRef entRef , String name ){
    Mapping m=oddl.getMapping();

    if( m.isSql() ){

      EntitySQLMapping sqlEnt=m.asSql().getEntities().tryGet( entRef.getEntityName() );

      if( sqlEnt == null ){
        showError( "unknown entity " + entRef + " for arg " + name );
        return false;
      }

      int pkSize=sqlEnt.getPkCols().size();

      if( value.isNone() ){
        showError( "entity param has no value" );
        return false;
      }
      else if( !value.isValue() )
        throw Err.errM( value );


      DataValueArray valueArray=value.asValue();

      if( valueArray.size() != pkSize ){
        showError( "arg " + name + " for entity " + entRef + " must have size == " + pkSize + ", arg value=" + value );
        return false;
      }

      PKColumns columns=sqlEnt.getPkCols();
      for( int i=0; i < pkSize; i++ ){
        // An empty element is accepted as a placeholder for any key column; only a non-empty
        // element has its type checked.
        if( !valueArray.get( i ).equals( "" ) && !RSQueryArgHelper.isTypeCorrect( valueArray.get( i ) , columns.get( i ).getErType() ) ){
          showError( "incorrect type for arg " + name );
          return false;
        }
      }


    }
    else if( m.isXml() ){

      if( value.isNone() ){
        showError( "entity param has no value" );
        return false;
      }
      else if( !value.isValue() )
        throw Err.errM( value );

    }
    else
      throw Err.errM( m );

    return VALID;
  }


  /**
   * Every non-fatal problem in this class is routed through the helper's showError.
   */
  private static void showError( String msg ){
    RSQueryArgsValidatorHelper.showError( msg );
  }

}
