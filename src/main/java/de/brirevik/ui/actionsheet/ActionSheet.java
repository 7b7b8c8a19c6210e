package de.brirevik.ui.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.brirevik.hm.R;

/**
 * A sheet of actions at the bottom of the screen. A tap on an action closes the sheet; the
 * dismiss listener then gets the action's id, or R.id.action_close when the sheet was closed
 * without one.
 */
public class ActionSheet {

    public interface OnActionSheetDismissListener {
        void onActionSheetDismissed(int actionTagId);
    }

    private final Context context;
    private final Dialog dialog;
    private final LinearLayout actions;
    private OnActionSheetDismissListener dismissListener;
    private int chosenAction = R.id.action_close;

    public ActionSheet(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View content = LayoutInflater.from(context).inflate(R.layout.customview_action_sheet, null);
        actions = (LinearLayout) content.findViewById(R.id.action_sheet_actions);
        dialog.setContentView(content);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dismissListener != null) {
                    dismissListener.onActionSheetDismissed(chosenAction);
                }
            }
        });
    }

    /**
     * Adds an action row.
     *
     * @param actionTagId the id reported when it is chosen, e.g. R.id.action_note
     * @param onChosen    run when it is chosen, before the sheet closes; may be null
     */
    public void addAction(final int actionTagId, String text, final Runnable onChosen) {
        TextView row = (TextView) LayoutInflater.from(context).inflate(R.layout.item_action_sheet, actions, false);
        row.setText(text);
        row.setId(actionTagId);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenAction = actionTagId;
                if (onChosen != null) {
                    onChosen.run();
                }
                dialog.dismiss();
            }
        });
        actions.addView(row);
    }

    public void setOnDismissListener(OnActionSheetDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void show() {
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        dialog.show();
    }
}
