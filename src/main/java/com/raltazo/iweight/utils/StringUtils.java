/*
 * Checks strings entered by users. The checks are a punctuation-and-whitespace filter, a
 * leading-space test, an emoji scan over UTF-16 units, and a width count that weighs characters
 * outside Latin-1 as two. Every method is static and keeps no state, so each can be called on its
 * own in any order.
 */
package com.raltazo.iweight.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    public static boolean containIllegalChar(String str) {
        // One character class of ASCII punctuation, full-width CJK punctuation and \s whitespace.
        // find() reports true as soon as any single member appears anywhere, so an empty string
        // gives false.
        String regEx = "[`《》~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？\\s]";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(str);
        return matcher.find();
    }

    public static boolean isStartNull(String str) {
        // Only a leading ASCII space counts. A leading tab gives false, and so does an empty
        // string.
        return str.startsWith(" ");
    }

    /**
     * 检测是否有emoji表情
     *
     * @param source
     * @return
     */
    public static boolean containEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            // A high surrogate is joined with the next unit into one code point. For example,
            // U+1F600 is stored as D83D DE00: 0x3D*0x400 + 0x200 + 0x10000 = 0x1F600, which lies
            // inside 0x1D000–0x1F77F. A high surrogate that is the last unit is skipped.
            if (0xD800 <= codePoint && codePoint <= 0xDBFF) {
                if (source.length() > 1 && i < len - 1) {
                    // 由代理对计算出完整的码点
                    int uc = (codePoint - 0xD800) * 0x400 + (source.charAt(i + 1) - 0xDC00) + 0x10000;
                    if (0x1D000 <= uc && uc <= 0x1F77F) {
                        return true;
                    }
                }
            } else {
                if (0x2100 <= codePoint && codePoint <= 0x27FF && codePoint != 0x263B) {
                    return true;
                }
                if (0x2B05 <= codePoint && codePoint <= 0x2B07) {
                    return true;
                }
                if (0x2934 <= codePoint && codePoint <= 0x2935) {
                    return true;
                }
                if (0x3297 <= codePoint && codePoint <= 0x3299) {
                    return true;
                }
                if (codePoint == 0xA9 || codePoint == 0xAE || codePoint == 0x303D || codePoint == 0x3030
                        || codePoint == 0x2B55 || codePoint == 0x2B1C || codePoint == 0x2B1B || codePoint == 0x2B50
                        || codePoint == 0x231A) {
                    return true;
                }
                // If the next unit is U+20E3, the combining keycap, the current character (such as
                // a digit) counts as emoji.
                if (source.length() > 1 && i < source.length() - 1 && source.charAt(i + 1) == 0x20E3) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断是否是普通（非Emoji）字符
     *
     * @param codePoint 比较的单个字符
     * @return
     */
    private static boolean isEmojiCharacter(char codePoint) {
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
                && (codePoint <= 0x10FFFF));
    }


    /**
     * 计算字符串中英混合的长度方法，英或数字算1，中文算2
     *
     * @param str
     * @return
     */
    public static int getStrLength(String str) {
        // Each code point above 0xFF becomes two asterisks, so "ab中" turns into "ab**" and yields
        // 4. Latin-1 letters such as é stay single.
        str = str.replaceAll("[^\\x00-\\xff]", "**");
        int len = str.length();
        return len;
    }

}
