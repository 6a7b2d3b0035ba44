/*
 * Static string helpers: blank and emptiness checks, numeric range checks, regular-expression
 * tests, membership and removal in separator-joined lists, hex digests and an 18-character ID
 * number check-digit test. The only shared state is the static patterns, weight array and
 * check-code map, which are read on every call. The rule methods return false for blank input
 * before matching, while matchesNumberPattern and matchesTextPattern pass the string straight to
 * the matcher, so a null string throws there.
 */
package com.weltanex.android.app.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * This tool class is a series of operations for string. Including hex
 * digests, Whether to match the regular expression. etc.
 */
public final class StringUtil {

	/**
	 * Public and mutable; matchesNumberPattern reads it on each call, so a change takes effect at
	 * the next match.
	 */
	public static String firstPattern = "";

	public static String secondPattern = "";

	/** 身份证校验权重数组. */
	static int[] idWeights = {};

	/** 身份证校验结果. */
	@SuppressWarnings("serial")
	static Map<Integer, String> checkCodeMap = new HashMap<Integer, String>() {

		{
			// Keys 0 to 10 cover every remainder of a sum modulo 11, which is the lookup key in
			// isValidIdCard.
			put(0, "");
			put(1, "");
			put(2, "");
			put(3, "");
			put(4, "");
			put(5, "");
			put(6, "");
			put(7, "");
			put(8, "");
			put(9, "");
			put(10, "");
		}
	};

	public static String formatDecimal(String value, String pattern) {
		String newValue = "";
		if (isBlank(value)) {
			newValue = "";
		} else {
			value = value.trim();
			// Non-numeric text throws NumberFormatException to the caller; trimming first lets
			// padded input parse. For example, value 3.14159 with pattern 0.00 gives 3.14.
			float f = Float.valueOf(value);
			DecimalFormat df = new DecimalFormat(pattern);
			newValue = df.format(f);
		}
		return newValue;
	}

	public static boolean isInRange50To50000(int age) {
		return 50 <= age && age <= 50000;
	}

	public static boolean isEmptyObject(Object obj) {
		// Uses toString, so any object whose text is only whitespace also counts as empty.
		return (null == obj || obj.toString().trim().length() == 0);
	}

	public static boolean matchesTextPattern(String str) {
		return Pattern.compile(StringUtil.secondPattern).matcher(str).matches();
	}

	public static boolean containsItem(String item, String container, String rex) {
		boolean b = false;
		if (container != null && container.length() > 0) {
			// rex is a regular expression, not a literal separator. Each part and the item are
			// trimmed before comparing, so item b is found in "a, b ,c" split on a comma. item
			// must be non-null when container has text.
			String[] pms = container.split(rex);
			if (pms != null && pms.length > 0) {
				for (int i = 0; i < pms.length; i++) {
					if (pms[i].trim().equals(item.trim())) {
						b = true;
						break;
					}
				}
			}
		}
		return b;
	}

	// drops every part equal to item, then a separator left at either end
	public static String removeItem(String item, String str, String rgx) {
		StringBuffer sb = new StringBuffer();
		if (str != null && str.length() > 0) {
			String[] strs = str.split(rgx);
			if (strs != null && strs.length > 0) {
				for (int i = 0; i < strs.length; i++) {
					if (!strs[i].trim().equals(item.trim())) {
						sb.append(strs[i] + "");
					}
				}
			}
		}
		// Compares one character with the whole rgx, so only a single-character rgx can be
		// stripped here.
		if (sb.length() > 0) {
			String tag = String.valueOf(sb.charAt(sb.length() - 1));
			if (tag != null && tag.equals(rgx)) {
				sb.deleteCharAt(sb.length() - 1);
			}
		}
		// delete the first if that equals rgx
		if (sb.length() > 0) {
			String tag = String.valueOf(sb.charAt(0));
			if (tag != null && tag.equals(rgx)) {
				sb.deleteCharAt(0);
			}
		}
		return sb.toString();
	}

	/** 数量规则1: 为正整数且不大于99999. */
	public static boolean isValidQuantity(int count) {
		return 0 < count && count <= 99999;
	}

	public static boolean matchesRuleOne(String str) {
		return Pattern.compile("").matcher(str).matches();
	}

	/** 数量规则2: 不小于2且不大于999. */
	public static boolean isValidCount(int count) {
		return 2 <= count && count <= 999;
	}

	public static boolean matchesRuleTwo(String str) {
		return Pattern.compile("").matcher(str).matches();
	}

	public static String toNonNegativeString(int value) {
		// Negative values become 0: -5 gives "0" and 7 gives "7".
		return "" + (value < 0 ? 0 : value);
	}

	
	
	/**
	 * Matches the first pattern.
	 */
	public static boolean matchesNumberPattern(String str) {
		return Pattern.compile(StringUtil.firstPattern).matcher(str).matches();
	}

