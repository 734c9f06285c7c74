package unnamed;

/**
 * 对象与 JSON 文本的互相转换
 */
public interface DataStore {
    String toJson(Object obj);

    <T> T fromJson(String json, Class<T> cls);
}
