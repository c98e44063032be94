// Stand-in for the app's backend (not available here): the server side of its DES3 encoding, with
// the key and IV of the app's setting server.properties.
package backend;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

class Des3 {
    private static final Properties SETTINGS = new Properties();

    static {
        try (InputStream in = Des3.class.getClassLoader().getResourceAsStream("server.properties")) {
            SETTINGS.load(in);
        } catch (Exception e) {
            throw new IllegalStateException("server.properties missing", e);
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(
                new DESedeKeySpec(SETTINGS.getProperty("des3_key").getBytes(StandardCharsets.UTF_8))),
                new IvParameterSpec(SETTINGS.getProperty("des3_iv").getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }

    static String encode(String text) {
        try {
            return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String decode(String text) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("appData is not DES3 of the app's key", e);
        }
    }
}
