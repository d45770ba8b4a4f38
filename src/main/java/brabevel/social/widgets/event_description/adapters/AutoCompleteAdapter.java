/*
 * Supplies the dropdown suggestions and builds the chip spans for the event description field. The
 * field's tokenizer sets mSearchByCategories, and CustomFilter then matches the token against the
 * category or contact list that flag selects. publishResults fills two parallel lists that
 * getCount, getItem and getView read, so index i in both refers to the same model. Touching a row
 * reports its model through the click listener, and the generateSpan overloads turn a model, or a
 * name looked up in the current source list, into styled text. updateAdapterData must supply the
 * source lists before any name lookup loops over them.
 */
package brabevel.social.widgets.event_description.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import brabevel.social.R;
import brabevel.social.data.entity.common.CategoryEntity;
import brabevel.social.data.entity.contacts.ContactEntity;
import brabevel.social.listener.OnSpanBaseClickListener;
import brabevel.social.model.event.SpanBaseModel;
import brabevel.social.utils.ResourcesUtil;
import brabevel.social.utils.social_app_utils.spans.BaseSpan;
import brabevel.social.utils.social_app_utils.spans.HashTagSpan;

public class AutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {

    private OnSpanBaseClickListener mOnSpanBaseClickListener;

    private List<SpanBaseModel> mContactsSpan;
    private List<SpanBaseModel> mCategoriesSpan;
    /**
     * Display names of the current suggestions, kept index-aligned with mSuggestions.
     */
    private ArrayList<String> mSuggestionsStr;
    private ArrayList<SpanBaseModel> mSuggestions;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Selects the source list, true for categories and false for contacts; the tokenizer sets it
     * before each filter run, and it is read again when a token is terminated.
     */
    public boolean mSearchByCategories;

    private Filter mFilter;

