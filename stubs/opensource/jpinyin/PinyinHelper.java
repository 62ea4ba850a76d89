// Stand-in for the opensource.jpinyin PinyinHelper: hands on to the served com.github.stuxuhai.jpinyin.
package opensource.jpinyin;

public class PinyinHelper {

    /** First letters of each character's pinyin, e.g. 北京 -> "bj". */
    public static String getShortPinyin(String str) {
        return com.github.stuxuhai.jpinyin.PinyinHelper.getShortPinyin(str);
    }
}
