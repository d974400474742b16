/*
 * Shared screen helpers: rules that decide whether the current user may forward or approve an item
 * from a ForwardDTO's forwarded and approved flags, spinner selection and position lookups,
 * resource-based text with a placeholder for missing values, toasts, and alert dialogs. Colored
 * status text is also built here, with the color chosen by matching the status case-insensitively
 * against ApproveStatus names. The dialog methods build on each other: showMessageDialog,
 * showDialog and showOkDialog all end in showAlertDialog, and showDeleteWarning goes through
 * showConfirmDialog.
 */
package com.dalveno.generic.util;

import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.dalveno.generic.dto.ForwardDTO;
import com.dalveno.generic.permission.ApproveStatus;
import com.dalveno.walton.R;

import java.util.List;

public class UiHelper {

    public static <T> boolean isMoreThanTwo(List<T> list) {
        return list != null && list.size() > 2;
    }

    /**
     * Nothing is actionable unless isEditable is set and forwardDTO is not null, and nothing
     * already approved or rejected (getIsApproved non-null) is actionable.
     */
    public static boolean isActionable(
            boolean isApprover,
            boolean isForwardee,
            boolean isEditable,
            ForwardDTO forwardDTO
    ) {
        // First case: a user who is both approver and forwardee, on an item whose forwarded flag
        // is null or true. Second case: a forwardee on an item explicitly forwarded. For example,
        // forwardee only, forwarded true and isApproved null gives true; forwarded false fails
        // both cases and gives false.
        return isEditable && ((
                isApprover && isForwardee
                        && forwardDTO != null
                        && forwardDTO.getIsApproved() == null
                        && (forwardDTO.getForwarded() == null || forwardDTO.getForwarded())
        ) || (
                isForwardee
                        && forwardDTO != null
                        && forwardDTO.getForwarded() != null
                        && forwardDTO.getForwarded()
                        && forwardDTO.getIsApproved() == null
        ));
    }

    /**
     * Like DataUtils.joinCsv but with ", " between items, for display; null elements are skipped.
     */
    public static <T> String joinItems(List<T> values) {
        StringBuilder sb = new StringBuilder();

        if (DataUtils.isNotEmptyCollection(values)) {
            for (T value : values) {
                if (value != null) {
                    if (sb.length() > 0) {
                        sb.append(", ");
                    }
                    sb.append(value);
                }
            }
        }

        return sb.toString();
    }

    /**
     * Null when the spinner or the list is null, or when the selected position is outside the
     * list, including the -1 position used when nothing is selected.
     */
    public static <T> T getSelectedItem(Spinner spinner, List<T> list) {
        T obj = null;
        if (spinner != null) {
            int index = spinner.getSelectedItemPosition();
            if (list != null) {
                if (index >= 0 && index < list.size()) {
                    obj = list.get(index);
                }
            }
        }
        return obj;
    }

    /**
     * Missing or empty values are replaced with the dummy string before being put into the
     * resource format.
     */
    public static String formatResourceWithValue(Context context, @StringRes int id, String value) {
        return String.format(context.getResources().getString(id), orDummy(context, value));
    }

    public static String formatWithValue(Context context, String format, String value) {
        return String.format(format, orDummy(context, value));
    }

    public static String orDummy(Context context, String text) {
        return DataUtils.isNullOrEmpty(text) ? context.getResources().getString(R.string.dummy_string) : text;
    }

    /**
     * Null amount gives null text instead of a formatted zero.
     */
    public static String formatAmount(Context context, Double amount) {
        String res = null;
        if (amount != null) {
            res = String.format(context.getString(R.string.common_double_tv), amount);
        }
        return res;
    }

    /**
     * Forwarding is allowed only on an editable item that has not been forwarded or decided yet,
     * and only for a forwarder.
     */
    public static boolean canForward(boolean isForwarder, boolean isEditable, ForwardDTO forwardDTO) {
        return isForwarder && isEditable
                && forwardDTO != null
                && forwardDTO.getForwarded() == null
                && forwardDTO.getIsApproved() == null;
    }

    /**
     * An approver may approve whenever the forwarded flag is null, even if isApproved is already
     * set. A forwardee may approve only an item explicitly forwarded and still undecided.
     * Forwarded false blocks both cases.
     */
    public static boolean canApprove(boolean isApprover, boolean isForwardee, boolean isEditable, ForwardDTO forwardDTO) {
        return isEditable && ((
                isApprover
                        && forwardDTO != null
                        && forwardDTO.getForwarded() == null
        ) || (
                isForwardee
                        && forwardDTO != null
                        && forwardDTO.getForwarded() != null
                        && forwardDTO.getForwarded()
                        && forwardDTO.getIsApproved() == null
        ));
    }

    /**
     * A missing id and a null list both map to position 0, the same as the first element, so the
     * result can always be used as a spinner selection.
     */
    public static int indexOfId(List<Long> array, Long id) {
        if (array != null) {
            int res = array.indexOf(id);
            return res == -1 ? 0 : res;
        }
        return 0;
    }

    /**
     * Matching is case-insensitive through DataUtils.indexOfText, and no match maps to 0.
     */
    public static int indexOfValue(List<String> array, String value) {
        int res = DataUtils.indexOfText(array, value);
        return res == -1 ? 0 : res;
    }

    public static <T> String toStringOrDefault(Context context, T object) {
        return object == null ? context.getResources().getString(R.string.dummy_string) : object.toString();
    }

