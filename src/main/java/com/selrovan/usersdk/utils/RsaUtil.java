/*
 * Static RSA helpers built on the JCA: key-pair generation, loading Base64 PKCS#8 private keys and
 * X.509 public keys, MD5withRSA signing and verifying, and encrypting or decrypting with a
 * caller-chosen transformation. String input becomes bytes through the platform default charset,
 * and Base64 work is passed to Base64Util. Every encrypt and decrypt overload ends in createCipher
 * followed by doCipherChunked. That method splits input longer than one RSA block and joins the
 * per-block outputs, so ciphertext is one key-length block per chunk. No state is kept between
 * calls.
 */
package com.selrovan.usersdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * RSA加密解密，签名、验证签名的工具类<br/>
 * 使用JAVA自带的API实现。
 * 
 */
public class RsaUtil {
	private static final String KEY_ALGORITHM = "RSA"; // 算法类型：RSA

	/**
	 * "RSA"
	 */
	public static final String KEY_FACTORY_ALGORITHM = "RSA";

	/**
	 * "RSA/ECB/PKCS1Padding"
	 */
	public static final String PKCS1_TRANSFORMATION = "RSA/ECB/PKCS1Padding";

	/**
	 * "RSA/ECB/OAEPPadding"
	 */
	public static final String OAEP_TRANSFORMATION = "RSA/ECB/OAEPPadding";

	/**
	 * sign and verifySignature both use this scheme, so the signing side and the verifying side
	 * must agree on it.
	 */
	private static final String SIGNATURE_ALGORITHM = "MD5withRSA";

	/**
	 * The private constructor leaves only static use.
	 */
	private RsaUtil() {
	}

