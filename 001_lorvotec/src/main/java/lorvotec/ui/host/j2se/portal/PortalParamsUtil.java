/*
 * Turns a map from parameter names to String arrays into LinkParams, keeping only the first value
 * of each name.
 */
package lorvotec.ui.host.j2se.portal;

import lorvotec.reportschema.LinkParam;
import lorvotec.reportschema.LinkParams;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import ocean.common.Err;

/** Utility for converting portal parameters. */
public class PortalParamsUtil {

    public static LinkParams convertLinkParams( final Map map ) {
        LinkParams params = LinkParams.EMPTY;
        Set params2 = map.keySet();
        Err.errN( params2 );
        Iterator iter = params2.iterator();
        Err.errN( iter );

        // Names whose array is empty are left out. A key that is not a String, or a value that is
        // not a String array, raises a ClassCastException, which is rethrown through Err.err.
        while( iter.hasNext() ) {
            try {
                String key = ( String )iter.next();
                String[] vals = ( String[] )map.get( key );

                Err.errN( key );
                Err.errN( vals );

                if( vals.length >= 1 ) {
                    String firstVal = vals[ 0 ];
                    Err.errN( firstVal );

                    params = params.put( LinkParam.create( key, firstVal ) );
                }
            }
            catch( final ClassCastException cce ) {
                throw Err.err( cce );
            }
        }

        return params;
    }
}