    public static void showToastResource(Context context, @StringRes int resId) {
        showToastText(context, context.getResources().getString(resId));
    }

    public static void showToastText(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Hidden here means GONE, so the view also gives up its layout space.
     */
    public static void setVisible(View view, boolean visible) {
        setVisibility(view, visible ? View.VISIBLE : View.GONE);
    }

    public static void setVisibility(View view, int visibility) {
        view.setVisibility(visibility);
    }

    public static void showMessageDialog(Context context, @StringRes int titleId, String messageText) {
        showAlertDialog(context, titleId, messageText, true, R.string.action_dialog_ok, null);
    }

    /**
     * The single builder that the message and OK dialogs end in; a null positiveAction still shows
     * the button, which simply closes the dialog.
     */
    public static void showAlertDialog(
            Context context,
            int titleId,
            String messageText,
            boolean isCancelable,
            int positiveTextId,
            DialogInterface.OnClickListener positiveAction
    ) {

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(titleId)
                .setMessage(messageText)
                .setCancelable(isCancelable)
                .setPositiveButton(positiveTextId, positiveAction)
                .create();
        dialog.show();
    }

    public static void showDialog(
            Context context,
            int titleId,
            int messageId,
            boolean isCancelable,
            int positiveTextId,
            DialogInterface.OnClickListener positiveAction
    ) {
        String messageText = context.getResources().getString(messageId);
        showAlertDialog(context, titleId, messageText, isCancelable, positiveTextId, positiveAction);
    }

    public static void showOkDialog(Context context, int title, int message) {
        showDialog(context, title, message, true, R.string.action_dialog_ok, null);
    }

    /**
     * Title and button labels are resource ids, while the message is ready-made text.
     */
    public static void showConfirmDialog(
            Context context, int title, String message, boolean cancelable,
            int positive, DialogInterface.OnClickListener positiveAction,
            int negative, DialogInterface.OnClickListener negativeAction
    ) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positive, positiveAction)
                .setNegativeButton(negative, negativeAction)
                .create();
        dialog.show();
    }

    /**
     * Pressing No has no action of its own and only closes the dialog; a missing object name shows
     * as the dummy string inside the warning text.
     */
    public static void showDeleteWarning(
            Context context,
            String objectName,
            DialogInterface.OnClickListener positiveAction
    ) {
        String formatText = context.getResources().getString(R.string.delete_message_warning);
        String messageText = String.format(formatText, orDummy(context, objectName));
        showConfirmDialog(context, R.string.dialog_title_warning, messageText, true,
                R.string.action_dialog_yes, positiveAction,
                R.string.action_dialog_no, null);
    }

    public static SpannableString getColoredStatus(Context context, String status) {
        return getStatusSpan(context, status);
    }

    public static <T> String formatResource(Context context, int resId, T object) {
        return String.format(context.getResources().getString(resId), object);
    }

    /**
     * The color comes from approveStatus, but the text shown is the label, with the dummy string
     * when the label is null or empty. For example, label "Waiting" with status "pending" gives
     * "Waiting" in the pending color.
     */
    public static SpannableString getLabeledStatusSpan(
            Context context,
            String label,
            String approveStatus
    ) {
        int colorResId;
        if (DataUtils.matchesText(approveStatus, ApproveStatus.PENDING.name())) {
            colorResId = R.color.colorPending;
        } else if (DataUtils.matchesText(approveStatus, ApproveStatus.FORWARDED.name())) {
            colorResId = R.color.colorForwarded;
        } else if (DataUtils.matchesText(approveStatus, ApproveStatus.APPROVED.name())) {
            colorResId = R.color.colorApproved;
        } else if (DataUtils.matchesText(approveStatus, ApproveStatus.REJECTED.name())) {
            colorResId = R.color.colorRejected;
        } else {
            colorResId = R.color.colorBlack;
        }

        String status = orDummy(context, label);
        int spanLength = status.length();
        SpannableString coloredString = new SpannableString(status);
        // The span covers the whole text, so the entire label takes the chosen color.
        coloredString.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorResId)), 0, spanLength, 0);

        return coloredString;
    }

    /**
     * Same color choice as getLabeledStatusSpan, but the status itself is the text; unknown
     * statuses, and null, fall back to black.
     */
    public static SpannableString getStatusSpan(Context context, String approveStatus) {
        int colorResId;
        if (DataUtils.matchesText(approveStatus, ApproveStatus.PENDING.name())) {
            colorResId = R.color.colorPending;
        } else if (DataUtils.matchesText(approveStatus, ApproveStatus.FORWARDED.name())) {
            colorResId = R.color.colorForwarded;
        } else if (DataUtils.matchesText(approveStatus, ApproveStatus.APPROVED.name())) {
            colorResId = R.color.colorApproved;
        } else if (DataUtils.matchesText(approveStatus, ApproveStatus.REJECTED.name())) {
            colorResId = R.color.colorRejected;
        } else {
            colorResId = R.color.colorBlack;
        }

        // Only null is replaced with the dummy string here, so an empty status gives an empty
        // span.
        String status = approveStatus != null ? approveStatus : context.getResources().getString(R.string.dummy_string);
        int spanLength = status.length();
        SpannableString coloredString = new SpannableString(status);
        coloredString.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorResId)), 0, spanLength, 0);

        return coloredString;
    }
}
