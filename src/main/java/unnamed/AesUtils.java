/*
 * Forwards each string with the key from a CipherConfig to a.a in encrypt or to a.b in decrypt,
 * keeping no state.
 */
package unnamed;

public class AesUtils {
    public static String encrypt(String data, CipherConfig cipher){
        return com.huawei.secure.android.common.encrypt.aes.a.a(data,cipher.getKey());
    }

    public static String decrypt(String data, CipherConfig cipher){
        return com.huawei.secure.android.common.encrypt.aes.a.b(data,cipher.getKey());
    }
}
