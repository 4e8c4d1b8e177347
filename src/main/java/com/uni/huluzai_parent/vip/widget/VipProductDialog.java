/*
 * Shows a product panel as a `DialogFragment` pinned to the bottom of the screen. `onCreateView`
 * inflates the product layout into the fragment's default dialog. `onStart` then stretches that
 * dialog's window to the full screen width, gives it a custom background and docks it at the
 * bottom. `onViewCreated` looks up three product rows, each with its own name, price and
 * description text view.
 */
package com.uni.huluzai_parent.vip.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.uni.baselib.utils.ScreenInfoUtils;
import com.uni.huluzai_parent.R;

import org.jetbrains.annotations.NotNull;

public class VipProductDialog extends DialogFragment {

    @Override
    @NonNull
    @NotNull
    public Dialog onCreateDialog(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        // The default dialog is kept as is; its content comes from the view returned by
        // `onCreateView`.
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @org.jetbrains.annotations.Nullable
    @Override
    public View onCreateView(@NonNull @NotNull LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vip_product_info_dialog_layout, container, false);
    }

    @Override
    public void onStart() {
        // The window is resized here rather than in `onCreateDialog`, because the dialog's window
        // attributes are applied when it is shown.
        int screenWidth = ScreenInfoUtils.getScreenWidth(getContext()) ;
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        // Clearing the decor view's padding lets the layout reach the screen edges; otherwise the
        // default window insets would narrow it.
        getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);
        layoutParams.width = screenWidth;
        getDialog().getWindow().setAttributes(layoutParams);
        getDialog().getWindow().setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_payment_product_dialog));
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        // The base `onStart` shows the dialog, so it runs last, after the width, background and
        // gravity have been set.
        super.onStart();
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Rows and their text views follow a matching 01/02/03 id scheme, one set per product.
        RelativeLayout item01 = (RelativeLayout)view.findViewById(R.id.product_item_01);
        RelativeLayout item02 = (RelativeLayout)view.findViewById(R.id.product_item_02);
        RelativeLayout item03 = (RelativeLayout)view.findViewById(R.id.product_item_03);
        TextView product_name_01 = (TextView)view.findViewById(R.id.product_name_01);
        TextView product_price_01 = (TextView)view.findViewById(R.id.product_price_01);
        TextView product_des_01 = (TextView)view.findViewById(R.id.product_des_01);
        TextView product_name_02 = (TextView)view.findViewById(R.id.product_name_02);
        TextView product_price_02 = (TextView)view.findViewById(R.id.product_price_02);
        TextView product_des_02 = (TextView)view.findViewById(R.id.product_des_02);
        TextView product_name_03 = (TextView)view.findViewById(R.id.product_name_03);
        TextView product_price_03 = (TextView)view.findViewById(R.id.product_price_03);
        TextView product_des_03 = (TextView)view.findViewById(R.id.product_des_03);

    }
}
