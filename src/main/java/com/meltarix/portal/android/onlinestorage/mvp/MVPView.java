/*
 * Lets a recreated screen find its kept presenter again by id, or make a new one when none is
 * kept.
 */
package com.meltarix.portal.android.onlinestorage.mvp;

/**
 * A screen driven by a Presenter that outlives it (e.g. across rotation): it names its presenter
 * and creates it when none is kept yet.
 */
public interface MVPView {

    PresenterId getPresenterId();

    Presenter<?> createPresenter();
}
