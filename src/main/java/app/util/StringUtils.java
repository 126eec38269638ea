package app.util;

import android.app.Dialog;
import android.view.WindowManager;

import app.order.invoice.OrderEnvelope;

/**
 * Small helpers shared by the cart and order lists.
 */
public class StringUtils {
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder builderOf(String start) {
        return new StringBuilder(start);
    }

    public static String concat(StringBuilder builder, Object middle, String end) {
        return builder.append(middle).append(end).toString();
    }

    /** Copies the dialog window's attributes into params, to be changed and set back. */
    public static void applyDialogParams(Dialog dialog, WindowManager.LayoutParams params) {
        params.copyFrom(dialog.getWindow().getAttributes());
    }

    /** Whether the row's single drug has this dosage form. */
    public static boolean hasDrugMethod(OrderEnvelope row, String form) {
        return row.drug.brand.equals(form);
    }

    /** Whether the row's bundle has this dosage form. */
    public static boolean hasDetailsMethod(OrderEnvelope row, String form) {
        return row.details.form.equals(form);
    }
}
