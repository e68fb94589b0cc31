/*
 * KeyRingAdapter passes the clicked row view with its current adapter position; share clicks carry
 * no position.
 */
package com.meltarix.android.pgp.adapter;

import android.view.View;

/**
 * Receives clicks in the key ring list.
 */
public interface ItemClickListener {

    void onItemClicked(View view, int position);

    void onShareOwnPublicKeyClicked();
}
