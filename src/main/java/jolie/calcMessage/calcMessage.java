/*
 * Estimates the byte size of a Jolie request tree and returns it as the "bytesize" child of a new
 * Value. calcMessage starts a running total of 4 in the shared bytesize field, then navigateMap
 * walks the request's children recursively, adding sizes into that field as it goes. calcByteSize
 * prices each leaf value. The entry point is synchronized because every call mutates the same
 * field.
 */
package jolie.calcMessage;

import java.util.Map;

import jolie.runtime.JavaService;
import jolie.runtime.Value;
import jolie.runtime.ValueVector;

public class calcMessage extends JavaService
{
    public int bytesize = 4;

    public calcMessage(){
    }

    /**
     * Strings count their UTF-8 byte length, so "héllo" gives 6. Integer counts 4, Double and Long
     * 8, and Boolean 1. Null, any other type, or an encoding failure counts 0.
     */
    public int calcByteSize(Object obj) {
        if (obj == null) {
            return 0;
        }
        if (obj instanceof String) {
            try {
                byte[] bb = ((String) obj).getBytes("UTF-8");
                return bb.length;
            } catch (Exception e) {
                return 0;
            }
        } else if (obj instanceof Integer) {
            return 4;
        } else if (obj instanceof Double) {
            return 8;
        } else if (obj instanceof Boolean) {
            return 1;
        } else if (obj instanceof Long) {
            return 8;
        }
        return 0;
    }

    /**
     * Returns nothing and only adds into bytesize, so a caller must reset that field first.
     */
    public void navigateMap(Map<String, ValueVector> children){
        for (Map.Entry<String, ValueVector> entry : children.entrySet()){
            String key = entry.getKey();
            ValueVector vv = entry.getValue();

            //no values for this key
            if (vv.isEmpty()){
                continue;
            }
            //no value only children
            if (vv.first().valueObject() == null){
                try {
                    byte[] bb = key.getBytes("UTF-8");
                    bytesize += bb.length;
                } catch (Exception e){}
                bytesize += 4;

                //walk the elements until one without children is reached
                for (int i = 0; i < vv.size() && vv.get(i).hasChildren(); i++){
                    navigateMap(vv.get(i).children());
                }
                continue;
            }
            //leaf value
            Value v = vv.first();
            bytesize += calcByteSize(v.valueObject());
        }
    }

    public synchronized Value calcMessage( Value request )
    {
        Map<String, ValueVector> children = request.children();

        // Reset needed because navigateMap adds into the total; without it each call would
        // also include the previous call's sum.
        bytesize = 4;
        navigateMap(children);

        Value response = Value.create();
        response.getFirstChild( "bytesize" ).setValue( bytesize );

        return response;
    }
}
