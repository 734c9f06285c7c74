/*
 * Parses a string to an int, returning -1 when parsing fails (null included), so -1 can mean
 * either failure or the input "-1".
 */
package unnamed;

public class CloudSettingsUtil {
    /**
     * 转换string 为int
     * @param foo String
     * @return int
     */
    public static int safeParseInt(String foo) {
        int number = -1;
        try {
            number = Integer.parseInt(foo);
        } catch (Exception e) {
            Logger3.debug("CloudSettings-Util", "paseInt error "
                    + e.getClass().getSimpleName(), true);
        }
        return number;
    }
}
