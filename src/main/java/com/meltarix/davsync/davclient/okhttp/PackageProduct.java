/*
 * Builds a user-agent product with a fixed name token and version token and a comment made from
 * the caller's version and the word "release". Formatting is delegated entirely to a
 * CommentedProduct built once in the constructor.
 */
package com.meltarix.davsync.davclient.okhttp;

import android.text.TextUtils;

import org.dmfs.httpessentials.types.CommentedProduct;
import org.dmfs.httpessentials.types.Product;
import org.dmfs.httpessentials.types.SafeToken;
import org.dmfs.httpessentials.types.SimpleComment;

public final class PackageProduct implements Product {

    private final Product delegate;

    public PackageProduct(String version) {
        delegate = new CommentedProduct(
                new SafeToken("com.meltarix.davsync"),
                new SafeToken("9.11.0"),
                new SimpleComment(TextUtils.join("; ", new String[]{
                        version,
                        "release"
                })));
    }

    @Override
    public void appendTo(StringBuilder stringBuilder) {
        delegate.appendTo(stringBuilder);
    }

    @Override
    public String toString() {
        return delegate.toString();
    }
}
