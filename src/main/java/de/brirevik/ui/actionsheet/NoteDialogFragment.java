/*
 * Builds the note editor for the item the base class loaded in onCreate, which runs before
 * onCreateDialog. The dialog opens with the bookmark's current note. Save trims the text and
 * writes it to the item's bookmark, taken or created through ActionSheetFactory, then saves and
 * reports to the target fragment through saveAndReturn, and only then sends the note analytics
 * event. Cancel closes the dialog without touching the bookmark.
 */
package de.brirevik.ui.actionsheet;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import de.brirevik.analytics.AnalyticsHelper;
import de.brirevik.data.model.Bookmark;
import de.brirevik.hm.R;

/**
 * Dialog of the route "note": edits the note of an item's bookmark. An empty note removes it.
 * Returns "note_dialog".
 */
public class NoteDialogFragment extends BookmarkDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_note, null);
        final EditText noteText = (EditText) view.findViewById(R.id.note_dialog_text);
        // Both checks are needed because the item may have no bookmark yet, or a bookmark without
        // a note.
        if (item.getBookmark() != null && item.getBookmark().text != null) {
            noteText.setText(item.getBookmark().text);
        }

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.note_dialog_title)
                .setView(view)
                .setPositiveButton(R.string.dialog_save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimming makes whitespace-only input count as empty, so "  " becomes ""
                        // and is stored as null.
                        String text = noteText.getText().toString().trim();
                        Bookmark bookmark = ActionSheetFactory.getOrCreateBookmark(item);
                        bookmark.text = text.isEmpty() ? null : text;
                        saveAndReturn(bookmark, "note_dialog");
                        AnalyticsHelper.actionNoteTrack(trackingType, getItemTrackType());
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, null)
                .create();
    }
}
