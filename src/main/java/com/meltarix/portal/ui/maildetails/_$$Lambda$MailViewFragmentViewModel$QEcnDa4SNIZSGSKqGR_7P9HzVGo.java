/*
 * Singleton Function that hands each list it receives to
 * MailViewFragmentViewModel._lambda$loadAttachments$26 and returns the same list unchanged, so it
 * can sit in a chain as a pass-through step.
 */
package com.meltarix.portal.ui.maildetails;

import io.reactivex.functions.Function;

import java.util.List;

public final class _$$Lambda$MailViewFragmentViewModel$QEcnDa4SNIZSGSKqGR_7P9HzVGo implements Function {
    public static final _$$Lambda$MailViewFragmentViewModel$QEcnDa4SNIZSGSKqGR_7P9HzVGo INSTANCE = new _$$Lambda$MailViewFragmentViewModel$QEcnDa4SNIZSGSKqGR_7P9HzVGo();

    private _$$Lambda$MailViewFragmentViewModel$QEcnDa4SNIZSGSKqGR_7P9HzVGo() {
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        // The unchecked cast throws ClassCastException for a non-List input before the view model
        // call is made.
        List list = (List) obj;
        MailViewFragmentViewModel._lambda$loadAttachments$26(list);
        return list;
    }
}
