/*
 * Wraps a single JiaGouRulesBean under jg_rules, which is null when unset.
 */
package com.cymevik.taomi.bean;

public class JiaGouBean {
    private JiaGouRulesBean jg_rules;

    public JiaGouRulesBean getJg_rules() {
        return jg_rules;
    }
}
