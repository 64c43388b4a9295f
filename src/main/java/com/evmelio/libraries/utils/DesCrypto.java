/*
 * Encrypts and decrypts strings with password-based DES, and makes uppercase hex MD5 digests.
 * getCipher derives a key from the password using a fixed salt and iteration count. Encrypt and
 * decrypt build a new cipher on every call, carry the bytes as Base64, and return null on any
 * exception. The main method encrypts a sample string, prints it, and then prints its decryption.
 */
package com.evmelio.libraries.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class DesCrypto {
	
	private static final int iterationCount = 15;
	private static final byte[]  salt = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

	/**
	 * 获取生成的加密类
	 *
	 * @param mod   加密模式或者解密模式
	 * @param password   password
	 * @return
	 * @throws InvalidKeySpecException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws InvalidKeyException
	 * @throws InvalidAlgorithmParameterException
	 */
	private static Cipher getCipher(int mod, String password) throws InvalidKeySpecException, NoSuchAlgorithmException,
																	 NoSuchPaddingException, InvalidKeyException,
																	 InvalidAlgorithmParameterException {
		// The same salt and count go into both the key spec and the parameter spec, so both modes
		// derive the same key and decrypt reverses encrypt when the passwords are equal. A null
		// password throws NullPointerException here, and encrypt and decrypt turn that into a null
		// result.
		KeySpec keySpec = new PBEKeySpec(password.toCharArray(), salt, iterationCount);
		SecretKey key = SecretKeyFactory.getInstance("PBEWithMD5AndDES").generateSecret(keySpec);
		AlgorithmParameterSpec paramSpec = new PBEParameterSpec(salt, iterationCount);
		Cipher cipher = Cipher.getInstance(key.getAlgorithm());
		cipher.init(mod, key, paramSpec);
		return cipher;
	}

	/**
	 * 加密
	 *
	 * @param plaintext
	 * @param password
	 * @return
	 */
	public static String encrypt(String plaintext, String password) {
		String result = null;
		try {
			// The plaintext is encoded as UTF-8. Base64.DEFAULT inserts line breaks in long
			// output, and decode accepts them. A null plaintext or any crypto failure returns
			// null.
			byte[] encryptBytes = getCipher(Cipher.ENCRYPT_MODE, password).doFinal(plaintext.getBytes("UTF-8"));
			result = Base64.encodeToString(encryptBytes, Base64.DEFAULT);
		} catch (Exception ignored) {
		}
		return result;
	}

	/**
	 * 解密
	 *
	 * @param ciphertext 要解密的内容
	 * @param password   password
	 * @return
	 */
	public static String decrypt(String ciphertext, String password) {
		String result = null;
		try {
			byte[] decodeBytes = Base64.decode(ciphertext, Base64.DEFAULT);
			byte[] decryptPlainTextBytes = getCipher(Cipher.DECRYPT_MODE, password).doFinal(decodeBytes);
			result = new String(decryptPlainTextBytes);
		} catch (Exception ignored) {
		}
		return result;
	}


	public static void main(String[] args) throws Exception{
		String result = encrypt("123456", "ZAOA_LOGIN");
		System.out.println(result);
		System.out.println(decrypt(result, "ZAOA_LOGIN"));
	}


	/**
	 * md5算法
	 */
    public static String makeMd5Sum(String srcContent) {
        String ret = null;
        // Null or empty input returns null instead of a digest.
        if (!TextUtils.isEmpty(srcContent)) {
            
            try {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.update(srcContent.getBytes());
                ret = bytes2Hex(md5.digest()).toUpperCase();
            } catch (NoSuchAlgorithmException e) {
            }
        }
        return ret;
    }

    private static String bytes2Hex(byte[] byteArray) {
    
        StringBuffer strBuf = new StringBuffer();
        for (int i = 0; i < byteArray.length; i++) {
            if (byteArray[i] >= 0 && byteArray[i] < 16) {
                strBuf.append("0");
            }
            // Masking with 0xFF maps negative bytes to 128 through 255, which already print as two
            // digits. Only 0 to 15 need the leading zero, so 0x0A gives "0a", which is later
            // uppercased to "0A".
            strBuf.append(Integer.toHexString(byteArray[i] & 0xFF));
        }
        return strBuf.toString();
    }
	
}
