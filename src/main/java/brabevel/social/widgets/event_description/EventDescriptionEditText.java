/*
 * Turns a multi-autocomplete text field into an editor where '@' mentions and '#' categories
 * become chips. The tokenizer decides where a mention or tag starts and tells the adapter which
 * list to filter, and terminateToken swaps the typed word for a span built by the adapter. A text
 * watcher removes a whole chip when a deletion reaches it, and strips the '#' left in front of a
 * newly inserted category. onSelectionChanged keeps the cursor out of chips, mSelectedSpan holds
 * the last touched suggestion, and mSpannableText holds the category name still waiting for its
 * '#' to be removed. updateAdapterData or initAdapter must run before a suggestion is entered,
 * because terminateToken reads the adapter without a null check.
 */
package brabevel.social.widgets.event_description;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatMultiAutoCompleteTextView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import brabevel.social.R;
import brabevel.social.data.entity.common.CategoryEntity;
import brabevel.social.data.entity.contacts.ContactEntity;
import brabevel.social.listener.OnSpanListener;
import brabevel.social.model.event.SpanBaseModel;
import brabevel.social.utils.Logger;
import brabevel.social.utils.ResourcesUtil;
import brabevel.social.utils.social_app_utils.spans.BaseSpan;
import brabevel.social.utils.social_app_utils.spans.HashTagSpan;
import brabevel.social.widgets.event_description.adapters.AutoCompleteAdapter;

public class EventDescriptionEditText extends AppCompatMultiAutoCompleteTextView {

    /**
     * Minimum characters after a '#' before findTokenStart reports a tag token; e.g. '#abc' with
     * the cursor at 4 yields a token, '#ab' does not.
     */
    private final static int START_SHOW_TAG_POSITION = 3;
    private final static int START_SHOW_CONTACT_POSITION = 1;

    /**
     * Suggestion last touched in the dropdown, set through the adapter callback; when present,
     * terminateToken builds the chip from it instead of looking the typed text up by name.
     */
    private SpanBaseModel mSelectedSpan;
    private OnSpanListener mSpanEnteredListener;

    /**
     * Name of the category chip just inserted; afterTextChanged uses it to find and delete the '#'
     * typed before it.
     */
    private String mSpannableText;

    public EventDescriptionEditText(Context context) {
        super(context);
        init();
    }

