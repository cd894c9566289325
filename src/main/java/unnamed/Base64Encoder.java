/*
 * Turns a byte array into standard Base64 text three bytes at a time. Each group is packed into a
 * 24-bit int and read out as four 6-bit indexes into the alphabet. Empty input gives an empty
 * string.
 */
package unnamed;

/**
 * Standard Base64 (RFC 4648) with '=' padding, for the HTTP Basic authorization header.
 */
final class Base64Encoder
{
    private static final String ALPHABET =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    static String encode(byte data[])
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < data.length; i += 3)
        {
            // With one byte left, for example 0x4D, b is 0x4D0000: the first two indexes are 19
            // and 16, giving "TQ", and both missing sextets become '=', so the group reads "TQ==".
            int left = data.length - i;
            int b = (data[i] & 0xff) << 16;
            if (left > 1) b |= (data[i + 1] & 0xff) << 8;
            if (left > 2) b |= data[i + 2] & 0xff;
            sb.append(ALPHABET.charAt((b >> 18) & 0x3f));
            sb.append(ALPHABET.charAt((b >> 12) & 0x3f));
            sb.append(left > 1 ? ALPHABET.charAt((b >> 6) & 0x3f) : '=');
            sb.append(left > 2 ? ALPHABET.charAt(b & 0x3f) : '=');
        }
        return sb.toString();
    }
}
