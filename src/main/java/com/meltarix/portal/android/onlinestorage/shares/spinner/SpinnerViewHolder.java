/*
 * View holder for one drop-down row: it caches the icon, arrow and label views, fills them from a
 * SpinnerItemModel in bind, and reports clicks by adapter position through its ClickListener.
 * initClickListener must be called once after construction, and setClickListener before clicks
 * have any effect. A click with no listener set is ignored.
 */
package com.meltarix.portal.android.onlinestorage.shares.spinner;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.onlinestorage.module.R;

public class SpinnerViewHolder extends RecyclerView.ViewHolder {

    private final ImageView ivIcon;
    private final ImageView ivArrow;
    private final TextView tvText;

    private ClickListener clickListener;

    public SpinnerViewHolder(@NonNull View itemView) {
        super(itemView);

        ivIcon = itemView.findViewById(R.id.iv_dropdown_image);
        ivArrow = itemView.findViewById(R.id.iv_dropdown_arrow);
        tvText = itemView.findViewById(R.id.tv_dropdown_label);
    }

    public void bind(SpinnerItemModel item, boolean showArrow) {
        ivIcon.setImageResource(item.getIconRes());
        tvText.setText(item.getTitle());
        int position = getAdapterPosition();

        // The arrow shows only when the list has more than one item and the row is at position 0,
        // or is not yet attached (NO_POSITION, which is -1). Row 0 is turned 180 degrees; every
        // other row keeps rotation 0.
        ivArrow.setVisibility(showArrow && position <= 0 ? View.VISIBLE : View.GONE);
        ivArrow.setRotation(position == 0 ? 180f : 0f);
    }

    void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    void initClickListener() {
        itemView.setOnClickListener(v -> {
            int i = getAdapterPosition();

            if (RecyclerView.NO_POSITION == i) {
                return;
            }

            if (null != clickListener) {
                clickListener.onClick(i);
            }
        });
    }

    void showIcon(boolean show) {
        ivIcon.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public interface ClickListener {
        void onClick(int position);
    }
}
