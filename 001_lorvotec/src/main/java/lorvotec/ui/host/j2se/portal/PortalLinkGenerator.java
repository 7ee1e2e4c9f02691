/*
 * Encodes a report reference, made of a report path and named query arguments that hold value
 * lists, into a URL query string, and decodes the parsed parameters of such a URL back into a
 * reference. The path goes into one rep parameter with its elements joined by 'x'. Each argument
 * value becomes its own parameter named with the argument name, an underscore and the value's
 * index, so ids with values [3, 7] gives ids_0=3&ids_1=7. createLinkGenerator wraps these static
 * routines in a LinkGeneratorIntf bound to one base address, and image links add an img parameter
 * to the same encoding.
 */
package lorvotec.ui.host.j2se.portal;

import lorvotec.logic.intf.LinkGeneratorIntf;
import lorvotec.odl.intf.types.datatypes.DataValueArray;
import lorvotec.odl.intf.types.query.RSQueryArg;
import lorvotec.odl.intf.types.query.RSQueryArgValue;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.reportschema.LinkParam;
import lorvotec.reportschema.LinkParams;
import lorvotec.reportschema.LinkedReposedReport;
import lorvotec.reportschema.document.ReposedReportPath;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import ocean.common.Err;

/** Link generator for portals. */
public class PortalLinkGenerator {

    /**
     * Joins report path elements inside the rep value, so the path [sales, q1] is written as
     * salesxq1.
     */
    private static final char REPORT_ID_SEPARATOR = 'x';
    private static final char PARAM_SEPARATOR = '&';
    /**
     * Separates an argument name from its value index. Decoding strips only the text after the
     * last underscore, so names that contain underscores still round-trip.
     */
    private static final char PARAM_COUNTER_SEPARATOR = '_';
    private static final String IMAGE_PTR_PARAM = "img";
    private static final String REPORT_ID_PARAM = "rep";

    /**
     * The returned generator uses generatorAddr as the base of every link it builds; decoding does
     * not use the address.
     */
    public static final LinkGeneratorIntf createLinkGenerator(
        final String generatorAddr
    ) {
        return new LinkGeneratorIntf() {

            public String invalidLink() {
                return "invalidParams.html";
            }

            public LinkedReposedReport tryDecodeLinkParams( final LinkParams params ) {
                return PortalLinkGenerator.tryDecodeLinkParams( params );
            }

            public String encodeLinkParams(LinkedReposedReport link) {
                return PortalLinkGenerator.encodeLink( link, generatorAddr );
            }

            public String createImageLink( final String imageName, final LinkedReposedReport reportAddr ) {
                return PortalLinkGenerator.createImageLink( imageName, reportAddr, generatorAddr );
            }
        };
    }

    /**
     * Returns the URL-decoded value of the img parameter, or null when there is none.
     */
    public static final String tryDecodeImageName( LinkParams params ) {
        LinkParam param = params.tryGet( IMAGE_PTR_PARAM );

        if( param == null ) {
            return null;
        }

        param = decodeParamChars( param );
        return param.getValue();
    }

    /**
     * Rebuilds the report reference by taking the first remaining parameter again and again. rep
     * sets the path; any other name is read as an argument, its indexed values are gathered, and
     * all its parameters are then removed, so each argument is read once. Returns null when there
     * are no parameters or no rep parameter was found.
     */
    private static LinkedReposedReport tryDecodeLinkParams( LinkParams params ) {
        if( params.size() == 0 ) {
            return null;
        }

        RSQueryArgs args = RSQueryArgs.EMPTY;
        ReposedReportPath path = ReposedReportPath.EMPTY;
        // Names and values are URL-decoded once up front, so later lookups match the plain names
        // built by encodeParamName.
        params = decodeParamsChars( params );

        LinkParam param;
        while( (param = tryGetAny( params )) != null ) {
            String paramName = param.getName();

            if( paramName.equals( REPORT_ID_PARAM ) ) {
                path = decodeReportPath( param.getValue() );
                // Removing each processed parameter is what lets the loop end, so every path
                // through the loop body must shrink params.
                params = params.remove( paramName );
                continue;
            }

            paramName = decodeParamName( paramName );
            // For x_0=1&x_1=2, the stripped name x is looked up as x_0, x_1 and x_2, and the
            // lookup stops at the first gap, giving [1, 2].
            RSQueryArg arg = decodeParam( params, paramName );
            RSQueryArgValue vals = arg.getValue();

            // Arguments with no value or an empty value list are left out of the result; any other
            // value kind raises an error.
            if( vals.isNone() ) {
            }
            else if( vals.isValue() ) {
                if( vals.asValue().size() > 0 ) {
                    args = args.add( arg );
                }
            }
            else {
                throw Err.errM( vals );
            }

            // Drops every parameter whose stripped name matches, including indices after a gap
            // that decodeParam did not read.
            params = removeAll( params, paramName );
        }

        if( path.size() == 0 ) {
            return null;
        }

        return LinkedReposedReport.create( path, args );
    }

