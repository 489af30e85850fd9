/*
 * Holds one site group's rules as plain data with getters only, so values must be set
 * reflectively, for example by JSON mapping. Each nested rule carries an int type that callers
 * compare with the constants of its own class.
 */
package com.yr.cdread.bean.trans;

import java.util.List;

/**
 * 一组网站的转码（网页解析）规则：适用的域名、书名选择器、正文规则和目录规则。
 * 字段名即规则 JSON 的键。
 */
public class RuleFictionInfo {

    private List<String> hosts;

    private String nameRule;

    /**
     * Both are lists, so one site group can carry several body rules and several chapter rules.
     * Either list is null if its key is missing.
     */
    private List<RuleBody> ruleBodyList;

    private List<RuleChapter> ruleChapterList;

    public List<String> getHosts() {
        return hosts;
    }

    public String getNameRule() {
        return nameRule;
    }

    public List<RuleBody> getRuleBodyList() {
        return ruleBodyList;
    }

    public List<RuleChapter> getRuleChapterList() {
        return ruleChapterList;
    }

    /**
     * 正文规则：TYPE_SELECT 取选择器选中元素的文字。
     */
    public static class RuleBody {

        public static final int TYPE_SELECT = 1;
        public static final int TYPE_SELECT_REGULAR = 2;

        /**
         * A missing type stays at the int default 0, which matches neither TYPE_SELECT nor
         * TYPE_SELECT_REGULAR.
         */
        private int type;

        private String selectRule;

        public int getType() {
            return type;
        }

        public String getSelectRule() {
            return selectRule;
        }
    }

    /**
     * 目录规则：TYPE_SELECT_ATTR 从选中元素取标题和 urlAttr 属性（为空时再用正则），
     * TYPE_SELECT_REGULAR 只用正则从元素的 HTML 里取。
     */
    public static class RuleChapter {

        /**
         * Constants are scoped to each class: the value 1 means TYPE_SELECT in a RuleBody but
         * TYPE_SELECT_ATTR in a RuleChapter. Compare a rule only with its own class's constants.
         */
        public static final int TYPE_SELECT_ATTR = 1;
        public static final int TYPE_SELECT_REGULAR = 2;

        /**
         * As in RuleBody, an unset type stays 0 and matches neither constant.
         */
        private int type;

        private String selectRule;

        private String urlAttr;

        private String titleRegular;

        private String urlRegular;

        public int getType() {
            return type;
        }

        public String getSelectRule() {
            return selectRule;
        }

        public String getUrlAttr() {
            return urlAttr;
        }

        public String getTitleRegular() {
            return titleRegular;
        }

        public String getUrlRegular() {
            return urlRegular;
        }
    }
}
