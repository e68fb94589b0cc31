/*
 * Builds a parameterised selection for the local mail search and returns it with its argument
 * array.
 */
package com.meltarix.portal.ui.search;

import com.meltarix.portal.model.MessageType;

/**
 * The local search: mails of the account (all accounts for the unified account -100) whose subject, sender, from,
 * to, cc, preview or text body match the pattern, leaving out hidden mails and ads.
 */
public class SearchMailSQLHelper {

    static final long UNIFIED_ACCOUNT_ID = -100L;
    private static final String[] SEARCHED_COLUMNS = {"subject", "sender", "from_column", "to_column", "cc", "preview", "textbody"};

    /**
     * @param pattern a LIKE pattern, e.g. "%bill%"
     */
    public SqlParamData getSearchSQLParamHelperFor(final String pattern, final long accountId) {
        final StringBuilder selection = new StringBuilder("(");
        final boolean allAccounts = accountId == UNIFIED_ACCOUNT_ID;
        // Seven pattern slots, one mail-type slot, and an account slot only for a single account:
        // 8 arguments for -100, 9 otherwise.
        final String[] args = new String[SEARCHED_COLUMNS.length + (allAccounts ? 1 : 2)];
        for (int i = 0; i < SEARCHED_COLUMNS.length; i++) {
            // Each column gets its own placeholder bound to the same pattern, so the pattern never
            // enters the SQL text; the first column has no leading OR.
            selection.append(i == 0 ? "" : " OR ").append(SEARCHED_COLUMNS[i]).append(" LIKE ?");
            args[i] = pattern;
        }
        // The parentheses keep the OR chain apart from the AND filters that follow.
        selection.append(") AND hidden = 0 AND mail_type = ?");
        args[SEARCHED_COLUMNS.length] = MessageType.EMAIL.getText();
        if (!allAccounts) {
            selection.append(" AND account_id = ?");
            args[SEARCHED_COLUMNS.length + 1] = String.valueOf(accountId);
        }
        return new SqlParamData(selection.toString(), args);
    }
}
