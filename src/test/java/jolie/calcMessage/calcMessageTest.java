/*
 * Tests the byte-size accounting in calcMessage: calcByteSize for single values, navigateMap
 * summing a Value tree into the shared bytesize field, and calcMessage returning the total under
 * "bytesize".
 */
package jolie.calcMessage;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import jolie.runtime.Value;

public class calcMessageTest
{
    private final calcMessage service = new calcMessage();

    private int navigate( Value tree ) {
        // The bytesize field is not reset here by navigateMap, so it is zeroed first to let one
        // test call navigate several times.
        service.bytesize = 0;
        service.navigateMap( tree.children() );
        return service.bytesize;
    }

    @Test
    public void answersBytesizeOfNestedMessage() {
        Value request = Value.create();
        request.getFirstChild( "node" ).getFirstChild( "name" ).setValue( "é" );
        request.getFirstChild( "count" ).setValue( 3 );
        // 4 at start, "node" 4 + 4, "é" 2, 3 is an int 4
        assertEquals( 18, service.calcMessage( request ).getFirstChild( "bytesize" ).intValue() );
        // A second call must also give 18, so no total may carry over from the first call.
        assertEquals( 18, service.calcMessage( request ).getFirstChild( "bytesize" ).intValue() );
        // Computing the size must not add elements to the request.
        assertEquals( 1, request.getChildren( "node" ).size() );
    }

    @Test
    public void calcByteSizeCountsByType() {
        assertEquals( 3, service.calcByteSize( "aé" ) );
        assertEquals( 4, service.calcByteSize( 7 ) );
        assertEquals( 8, service.calcByteSize( 1.5 ) );
        assertEquals( 1, service.calcByteSize( true ) );
        assertEquals( 8, service.calcByteSize( 7L ) );
        assertEquals( 0, service.calcByteSize( null ) );
        // A char is not one of the counted types, so, like null, it adds 0.
        assertEquals( 0, service.calcByteSize( 'c' ) );
    }

    @Test
    public void navigateMapRules() {
        // an empty vector adds nothing; an empty key its UTF-8 length plus 4
        Value tree = Value.create();
        tree.getChildren( "none" );
        tree.getFirstChild( "ké" );
        assertEquals( 3 + 4, navigate( tree ) );

        // the walk stops at the first element without children
        tree = Value.create();
        tree.getChildren( "node" ).get( 0 ).getFirstChild( "a" ).setValue( 1 );
        // get(2) also creates an empty element 1, so the walk stops before "b": "node" adds 4 + 4,
        // and leaf "a" holding int 1 adds 4.
        tree.getChildren( "node" ).get( 2 ).getFirstChild( "b" ).setValue( 2 );
        assertEquals( 4 + 4 + 4, navigate( tree ) );

        // a leaf adds its first element only, no name bytes
        tree = Value.create();
        tree.getChildren( "longname" ).get( 0 ).setValue( 5L );
        tree.getChildren( "longname" ).get( 1 ).setValue( "ignored" );
        assertEquals( 8, navigate( tree ) );
    }
}
