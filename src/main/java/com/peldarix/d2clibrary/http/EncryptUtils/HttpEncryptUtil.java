package com.peldarix.d2clibrary.http.EncryptUtils;

import android.util.Base64;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The encryption of the remote-control calls, both ways the same envelope
 * {"ak": key, "ct": text}: each message gets its own AES key, which is sent wrapped with the key
 * the SDK shares with its backend (ak), and the text is AES/CBC encrypted with it (ct, the IV
 * first), both Base64.
 */
public class HttpEncryptUtil {

    private static final byte[] APP_KEY = "d2c-sdk-app-key!".getBytes(StandardCharsets.UTF_8);
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Encrypts a request's JSON text into the envelope. */
    public static String appEncrypt(String content) throws Exception {
        byte[] key = new byte[16];
        byte[] iv = new byte[16];
        RANDOM.nextBytes(key);
        RANDOM.nextBytes(iv);
        Cipher wrap = Cipher.getInstance("AES/ECB/PKCS5Padding");
        wrap.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(APP_KEY, "AES"));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] text = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
        byte[] ct = new byte[iv.length + text.length];
        System.arraycopy(iv, 0, ct, 0, iv.length);
        System.arraycopy(text, 0, ct, iv.length, text.length);
        JsonObject envelope = new JsonObject();
        envelope.addProperty("ak", Base64.encodeToString(wrap.doFinal(key), Base64.NO_WRAP));
        envelope.addProperty("ct", Base64.encodeToString(ct, Base64.NO_WRAP));
        return envelope.toString();
    }

    /** Decrypts an answer's result: the same envelope with ct in plain text. */
    public static String getResponse(SecretResult result) throws Exception {
        JsonObject envelope = JsonParser.parseString(result.getResult()).getAsJsonObject();
        String ak = envelope.get("ak").getAsString();
        Cipher unwrap = Cipher.getInstance("AES/ECB/PKCS5Padding");
        unwrap.init(Cipher.DECRYPT_MODE, new SecretKeySpec(APP_KEY, "AES"));
        byte[] key = unwrap.doFinal(Base64.decode(ak, Base64.NO_WRAP));
        byte[] ct = Base64.decode(envelope.get("ct").getAsString(), Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(ct, 0, 16));
        String text = new String(cipher.doFinal(ct, 16, ct.length - 16), StandardCharsets.UTF_8);
        JsonObject plain = new JsonObject();
        plain.addProperty("ak", ak);
        plain.addProperty("ct", text);
        return plain.toString();
    }
}
