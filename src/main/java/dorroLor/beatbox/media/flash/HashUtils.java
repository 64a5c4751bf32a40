package dorroLor.beatbox.media.flash;

/**
 * Hex text of digests (lower case, two digits per byte).
 */
public class HashUtils {

    public static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes)
            hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        return hex.toString();
    }
}
