/*
 * Hashes a password with SHA-1 over the UTF-8 salt bytes followed by the UTF-8 password bytes and
 * compares the resulting lowercase hex digests.
 */
package biz.valbezo.lib.jee.glassfish.session;

import java.security.MessageDigest;
import java.util.Objects;

public class UPasswords {

	public static boolean matchesPassword (String pTestPassword, String pSalt, String pOldPasswordHash) {
		String hash = getPasswordHash(pTestPassword, pSalt);
		// A null stored hash never matches, since the computed hash is never null.
		return Objects.equals(pOldPasswordHash, hash);
	}

	public static String getPasswordHash(String pPassword, String pSalt) {

		try {

			MessageDigest md = MessageDigest.getInstance("SHA1");
			md.reset();

			byte[] utf8Whole;
			// A null salt hashes the same as no salt.
			if (pSalt == null) 	utf8Whole = new byte[0];
			else 				utf8Whole = pSalt.getBytes("UTF-8");
			md.update(utf8Whole);

			utf8Whole = pPassword.getBytes("UTF-8");
			md.update(utf8Whole);

			byte[] digest = md.digest();
			String hexStr = "";

			for (int i = 0; i < digest.length; i++) {
				// Adding 0x100 forces three hex digits and substring(1) drops the leading 1,
				// padding each byte to two; e.g. 0x0a gives 10a, then 0a.
				hexStr += Integer.toString((digest[i] & 0xff) + 0x100, 16).substring(1);
			}
			return hexStr;

		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}


}
