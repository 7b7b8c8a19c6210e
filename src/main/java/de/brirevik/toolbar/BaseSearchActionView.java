package de.brirevik.toolbar;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.CollapsibleActionView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import de.brirevik.events.SearchEvent;
import de.brirevik.hm.R;

/**
 * Search field of the toolbar's search item. Every change of its text is posted as a
 * {@link SearchEvent}; collapsing the item clears the text.
 */
public class BaseSearchActionView extends FrameLayout implements CollapsibleActionView {

    private EditText searchText;

    /**
     * True while the text is set by code that posts on its own.
     */
    private boolean settingQuery = false;

    public BaseSearchActionView(Context context) {
        super(context);
        init(context);
    }

    public BaseSearchActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        searchText = new EditText(context);
        searchText.setHint(R.string.search_hint);
        searchText.setTextColor(getResources().getColor(R.color.white));
        searchText.setHintTextColor(getResources().getColor(R.color.clouds));
        searchText.setSingleLine(true);
        searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(searchText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!settingQuery) {
                    postSearch(s.toString());
                }
            }
        });

        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The results follow the typing already; the search key only closes the keyboard.
                hideKeyboard();
                return true;
            }
        });
    }

    /**
     * Sets the search text.
     *
     * @param submit true also posts the text as a SearchEvent
     */
    public void setQuery(String query, boolean submit) {
        settingQuery = true;
        searchText.setText(query);
        searchText.setSelection(searchText.length());
        settingQuery = false;

        if (submit) {
            postSearch(query);
        }
    }

    @Override
    public void onActionViewExpanded() {
        searchText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchText, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onActionViewCollapsed() {
        hideKeyboard();
        // Closing the search ends it: the cleared text is posted like a typed one.
        if (searchText.length() > 0) {
            searchText.setText("");
        }
        searchText.clearFocus();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
    }

    private void postSearch(String text) {
        EventBus.getDefault().post(new SearchEvent(text));
    }
}
