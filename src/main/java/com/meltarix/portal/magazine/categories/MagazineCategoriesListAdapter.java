/*
 * Shows magazine sections as single-line list rows, reusing the platform's simple_list_item_1
 * layout but setting each row's text from the section's title resource.
 */
package com.meltarix.portal.magazine.categories;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

import de.web.mobile.android.mail.R;

/**
 * Rows of the magazine drawer; each row carries its section path as tag {@code R.id.category_tag}.
 */
public class MagazineCategoriesListAdapter extends ArrayAdapter<MagazineCategory> {

    public MagazineCategoriesListAdapter(Context context, List<MagazineCategory> categories) {
        super(context, android.R.layout.simple_list_item_1, categories);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // With simple_list_item_1 the base row is a single TextView, so this cast holds; the text
        // the base class sets from toString() is replaced just below.
        TextView view = (TextView) super.getView(position, convertView, parent);
        MagazineCategory category = getItem(position);
        // getTitle() returns a string resource id, so this resolves through setText(int) instead
        // of showing the number.
        view.setText(category.getTitle());
        view.setTag(R.id.category_tag, category.getPath());
        return view;
    }
}
