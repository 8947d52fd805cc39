/*
 * Static checks for password input: two entries must match and be non-empty, length must be 6 to
 * 20, and certain characters are flagged.
 */
package com.dalnotro.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VerifyInputUtil {
	/**
	 * 该方法：判断两个密码是否相同及不能为空
	 * 
	 * @param password1
	 * @param password2
	 * @return false:两个密码不相同或为空
	 */
	public static boolean passwordVerify(String password1, String password2) {
		boolean flg = false;
		// Null or empty in either argument fails before equals, so two empty strings give false.
		if (password1 != null && !password1.equals("") && password2 != null && !password2.equals("")
				&& password1.equals(password2)) {
			flg = true;
		}
		return flg;
	}

	/**
	 * 该方法：判断是否由6-20字符组成
	 * 
	 * @return true:不在6-20之间
	 */
	public static boolean isTooShortOrLong(String password) {
		boolean flg = false;
		// Length counts UTF-16 chars: 6 and 20 pass, while 5 or 21 returns true.
		if (password == null || password.length() == 0 || password.length() < 6
				|| password.length() > 20) {
			flg = true;
		}
		return flg;
	}

	/**
	 * 该方法：判断是否包含特殊字符(空白字符,\,',;,<,>)
	 * 
	 * @param password
	 * @return true:包含
	 */
	public static boolean isConSpeCharacters(String password) {
		// 其中包括了\s即空白字符
		String regEx = "[\\s<>;'\\\\]";
		// The class matches whitespace, <, >, semicolon, single quote or backslash; the four
		// backslashes in source become one escaped backslash in the regex.
		Pattern pat = Pattern.compile(regEx);
		Matcher matcher = pat.matcher(password);
		boolean flg = false; // 是否包含特殊字符
		// find matches anywhere in the string, so "ab c" returns true because of its space.
		if (matcher.find()) {
			flg = true;
		}
		return flg;
	}
}
