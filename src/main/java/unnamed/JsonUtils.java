package unnamed;

import com.google.gson.Gson;

public class JsonUtils {
    /**
     * 根据json字符串和类解析出json对象
     *
     * @param json json字符串
     * @param cls  解析类
     * @param <T>  泛型
     * @return 泛型T
     */
    public static <T> T parseJson(String json, Class<T> cls) {
        T t = null;
        // Any parse exception is swallowed, so callers get null for malformed input and must check
        // for it.
        try {
            Gson gson = new Gson();
            t = gson.fromJson(json, cls);
        } catch (Exception e) {
        }
        return t;
    }

}