    public EventDescriptionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EventDescriptionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setThreshold(START_SHOW_CONTACT_POSITION);
        initTokenizer();
        initTextWatcher();
    }

    /**
     * Moves the cursor one step right when it lands just after a category chip or beside a contact
     * chip, so typing does not happen inside a chip. At the end of the text a space is appended
     * first so the new position exists. The contact check looks one character to either side, the
     * category check only at the character before the cursor.
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        Editable editable = getText();

        HashTagSpan[] hashTagSpanArray = editable.getSpans(selStart - 1, selStart, HashTagSpan.class);
        BaseSpan[] baseSpanArray = editable.getSpans(selStart - 1, selStart + 1, BaseSpan.class);
        if (hashTagSpanArray.length > 0 || baseSpanArray.length > 0) {
            if (selStart + 1 <= getText().length()) {
                setSelection(selStart + 1);
            } else {
                setText(new SpannableStringBuilder(getText()).append(" "));
                setSelection(selStart + 1);
            }
        }
    }

    public void setOnSpanEntered(OnSpanListener spanEnteredListener) {
        mSpanEnteredListener = spanEnteredListener;
    }

    /**
     * Starts with an empty list; the click callback stores the touched suggestion in mSelectedSpan
     * for the next terminateToken.
     */
    public void initAdapter() {
        mAdapter = new AutoCompleteAdapter(getContext(), 0, new ArrayList<>(), (spanBaseModel, position) -> mSelectedSpan = spanBaseModel);
        setAdapter(mAdapter);
    }

    /**
     * Creates the adapter on first use, then replaces both source lists; the visible suggestions
     * change only on the next filter run.
     */
    public void updateAdapterData(List<SpanBaseModel> categoryBeans, List<SpanBaseModel> contactBeans) {
        if (mAdapter == null) {
            initAdapter();
        }
        mAdapter.updateAdapterData(categoryBeans, contactBeans);
    }

    private Tokenizer mTokenizer;
    private AutoCompleteAdapter mAdapter;

    private void initTokenizer() {
        // Tokens run from just after a '@' or '#' up to the cursor. An '@' before the cursor and
        // after the last chip takes precedence over any '#'.
        mTokenizer = new Tokenizer() {
            @Override
            public int findTokenStart(CharSequence text, int cursor) {
                // Mention search walks back from the cursor, testing the character two before each
                // index, so an '@' needs at least one character after it; e.g. '@a' with the
                // cursor at 2 tests index 0 and returns 1, the position after '@'.
                if (cursor > START_SHOW_CONTACT_POSITION) {
                    for (int i = cursor; i > START_SHOW_CONTACT_POSITION; i--) {
                        // Reaching a chip ends the mention search, so an '@' that sits before an
                        // existing chip cannot start a token.
                        if (text instanceof Spanned && (((Spanned) text).getSpans(i - 2, i - 1, BaseSpan.class).length > 0
                                || ((Spanned) text).getSpans(i - 2, i - 1, HashTagSpan.class).length > 0)) {
                            break;
                        }
                        if (text.charAt(i - 2) == '@') {
                            if (mAdapter != null) {
                                // Switches the adapter to contacts before the filter runs on this
                                // token.
                                mAdapter.setSearchStatus(false);
                            }
                            return i - 1;
                        }
                    }
                } else {
                    // An empty token is shorter than the threshold, so no filtering starts.
                    return cursor;
                }

                // Tag search tests the character four before each index, so a '#' needs three
                // characters after it; e.g. '#abc' with the cursor at 4 finds '#' at 0 and returns
                // 1. Unlike the mention loop, this loop does not stop at chips.
                if (cursor > START_SHOW_TAG_POSITION) {
                    for (int i = cursor; i > START_SHOW_TAG_POSITION; i--) {
                        if (text.charAt(i - START_SHOW_TAG_POSITION - 1) == '#') {
                            if (mAdapter != null) {
                                mAdapter.setSearchStatus(true);
                            }
                            return i - START_SHOW_TAG_POSITION;
                        }
                    }
                } else {
                    return cursor;
                }
                return cursor;
            }

            @Override
            public int findTokenEnd(CharSequence text, int cursor) {
                // The token always ends at the cursor, so text to the right is never replaced.
                return cursor;
            }

            @Override
            public CharSequence terminateToken(CharSequence text) {
                int i = text.length();

                while (i > 0 && text.charAt(i - 1) == ' ') {
                    i--;
                }

                if (i > 0 && text.charAt(i - 1) == ' ') {
                    return text;
                } else {
                    // Remembered so afterTextChanged can strip the '#' in front of this category.
                    if (mAdapter.mSearchByCategories) {
                        mSpannableText = text.toString();
                    }

                    SpannableStringBuilder spannableStringBuilder;
                    // A touched suggestion wins over the name lookup, which needs an exact match
                    // in the list chosen by the current search mode.
                    if (mSelectedSpan == null)
                        spannableStringBuilder = mAdapter.generateSpan(text.toString());
                    else
                        spannableStringBuilder = mAdapter.generateSpan(mSelectedSpan);

                    // getContactByName searches the current suggestions, which hold categories or
                    // contacts depending on the mode, so either callback gets the matching model
                    // or null.
                    if (mSpanEnteredListener != null) {
                        if (mAdapter.mSearchByCategories) {
                            mSpanEnteredListener.spanEntered(mAdapter.getContactByName(text.toString()));
                        } else {
                            mSpanEnteredListener.onContactEntered(mAdapter.getContactByName(text.toString()));
                        }
                    }

                    // The trailing space separates the chip from the next typed text.
                    return spannableStringBuilder.append(" ");
                }
            }
        };
        EventDescriptionEditText.this.setTokenizer(mTokenizer);
    }

    private TextWatcher mTextWatcher;

    private void initTextWatcher() {
        mTextWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Fewer new characters than replaced ones means a deletion.
                if (after < count) {
                    int selectionStart = getSelectionStart();
                    // Spans are read from a copy, which deleteSpan edits and then sets as the new
                    // text.
                    SpannableStringBuilder text = new SpannableStringBuilder(s);
                    if (selectionStart > 1) {

                        // Looks for a chip in the two characters before the cursor; a category
                        // chip is handled before a contact chip.
                        HashTagSpan[] spans = text.getSpans(selectionStart - 2, selectionStart, HashTagSpan.class);
                        BaseSpan[] baseSpans = text.getSpans(selectionStart - 2, selectionStart, BaseSpan.class);

                        if (spans.length > 0) {
                            deleteSpan(text, spans[0].getSpanModel());
                        } else if (baseSpans.length > 0) {
                            deleteSpan(text, baseSpans[0].getSpanModel());
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Acts only while a category insertion is pending and the text is at least one
                // character longer than that category's name.
                if (mSpannableText != null && s.length() >= mSpannableText.length() + 1) {
                    deleteSymbol(s, "#");
                }
            }
        };

        addTextChangedListener(mTextWatcher);
    }

    @Nullable
    private SpanBaseModel getSpanBaseModel(CharSequence text) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        BaseSpan[] spans = spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), BaseSpan.class);

        if (spans.length > 0) {
            return spans[0].getSpanModel();
        } else {
            return null;
        }
    }

    private void deleteSymbol(Editable s, String symbol) {
        if (symbol == null){
            return;
        }

        // Looks for the symbol followed by the category name padded with format_space on both
        // sides, which is what terminateToken leaves after a '#' token.
        int position = s.toString().indexOf(symbol + getContext().getString(R.string.format_space) + mSpannableText + getContext().getString(R.string.format_space));
        if (position >= 0) {
            // Detaching the watcher keeps this setText from re-entering afterTextChanged.
            removeTextChangedListener(mTextWatcher);
            setText(s.delete(position, position + 1));
            addTextChangedListener(mTextWatcher);
            // Places the cursor just past the category name, counted from where the removed symbol
            // stood.
            setSelection(position + mSpannableText.length() + 1);
            mSpannableText = null;
        }
    }

    /**
     * Deletes a whole chip ending at the selection: for a category the range reaches the name
     * length plus 5 back, for a contact the name length plus 1; e.g. contact 'Ann' with the
     * selection end at 10 removes [6, 10).
     */
    private void deleteSpan(SpannableStringBuilder spannableStringBuilder, SpanBaseModel spanBaseModel) {
        String spanText = spanBaseModel.getName();

        int startSpan;
        int endSpan;

        if (spanBaseModel.getSpanType() == SpanBaseModel.SpanType.CATEGORY) {
            startSpan = getSelectionEnd() - spanText.length() - 5;
            endSpan = getSelectionEnd();

        } else {
            startSpan = getSelectionEnd() - spanText.length() - 1;
            endSpan = getSelectionEnd();
        }

        // Ranges outside the live text, or empty ranges, are logged and nothing changes.
        if (endSpan > getText().length()) {
            Logger.e("endSpan > text length " + endSpan + " - " + getText().length());
            return;
        }

        if (endSpan <= startSpan) {
            Logger.e(String.format("endSpan(%s) <= startSpan(%s)", endSpan, startSpan));
            return;
        }

        spannableStringBuilder = spannableStringBuilder.delete(startSpan, endSpan);
        SpannableStringBuilder spinner = new SpannableStringBuilder(spannableStringBuilder);

        removeTextChangedListener(mTextWatcher);
        setText(spinner);
        addTextChangedListener(mTextWatcher);
        setText(spinner);
        setSelection(startSpan);

        // Only category deletions are reported to the listener.
        if (spanBaseModel.getSpanType() == SpanBaseModel.SpanType.CATEGORY && mSpanEnteredListener != null) {
            mSpanEnteredListener.spanDeleted(spanBaseModel);
        }
    }

    /**
     * Builds tag markup from the id, the trimmed name and the colour of the CategoryEntity; the
     * model must hold a CategoryEntity or the cast throws.
     */
    private String getRegularForHashTag(HashTagSpan hashTagSpan) {
        SpanBaseModel spanBaseModel = hashTagSpan.getSpanModel();
        CategoryEntity categoryEntity = (CategoryEntity) spanBaseModel.getModel();

        return String.format("<tag id='%s' name='%s' color='%s'>", spanBaseModel.getId(), spanBaseModel.getName().trim(),
                categoryEntity.getColor());
    }

    /**
     * Builds user markup from the id, the trimmed first name and the last name of the
     * ContactEntity.
     */
    private String getRegularForContactTag(BaseSpan baseSpan) {
        SpanBaseModel spanBaseModel = baseSpan.getSpanModel();
        ContactEntity contactEntity = (ContactEntity) spanBaseModel.getModel();

        return String.format("<user id='%s' first_name='%s' last_name='%s'>", spanBaseModel.getId(), contactEntity.getName().trim(), contactEntity.getLastName());
    }

    public String getTextWithRegular() {
        Editable editable = getText();
        StringBuilder stringBuilder = new StringBuilder(editable.toString());

        HashTagSpan[] spans = editable.getSpans(0, editable.length(), HashTagSpan.class);
        BaseSpan[] baseSpans = editable.getSpans(0, editable.length(), BaseSpan.class);

        if (spans.length != 0) {
            for (HashTagSpan span : spans) {
                String name = ResourcesUtil.getString(R.string.format_space) + span.getSpanModel().getName() + ResourcesUtil.getString(R.string.format_space);
                String regular = getRegularForHashTag(span);
                int startPosition = stringBuilder.indexOf(name);
                if (startPosition >= 0) {
                    stringBuilder = stringBuilder.replace(startPosition, startPosition + name.length(), regular);
                }
            }
        }
        if (baseSpans.length != 0) {
            for (BaseSpan span : baseSpans) {
                String name = "@" + span.getSpanModel().getName().trim();
                String regular = getRegularForContactTag(span);

                int startPosition = stringBuilder.indexOf(name);
                if (startPosition >= 0) {
                    stringBuilder = stringBuilder.replace(startPosition, startPosition + name.length(), regular);
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Replaces each category chip's padded name and the separator space after it with the bare
     * name, then trims; mentions are left as typed.
     */
    public String getTextWithoutSpace() {
        Editable editable = getText();
        StringBuilder stringBuilder = new StringBuilder(editable.toString());

        HashTagSpan[] spans = editable.getSpans(0, editable.length(), HashTagSpan.class);
        for (HashTagSpan span : spans) {
            String name = ResourcesUtil.getString(R.string.format_space) + span.getSpanModel().getName() + ResourcesUtil.getString(R.string.format_space) + " ";
            String start = span.getSpanModel().getName();

            int startPosition = stringBuilder.indexOf(name);
            if (startPosition >= 0) {
                stringBuilder = stringBuilder.replace(startPosition, startPosition + name.length(), start);
            }
        }
        return stringBuilder.toString().trim();
    }
}
