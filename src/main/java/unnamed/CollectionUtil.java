package unnamed;

import java.util.Collection;

public class CollectionUtil {
    /**
     * 判断集合为空
     * @param collection Collection
     * @return isEmpty
     */
    public static Boolean isCollectionEmpty(Collection collection) {
        // Null counts as empty. The result is a boxed Boolean that is never null.
        return collection == null || collection.size() == 0;
    }
}
