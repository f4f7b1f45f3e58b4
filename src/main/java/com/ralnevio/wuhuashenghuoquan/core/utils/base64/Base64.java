package com.ralnevio.wuhuashenghuoquan.core.utils.base64;

/**
 * Base64 编解码，字母表和补位符取自 Shared。
 */
public class Base64 {

	/**
	 * 编码为 Base64 字符（每 3 字节 4 个字符，末尾用 '=' 补足）
	 */
	public static char[] encode(byte[] data) {
		char[] out = new char[(data.length + 2) / 3 * 4];
		int o = 0;
		for (int i = 0; i < data.length; i += 3) {
			int n = (data[i] & 0xff) << 16;
			if (i + 1 < data.length) {
				n |= (data[i + 1] & 0xff) << 8;
			}
			if (i + 2 < data.length) {
				n |= data[i + 2] & 0xff;
			}
			out[o++] = Shared.chars.charAt((n >> 18) & 0x3f);
			out[o++] = Shared.chars.charAt((n >> 12) & 0x3f);
			out[o++] = i + 1 < data.length ? Shared.chars.charAt((n >> 6) & 0x3f) : Shared.pad;
			out[o++] = i + 2 < data.length ? Shared.chars.charAt(n & 0x3f) : Shared.pad;
		}
		return out;
	}

	/**
	 * 解码 Base64 字符的字节；遇到字母表以外的字符抛出 IllegalArgumentException
	 */
	public static byte[] decode(byte[] data) {
		int len = data.length;
		while (len > 0 && data[len - 1] == Shared.pad) {
			len--;
		}
		byte[] out = new byte[len * 3 / 4];
		int o = 0;
		int bits = 0;
		int count = 0;
		for (int i = 0; i < len; i++) {
			int v = Shared.chars.indexOf(data[i]);
			if (v < 0) {
				throw new IllegalArgumentException("not a base64 char: " + (char) data[i]);
			}
			bits = ((bits << 6) | v) & 0xffff;
			count += 6;
			if (count >= 8) {
				count -= 8;
				out[o++] = (byte) (bits >> count);
			}
		}
		return out;
	}
}