    private static LinkParams decodeParamsChars( final LinkParams params ) {
        LinkParams res = LinkParams.EMPTY;
        final LinkParam[] files = params.getAll();

        for( int i = 0; i < files.length; i ++ ) {
            final LinkParam p = files[ i ];
            Err.errN( p );

            res = res.put( decodeParamChars( p ) );
        }

        return res;
    }

    private static LinkParam decodeParamChars( LinkParam param ) {
        param = param.setName( decodeString( param.getName() ) );
        param = param.setValue( decodeString( param.getValue() ) );

        return param;
    }

    /**
     * Splits on each 'x'; a value with no separator becomes a one-element path.
     */
    private static ReposedReportPath decodeReportPath( String param ) {
        ReposedReportPath path = ReposedReportPath.EMPTY;

        while( true ) {
            int ix = param.indexOf( REPORT_ID_SEPARATOR );

            if( ix == -1 ) {
                path = path.add( param );
                break;
            }
            else {
                path = path.add( param.substring( 0, ix ) );
                param = param.substring( ix + 1 );
            }
        }

        return path;
    }

    /**
     * URLDecoder turns plus signs into spaces and percent escapes into UTF-8 characters, and the
     * checked encoding exception becomes an unchecked error.
     */
    private static String decodeString( final String str ) {
        try {
            final String access = str;
            final String res = URLDecoder.decode( access, "UTF-8" );
            Err.errN( res );
            return res;
        }
        catch( final UnsupportedEncodingException uee ) {
            throw Err.err();
        }
    }

    private static LinkParams removeAll( LinkParams params, String ofParam ) {
        LinkParams res = LinkParams.EMPTY;
        final LinkParam[] files = params.getAll();

        for( int i = 0; i < files.length; i ++ ) {
            final LinkParam p = files[ i ];
            Err.errN( p );

            final String paramName = decodeParamName( p.getName() );

            if( !paramName.equals( ofParam ) ) {
                res = res.put( p );
            }
        }

        return res;
    }

    /**
     * Collects values for indices 0, 1, 2 and onward while the indexed name exists. A parameter
     * without an index suffix is never read here, so its argument gets an empty value list.
     */
    private static RSQueryArg decodeParam( final LinkParams params, final String paramName ) {
        DataValueArray values = DataValueArray.EMPTY;
        int counter = 0;
        String lastParamName;

        while( true ) {
            lastParamName = encodeParamName( paramName, counter );
            final LinkParam p = params.tryGet( lastParamName );

            if( p == null ) {
                break;
            }

            values = values.add( p.getValue() );
            counter ++;
        }

        return RSQueryArg.create( paramName, RSQueryArgValue.createValue( values ) );
    }

    /**
     * Strips the text after the last underscore, so my_arg_0 becomes my_arg; a name without an
     * underscore is returned unchanged.
     */
    private static String decodeParamName( String paramName ) {
        int ix = paramName.lastIndexOf( PARAM_COUNTER_SEPARATOR );

        if( ix == -1 ) {
            return paramName;
        }

        return paramName.substring( 0, ix );
    }

    /**
     * Which parameter counts as first depends on the order getAll returns. Returning null once
     * params is empty ends the decode loop.
     */
    private static LinkParam tryGetAny( LinkParams params ) {
        final LinkParam[] vals = params.getAll();

        if( vals.length == 0 ) {
            return null;
        }

        final LinkParam firstLinkParam = vals[ 0 ];
        Err.errN( firstLinkParam );

        return firstLinkParam;
    }