	/**
	 * 生成公钥、私钥的密钥对
	 * 
	 * @param keySize
	 *            密钥长度
	 */
	public static KeyPair generateKeyPair(int keySize) {
		KeyPairGenerator keyPairGen;
		try {
			// A missing RSA provider becomes an unchecked exception, which keeps this method free
			// of checked exceptions.
			keyPairGen = KeyPairGenerator.getInstance(KEY_ALGORITHM);
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
		// keySize is in bits: 2048 gives a 256-byte modulus, and so 256-byte cipher blocks.
		keyPairGen.initialize(keySize);
		return keyPairGen.generateKeyPair();
	}

	/**
	 * 把Base64编码格式的私钥字符串转换成PrivateKey
	 * 
	 * @param key
	 *            Base64编码的私钥字符串（没有BEGIN/END标记头尾）
	 * @throws InvalidKeySpecException
	 */
	public static PrivateKey loadPrivateKey(String key)
			throws InvalidKeySpecException {
		// The decoded bytes must be DER PKCS#8. PEM text with headers, or other encodings, make
		// generatePrivate throw InvalidKeySpecException.
		byte[] keyBytes = Base64Util.decode(key.getBytes());
		KeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
		KeyFactory keyFactory;
		try {
			keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
		return keyFactory.generatePrivate(keySpec);
	}

	private static Cipher createCipher(int opmode, String transformation,
			Key key) throws InvalidKeyException {
		Cipher cipher;
		try {
			// The transformation string comes from the caller, so both lookup failures are
			// reported as IllegalArgumentException.
			cipher = Cipher.getInstance(transformation);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalArgumentException(e);
		} catch (NoSuchPaddingException e) {
			throw new IllegalArgumentException(e);
		}
		// opmode selects encryption or decryption. A key unsuited to the mode or transformation
		// throws InvalidKeyException here.
		cipher.init(opmode, key);
		return cipher;
	}

	/**
	 * 验证签名
	 * 
	 * @param sign
	 *            Base64编码的签名信息
	 * @param content
	 *            签名的内容
	 * @param publicKey
	 *            公钥
	 * @throws InvalidKeyException
	 * @throws SignatureException
	 */
	public static boolean verifySignature(String sign, String content,
			PublicKey publicKey) throws InvalidKeyException, SignatureException {
		// The signature is Base64-decoded and the content is encoded with the default charset,
		// then both go to the byte-array overload.
		return verifySignature(Base64Util.decode(sign), content.getBytes(),
				publicKey);
	}

	/**
	 * Only the signature needs Base64 decoding here, because the content is already bytes.
	 */
	public static boolean verifySignature(String sign, byte[] content,
			PublicKey publicKey) throws InvalidKeyException, SignatureException {
		return verifySignature(Base64Util.decode(sign.getBytes()), content,
				publicKey);
	}

	public static boolean verifySignature(byte[] sign, String content,
			PublicKey publicKey) throws InvalidKeyException, SignatureException {
		return verifySignature(sign, content.getBytes(), publicKey);
	}

	public static boolean verifySignature(byte[] sign, byte[] content,
			PublicKey publicKey) throws InvalidKeyException, SignatureException {
		java.security.Signature signature;
		try {
			// A new Signature is made on each call, so callers share no verifier state.
			signature = java.security.Signature.getInstance(SIGNATURE_ALGORITHM);
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
		// initVerify must come before update, and update before verify. The content bytes must be
		// exactly the bytes that were signed, or verify returns false.
		signature.initVerify(publicKey);
		signature.update(content);
		return signature.verify(sign);
	}

	/**
	 * 解密
	 * 
	 * @param encryptedContent
	 *            Base64编码的密文
	 * @param transformation
	 *            {@link #PKCS1_TRANSFORMATION}或{@link #OAEP_TRANSFORMATION}
	 * @throws InvalidKeyException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 */
	public static byte[] decrypt(String encryptedContent,
			String transformation, Key key) throws InvalidKeyException,
			BadPaddingException, IllegalBlockSizeException {
		// The Base64 text is decoded first and then handled like raw ciphertext.
		byte[] encrypted = Base64Util.decode(encryptedContent.getBytes());
		return decrypt(encrypted, transformation, key);
	}

	/**
	 * 使用用户私钥生成签名
	 * 
	 * @throws InvalidKeyException
	 * @throws SignatureException
	 */
	public static byte[] sign(String content, PrivateKey privateKey)
			throws InvalidKeyException, SignatureException {
		return sign(content.getBytes(), privateKey);
	}

	/**
	 * Runs the cipher one RSA block at a time. With a 2048-bit key and PKCS1 encryption, the chunk
	 * size is 256-11=245. So 500 input bytes go in as 245, 245 and 10, and come back as 3×256=768
	 * bytes. Decrypting those 768 bytes uses 256-byte chunks and returns the 500 bytes.
	 */
	private static byte[] doCipherChunked(Cipher cipher, int opmode,
			byte[] content) throws BadPaddingException, IllegalBlockSizeException {
		int contentSize = content.length;

		// A positive block size from the provider is used as it is, and only a zero or negative
		// one is worked out below.
		int blockSize = cipher.getBlockSize();

		// 未获取到块大小时（如 JDK 的实现），按输出长度即密钥长度分段
		if (blockSize <= 0) {
			// getOutputSize(0) serves as the key length in bytes, for example 256 for a 2048-bit
			// key.
			int keySize = cipher.getOutputSize(0);
			// OAEP is detected from the algorithm string, so any transformation without "OAEP" in
			// it is sized as PKCS1.
			if (opmode == Cipher.ENCRYPT_MODE) {
				// 公钥加密，截取需要加密的数据长度小于等于密钥长度-填充长度（PKCS1 为 11，OAEP 为 42）
				blockSize = keySize - (cipher.getAlgorithm().contains("OAEP") ? 42 : 11);
			} else {
				// 私钥解密，截取需要解密的数据长度小于等于密钥长度
				blockSize = keySize;
			}
		}

		// Input that fits in one chunk skips the loop and takes the single doFinal at the end.
		if (contentSize > blockSize) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			for (int i = 0; i < contentSize;) {
				// The last chunk takes only the bytes that remain, so the read never runs past the
				// end of the array.
				int l = i + blockSize > contentSize ? contentSize - i
						: blockSize;
				// Each doFinal resets the cipher to its initialized state, so every chunk is
				// processed on its own.
				byte[] doFinal = cipher.doFinal(content, i, l);
				try {
					baos.write(doFinal);
				} catch (IOException e) {
					e.printStackTrace();
				}

				// The index advances by the full chunk size, and on the last chunk this passes
				// contentSize and ends the loop.
				i += blockSize;
			}
			return baos.toByteArray();
		}
		return cipher.doFinal(content);
	}

	/**
	 * 解密
	 * 
	 * @param encryptedContent
	 *            密文
	 * @param transformation
	 *            {@link #PKCS1_TRANSFORMATION}或{@link #OAEP_TRANSFORMATION}
	 * @throws InvalidKeyException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 */
	public static byte[] decrypt(byte[] encryptedContent,
			String transformation, Key key) throws InvalidKeyException,
			BadPaddingException, IllegalBlockSizeException {
		// Decryption splits input at the full key length, so output from encrypt, being whole
		// key-length blocks, splits back into the chunks it was made from.
		return doCipherChunked(createCipher(Cipher.DECRYPT_MODE, transformation, key),
				Cipher.DECRYPT_MODE, encryptedContent);
	}

	/**
	 * 使用用户私钥生成签名
	 * 
	 * @throws InvalidKeyException
	 * @throws SignatureException
	 */
	public static byte[] sign(byte[] content, PrivateKey privateKey)
			throws InvalidKeyException, SignatureException {
		Signature signature;
		try {
			// A new Signature is made on each call, so concurrent signers share nothing.
			signature = Signature.getInstance(SIGNATURE_ALGORITHM);
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
		// initSign must come before update. The result is raw signature bytes, which only
		// signToBase64 encodes as Base64.
		signature.initSign(privateKey);
		signature.update(content);
		return signature.sign();
	}

	/**
	 * 解密，把解密结果转换为String
	 * 
	 * @param encryptedContent
	 *            Base64编码的密文
	 * @param transformation
	 *            {@link #PKCS1_TRANSFORMATION}或{@link #OAEP_TRANSFORMATION}
	 * @throws InvalidKeyException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 */
	public static String decryptToString(String encryptedContent,
			String transformation, Key key) throws InvalidKeyException,
			BadPaddingException, IllegalBlockSizeException {
		// The plaintext bytes are decoded with the default charset, which must match the charset
		// used when the text was encrypted.
		return new String(decrypt(encryptedContent, transformation, key));
	}

	/**
	 * 使用用户私钥生成签名，最后对签名信息进行Base64编码
	 * 
	 * @return Base64编码的签名
	 * @throws InvalidKeyException
	 * @throws SignatureException
	 */
	public static String signToBase64(String content, PrivateKey privateKey)
			throws InvalidKeyException, SignatureException {
		return Base64Util.encode(sign(content.getBytes(), privateKey));
	}

	/**
	 * 解密，把解密结果转换为String
	 * 
	 * @param encryptedContent
	 *            密文
	 * @param transformation
	 *            {@link #PKCS1_TRANSFORMATION}或{@link #OAEP_TRANSFORMATION}
	 * @throws InvalidKeyException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 */
	public static String decryptToString(byte[] encryptedContent,
			String transformation, Key key) throws InvalidKeyException,
			BadPaddingException, IllegalBlockSizeException {
		// This uses the same default-charset decoding as the Base64 overload.
		return new String(decrypt(encryptedContent, transformation, key));
	}

	/**
	 * 使用用户私钥生成签名，最后对签名信息进行Base64编码
	 * 
	 * @return Base64编码的签名
	 * @throws InvalidKeyException
	 * @throws SignatureException
	 */
	public static String signToBase64(byte[] content, PrivateKey privateKey)
			throws InvalidKeyException, SignatureException {
		return Base64Util.encode(sign(content, privateKey));
	}

	/**
	 * 把Base64编码格式的公钥字符串转换成PublicKey
	 * 
	 * @param key
	 *            Base64编码的公钥字符串（没有BEGIN/END标记头尾）
	 * @throws InvalidKeySpecException
	 */
	public static PublicKey loadPublicKey(String key)
			throws InvalidKeySpecException {
		// Expects DER X.509 bytes after Base64 decoding. PEM text with headers, or other
		// encodings, make generatePublic throw InvalidKeySpecException.
		byte[] keyBytes = Base64Util.decode(key.getBytes());
		KeySpec keySpec = new X509EncodedKeySpec(keyBytes);
		KeyFactory keyFactory;
		try {
			keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
		return keyFactory.generatePublic(keySpec);
	}

	/**
	 * 加密，内容超过块大小时分段加密
	 * 
	 * @param transformation
	 *            {@link #PKCS1_TRANSFORMATION}或{@link #OAEP_TRANSFORMATION}
	 * @throws InvalidKeyException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 */
	public static byte[] encrypt(String content, String transformation, Key key)
			throws InvalidKeyException, BadPaddingException,
			IllegalBlockSizeException {
		// The string is encoded with the platform default charset before encryption.
		return encrypt(content.getBytes(), transformation, key);
	}

	/**
	 * 加密，内容超过块大小时分段加密
	 * 
	 * @param transformation
	 *            {@link #PKCS1_TRANSFORMATION}或{@link #OAEP_TRANSFORMATION}
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws InvalidKeyException
	 */
	public static byte[] encrypt(byte[] content, String transformation, Key key)
			throws InvalidKeyException, BadPaddingException,
			IllegalBlockSizeException {
		// The same mode constant goes both to the cipher and to the chunk sizing, and the two must
		// match.
		return doCipherChunked(createCipher(Cipher.ENCRYPT_MODE, transformation, key),
				Cipher.ENCRYPT_MODE, content);
	}

	/**
	 * 加密，最后对密文进行Base64编码
	 * 
	 * @return Base64编码的密文
	 * @throws InvalidKeyException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 */
	public static String encryptToBase64(String content,
			String transformation, Key key) throws InvalidKeyException,
			BadPaddingException, IllegalBlockSizeException {
		return Base64Util.encode(encrypt(content.getBytes(), transformation, key));
	}

	/**
	 * 加密，最后对密文进行Base64编码
	 * 
	 * @return Base64编码的密文
	 * @throws InvalidKeyException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 */
	public static String encryptToBase64(byte[] content,
			String transformation, Key key) throws InvalidKeyException,
			BadPaddingException, IllegalBlockSizeException {
		return Base64Util.encode(encrypt(content, transformation, key));
	}

}