    public AutoCompleteAdapter(@NonNull Context context, @LayoutRes int resource,
                               @NonNull List<String> objects, OnSpanBaseClickListener onSpanBaseClickListener) {
        super(context, resource, objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSuggestionsStr = new ArrayList<>();
        mSuggestions = new ArrayList<>();
        mFilter = new CustomFilter();

        mContext = context;
        mOnSpanBaseClickListener = onSpanBaseClickListener;
    }

    /**
     * Stores the lists by reference without filtering; the suggestions shown change only on the
     * next filter pass.
     */
    public void updateAdapterData(List<SpanBaseModel> categoryBeans, List<SpanBaseModel> contactBeans) {
        mCategoriesSpan = categoryBeans;
        mContactsSpan = contactBeans;
        notifyDataSetChanged();
    }

    /**
     * The count comes from the filtered suggestions, not from the list passed to the constructor.
     */
    @Override
    public int getCount() {
        return mSuggestionsStr.size();
    }


    @Override
    public String getItem(int position) {
        return mSuggestionsStr.get(position);
    }

    public void setSearchStatus(boolean status) {
        mSearchByCategories = status;
    }

    /**
     * A new row is inflated on every call; convertView is not reused.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_hash_tag, null);
        TextView tagNameTextView = view.findViewById(R.id.span_name);

        tagNameTextView.setText(mSuggestionsStr.get(position));
        // Reporting on ACTION_DOWN hands over the model before the list's click selects the item,
        // and returning false lets that click still go through.
        tagNameTextView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (mOnSpanBaseClickListener != null) {
                    mOnSpanBaseClickListener.onSpanClick(mSuggestions.get(position), position);
                }
            }
            return false;
        });

        return view;
    }

    public SpanBaseModel getCategoryByName(String name) {
        for (SpanBaseModel bean : mCategoriesSpan) {
            if (bean.getName().equals(name)) {
                return bean;
            }
        }
        return null;
    }

    public SpanBaseModel getCategoryById(Long id) {
        for (SpanBaseModel bean : mCategoriesSpan) {
            if (bean.getId() == id) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Searches the current suggestions, whichever kind the last filter produced, for an exact name
     * and returns null if none matches.
     */
    public SpanBaseModel getContactByName(String name) {
        for (SpanBaseModel bean : mSuggestions) {
            if (bean.getName().equals(name)) {
                return bean;
            }
        }
        return null;
    }

    @Nullable
    private SpanBaseModel getSpanByName(String name) {
        // Uses an exact, case-sensitive match in the list chosen by the search mode, unlike the
        // filter's substring match.
        for (SpanBaseModel bean : mSearchByCategories ? mCategoriesSpan : mContactsSpan) {
            if (bean.getName().equals(name)) {
                return bean;
            }
        }
        return null;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private class CustomFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            ArrayList<SpanBaseModel> suggestions = new ArrayList<>();

            // The source is chosen when filtering runs, so the mode the tokenizer set just before
            // decides it.
            List<SpanBaseModel> spanBaseModels = mSearchByCategories ? mCategoriesSpan : mContactsSpan;

            if (spanBaseModels != null && constraint != null) {
                for (int i = 0; i < spanBaseModels.size(); i++) {
                    // Case-insensitive substring match; e.g. the token 'an' matches 'Ann' and
                    // 'Joanna'. A null list or a null constraint yields no suggestions.
                    if (spanBaseModels.get(i).getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(spanBaseModels.get(i));
                    }
                }
            }

            FilterResults results = new FilterResults();
            results.values = suggestions;
            results.count = suggestions.size();

            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Both lists are rebuilt together so that their positions stay aligned.
            mSuggestionsStr.clear();
            mSuggestions.clear();
            if (results.values != null) {
                for (SpanBaseModel model : (List<SpanBaseModel>) results.values) {
                    mSuggestionsStr.add(model.getName());
                    mSuggestions.add(model);
                }
            }
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    /**
     * A category becomes its name padded with format_space on both sides, under a HashTagSpan in
     * the entity's colour with white text. A contact becomes the bare name under a BaseSpan. In
     * both cases the model's id is overwritten with its entity's id, and the exclusive span covers
     * the whole text, so characters typed at its edges stay outside it.
     */
    public SpannableStringBuilder generateSpan(SpanBaseModel spanBaseModel) {
        if (spanBaseModel == null) {
            return null;
        }

        SpannableStringBuilder spannableStringBuilder;

        if (spanBaseModel.getSpanType() == SpanBaseModel.SpanType.CATEGORY) {
            spannableStringBuilder = new SpannableStringBuilder(ResourcesUtil.getString(R.string.format_space) + spanBaseModel.getName() + ResourcesUtil.getString(R.string.format_space));
            CategoryEntity categoryEntity = (CategoryEntity) spanBaseModel.getModel();
            spanBaseModel.setId(categoryEntity.getId());

            HashTagSpan hashTagSpan = new HashTagSpan(mContext, categoryEntity.getColor(), R.color.white, 50);
            hashTagSpan.setSpanModel(spanBaseModel);

            spannableStringBuilder.setSpan(hashTagSpan, 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ContactEntity bean = (ContactEntity) spanBaseModel.getModel();
            spanBaseModel.setId(bean.getId());

            spannableStringBuilder = new SpannableStringBuilder(spanBaseModel.getName());
            spannableStringBuilder.setSpan(new BaseSpan(spanBaseModel.getName(), spanBaseModel), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableStringBuilder;
    }

    /**
     * Builds the same span as the model overload after an exact name lookup in the current source
     * list, and returns null when the name is not found.
     */
    public SpannableStringBuilder generateSpan(String name) {
        SpannableStringBuilder spannableStringBuilder;
        SpanBaseModel spanBaseModel = getSpanByName(name);

        if (spanBaseModel == null) {
            return null;
        }

        if (spanBaseModel.getSpanType() == SpanBaseModel.SpanType.CATEGORY) {
            spannableStringBuilder = new SpannableStringBuilder(
                    ResourcesUtil.getString(R.string.format_space) + spanBaseModel.getName() + ResourcesUtil.getString(R.string.format_space));
            CategoryEntity categoryEntity = (CategoryEntity) spanBaseModel.getModel();
            spanBaseModel.setId(categoryEntity.getId());
            HashTagSpan hashTagSpan = new HashTagSpan(mContext, categoryEntity.getColor(), R.color.white, 50);
            hashTagSpan.setSpanModel(spanBaseModel);

            spannableStringBuilder.setSpan(hashTagSpan, 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ContactEntity bean = (ContactEntity) spanBaseModel.getModel();
            spanBaseModel.setId(bean.getId());

            spannableStringBuilder = new SpannableStringBuilder(spanBaseModel.getName());
            spannableStringBuilder.setSpan(new BaseSpan(spanBaseModel.getName(), spanBaseModel), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableStringBuilder;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