    private static String encodeLink( final LinkedReposedReport link, final String repGeneratorAddr ) {
        LinkParams params = encodeLink( link );
        return mergeLinkParams( params, repGeneratorAddr );
    }

    /**
     * The rep parameter is put first, followed by each argument's indexed parameters in argument
     * order.
     */
    private static LinkParams encodeLink( LinkedReposedReport link ) {
        LinkParams params = LinkParams.EMPTY;
        LinkParam reportParam = LinkParam.create( REPORT_ID_PARAM, encodeReportPath( link.getPath() ) );
        params = params.put( reportParam );

        for( int i = 0; i < link.getArgs().size(); i ++ ) {
            RSQueryArg val = link.getArgs().get( i );
            params = encodeArgs( params, val );
        }

        return params;
    }

    /**
     * Builds addr?name=value&name=value with names and values URL-encoded; with no parameters the
     * result ends in a bare question mark.
     */
    private static String mergeLinkParams( LinkParams params, String repGeneratorAddr ) {
        StringBuffer sb = new StringBuffer();

        sb.append( repGeneratorAddr );
        sb.append( '?' );

        LinkParam[] paramArray = params.getAll();

        for( int i = 0; i < paramArray.length; i ++ ) {
            if( i > 0 ) {
                sb.append( PARAM_SEPARATOR );
            }

            LinkParam param = paramArray[ i ];
            Err.errN( param );

            sb.append( encodeParam( param ) );
        }

        return sb.toString();
    }

    /**
     * Value i of the argument becomes parameter name_i. An argument with no value adds nothing,
     * and other value kinds raise an error.
     */
    private static LinkParams encodeArgs( LinkParams params, final RSQueryArg val ) {
        String paramName = val.getName();
        RSQueryArgValue vals = val.getValue();

        if( vals.isNone() ) {
        }
        else if( vals.isValue() ) {
            DataValueArray args = vals.asValue();

            for( int i = 0; i < args.size(); i ++ ) {
                String use = encodeParamName( paramName, i );
                LinkParam newParam = LinkParam.create( use, args.get( i ) );
                params = params.put( newParam );
            }
        }
        else {
            throw Err.errM( vals );
        }

        return params;
    }

    private static String encodeParamName( final String paramName, final int i ) {
        return new StringBuffer().append( paramName ).append( PARAM_COUNTER_SEPARATOR ).append( i ).toString();
    }

    /**
     * Puts 'x' between elements but not after the last one, so [a, b, c] gives axbxc and an empty
     * path gives an empty string.
     */
    private static String encodeReportPath( final ReposedReportPath repPath ) {
        StringBuffer sb = new StringBuffer();

        for( int j = 0; j < repPath.size(); j ++ ) {
            String elem = repPath.get( j );

            sb.append( elem );

            if( j != repPath.size() - 1 ) {
                sb.append( REPORT_ID_SEPARATOR );
            }
        }

        return sb.toString();
    }

    /**
     * URLEncoder writes spaces as plus signs, which decodeString turns back into spaces.
     */
    private static String encodeString( final String str ) {
        try {
            final String res = URLEncoder.encode( str, "UTF-8" );
            Err.errN( res );
            return res;
        }
        catch( final UnsupportedEncodingException uee ) {
            throw Err.err();
        }
    }

    private static String encodeParam( final LinkParam param ) {
        return new StringBuffer().append( encodeString( param.getName() ) )
                   .append( "=" )
                   .append( encodeString( param.getValue() ) )
                   .toString();
    }

    /**
     * The img parameter has no index suffix, so tryDecodeLinkParams reads it as an argument with
     * no values and drops it. The same link therefore yields both the report and, through
     * tryDecodeImageName, the image name.
     */
    private static String createImageLink( final String imageName, final LinkedReposedReport reportAddr, final String generatorAddr ) {
        LinkParams p = encodeLink( reportAddr );
        p = p.put( LinkParam.create( IMAGE_PTR_PARAM, imageName ) );

        return mergeLinkParams( p, generatorAddr );
    }
}
