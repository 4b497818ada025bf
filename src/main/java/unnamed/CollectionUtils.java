/*
 * Treats a null list and a list with zero elements alike as empty.
 */
package unnamed;

import java.util.List;

public class CollectionUtils {
    public static boolean isEmpty(List data) {
        if(data==null ||  data != null && data.size()==0 ){
            return true;
        }else{
            return false;
        }
    }
}