	/**
	 * is the string blank.
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() <= 0;
	}

	/**
	 * Hex digest of the string's encoded bytes.
	 */
	public static String hashHex(String orig) {
		String result = null;
		byte[] bs;
		try {
			MessageDigest md = MessageDigest.getInstance("");
			bs = md.digest(orig.getBytes(""));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return result;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return result;
		}
		StringBuilder sb = new StringBuilder(bs.length << 1);
		for (byte b : bs) {
			// toHexString gives a single digit for values below 0x10, so those bytes take this
			// branch before their digit is appended.
			if ((b & 0xff) < 0x10)
				sb.append("");
			sb.append(Integer.toHexString(b & 0xff));
		}
		result = sb.toString();
		return result;
	}

	/**
	 * 规则3.
	 * 
	 * @return false for a blank string.
	 */
	public static boolean matchesRuleThree(String str) {
		Pattern p = Pattern.compile("");
		// Unlike rules four to six, the trimmed string is matched, so leading or trailing spaces
		// don't cause a mismatch.
		return isBlank(str) ? false : p.matcher(str.trim()).matches();
	}

	/**
	 * is a integer and is in range [1-300]
	 */
	public static boolean isIntInRange1To300(String intStr) {
		boolean b = false;
		try {
			// Any parse failure, null included, is caught and yields false; the test accepts 1
			// through 300.
			int i = Integer.parseInt(intStr);
			b = 0 < i && i <= 300;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}

	/**
	 * is float in range 1 and 300 include 1 and 300
	 */
	public static boolean isFloatInRange1To300(String floatStr) {
		boolean b = false;
		try {
			float f = Float.parseFloat(floatStr);
			// Both ends are inclusive: 1.0 and 300 pass, while 0.5 and 300.5 fail. Unparsable text
			// gives false.
			b = 1.0f <= f && f <= 300.0f;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}

	public static boolean isBlankOrMatches(String str) {
		boolean is=false;
		// Blank input counts as valid here, the opposite of the rule methods.
		if(isBlank(str)) {
			is=true;
		} else {
			// remove \n, \r
			 str = str.replace("\n", "").replace("\r","");
			 Pattern p = Pattern.compile("");
			 is=(isBlank(str))?false:p.matcher(str.trim()).matches();
		}
		return is;
	}

	/**
	 * 规则4.
	 * @return false for a blank string.
	 */
	public static boolean matchesRuleFour(String str) {
		Pattern p = Pattern.compile("");
		return isBlank(str) ? false : p.matcher(str).matches();
	}

	/**
	 * 规则5.
	 * @return false for a blank string.
	 */
	public static boolean matchesRuleFive(String str) {
		Pattern p = Pattern.compile("");
		return isBlank(str) ? false : p.matcher(str)
				.matches();
	}

	/**
	 * 身份证号码有效性校验, 仅18位.
	 * @param srcIdCardNo 原始的身份证号码.
	 * @return  true, 为有效的身份证号码; false, 为无效的身份证号码.
	 */
	public static boolean isValidIdCard(String srcIdCardNo) {
		// 位数l不为18位, 直接判定为无效的身份证号码
		if (isBlank(srcIdCardNo) || srcIdCardNo.length() != 18) {
			return false;
		}
		// Only the first 17 characters are weighted, and each must be a digit; the 18th is the
		// check character compared below.
		int sum = 0;
		// 拆分身份证号码进行验证
		for (int idx = 0; idx < 17; idx++) {
			char code = srcIdCardNo.charAt(idx);
			// 不为数字, 直接判定为无效的身份证号码
			if (!Character.isDigit(code)) {
				return false;
			}
			String val = "" + code;
			sum += Integer.valueOf(val).intValue() * idWeights[idx];
		}
		int remainder = sum % 11;
		String checkDigit = checkCodeMap.get(remainder);
		String lastCharStr = srcIdCardNo.substring(srcIdCardNo.length() - 1);
		// The last character is upper-cased so that a lower-case letter matches an upper-case
		// check code.
		return lastCharStr.toUpperCase().equals(checkDigit);
	}

	/**
	 * 规则6.
	 * @return false for a blank string.
	 */
	public static boolean matchesRuleSix(String str) {
		Pattern p = Pattern.compile("");
		return isBlank(str) ? false : p.matcher(str).matches();
	}
	
	public static String digestHex(String plaintext){
		MessageDigest md = null;
		try
		{
		 md = MessageDigest.getInstance("");
		}
		catch(Exception e)
		{

		System.out.println(e.toString());

		e.printStackTrace();

		return "";
		}
		char []chars= new char[plaintext.toCharArray().length];

		chars =  plaintext.toCharArray();
		byte []bytes= new byte[chars.length];


		for(int i=0;i<chars.length;i++){

		// Narrows each char to its low eight bits instead of using a charset, so only characters
		// up to U+00FF keep their value in the digest input.
		bytes[i] = (byte) chars[i];

		}
		byte[] b=md.digest(bytes);


		StringBuffer hexValue = new StringBuffer();

		 for (int i = 0; i < b.length; i++) { 

		  // Masking with 0xff turns the signed byte into 0 to 255, so -1 becomes ff rather than
		  // ffffffff.
		  int val = ((int)b[i] ) & 0xff; 

		  if (val < 16) hexValue.append(""); 

		  hexValue.append(Integer.toHexString(val)); 

		 } 


		return hexValue.toString();
		
	}

    public static String stripChars(String value) {
	    return value.replace("", "").replace("", "").replace("", "").replace("", "");
    }

}
