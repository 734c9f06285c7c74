/*
 * Calls a static method by class name, method name and parameter types through reflection,
 * returning its result or null.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtils {

    /**
     * 反射static方法
     *
     * @param class_ns          类名
     * @param method_name       方法名
     * @param parameterTypes_ns 参数列表
     * @param args              参数
     * @return 方法返回值
     */
    public static Object invokeStatic(String class_ns, String method_name, Class<?>[] parameterTypes_ns,
                                      Object[] args) {
        Object res = null;
        // Missing arrays or a length mismatch return null before any lookup; for example, two
        // parameter types with one argument give null.
        if (parameterTypes_ns == null || args == null || parameterTypes_ns.length != args.length) {
            return res;
        }

        Class<?> c = null;
        try {
            c = Class.forName(class_ns);
        } catch (ClassNotFoundException e) {
            logError(e,"RefectUtilss");
        }

        // A class that could not be found also gives null.
        if (c == null) {
            return null;
        }

        Method method = null;
        try {
            // getDeclaredMethod finds methods of any access declared on that class itself, but not
            // inherited ones.
            method = c.getDeclaredMethod(method_name, parameterTypes_ns);
        } catch (NoSuchMethodException e) {
            logError(e, "RefectUtilss");
        }
        if (method != null) {
            try {
                // The receiver is ignored for a static method; access errors, bad arguments or
                // exceptions thrown by the target leave res null, as does a void method.
                res = method.invoke(c, args);
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                logError(e, "RefectUtilss");
            }
        }

        return res;
    }

    private static void logError(Exception e, String tag) {
        if (e != null) {
            String info = e.getMessage();
        }
    }
}
