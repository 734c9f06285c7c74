/*
 * Stand-in for the app server's poem composing service (poemserver/poem/composePoem). No served
 * package writes classical poems, so this plain composer builds one of the requested form from the
 * request's words: lines of five or seven characters, four or eight lines, the words spread over
 * the first lines or, for an acrostic, one character at the head of each line, and couplets with a
 * horizontal scroll. The filling comes from a small fixed stock of images and rhyme characters.
 */
package com.huawei.poem.stub.server;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Builds poems and couplets from a title.
 */
public final class PoemComposer {
    private static final String[] WORDS = {
        "春风", "秋月", "青山", "绿水", "白云", "明月", "清风", "落花", "流水", "孤舟",
        "远山", "长亭", "古道", "斜阳", "烟雨", "松间", "竹林", "梅花", "寒霜", "夜雨",
        "晨钟", "山色", "湖光", "柳絮", "杏花", "归燕", "晚霞", "天涯", "故园", "星河",
        "碧空", "东篱", "南山", "西楼", "北雁", "金秋", "玉露", "霜叶", "桃李", "江天",
        "渔火", "暮雪", "芳草", "疏影", "暗香", "寒山", "野渡", "空庭"
    };

    private static final String SINGLES = "照落映归生飞入随满开望起醉吟问遥伴浮寄";

    /**
     * Level-tone rhyme groups: the even lines of a poem and the second line of a couplet end in one.
     */
    private static final String[] RHYMES = {
        "光长香霜乡凉芳阳堂茫", "山间还闲关颜湾斑攀潺", "明清声情城行轻晴亭平",
        "风中红空东同鸿蓬浓逢", "楼秋流舟愁留头游悠州"
    };

    /**
     * Oblique-tone endings for the lines that do not rhyme.
     */
    private static final String OBLIQUE = "落月雪夜客树雨路去静影色外里";

    private PoemComposer() {
    }

    /**
     * Composes a poem for the app's poem types: "0" five-character quatrain, "1" seven-character
     * quatrain, "2" five-character regulated verse, "3" seven-character regulated verse, "5" couplet.
     * The first entry is the title. Quatrains give one entry a line; regulated verse gives one entry
     * a pair of lines (the app splits each in half); a couplet gives "上联:" and "下联:" entries.
     *
     * @param poemType the requested type
     * @param words the request's words (the title)
     * @param acrostic whether the words head the lines
     * @return the poem, or null for an unknown type or no words
     */
    public static List<String> compose(String poemType, String words, boolean acrostic) {
        if (words == null || words.trim().isEmpty()) {
            return null;
        }
        String title = words.trim();
        Random random = new Random(title.hashCode() * 31L + String.valueOf(poemType).hashCode() + (acrostic ? 1 : 0));
        String rhymes = RHYMES[random.nextInt(RHYMES.length)];
        Set<String> used = new HashSet<>();
        for (char c : title.toCharArray()) {
            used.add(String.valueOf(c));
        }
        List<String> poem = new ArrayList<>();
        poem.add(title);
        if ("5".equals(poemType)) {
            int half = acrostic ? 1 : (title.length() + 1) / 2;
            String upHead = title.substring(0, Math.min(half, title.length()));
            String downHead = acrostic ? (title.length() > 1 ? title.substring(1, 2) : "")
                : title.substring(upHead.length());
            poem.add("上联:" + line(7, upHead, OBLIQUE, random, used));
            poem.add("下联:" + line(7, downHead, rhymes, random, used));
            return poem;
        }
        int length;
        int count;
        switch (String.valueOf(poemType)) {
            case "0":
                length = 5;
                count = 4;
                break;
            case "1":
                length = 7;
                count = 4;
                break;
            case "2":
                length = 5;
                count = 8;
                break;
            case "3":
                length = 7;
                count = 8;
                break;
            default:
                return null;
        }
        String rest = title;
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            String head;
            if (acrostic) {
                head = i < title.length() ? title.substring(i, i + 1) : "";
            } else {
                head = rest.substring(0, Math.min(rest.length(), length - 1));
                rest = rest.substring(head.length());
            }
            // The first line and every even line rhyme; the others end on an oblique tone.
            boolean rhymed = i == 0 || i % 2 == 1;
            lines.add(line(length, head, rhymed ? rhymes : OBLIQUE, random, used));
        }
        if (count == 8) {
            for (int i = 0; i < count; i += 2) {
                poem.add(lines.get(i) + lines.get(i + 1));
            }
        } else {
            poem.addAll(lines);
        }
        return poem;
    }

    /**
     * Picks a scene word for a picture. The stand-in recognises nothing in the picture: the word is
     * chosen from the stock by the picture's digest, so the same picture gives the same word.
     *
     * @param picture the picture's bytes
     * @return a two-character word
     */
    public static String sceneWord(byte[] picture) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(picture);
            return WORDS[((digest[0] & 0xff) << 8 | (digest[1] & 0xff)) % WORDS.length];
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String line(int length, String head, String endings, Random random, Set<String> used) {
        StringBuilder body = new StringBuilder(head.length() > length - 1 ? head.substring(0, length - 1) : head);
        while (body.length() < length - 1) {
            if ((length - 1 - body.length()) % 2 == 1) {
                body.append(pick(SINGLES, random, used));
            } else {
                body.append(pickWord(random, used));
            }
        }
        return body + pick(endings, random, used);
    }

    private static String pick(String chars, Random random, Set<String> used) {
        for (int i = 0; i < chars.length(); i++) {
            String candidate = String.valueOf(chars.charAt(random.nextInt(chars.length())));
            if (used.add(candidate)) {
                return candidate;
            }
        }
        return String.valueOf(chars.charAt(random.nextInt(chars.length())));
    }

    private static String pickWord(Random random, Set<String> used) {
        for (int i = 0; i < WORDS.length; i++) {
            String candidate = WORDS[random.nextInt(WORDS.length)];
            String first = candidate.substring(0, 1);
            String second = candidate.substring(1);
            if (!used.contains(first) && !used.contains(second) && used.add(candidate)) {
                used.add(first);
                used.add(second);
                return candidate;
            }
        }
        return WORDS[random.nextInt(WORDS.length)];
    }
}
