/*
 * Builds the app's modal dialogs on CustomDialog and reports the user's choice as a string through
 * SelectionCallback. Most methods inflate a layout into the builder and wire a positive button
 * that calls back and a negative one that dismisses. Each dialog is shown only when the context is
 * an Activity that ActivityUtils does not report as destroyed; otherwise it is built and silently
 * dropped. showInputDialog also serves ChatRoomEntry's room password prompt, and showInviteDialog
 * posts an invite for the room held by ChatRoomManager.
 */
package com.talsato.gartarex.duoban.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talsato.gartarex.duoban.ChattingRoom.ChatRoomManager;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.CustomDialog;
import com.synoza.pipi91.Utils.DialogUtils;
import com.synoza.pipi91.Utils.LogUtil;
import com.synoza.pipi91.Utils.UIHelper;
import com.synoza.pipi91.Utils.activity.ActivityUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogHelper {

    /**
     * The callback receives "1" when confirmed; cancel only closes the dialog and calls nothing.
     */
    public static void showConfirmDialog(final Context context, String tip, final SelectionCallback callback) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle("提示");
        // The tip layout is shared with showTipDialog and showInviteDialog; the text goes into its
        // dialog_showTipTv view.
        View view = View.inflate(context, R.layout.dialog_show_tip, null);
        builder.setCustomView(view);
        TextView tipTv = (TextView) view.findViewById(R.id.dialog_showTipTv);
        tipTv.setText(tip);
        builder.setPositiveButton(context.getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onSelected("1");
            }
        });
        builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        // The context must be a live Activity for the dialog to appear; an application context or
        // a destroyed activity gets no dialog and so no callback.
        if (context instanceof Activity && !ActivityUtils.isDestroy((Activity) context)) {
            dialog.show();
        }
    }

    public static void showGenderDialog(final Context context, final SelectionCallback callback) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle(context.getString(R.string.register_dialogHint));
        View view = View.inflate(context, R.layout.dialog_sex_select, null);
        builder.setCustomView(view);
        final RadioButton male = (RadioButton) view.findViewById(R.id.personal_nan);
        final RadioButton female = (RadioButton) view.findViewById(R.id.personal_nv);
        builder.setPositiveButton(context.getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Male is checked first, then female; with neither checked the callback gets the
                // third, undisclosed option, so callers always receive one of three fixed strings.
                if (male.isChecked()){
                    callback.onSelected("男");
                }else if (female.isChecked()){
                    callback.onSelected("女");
                }else{
                    callback.onSelected("保密");
                }
            }
        });
        builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        if (context instanceof Activity && !ActivityUtils.isDestroy((Activity) context)) {
            dialog.show();
        }
    }

    /**
     * An information-only dialog: no title is set and no callback is taken.
     */
    public static void showTipDialog(final Context context, String tip) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        View view = View.inflate(context, R.layout.dialog_show_tip, null);
        builder.setCustomView(view);
        TextView tipTv = (TextView) view.findViewById(R.id.dialog_showTipTv);
        tipTv.setText(tip);
        // A null listener leaves the positive button's behaviour to CustomDialog, and the negative
        // button is hidden, so the tip has a single button.
        builder.setPositiveButton(context.getString(R.string.sure), null);
        builder.hideNegativeButton();
        Dialog dialog = builder.create();
        if (context instanceof Activity && !ActivityUtils.isDestroy((Activity) context)) {
            dialog.show();
        }
    }

    /**
     * Same flow as showConfirmDialog but with the cash tip layout; confirming sends "1".
     */
    public static void showCashTipDialog(final Context context, String tip, final SelectionCallback callback) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle("提示");
        View view = View.inflate(context, R.layout.dialog_show_cash_tip, null);
        builder.setCustomView(view);
        TextView tipTv = (TextView) view.findViewById(R.id.dialog_showTipTv);
        tipTv.setText(tip);
        builder.setPositiveButton(context.getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onSelected("1");
            }
        });
        builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        if (context instanceof Activity && !ActivityUtils.isDestroy((Activity) context)) {
            dialog.show();
        }
    }


    /**
     * The hint becomes the title, length is the maximum number of characters and inputType takes
     * InputType flags.
     */
    public static void showNumberInputDialog(final Context context, String hint, final int length, int inputType, final SelectionCallback callback) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle(hint);
        View view = View.inflate(context, R.layout.dialog_edittext_num_select, null);
        builder.setCustomView(view);
        final EditText input = (EditText) view.findViewById(R.id.dialog_editText);
        // The LengthFilter caps typed or pasted text at length characters, and inputType picks the
        // keyboard, e.g. numeric.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        input.setInputType(inputType);
        builder.setPositiveButton(context.getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Surrounding whitespace is trimmed; an empty field still calls back with an empty
                // string, so callers must check for it.
                String number = input.getText().toString().trim();
                callback.onSelected(String.valueOf(number));
            }
        });
        builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        if (context instanceof Activity && !ActivityUtils.isDestroy((Activity) context)) {
            dialog.show();
        }
    }

    public static void showDatePickerDialog(final Context context, final SelectionCallback callback) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle(context.getString(R.string.register_dialogHint));
        View view = View.inflate(context, R.layout.dialog_time_select, null);
        builder.setCustomView(view);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.selectTime);
        builder.setPositiveButton(context.getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int year = datePicker.getYear();
                // DatePicker months count from 0, so the +1 turns index 0 into month 1.
                int month = datePicker.getMonth() + 1;
                int day = datePicker.getDayOfMonth();
                // Month and day are zero-padded to two digits, e.g. month 3 and day 5 become "03"
                // and "05", giving year-MM-dd text.
                String ymd = year + "-" + (month < 10 ? "0" + month : String.valueOf(month)) + "-" + (day < 10 ? "0" + day : String.valueOf(day));
                callback.onSelected(ymd);
            }
        });
        builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        if (context instanceof Activity && !ActivityUtils.isDestroy((Activity) context)) {
            dialog.show();
        }
    }

    public static void showInviteDialog(final Context context, String tip) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        View view = View.inflate(context, R.layout.dialog_show_tip, null);
        builder.setCustomView(view);
        TextView tipTv = (TextView) view.findViewById(R.id.dialog_showTipTv);
        tipTv.setText(tip);
        // The positive button carries the invite label and posts the invite instead of calling
        // back.
        builder.setPositiveButton(context.getString(R.string.room_invite), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendRoomInvite(context);
            }
        });
        builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        if (context instanceof Activity && !ActivityUtils.isDestroy((Activity) context)) {
            dialog.show();
        }
    }

    private static void sendRoomInvite(final Context context) {
        // With no current room there is nothing to invite to, so no request is sent.
        if (ChatRoomManager.getInstance().getRoom() == null) return;
        // The room id is read when the button is pressed, so the invite goes to the room current
        // then, not when the dialog opened.
        ApiClient.createUserRequest("approominvite", context)
                .addParam("room_id", ChatRoomManager.getInstance().getRoom().getId())
                .post(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultFault(String code, String info) {
                        // Keeps the base logging, then shows the server's info to the user; null
                        // info produces an empty toast.
                        super.onResultFault(code, info);
                        LogUtil.toast(context, info == null ? "" : info);
                    }

                    @Override
                    public void onResultOk(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A success reply is expected to carry info; if it is missing, the
                            // exception is only printed and no toast appears.
                            String info = jsonObject.getString("info");
                            LogUtil.toast(context, info == null ? "" : info);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * 输入框
     */
    public static void showInputDialog(final Context context, String hint, final int length, int inputType, final SelectionCallback callback) {
        // Unlike showNumberInputDialog, the prompt is the field's hint rather than a title, and
        // the dialog cannot be cancelled by back or outside taps, so one of the buttons must be
        // used.
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        View view = View.inflate(context, R.layout.dialog_edittext_select, null);
        builder.setCustomView(view);
        final EditText input = (EditText) view.findViewById(R.id.dialog_editText);
        input.setHint(hint);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        input.setInputType(inputType);
        builder.setPositiveButton(context.getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String number = input.getText().toString().trim();
                callback.onSelected(String.valueOf(number));
                // This cast is reached only from a shown dialog, which requires an Activity
                // context, so it holds; the keyboard is hidden after the callback runs.
                UIHelper.hideKeyboard((Activity) context);
            }
        });
        builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Also closes the shared loading dialog that ChatRoomEntry opens before asking for
                // a room password; otherwise that dialog would stay after a cancelled prompt.
                DialogUtils.dismiss();
                UIHelper.hideKeyboard((Activity) context);
            }
        });
        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        if (context instanceof Activity && !ActivityUtils.isDestroy((Activity) context)) {
            dialog.show();
        }
    }

    /**
     * Single-method result channel; each dialog sets what the value means: "1", a gender label,
     * typed text or a date.
     */
    public interface SelectionCallback {
        void onSelected(String value);
    }
}
