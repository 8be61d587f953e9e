/*
 * Breaks a string into lines that fit a pixel width measured with an lcdui Font, and can also
 * break at a one-character separator. Each method grows a prefix one character at a time until the
 * next character would make it too wide, the separator is reached, or the string ends. The
 * separator is dropped from the line, and the rest of the text starts the next line.
 * splitTextWithDelimiter lets the first line have a different width, splitText uses one width for
 * every line, and splitFirstLine returns only the first line plus the unsplit remainder.
 */
package com.galbelor.qmcs;

import android.compat.lcdui.Font;

import java.util.Vector;

public final class TextWrapper {

	/**
	 * 根据指定字符为分割标志，将其分割成文本.
	 * 
	 * @param s 文本
	 * @param fnt 使用的字体
	 * @param strOneLineMaxWidth 行最大宽度
	 * @param restLinesMaxWidth 其他行最大宽度
	 * @param strWarpSeparator 指定字符为分割标志
	 * @return 切割后的文字分成几行的数据.
	 */
	public static Vector splitTextWithDelimiter(String s, Font fnt,
			int strOneLineMaxWidth, int restLinesMaxWidth,
			String strWarpSeparator) {

		Vector text = new Vector();
		boolean haveFinished = false;
		int curTotalNum = 0;
		final int len1Line = strOneLineMaxWidth;
		final int len2Line = restLinesMaxWidth;

		// 计算第一行的长度
		while (true) {
			// Measures the prefix that includes character curTotalNum. With width 30 and 10-pixel
			// characters, "abcdef" fits "abc" (30) but not "abcd" (40), so the loop stops with
			// curTotalNum 3.
			if (fnt.stringWidth(s.substring(0, curTotalNum + 1)) > len1Line) {
				break;
			} else {
				if (!strWarpSeparator.equals("")) {
					// An empty separator turns separator breaks off. The separator is tested only
					// after the width check, so its own width counts. On a match the counter moves
					// past it: "ab|cd" with "|" gives the line "ab" and the rest "cd".
					if (s.substring(curTotalNum, curTotalNum + 1).equals(
							strWarpSeparator)) {
						// 遇到换行符结束
						curTotalNum++;
						haveFinished = true;
						break;
					}
				}
				curTotalNum++;
				if (curTotalNum >= s.length()) {
					// 长度不足，不会换行不会遇到换行符，直接结束
					break;
				}
			}
		}

		if (haveFinished) {
			text.addElement(s.substring(0, curTotalNum - 1));
		} else {
			text.addElement(s.substring(0, curTotalNum));
		}

		// If everything was consumed, s becomes empty and no further lines are made.
		if (curTotalNum >= s.length()) {
			s = new String("");
		} else {
			s = s.substring(curTotalNum);
		}

		// Every line after the first is measured against restLinesMaxWidth.
		while (!s.equals("")) {
			curTotalNum = 0;
			while (true) {
				if (fnt.stringWidth(s.substring(0, curTotalNum + 1)) > len2Line) {
					break;
				} else {
					if (!strWarpSeparator.equals("")) {
						if (s.substring(curTotalNum, curTotalNum + 1).equals(
								strWarpSeparator)) {
							// 遇到换行符结束
							curTotalNum++;
							haveFinished = true;
							break;
						} else {
							// Cleared on each ordinary character, so a separator found on an
							// earlier line does not trim this one.
							haveFinished = false;
						}
					}
					curTotalNum++;
					if (curTotalNum >= s.length()) {
						// 长度不足，不会换行不会遇到换行符，直接结束
						break;
					}
				}
			}

			// 添加到数组中
			if (haveFinished) {
				text.addElement(s.substring(0, curTotalNum - 1));
			} else {
				text.addElement(s.substring(0, curTotalNum));
			}

			if (curTotalNum >= s.length()) {
				s = new String("");
			} else {
				s = s.substring(curTotalNum);
			}
		}
		return text;
	}

	/**
	 * 根据指定字符为分割标志，将其分割成文本.
	 * 
	 * @param s 文本
	 * @param fnt 使用的字体
	 * @param maxWidth 任意一行最大宽度
	 * @param strWarpSeparator 指定字符为分割标志
	 * @return 切割后的文字分成几行的数据.
	 */
	public static Vector splitText(String s, Font fnt, int maxWidth,
			String strWarpSeparator) {

		Vector text = new Vector();
		boolean haveFinished = false;
		int curTotalNum = 0;

		// 计算第一行的长度
		while (!s.equals("")) {
			curTotalNum = 0;
			while (true) {
				if (fnt.stringWidth(s.substring(0, curTotalNum + 1)) > maxWidth) {
					break;
				} else {
					if (!strWarpSeparator.equals("")) {
						if (s.substring(curTotalNum, curTotalNum + 1).equals(
								strWarpSeparator)) {
							// 遇到换行符结束
							curTotalNum++;
							haveFinished = true;
							break;
						} else {
							haveFinished = false;
						}
					}
					curTotalNum++;
					if (curTotalNum >= s.length()) {
						// 长度不足，不会换行不会遇到换行符，直接结束
						break;
					}
				}
			}

			// 添加到数组中
			if (haveFinished) {
				text.addElement(s.substring(0, curTotalNum - 1));
			} else {
				text.addElement(s.substring(0, curTotalNum));
			}

			if (curTotalNum >= s.length()) {
				s = new String("");
			} else {
				s = s.substring(curTotalNum);
			}
		}
		return text;
	}

	/**
	 * 产生第一行的文字信息
	 * 
	 * @param s 需要处理的信息
	 * @param fnt 使用的字体
	 * @param maxWidth 行最大宽度
	 * @param strWarpSeparator 指定字符为分割标志
	 * @return Vector 0: 显示的文字 1：剩余的文字
	 */
	public static Vector splitFirstLine(String s, Font fnt, int maxWidth,
			String strWarpSeparator) {
		Vector result = new Vector();
		boolean haveFinished = false;
		int curTotalNum = 0;
		// 计算第一行的长度
		while (true) {
			if (fnt.stringWidth(s.substring(0, curTotalNum + 1)) > maxWidth) {
				// 宽度已经不能容下
				break;
			} else {
				if (!strWarpSeparator.equals("")) {
					if (s.substring(curTotalNum, curTotalNum + 1).equals(
							strWarpSeparator)) {
						// 遇到换行符结束
						curTotalNum++;
						haveFinished = true;
						break;
					}
				}
				curTotalNum++;
				if (curTotalNum >= s.length()) {
					// 长度不足，不会换行不会遇到换行符，直接结束
					break;
				}
			}
		}

		if (haveFinished) {
			result.addElement(s.substring(0, curTotalNum - 1));
		} else {
			result.addElement(s.substring(0, curTotalNum));
		}

		// The remainder is added only when text is left, so the Vector holds one element if the
		// whole string fit and two otherwise. After a separator, the remainder starts just past
		// it.
		if (curTotalNum < s.length()) {
			result.addElement(s.substring(curTotalNum));
		}

		return result;
	}
}
